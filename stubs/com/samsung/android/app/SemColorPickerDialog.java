// Stand-in for the phone maker's colour-picker dialog, which this host lacks: an AlertDialog with
// a grid of colour swatches (the current colour, then the recent colours, then a basic palette).
// Tapping a swatch reports that colour through OnColorSetListener.onColorSet and closes the dialog.
package com.samsung.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.LinkedHashSet;
import java.util.Set;

public class SemColorPickerDialog extends AlertDialog {
    public interface OnColorSetListener {
        void onColorSet(int color);
    }

    private static final int[] BASIC = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
            Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN, 0xFF008000,
            Color.CYAN, Color.BLUE, 0xFF800080, Color.MAGENTA, 0xFF804000};
    private static final int COLUMNS = 5;

    public SemColorPickerDialog(Context context, OnColorSetListener listener, int currentColor, int[] recentColors) {
        super(context);
        Set<Integer> colors = new LinkedHashSet<>();
        colors.add(currentColor);
        if (recentColors != null) {
            for (int c : recentColors) colors.add(c);
        }
        for (int c : BASIC) colors.add(c);

        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (6 * density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        for (int color : colors) {
            if (row == null || row.getChildCount() == COLUMNS) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            swatch.setStroke(Math.max(1, (int) density), Color.GRAY);
            View v = new View(context);
            v.setBackground(swatch);
            v.setContentDescription(String.format("#%08X", color));
            v.setOnClickListener(view -> {
                if (listener != null) listener.onColorSet(color);
                dismiss();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(v, lp);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        setView(scroll);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }
}
