// Stand-in for the maker's (Sesl) colour-picker dialog, renamed in the shrunk main version: only the
// members its callers use. The picked colour goes to the pen-colour listener; the dialog UI is the
// platform stand-in's.
package picker;

import android.content.Context;

import app.drawing.menu.PenColorListener;

import com.samsung.android.app.SemColorPickerDialog;

public class ColorPickerDialog extends SemColorPickerDialog {
    public ColorPickerDialog(Context context, PenColorListener listener, int currentColor, int[] recentColors) {
        super(context, listener == null ? null : listener::onPenColorSelected, currentColor, recentColors);
    }
}
