// Stand-in for Material's password-toggle end-icon delegate (material >= 1.1, absent from the served
// 1.0.0), renamed in the shrunk main version: only the members its callers use.
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordToggleDelegate extends IconDelegate {
    public PasswordToggleDelegate(TextInputLayout inputLayout) {
        super(inputLayout);
    }

    /** True while the edit text masks its text, so the toggle click is to unmask it. */
    public static boolean isPasswordVisible(PasswordToggleDelegate delegate) {
        EditText editText = delegate.inputLayout.getEditText();
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }
}
