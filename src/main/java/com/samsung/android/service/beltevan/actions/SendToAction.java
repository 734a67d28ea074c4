/*
 * Delivers an export to another app. doNextAction inserts the file into MediaStore and passes the
 * resulting URI to commitContent. With an InputConnectionController, commitContent commits the URI
 * through it. Without one, it opens a chooser around an ACTION_SEND intent limited to the stored
 * package name.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.service.beltevan.inputconnection.InputConnectionController;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class SendToAction extends Action {

    private static final String TAG = SendToAction.class.getSimpleName();
    private String mPackageName;
    private InputConnectionController mInputConnectionController;

    public SendToAction(Context context, InputConnectionController inputConnectionController, String packageName) {
        super(context);
        mInputConnectionController = inputConnectionController;
        mPackageName = packageName;
    }

    @Override
    public boolean doNextAction() {
        Log.i(TAG, "doNextAction()");
        Uri imageUri = insertToMediaStore();
        if (imageUri == null) {
            Log.e(TAG, "insertToMediaStore failed");
            return false;
        } else {
            commitContent(imageUri);
            // notifySaved already ends by calling broadcastFinishAction, so together with the next
            // line the listener's onActionFinished runs twice for each success.
            notifySaved(imageUri);
            broadcastFinishAction();
            return true;
        }
    }

    protected void commitContent(Uri uri) {
        // A null uri is only logged; execution goes on and passes the null along.
        if (uri == null){
            Log.e(TAG, "uri is null");
        }

        // Without a controller, the MIME type comes from the GIF path set by setGifFilePath, not
        // from the inserted file. The read-permission flag lets the receiving app open the content
        // URI, and the chooser gets no title.
        if (mInputConnectionController == null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(mPackageName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType(FileUtils.getMimeTypeFromFIlePath(getGifFilePath()));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent;
            try {
                chooserIntent = Intent.createChooser(shareIntent, null);
                getContext().startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Failed to start chooser", e);
            }
        } else {
            // With a controller, the URI is committed with a fixed description and MIME type
            // image/gif whatever the file format.
            String content = "Share aGIF image from Live Message";
            mInputConnectionController.commitUri(uri, content, "image/gif");
        }
    }
}
