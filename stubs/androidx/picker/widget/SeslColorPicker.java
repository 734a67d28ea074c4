// Stand-in for the colour-picker view of the phone maker's AndroidX fork, which this host lacks.
// The app reaches it only through shrunk member names: r (recent colours), n (the row of
// recent-colour swatches), c.M(color) (set the current colour) and a(color) (show a colour as
// picked). Here: a row of swatches above a preview of the picked colour.
package androidx.picker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.view.View;

import java.util.ArrayList;

public class SeslColorPicker extends LinearLayout {
    /** Holder of the current colour. */
    public static final class CurrentColor {
        private int mColor;

        public void M(int color) {
            mColor = color;
        }
    }

    public final ArrayList<Integer> r = new ArrayList<>();
    public final LinearLayout n;
    public final CurrentColor c = new CurrentColor();
    private final View mPreview;

    public SeslColorPicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        n = new LinearLayout(context);
        mPreview = new View(context);
        addView(n);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (32 * context.getResources().getDisplayMetrics().density)));
    }

    public void a(int color) {
        mPreview.setBackgroundColor(color);
    }
}
