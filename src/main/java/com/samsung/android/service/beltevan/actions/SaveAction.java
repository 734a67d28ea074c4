/*
 * Saves the export into MediaStore. On success it shows the saved toast and reports finish. On
 * failure it calls doCancelAction, which deletes the file and reports cancellation before false is
 * returned.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.service.beltevan.utils.Log;

public class SaveAction extends Action {

    private static final String TAG = SaveAction.class.getSimpleName();
    private Uri mUri;

    public SaveAction(Context context) {
        super(context);
    }

    @Override
    public boolean doNextAction() {
        Log.d(TAG, "doNextAction()");

        Uri imageUri = insertToMediaStore();
        if (imageUri == null) {
            Log.e(TAG, "Fail to insert to MediaStore");
            doCancelAction();
            return false;
        } else {
            notifySaved(imageUri);

            return true;
        }
    }
}
