// Stand-in for Material's TextInputLayout end-icon delegate base (material >= 1.1, absent from the
// served 1.0.0), renamed in the shrunk main version: only the members its callers use.
package textfield;

import com.google.android.material.textfield.TextInputLayout;

public class IconDelegate {
    public final TextInputLayout inputLayout;

    public IconDelegate(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }
}
