/*
 * When the picker's dialog appears, recolors its positive button with a color resource from the
 * picker's context, since the button only exists once the dialog is shown.
 */
package app.collection;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final CollectionPickerView dialog;

    public DialogShowListener(CollectionPickerView collectionPickerView) {
        this.dialog = collectionPickerView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.dialog.context.getColor(2131034184));
    }
}
