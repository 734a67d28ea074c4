package com.samsung.android.service.beltevan.cover.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.collection.CollectionPickerView;
import app.collection.MultiTypeHolder;
import app.collection.PickerCallback;
import app.media.MediaUtils;

import com.bumptech.glide.CommonHelpers;

import java.io.File;

/**
 * The collection page of the cover: hosts CollectionPickerView, which holds the grid and its
 * logic. eventSender is the shared picker event sender whose payload is the cover's listener.
 */
public class CollectionPicker extends Activity implements PickerCallback {
    public final MultiTypeHolder eventSender = MultiTypeHolder.getInstance();
    public CollectionPickerView pickerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pickerView = new CollectionPickerView(this, getWindow());
        this.pickerView.listener = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.pickerView.applyTheme();
    }

    /**
     * A delete that needed the user's consent comes back here with request code 61440 plus the
     * file's index in pendingDeletes; once granted the file is deleted and the grid reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - 61440;
        if (index >= 0 && index < this.pickerView.pendingDeletes.size()) {
            CommonHelpers.logInfo("CollectionPicker", "onActivityResult() index = " + index + " result = " + resultCode);
            if (resultCode == RESULT_OK) {
                // The consent covers the file's media-store entry, so it is deleted through its URI.
                Uri uri = MediaUtils.findMediaUri(this, ((File) this.pickerView.pendingDeletes.get(index)).getPath());
                if (uri != null) {
                    getContentResolver().delete(uri, null, null);
                }
                this.pickerView.queryFiles();
            }
        }
    }

    public final void closePicker() {
        finish();
    }
}
