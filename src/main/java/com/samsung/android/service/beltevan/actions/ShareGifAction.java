/*
 * Shares the GIF set through setGifFilePath using a content URI looked up by FileUtils instead of
 * a FileProvider URI, then opens the same chooser as ShareAction. A failed lookup returns false.
 * Neither sharing class reports finish or cancel to the listener.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class ShareGifAction extends ShareAction {

    private static final String TAG = ShareGifAction.class.getSimpleName();

    public ShareGifAction(Context context) {
        super(context);
    }

    @Override
    public boolean doNextAction() {

        Uri sharedUri = FileUtils.getContentUriFromFilePath(getContext(), getGifFilePath());

        if (sharedUri == null) {
            Log.e(TAG, "getContentUriFromFilePath failed from " + getGifFilePath());
            return false;
        } else {
            Log.d(TAG, "doNextAction : share Uri = " + sharedUri);
            shareIntent(sharedUri);
            return true;
        }
    }
}
