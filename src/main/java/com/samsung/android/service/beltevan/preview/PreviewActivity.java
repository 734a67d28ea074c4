/*
 * Shows a pageable preview of the files passed in the launch intent's fileList extra. On first
 * resume, onResume builds a PreviewController and pager adapter and starts on the selectIndex
 * page. onPause writes the current page back into the intent, so a later resume starts there. The
 * activity finishes when the device is unsupported or the list is missing or empty. onDestroy
 * pauses video on the current page and on each page kept off screen. statusHelper is created in
 * onCreate, and only paused or resumed while a controller exists.
 */
package com.samsung.android.service.beltevan.preview;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import app.media.DeviceUtil;
import app.media.MediaUtils;

import surface.SurfaceManager;

import app.beltevan.preview.DialogShowListener;
import app.beltevan.preview.PreviewController;
import app.beltevan.preview.PreviewPagerAdapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bumptech.glide.CommonHelpers;

import java.util.ArrayList;

public class PreviewActivity extends Activity implements DialogShowListener {
    public SurfaceManager statusHelper = null;
    public PreviewController previewController;

    /**
     * Unlike onBackPressed, this path adds no fade transition and logs event detail "a" instead of
     * "b".
     */
    public final void handleBackPressed() {
        super.onBackPressed();
        MediaUtils.sendEventLog("1710", "a", null);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Setting the fade right after super.onBackPressed() applies it to the closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        MediaUtils.sendEventLog("1710", "b", null);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (previewController != null) {
            previewController.updateLayoutMargins();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DeviceUtil.setCutoutMode(this, true);
        // The orientation request depends on a boolean resource, so it can be set per device
        // configuration.
        if (getResources().getBoolean(R.bool.is_dynamic_orientation)) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        this.statusHelper = new SurfaceManager(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy() {
        if (previewController != null) {
            PreviewController previewController2 = this.previewController;
            int currentItem = previewController2.pager.getCurrentItem();
            previewController2.pauseVideo(currentItem);
            // Each neighbour within the pager's offscreen limit is paused on both sides. For
            // example, current page 3 with limit 2 pauses pages 3, 2, 4, 1 and 5.
            for (int i = 1; i <= previewController2.pager.getOffscreenPageLimit(); i++) {
                previewController2.pauseVideo(currentItem - i);
                previewController2.pauseVideo(currentItem + i);
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.previewController != null) {
            PreviewController previewController2 = this.previewController;
            if (getIntent() != null) {
                // The position is stored in the launch intent, so onResume reads it back as
                // selectIndex.
                getIntent().putExtra("selectIndex", previewController2.currentPosition);
            }
            this.statusHelper.pause();
        }
    }

    @Override
    public final void onResume() {
        int intExtra;
        PreviewController previewController2;
        super.onResume();
        DeviceUtil.applyDisplayMode(this);
        // finish() does not return from onResume, so the steps below still run for an unsupported
        // device.
        if (!DeviceUtil.isSupportedDevice(getApplicationContext())) {
            finish();
        }
        // The system UI flag is set only when the desktop-mode field, read by reflection, is not
        // 1.
        if ((int) ClassReflectorUtils.getInt("android.content.res.Configuration", getResources().getConfiguration(), "semDesktopModeEnabled") != 1) {
            getWindow().getDecorView().setSystemUiVisibility(512);
        }
        ArrayList arrayList = (ArrayList) getIntent().getSerializableExtra("fileList");
        if (arrayList == null || arrayList.isEmpty()) {
            CommonHelpers.logError("PreviewActivity", "initPreviewController fileList : " + arrayList);
            finish();
        } else {
            if (getIntent() != null) {
                intExtra = getIntent().getIntExtra("selectIndex", 0);
            } else {
                intExtra = 0;
            }
            // The controller and adapter are built only once. Later resumes keep the existing
            // pager and only call reselectPage(0).
            if (this.previewController == null) {
                this.previewController = new PreviewController(this, getWindow());
                PreviewController previewController3 = this.previewController;
                previewController3.listener = this;
                PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter();
                previewController3.adapter = previewPagerAdapter;
                previewPagerAdapter.context = this;
                previewController3.files = arrayList;
                previewController3.currentPosition = intExtra;
                previewPagerAdapter.files = arrayList;
                previewPagerAdapter.autoPlayPosition = intExtra;
                previewController3.pager.setAdapter(previewPagerAdapter);
                previewController3.pager.setCurrentItem(previewController3.currentPosition);
            } else {
                this.previewController.reselectPage(0);
            }
        }
        // If no controller was built, the list was empty on the first resume, so the activity
        // finishes. Otherwise layout, status and screen-view logging are refreshed on every
        // resume.
        previewController2 = this.previewController;
        if (previewController2 != null) {
            previewController2.updateLayoutMargins();
            this.statusHelper.resume();
            MediaUtils.sendScreenView("171");
            return;
        }
        finish();
    }
}
