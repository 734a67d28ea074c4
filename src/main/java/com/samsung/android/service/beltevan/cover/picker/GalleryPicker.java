package com.samsung.android.service.beltevan.cover.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.collection.PickerBackground;
import app.common.ComponentConstants;
import app.handler.MultiTypeHandler;
import app.media.MediaUtils;
import app.state.AppStateHolder;

import com.bumptech.glide.CommonHelpers;

/**
 * The gallery page of the cover. Its work runs on handler (MultiTypeHandler default branch):
 * message 101 opens the system gallery for a picture or video (request 101), 102 loads the chosen
 * file's thumbnail, and 110 delivers a result kept while the keyguard was locked. Launch data
 * (from the cover or the gallery app) skips the gallery and goes to 102 at once.
 */
public class GalleryPicker extends Activity {
    public static int pickerState;
    public final MultiTypeHandler handler = new MultiTypeHandler(100, this);
    public int pendingRequestCode = -2;
    public int pendingResultCode = -2;
    public Intent pendingData;
    public Uri selectedUri;
    public boolean fromGallery;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonHelpers.logInfo("GalleryPicker", "onCreate()");
        Intent intent = getIntent();
        this.fromGallery = intent.getBooleanExtra("fromGallery", false);
        if (intent.getData() != null) {
            this.selectedUri = intent.getData();
            this.handler.sendEmptyMessage(102);
        } else if (bundle == null) {
            this.handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingRequestCode != -2) {
            this.handler.sendEmptyMessage(110);
        }
    }

    /**
     * The result is kept; onResume, which follows, delivers it by message 110, which waits for
     * the keyguard to unlock.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonHelpers.logInfo("GalleryPicker", "onActivityResult() " + requestCode + ", " + resultCode);
        this.pendingRequestCode = requestCode;
        this.pendingResultCode = resultCode;
        this.pendingData = data;
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A picked file goes on to thumbnail loading (102); anything else closes the picker.
     */
    public static void handleActivityResult(GalleryPicker picker, int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picker.selectedUri = data.getData();
            picker.handler.sendEmptyMessage(102);
            return;
        }
        AppStateHolder.instance.setState(0);
        picker.finish();
    }

    /**
     * Starts the composer with the picked file as its background: a video (kind 3) or a picture
     * (kind 2).
     */
    public static void onPictureLoaded(GalleryPicker picker) {
        String path = MediaUtils.getFilePath(picker.getApplicationContext(), picker.selectedUri);
        String type = picker.getContentResolver().getType(picker.selectedUri);
        boolean video = (type != null && type.startsWith("video")) || (path != null && path.toLowerCase().endsWith("mp4"));
        CommonHelpers.logInfo("GalleryPicker", "onPictureLoaded() : " + path);
        PickerBackground background = new PickerBackground();
        background.kind = video ? 3 : 2;
        background.title = "gallery";
        background.subtitle = path;
        Intent intent = new Intent();
        intent.setComponent(ComponentConstants.LIVE_MESSAGE_COMPOSER);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        Bundle extras = new Bundle();
        extras.putParcelable("PickerBackground", background);
        intent.putExtra("bg_image", extras);
        intent.putExtra("isCoverSkip", picker.fromGallery);
        picker.startActivity(intent);
        picker.finish();
    }
}
