/*
 * Handles cancellation of a permission dialog in one of two ways, picked by the constructor used.
 * The EffectManager form finishes the RuntimePermissionActivity held as the manager's source. The
 * DialogFragment form forwards the cancel to the fragment's own onCancel along with its current
 * dialog.
 */
package permission;

import app.effect.EffectManager;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import java.util.ArrayList;

public final class PermissionDialogCancelListener implements DialogInterface.OnCancelListener {
    // 0: holder is an EffectManager, 1: holder is a dialog fragment
    public final int kind;
    public final Object holder;

    public PermissionDialogCancelListener(EffectManager holder, ArrayList arrayList) {
        this.kind = 0;
        this.holder = holder;
    }

    public PermissionDialogCancelListener(DialogFragment fragment) {
        this.kind = 1;
        this.holder = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                EffectManager settings = (EffectManager) this.holder;
                // A null manager leaves the activity open.
                if (settings != null) {
                    ((RuntimePermissionActivity) settings.source).finish();
                    return;
                }
                return;
            default:
                DialogFragment fragment = (DialogFragment) this.holder;
                Dialog dialog2 = fragment.getDialog();
                // The fragment's own dialog is passed on rather than the one received, and nothing
                // is forwarded when the fragment has no dialog.
                if (dialog2 != null) {
                    fragment.onCancel(dialog2);
                    return;
                }
                return;
        }
    }
}
