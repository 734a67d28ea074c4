/*
 * Sends an existing GIF, set through setGifFilePath, without inserting anything into MediaStore.
 * FileUtils resolves the path to a content URI, commitContent from SendToAction delivers it, and
 * completion is reported directly with no toast.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.service.beltevan.inputconnection.InputConnectionController;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class SendGifToAction extends SendToAction {

    private static final String TAG = SendGifToAction.class.getSimpleName();

    public SendGifToAction(Context context, InputConnectionController inputConnectionController, String packageName) {
        super(context, inputConnectionController, packageName);
    }

    @Override
    public boolean doNextAction() {
        Log.i(TAG, "doNextAction()");

        Uri fileUri = FileUtils.getContentUriFromFilePath(getContext(), getGifFilePath());

        // When the lookup fails, it returns false and neither finish nor cancel reaches the
        // listener.
        if (fileUri == null) {
            Log.e(TAG, "getContentUriFromFilePath failed from " + getGifFilePath());
            return false;
        } else {
            commitContent(fileUri);

            broadcastFinishAction();

            return true;
        }
    }
}
