/*
 * Shows a full-window cover whose pager holds collection, gallery, camera and color pages around a
 * camera preview. onCreate builds a CoverLayout for views, pager and padding, links it to a
 * CoverPresenter that owns the camera controller and picker settings, and registers that presenter
 * on the shared MultiTypeHolder. It then shows the default cover or opens the gallery picker.
 * onResume refreshes thumbnails and, driven by the shared AppStateHolder state, restarts the
 * camera or relaunches a picker. onPause tears the camera down, and onDestroy detaches the views
 * and the listener. While the controller's isPickerOn is set, back, remote keys and configuration
 * changes behave differently.
 */
package com.samsung.android.service.beltevan.cover;

import app.effect.EffectManager;

import app.media.FontScaleUtils;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.view.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import cover.CoverCallback;
import app.cover.CoverPresenter;
import app.cover.CoverLayout;
import app.cover.CoverPagerAdapter;
import app.cover.PageChangeListener;

import app.camera.CameraController;

import app.collection.MultiTypeHolder;

import app.handler.MultiTypeHandler;
import app.handler.TaskRunnable;

import app.model.SampleManager;

import sample.SampleItem;
import sample.PickerFactory;

import app.state.AppStateHolder;

/**
 * presenter stays null when onCreate finishes early on an unsupported device, which is why every
 * lifecycle method checks it.
 */
public class CoverActivity extends Activity implements CoverCallback {
    public CoverPresenter presenter;
    public boolean pendingRecreate = false;

    @Override // android.app.Activity
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        // Back is handled only at key-up (KEYCODE_BACK, ACTION_UP); the down event still goes
        // through the default dispatch.
        if (keyCode == 4 && action == 1) {
            onBackPressed();
            return true;
        }
        // Flag set on key events coming from the S Pen remote
        if ((keyEvent.getFlags() & 0x2000000) != 0) {
            CommonHelpers.logDebug("CoverActivity", "dispatchKeyEvent : S Pen remote");
            CoverPresenter coverPresenter = this.presenter;
            // Remote key events are consumed while no picker is shown; once a picker is on, they
            // reach the normal dispatch.
            if (coverPresenter != null && !coverPresenter.cameraThread.isPickerOn) {
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        CoverPresenter coverPresenter = this.presenter;
        // The activity finishes and the event is logged only when no picker is shown; otherwise a
        // task is posted to this thread's looper and the activity stays open.
        if (coverPresenter == null || !coverPresenter.cameraThread.isPickerOn) {
            super.onBackPressed();
            MediaUtils.sendEventLog("1503", "b", null);
        } else {
            new Handler().post(new TaskRunnable(22, this));
        }
    }

    @Override // android.app.Activity
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        CoverPresenter coverPresenter = this.presenter;
        // While a picker is shown, recreation is skipped here and only the flag is raised.
        if (coverPresenter == null || !coverPresenter.cameraThread.isPickerOn) {
            recreate();
        } else {
            this.pendingRecreate = true;
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DeviceUtil.requestPermissionsIfNeeded(this, true);
        if (getResources().getBoolean(R.bool.isTablet)) {
            // Tablets accept any orientation (unspecified), while other devices are locked to
            // portrait.
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        CommonHelpers.logInfo("CoverActivity", "onCreate()");
        // Leaving here before any presenter exists means later callbacks see a null presenter and
        // skip their work.
        if (!DeviceUtil.isSupported(getApplicationContext())) {
            finish();
            return;
        }
        Uri uri = (Uri) getIntent().getParcelableExtra("bg_image");
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        CoverLayout coverLayout = new CoverLayout();
        coverLayout.currentPage = "camera";
        coverLayout.pages = new ArrayList();
        coverLayout.handler = new MultiTypeHandler(13, coverLayout);
        PageChangeListener pageChangeListener = new PageChangeListener(coverLayout);
        coverLayout.container = viewGroup;
        CoverPresenter coverPresenter = new CoverPresenter();
        coverPresenter.cameraState = AppStateHolder.INSTANCE;
        coverPresenter.title = "camera";
        coverPresenter.handler = new MultiTypeHandler(12, coverPresenter);
        coverPresenter.context = this;
        MultiTypeHolder eventSender = MultiTypeHolder.getInstance();
        CommonHelpers.logInfo("PickerEventSender", "setPickerEventListener() " + coverPresenter);
        // The presenter becomes the shared holder's payload; onDestroy sets this back to null.
        eventSender.payload = coverPresenter;
        this.presenter = coverPresenter;
        // Inflated without a parent because the pager adapter receives it as the camera page view.
        coverPresenter.overlay = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.camera_main, (ViewGroup) null, false);
        CameraController cameraController = new CameraController(this, coverPresenter.overlay);
        coverPresenter.cameraThread = cameraController;
        cameraController.focusListener = new MultiTypeHolder(25, coverPresenter);
        coverPresenter.coverView = coverLayout;
        View view = coverPresenter.overlay;
        // The cover layout goes straight into the window's decor view, and the findViewById
        // lookups below rely on it already being attached.
        viewGroup.addView(LayoutInflater.from(this).inflate(2131427342, (ViewGroup) null));
        coverLayout.content = viewGroup.findViewById(R.id.parent);
        coverLayout.content.setBackgroundColor(getColor(R.color.cover_content_background));
        ((TextView) coverLayout.content.findViewById(R.id.name)).setTextSize(0, FontScaleUtils.scaleForFontSize(getResources().getDimensionPixelSize(R.dimen.brand_name_text_size), this));
        TextView textView = (TextView) coverLayout.content.findViewById(R.id.cover_title);
        coverLayout.titleView = textView;
        textView.setTextSize(0, FontScaleUtils.scaleForFontSize(getResources().getDimensionPixelSize(R.dimen.cover_title_text_size), this));
        coverLayout.viewPager = (CustomViewPager) viewGroup.findViewById(R.id.viewpager);
        coverLayout.pages = new ArrayList();
        coverLayout.pages.add("collection");
        coverLayout.pages.add("gallery");
        coverLayout.pages.add("camera");
        coverLayout.pages.add("color");
        if (DeviceUtil.isRtl(this)) {
            // Reversing in right-to-left locales flips the swipe order; the current page is looked
            // up after this, so camera sits at index 2 in LTR and index 1 in RTL.
            Collections.reverse(coverLayout.pages);
        }
        CoverPagerAdapter coverPagerAdapter = new CoverPagerAdapter();
        new ArrayList<>();
        coverPagerAdapter.context = this;
        coverPagerAdapter.items = coverLayout.pages;
        coverLayout.adapter = coverPagerAdapter;
        coverPagerAdapter.cameraView = view;
        coverLayout.viewPager.setAdapter(coverPagerAdapter);
        coverLayout.viewPager.setCurrentItem(coverLayout.pages.indexOf(coverLayout.currentPage));
        // A limit of 3 keeps all four pages instantiated, whichever page is current.
        coverLayout.viewPager.setOffscreenPageLimit(3);
        coverLayout.setTitleForPage(coverLayout.currentPage);
        Point displaySize = DeviceUtil.getScreenSize(this);
        Point screenSize = DeviceUtil.getScreenSize(this);
        // The preview covers 58% by 57.1% of the screen, or 62% by 61% on tablets; e.g. a
        // 1080x2340 screen gives 626x1336.
        Point previewSize = new Point((int) (screenSize.x * 0.58f), (int) (screenSize.y * 0.571f));
        if (getResources().getBoolean(R.bool.isTablet)) {
            previewSize = new Point((int) (screenSize.x * 0.62f), (int) (screenSize.y * 0.61f));
        }
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.cover_preview_top_margin_ratio, typedValue, true);
        float topRatio = typedValue.getFloat();
        getResources().getValue(R.dimen.cover_preview_bottom_margin_ratio, typedValue, true);
        float bottomRatio = typedValue.getFloat();
        // All spare width becomes horizontal padding and is split evenly in setPadding; e.g. 1080
        // - 626 = 454 gives 227 per side.
        coverLayout.paddingHorizontal = displaySize.x - previewSize.x;
        int height = displaySize.y;
        coverLayout.paddingTop = (int) (topRatio * height);
        coverLayout.paddingBottom = (int) (height * bottomRatio);
        // Split any leftover height evenly between top and bottom padding
        int remaining = height - coverLayout.paddingTop - coverLayout.paddingBottom - previewSize.y;
        // E.g. height 2340 with ratios 0.1 and 0.2 gives 234 + 468, and 2340 - 702 - 1336 = 302
        // adds 151 to each side. If nothing is left, the ratio paddings stay unchanged, and an odd
        // pixel is dropped.
        if (remaining > 0) {
            int half = remaining / 2;
            coverLayout.paddingTop += half;
            coverLayout.paddingBottom += half;
        }
        // With clipping off, neighbouring pages are drawn inside the padding, so they peek in
        // beside the centred preview.
        coverLayout.viewPager.setClipToPadding(false);
        coverLayout.viewPager.setPadding(coverLayout.paddingHorizontal / 2, coverLayout.paddingTop, coverLayout.paddingHorizontal / 2, coverLayout.paddingBottom);
        coverLayout.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.cover_preview_page_margin));
        coverLayout.viewPager.addOnPageChangeListener(pageChangeListener);
        // Float ratio of spare width to preview width per side, e.g. (1080 / 626 - 1) / 2 ≈ 0.363.
        coverLayout.touchStartX = (((float) displaySize.x / previewSize.x) - 1.0f) / 2.0f;
        // Three gesture thresholds, expressed as a fraction of the display width.
        coverLayout.touchStartY = (getResources().getDimensionPixelSize(R.dimen.cover_preview_touch_gesture_threshold) * 3.0f) / displaySize.x;
        coverLayout.viewPager.setPageEffect(new EffectManager(coverLayout));
        CoverLayout coverLayout2 = this.presenter.coverView;
        coverLayout2.listener = coverPresenter;
        coverLayout2.adapter.listener = coverPresenter;
        CoverPresenter activePresenter = this.presenter;
        activePresenter.callback = this;
        PickerFactory pickerFactory = new PickerFactory();
        pickerFactory.context = this;
        // settings has to be assigned before the block below, which asks it for a picker intent.
        activePresenter.settings = pickerFactory;
        // Show the cover, opening the gallery picker when a background image was passed in
        CommonHelpers.logDebug("Cover", "showCover()");
        if (activePresenter.coverView == null) {
            CommonHelpers.logError("Cover", "showCover() : cover view is NULL");
        } else if (uri != null) {
            Intent intent = activePresenter.settings.createPickerIntent("gallery");
            if (intent != null) {
                intent.setData(uri);
                activePresenter.context.startActivity(intent);
            } else {
                CommonHelpers.logError("Cover", "showCover() : pickerIntent is NULL");
            }
        } else {
            activePresenter.showDefaultCover();
        }
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        CommonHelpers.logInfo("CoverActivity", "onDestroy()");
        CoverPresenter coverPresenter = this.presenter;
        if (coverPresenter != null) {
            CommonHelpers.logInfo("Cover", "onDestroy()");
            CoverLayout coverLayout = coverPresenter.coverView;
            // content is only assigned partway through onCreate, hence the null check before
            // removing it from the decor view.
            View view = coverLayout.content;
            if (view != null) {
                coverLayout.container.removeView(view);
            }
            MultiTypeHolder eventSender = MultiTypeHolder.getInstance();
            CommonHelpers.logInfo("PickerEventSender", "setPickerEventListener() null");
            eventSender.payload = null;
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onPause() {
        CoverPresenter coverPresenter = this.presenter;
        if (coverPresenter != null) {
            CommonHelpers.logInfo("Cover", "onPause()");
            Handler handler = coverPresenter.handler;
            // Pending presenter messages of these two kinds are dropped so that none run while
            // paused.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            CommonHelpers.logInfo("Cover", "destroyCamera()");
            CameraController cameraController = coverPresenter.cameraThread;
            CommonHelpers.logInfo("Camera2Thread", "Camera destroyCamera()");
            cameraController.closeCamera();
            HandlerThread backgroundThread = cameraController.backgroundThread;
            if (backgroundThread != null) {
                // The camera is closed first, then its background thread is asked to finish its
                // queue and joined.
                backgroundThread.quitSafely();
                try {
                    cameraController.backgroundThread.join();
                    // The thread and handler fields are cleared only when the join succeeds; after
                    // an interrupt they keep their old values.
                    cameraController.backgroundThread = null;
                    cameraController.backgroundHandler = null;
                } catch (InterruptedException e) {
                    CommonHelpers.logError("Camera2Thread", "Error join thread when stop background thread : " + e);
                }
            }
            cameraController.setKeepScreenOn(false);
        }
        super.onPause();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        CommonHelpers.logInfo("CoverActivity", "onResume()");
        // When permissions still have to be requested, the method returns before any refresh or
        // camera work.
        if (DeviceUtil.requestPermissionsIfNeeded(this, true)) {
            return;
        }
        MediaUtils.sendScreenView("150");
        CoverPresenter coverPresenter = this.presenter;
        if (coverPresenter == null) {
            return;
        }
        boolean pickerShown = coverPresenter.cameraThread.isPickerOn;
        if (!pickerShown) {
            CoverLayout coverLayout = coverPresenter.coverView;
            coverLayout.showPageTitle(coverLayout.currentPage);
        }
        CommonHelpers.logDebug("Cover", "onResume()");
        Context context = coverPresenter.context;
        ArrayList files = MediaUtils.listLiveMessageFiles(context);
        // The collection image comes from the first live message file, or failing that from the
        // first sample; visible records whether either existed.
        if (!files.isEmpty()) {
            coverPresenter.coverView.setCollectionImage(((File) files.get(0)).getAbsolutePath());
            coverPresenter.visible = true;
        } else {
            SampleManager sampleManager = new SampleManager(context);
            if (((ArrayList) sampleManager.primary).size() > 0) {
                SampleItem sample = (SampleItem) sampleManager.getSamples(false).get(0);
                if (sample != null) {
                    coverPresenter.coverView.setCollectionImage(sample.author);
                    coverPresenter.visible = true;
                } else {
                    coverPresenter.coverView.setCollectionImage(null);
                    coverPresenter.visible = false;
                }
            } else {
                coverPresenter.coverView.setCollectionImage(null);
                coverPresenter.visible = false;
            }
        }
        // Takes the path of the newest image or video in external storage; try-with-resources
        // closes the cursor, and a null cursor falls into the empty branch.
        try (Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "(mime_type IN ('image/jpeg', 'image/png', 'image/x-ms-bmp', 'image/heic', 'image/heif', 'video/mp4'))", null, "date_added DESC")) {
            if (query == null || query.getCount() <= 0) {
                coverPresenter.coverView.setPreviousImage(null);
                coverPresenter.enabled = false;
            } else {
                query.moveToFirst();
                coverPresenter.coverView.setPreviousImage(query.getString(query.getColumnIndex("_data")));
                coverPresenter.enabled = true;
            }
        }
        AppStateHolder appStateHolder = coverPresenter.cameraState;
        int state = appStateHolder.state;
        // States 2, 4 and 10 are logged and left unchanged; every other state runs one branch
        // below and is then reset to 0.
        if (state != 2 && state != 4 && state != 10) {
            if (state == 7) {
                // A picker that is still open is closed before the camera is rebuilt.
                if (coverPresenter.cameraThread.isPickerOn) {
                    coverPresenter.closeCameraPicker(false);
                }
                coverPresenter.cameraThread.createCamera();
                coverPresenter.openCamera();
            } else if (state != 0 && state != 1 && state != 2 && state != 4 && state == 8
                    && ("color".equals(coverPresenter.title) || "gallery".equals(coverPresenter.title))) {
                Intent createPickerIntent = coverPresenter.settings.createPickerIntent(coverPresenter.title);
                if (createPickerIntent != null) {
                    context.startActivity(createPickerIntent);
                } else {
                    CommonHelpers.logError("Cover", "onResume() : pickerIntent is NULL");
                }
            } else {
                coverPresenter.cameraThread.createCamera();
                coverPresenter.openCamera();
            }
            appStateHolder.setState(0);
        } else {
            CommonHelpers.logDebug("Cover", "onResume() : It is returned as a status. " + appStateHolder.state);
        }
    }
}
