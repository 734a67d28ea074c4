// Stand-in for Material's clear-text end-icon delegate (material >= 1.1, absent from the served
// 1.0.0), renamed in the shrunk main version: its callers use only the inherited inputLayout.
package textfield;

import com.google.android.material.textfield.TextInputLayout;

public class ClearTextDelegate extends IconDelegate {
    public ClearTextDelegate(TextInputLayout inputLayout) {
        super(inputLayout);
    }
}
