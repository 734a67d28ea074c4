/*
 * Shares a GIF through the system chooser using a FileProvider URI. The file is either the path
 * set through setGifFilePath or one of three rotating cache file names picked once per instance,
 * so a fourth share reuses the first name. The chooser gets a broadcast PendingIntent, so the
 * app's own package receives "action_share_chosen_component" when a target is picked.
 */
package com.samsung.android.service.beltevan.actions;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;

public class ShareAction extends Action {

    private static final String TAG = ShareAction.class.getSimpleName();
    /**
     * Separate from the base class's path field, so the base insertToMediaStore never sees this
     * value.
     */
    private String mFilePath;

    /**
     * Static and shared by every instance; it cycles through 0, 1 and 2.
     */
    private static int mNextTempFileNumber = 0;

    public ShareAction(Context context) {
        super(context);
    }

    @Override
    public boolean doNextAction() {
        String contentPath = getExportFilePath();
        File rootPath = new File(contentPath);
        // The authority is the application package name plus ".provider"; FileProvider throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(getContext(),
                getContext().getApplicationContext().getPackageName() + ".provider",
                rootPath);
        shareIntent(uri);
        return true;
    }

    /**
     * A GIF path set by setGifFilePath wins on every call; the counter advances only the first
     * time an instance builds its own cache path.
     */
    @Override
    public String getExportFilePath() {
        if (getGifFilePath() != null) {
            return getGifFilePath();
        }
        if (mFilePath == null) {
            StringBuilder imageFileTitle = new StringBuilder();
            imageFileTitle.append(Utils.getCacheDirectoryPath(getContext())).append("LiveMessage").append('_');
            imageFileTitle.append(mNextTempFileNumber).append(".gif");

            //We can have only few GIFs in cache. When the limit of GIFs amount in cache is reached - overwrite the oldest GIF
            mNextTempFileNumber++;
            // Example: with the counter at 2, the path ends in LiveMessage_2.gif and the counter
            // rises to 3, then resets to 0, so the next instance writes LiveMessage_0.gif again.
            if (mNextTempFileNumber > 2) {
                mNextTempFileNumber = 0;
            }

            mFilePath = imageFileTitle.toString();
        }

        Log.d(TAG, "getExportFilePath = " + mFilePath);
        return mFilePath;
    }

    protected void shareIntent(Uri uri) {
        Log.d(TAG, "doNextAction : share Uri = " + uri);
        Intent shareIntent = Utils.getShareChooserIntent(getContext(), uri);
        // The "mimeType" extra is always image/gif, whatever the shared file is.
        shareIntent.putExtra("mimeType", "image/gif");

        try {
            // With request code 0, every share reuses the same PendingIntent. The chooser sends it
            // when the user picks a target.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    getContext(), 0, new Intent("action_share_chosen_component")
                            .setPackage(getContext().getPackageName()), PendingIntent.FLAG_MUTABLE);
            Intent chooserIntent = Intent.createChooser(shareIntent, null, pendingIntent.getIntentSender());
            getContext().startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Failed to start", e);
        }
    }
}
