/*
 * Exports a sample file into MediaStore under a name built from the sample name rather than a
 * timestamp. It reports success through notifySaved. Unlike SaveAction, a failed insertion only
 * returns false, with no cancel and no file deletion.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.service.beltevan.utils.Log;

public class ExportSampleAction extends Action {

    private static final String TAG = ExportSampleAction.class.getSimpleName();

    private String mSampleName;

    public ExportSampleAction(Context context, String sampleName) {
        super(context);
        mSampleName = sampleName;
    }

    @Override
    public boolean doNextAction() {
        Log.d(TAG, "doNextAction()");

        //insert to mediastore provider
        Uri imageUri = insertToMediaStore();
        if (imageUri == null) {
            Log.e(TAG, "Fail to insert to MediaStore");
            return false;
        } else {
            notifySaved(imageUri);
            return true;
        }
    }

    @Override
    protected String getExportFileTitle() {
        StringBuilder imageFileTitle = new StringBuilder();
        imageFileTitle.append("LiveMessage").append("_sample_").append(mSampleName);
        return imageFileTitle.toString();
    }

}
