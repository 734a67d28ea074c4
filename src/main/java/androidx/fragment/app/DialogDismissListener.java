package androidx.fragment.app;

import android.content.DialogInterface;

import app.collection.DeleteProgressTask;

import com.samsung.android.service.beltevan.BelteVanService;

/**
 * Dismiss listener of the app's dialogs. Kind 1: the service's low-storage dialog, which ends the
 * service's foreground mode. Kind 2: the collection's delete progress dialog, which stops the
 * delete task.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 1:
                ((BelteVanService) this.target).stopForegroundMode();
                return;
            default:
                ((DeleteProgressTask) this.target).cancelled = true;
        }
    }
}
