// Stand-in for Material's dropdown-menu end-icon delegate (material >= 1.1, absent from the served
// 1.0.0), renamed in the shrunk main version: only the members its callers use.
package textfield;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

public class DropdownDelegate extends IconDelegate {
    public DropdownDelegate(TextInputLayout inputLayout) {
        super(inputLayout);
    }

    /** An end-icon click: hides the suggestion drop-down when it shows, else focuses and shows it. */
    public static void bindAutoComplete(DropdownDelegate delegate, AutoCompleteTextView editText) {
        if (editText == null) {
            return;
        }
        if (editText.isPopupShowing()) {
            editText.dismissDropDown();
        } else {
            editText.requestFocus();
            editText.showDropDown();
        }
    }
}
