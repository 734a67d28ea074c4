/*
 * Drives a drawing window that turns recorded strokes into an animated GIF or MP4 and hands the
 * file to save, share or send actions. initialize creates storage, the intro, themes, the
 * renderer, input and external event receivers, restores any stored stroke draft, then inflates
 * the layout and wires the drawing pad and action menu to the listener fields held here. A menu
 * choice builds an Action, startExport runs it through an Exporter, and the Exporter callbacks
 * finish, cancel or close. The integer state in the shared StateManager singleton gates back,
 * pause and close handling, and closing backs up strokes before notifying the host once.
 */
package com.samsung.android.service.beltevan;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.samsung.android.service.beltevan.ActionMenu.ActionMenuController;
import com.samsung.android.service.beltevan.ActionMenu.ActionMenuSelectListener;
import com.samsung.android.service.beltevan.ActionMenu.ActionMenuView;
import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeController;
import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeEventListener;
import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeView;
import com.samsung.android.service.beltevan.actions.Action;
import com.samsung.android.service.beltevan.actions.ExportSampleAction;
import com.samsung.android.service.beltevan.actions.SaveAction;
import com.samsung.android.service.beltevan.actions.SendGifToAction;
import com.samsung.android.service.beltevan.actions.SendToAction;
import com.samsung.android.service.beltevan.actions.ShareAction;
import com.samsung.android.service.beltevan.actions.ShareGifAction;
import com.samsung.android.service.beltevan.bixby.EmLiveMessageManager;
import com.samsung.android.service.beltevan.drawingpad.DrawingPadController;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.export.AGifEncoder;
import com.samsung.android.service.beltevan.export.EncodingOptions;
import com.samsung.android.service.beltevan.export.Exporter;
import com.samsung.android.service.beltevan.export.MP4Encoder;
import com.samsung.android.service.beltevan.export.QuramAGifEncoder;
import com.samsung.android.service.beltevan.guidepopup.GuidePopup;
import com.samsung.android.service.beltevan.inputconnection.InputChangeListener;
import com.samsung.android.service.beltevan.inputconnection.InputConnectionController;
import com.samsung.android.service.beltevan.intro.IntroManager;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.storage.BelteVanStorage;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.theme.ThemeManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Implements the menu, exporter, intro and guide popup listener interfaces, so each of those
 * components calls straight back into this object. The host must call initialize once after
 * construction, and forward onPause, onDestroy, rotation and back presses from its own lifecycle.
 */
public class BelteVanController
        implements ActionMenuSelectListener, Exporter.ExporterEventListener, IntroManager.IntroEventListener,
        GuidePopup.GuidePopupEventListener {

    private static final String TAG = BelteVanController.class.getSimpleName();

    /**
     * Keys of the Bundle that exportStop passes to Exporter.stop and that onExportStop reads back:
     * whether to close once the export has stopped, and the close reason to use.
     */
    private static final String BUNDLE_KEY_FINISH_AFTER_STOP_EXPORT = "finish_after_stop_export";
    private static final String BUNDLE_KEY_CLOSE_REASON = "close_reason";

    private final long TOUCH_THRESHOLD_TIME = 100;

    private Context mContext;
    private Window mWindowBelteVan;

    /**
     * Shared singleton whose integer state is read by the stop button, back press, onPause and
     * requestClose to tell an export (2, set by startExport), the intro (4, set by
     * initIntroManager) and termination (100) apart from normal drawing (0).
     */
    private StateManager mStateManager = StateManager.getInstance();
    private BelteVanControllerEventListener mBelteVanControllerEventListener;

    /**
     * Replaced by a new instance on every startExport; exportStop does nothing while it is still
     * null.
     */
    private Exporter mExporter;
    private ThemeManager mThemeManager;
    /**
     * One stroke store shared with the drawing pad, the intro, the exporter and sample import; its
     * stroke count decides menu visibility, the draft toast and whether the last scene is redrawn
     * after a cancel.
     */
    private StrokeManager mStrokeManager = new StrokeManager();
    private DrawingPadController mDrawingPadController;
    private EffectRenderer mEffectRenderer;
    private InputConnectionController mInputConnectionController;
    private ExternalEventReceiver mExternalEventReceiver;
    private IntroManager mIntroManager;
    private GuidePopup mGuidePopup;
    /**
     * Set once strokes no longer need keeping, that is after a save switches to collection mode or
     * when a sample export starts, and cleared when a new drawing starts; checkShouldStrokeBackup
     * reads it on close.
     */
    private boolean mIgnoreBackup = false;

    private FrameLayout mDrawingPadContainer;
    private FrameLayout mBelteVanLayout;
    private FrameLayout mTouchPreventLayout;

    private FrameLayout mBackLayout;
    private ImageView mStopExportButton;

    private ActionMenuController mActionMenuController;
    private ActionMenuView mActionMenuView;

    /**
     * Gallery image URI from the host. initDrawingPad hands it to the pad, so it must be set
     * before initialize; the delayed show then opens it for cropping unless the intro plays first.
     */
    private Uri mBgImageFromGllaery;

    /**
     * Action waiting for the running export. onExportFinish runs it, the stop and cancel paths
     * cancel it, and each clears it so the action runs or cancels at most once.
     */
    private Action mNextAction;
    /**
     * Theme index last requested by the drawing pad; onExportFinish restores it as the background
     * after a normal export, and prepareExportSample saves it before a sample overrides the
     * background.
     */
    private int mCurrentThemeIndex = 0;
    /**
     * The flag marks a sample export, and the two backups hold the user's effect type and theme
     * index while the sample's settings replace them; the sample action's finish and cancel
     * listeners restore both.
     */
    private boolean mIsSampleExporting = false;
    private int mSampleBackupThemeIndex;
    private int mSampleBackupEffectType;
    private EffectCustomizeController mEffectCustomizeController;
    private EffectCustomizeView mEffectCustomizeView;
    /**
     * Makes belteVanCloseRequest notify the listener and log only once.
     */
    private boolean mAlreadyCloseRequested = false;

    /**
     * True only when initActionMenu found restored strokes at start; onFormatLayoutChanged reopens
     * the quality picker only in that case.
     */
    private boolean mExistSavedDraft = false;
    /**
     * Set when an external close arrives with reason 6 or 2; the next onPause then skips its own
     * requestClose(11) once and clears the flag.
     */
    private boolean mRequestClose = false;
    /**
     * Path of the last finished export, reused by send and share to skip a second export. A new
     * stroke, an undo, a stop and the start of every finish reset it to null.
     */
    private String mExportedGifPath;
    private BelteVanStorage mBelteVanStorage;
    /**
     * True from initIntroManager until finishIntroMode; it suppresses stroke restore and backup,
     * keeps toolbar and menu hidden, and cuts the start delay to zero.
     */
    private boolean mPlayingIntroMode = false;
    /**
     * Only created when EmLiveMessageManager.isSupportBixby() reports support, so the uses in
     * onCollectionModeChanged check it for null first.
     */
    private EmLiveMessageManager mEmLiveMessageManager;

    /**
     * Built with the looper of the constructing thread, so every delayed step posted in this class
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by showDrawingView. It shows the pad, then either starts the intro or, when no intro
     * plays, opens the gallery crop; onDestroy removes it in case it is still pending.
     */
    private Runnable mShowDrawingViewRunnable = new Runnable() {
        @Override
        public void run() {
            mDrawingPadController.showDrawingView();
            if (!playIntroIfNeed()) {
                showCropImageFromGallery();
            }
        }
    };

    private ExternalEventReceiver.ExternalEventListener mExternalEventListener = new ExternalEventReceiver.ExternalEventListener() {
        @Override
        public void onDeviceHeatLevelChanged(int heatLevel) {
            // Less device heat allows more frames: a negative level renders at 30 fps, level 0 at
            // 25 fps and any positive level at 20 fps. Nothing changes before the renderer exists.
            if (mEffectRenderer != null) {
                if (heatLevel < 0) {
                    mEffectRenderer.setFps(30);
                } else if (heatLevel == 0) {
                    mEffectRenderer.setFps(25);
                } else {
                    mEffectRenderer.setFps(20);
                }
            }
        }

        @Override
        public void onCloseRequested(int reason) {
            Log.d(TAG, "onCloseRequested from ExternalEventListener");

            // The flag is set after the close request, so for reasons 6 and 2 the next onPause, in
            // its default branch, consumes the flag instead of requesting a second close.
            requestClose(reason);

            if (reason == 6 || reason == 2) {
                mRequestClose = true;
            }
        }
    };

    /**
     * Receives the drawing pad's events; it is attached in initDrawingPad and attached again in
     * finishIntroMode after the intro ends.
     */
    private DrawingPadController.DrawingPadEventListener mDrawingPadEventListener = new DrawingPadController.DrawingPadEventListener() {
        @Override
        public void onDrawingStart() {
            // A new stroke makes the last exported file stale and makes the drawing worth backing
            // up again on close.
            mExportedGifPath = null;
            mIgnoreBackup = false;
        }

        @Override
        public void onDrawingEnd() {
        }

        @Override
        public void onPreviewStart() {
            // Preview runs in state 1 with the action menu hidden; both the end and the stop of a
            // preview return to state 0 and show the menu through restoreDrawingMode.
            mStateManager.setState(1);
            hideActionMenus();
        }

        @Override
        public void onPreviewEnd() {
            restoreDrawingMode();
        }

        @Override
        public void onPreviewStop() {
            restoreDrawingMode();
        }

        private void restoreDrawingMode() {
            mStateManager.setState(0);
            showActionMenus();
        }

        @Override
        public void onUndoable(boolean undoable) {
            Log.d(TAG, "onUndoable() : " + undoable);

            // The menu is shown only while something can be undone, and not during state 2, so the
            // menus that startExport hid stay hidden until the export ends.
            if (undoable) {
                if (StateManager.getInstance().getState() != 2) {
                    showActionMenus();
                }
            } else {
                hideActionMenus();
            }
        }

        @Override
        public void onUndoSelect() {
            mExportedGifPath = null;
        }

        @Override
        public void onEffectChangeRequested(int drawingType) {
            // Skips the change when the requested type is already the renderer's current drawing
            // type.
            if (drawingType != mEffectRenderer.getDrawingTypeId()) {
                mDrawingPadController.setDrawingType(drawingType);
            }
        }

        @Override
        public void onCollectionModeChanged(int toViewType) {
            Log.d(TAG, "onCollectionModeChanged = " + toViewType);

            // Types 0, 1 and 6 switch the menu out of collection mode and 3 switches it in; 0 and
            // 1 also report leaving the screen and drop the interim-state listener, while 3, 4 and
            // 5 report entering it and register mOnInterimStateListener. Any other type does
            // nothing.
            switch (toViewType) {
                case 0:
                    updateMenuControllers(false, true);
                    if (mEmLiveMessageManager != null) {
                        mEmLiveMessageManager.setExitScreenId("LiveMessage");
                        mEmLiveMessageManager.setOnInterimStateListener(null);
                    }
                    break;

                case 1:
                    updateMenuControllers(false, false);
                    if (mEmLiveMessageManager != null) {
                        mEmLiveMessageManager.setExitScreenId("LiveMessage");
                        mEmLiveMessageManager.setOnInterimStateListener(null);
                    }
                    break;

                case 3:
                    updateMenuControllers(true, false);
                    if (mEmLiveMessageManager != null) {
                        mEmLiveMessageManager.setEnterScreenId("LiveMessage");
                        mEmLiveMessageManager.setOnInterimStateListener(mOnInterimStateListener);
                    }
                    break;

                case 4:
                    if (mEmLiveMessageManager != null) {
                        mEmLiveMessageManager.setEnterScreenId("LiveMessage");
                        mEmLiveMessageManager.setOnInterimStateListener(mOnInterimStateListener);
                    }
                    break;

                case 5:
                    if (mEmLiveMessageManager != null) {
                        mEmLiveMessageManager.setEnterScreenId("LiveMessage");
                        mEmLiveMessageManager.setOnInterimStateListener(mOnInterimStateListener);
                    }
                    break;

                case 6:
                    updateMenuControllers(false, false);
                    break;
                default:
                    break;
            }
        }

        // The supported MIME types of the current target are refreshed before collection mode is
        // set, so the menu holds current types when the mode changes. Nothing happens before the
        // menu controller exists.
        private void updateMenuControllers(boolean showActionMenu, boolean showCollection) {
            if (mActionMenuController != null) {
                mActionMenuController.setTopMostTaskSupportedMimeTypes(mStateManager.getSupportedMimeType());
                mActionMenuController.setCollectionMode(showActionMenu);
            }
        }

        @Override
        public void onInsertBackgroundModeChanged(boolean insertBackgroundMode) {
            Log.d(TAG, "onInsertBackgroundModeChanged = " + insertBackgroundMode);
        }

        @Override
        public void onPlayGifChanged(String fileName) {
            // Keeps the menu's collection file name in step with the GIF being played; the
            // CrossShare state later shares this file name.
            if (mActionMenuController != null) {
                mActionMenuController.setCollectionFileName(fileName);
            }
        }

        // Sample export turns off stroke backup and the undo listener and hides the drawing guide,
        // applies the sample's effect, background and strokes through prepareExportSample, then
        // starts the export 200 ms later on the handler.
        @Override
        public void onSampleExportRequested(final Sample sample) {
            mIsSampleExporting = true;

            mIgnoreBackup = true;
            mStrokeManager.setUndoableListener(null);
            mDrawingPadController.hideDrawingGuide();

            final Action exportSampleAction = new ExportSampleAction(mContext, sample.getName());
            exportSampleAction.setActionFinishListener(new Action.ActionFinishListener() {

                @Override
                public void onActionFinished() {
                    Log.i(TAG, "onActionFinished() - ExportSampleAction");
                    restoreEffectFromSampleExport();
                    mDrawingPadController.restoreThemeForSampleExport(mSampleBackupThemeIndex, false);

                    if (mActionMenuController != null) {
                        mActionMenuController.setCollectionFileName(mExportedGifPath);
                        mActionMenuController.setTopMostTaskSupportedMimeTypes(mStateManager.getSupportedMimeType());
                        mActionMenuController.setCollectionMode(true);
                    }

                    mDrawingPadController.showCollectionSampleMode(mExportedGifPath, sample);
                }

                @Override
                public void onActionCanceled() {
                    Log.i(TAG, "onActionCanceled() - ExportSampleAction");
                    restoreEffectFromSampleExport();
                    mDrawingPadController.restoreThemeForSampleExport(mSampleBackupThemeIndex, true);

                    if (mActionMenuController != null) {
                        mActionMenuController.setCollectionMode(false);
                    }

                    mDrawingPadController.showCollectionWithoutTheme();
                }
            });

            prepareExportSample(sample);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startExport(exportSampleAction);
                }
            }, 200);
        }

        @Override
        public void onCreateMyEmojiButtonSelect() {
            requestClose(12);
        }

        @Override
        public void onCancelImageCropFromShare() {
            requestClose(13);
        }
    };

    private DrawingPadController.ThemeChangeRequestListener mThemeChangeListener = new DrawingPadController.ThemeChangeRequestListener() {
        @Override
        public void onThemeChangeRequest(int themeType, Bitmap bgImage) {
            // The index is stored before the theme is built so onExportFinish and sample backup
            // use the latest choice.
            mCurrentThemeIndex = themeType;
            createTheme(themeType, bgImage);
        }
    };

    private InputChangeListener mInputConnectionChangeListener = new InputChangeListener() {
        @Override
        public void onInputInfoChanged() {
            Log.d(TAG, "onInputInfoChanged()");
            // In launch mode 11 a changed input keeps the session open; in any other mode it
            // closes with reason 7.
            if (mStateManager.getLaunchMode() == 11) {
                // if changed input supported GIF or MP4 then keep LIVE(as GIF of MP4).
                Log.d(TAG, "Changed Input also support GIF or MP4, Keep Live drawing.");
            } else {
                requestClose(7);
            }
        }

        @Override
        public void onKeyboardClosed() {
            // Closing the keyboard ends the session with reason 3.
            requestClose(3);
        }
    };

    public EmLiveMessageManager.OnInterimStateListener mOnInterimStateListener = new EmLiveMessageManager.OnInterimStateListener() {

        @Override
        public void onStateReceived() {
            String stateIdMessage = null;
            stateIdMessage = mEmLiveMessageManager.getStateId();

            String param = null;
            switch (stateIdMessage) {

                case "LiveMessage":
                    mEmLiveMessageManager.sendResponse(EmLiveMessageManager.EM_RESPONSE_RESULT_SUCCESS);

                    break;

                case "CrossShare":
                    // The optional parameter is passed on to the chooser as its app-list extra;
                    // when there is none the chooser opens without it.
                    if (mEmLiveMessageManager.getParameters() != null) {
                        param = mEmLiveMessageManager.getParameters();
                    }
                    if (mActionMenuController != null
                            && shareByBixby(mActionMenuController.getCollectionFileName(), param)) {
                        mEmLiveMessageManager.sendResponse(EmLiveMessageManager.EM_RESPONSE_RESULT_SUCCESS);
                    } else {
                        mEmLiveMessageManager.sendResponse(EmLiveMessageManager.EM_RESPONSE_RESULT_FAILURE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resets the shared singleton's state to 0 so the session starts in drawing state; setters for
     * the gallery URI and host listener should follow before initialize.
     */
    public BelteVanController(Context context, Window window) {
        Log.i(TAG, "BelteVanController()");

        mContext = context;
        mWindowBelteVan = window;

        mStateManager.setState(0);
        if (EmLiveMessageManager.isSupportBixby()) {
            mEmLiveMessageManager = new EmLiveMessageManager();
        }
    }

    /**
     * Order matters: storage must exist before the intro check reads it, the intro check sets
     * mPlayingIntroMode before restoreStrokeData and initDrawingPad read it, the theme manager and
     * renderer must exist before the pad uses them, input setup fills the share target before the
     * menu reads it, and the layout must be inflated before the pad, menu and guide popup attach
     * to it.
     */
    public void initialize() {
        initStorage();
        initIntroManager();
        initThemeManager();
        initEffectRenderer();
        initInputConnection();
        initExternalEventReceiver();
        restoreStrokeData();

        initBelteVanLayout();
        initDrawingPad();
        initActionMenu();

        showDrawingView();
        initSwitchBackgroundPopup();
    }

    private void initSwitchBackgroundPopup() {
        // The guide popup is added only until storage records it as shown; onTouched removes it
        // and sets that record.
        if (!mBelteVanStorage.getGuidePopupShowed()) {
            mGuidePopup = new GuidePopup(mContext);
            mGuidePopup.setGuidePopupEventListener(this);
            mBelteVanLayout.addView(mGuidePopup);
        }
    }

    @Override
    public void onTouched() {
        // Both checks guard the case where no popup was added because it had already been shown.
        if (mBelteVanLayout != null && mGuidePopup != null) {
            mBelteVanLayout.removeView(mGuidePopup);

            if (mBelteVanStorage != null) {
                mBelteVanStorage.setGuidePopupShowed(true);
            }
        }
    }

    private void initStorage() {
        mBelteVanStorage = new BelteVanStorage(mContext);
    }

    private void initIntroManager() {
        // On a first run, with the intro not yet played, fixed starting values for background,
        // effect, pen and export quality are written to storage and state 4 is set, which
        // requestClose and onPause treat as the intro.
        if (!mBelteVanStorage.getIntroPlayed()) {
            Log.d(TAG, "init Intro...");
            mPlayingIntroMode = true;
            mBelteVanStorage.setBackgroundType(0);
            mBelteVanStorage.setBackgroundColorIndex(12);
            mBelteVanStorage.setEffectType(3);
            mBelteVanStorage.setPenSize(30);
            mBelteVanStorage.setPenColorIndex(3, 2);
            mBelteVanStorage.setExportQuality(Utils.getExportQualityFromCSC(mContext));

            StateManager.getInstance().setState(4);
            mIntroManager = new IntroManager(mContext);
            mIntroManager.setIntroEventListener(this);
        }
    }

    private void initEffectRenderer() {
        mEffectRenderer = new EffectRenderer(mContext);
    }

    private void initBelteVanLayout() {
        // Runs before initDrawingPad and initActionMenu, which use the views found here.
        mWindowBelteVan.setContentView(R.layout.live_drawing_input_method_layout);

        mDrawingPadContainer = (FrameLayout) mWindowBelteVan.findViewById(R.id.drawing_pad_container);
        mBelteVanLayout = (FrameLayout) mWindowBelteVan.findViewById(R.id.live_drawing);
        mTouchPreventLayout = (FrameLayout) mWindowBelteVan.findViewById(R.id.touch_prevent_layout);
        mBackLayout = (FrameLayout) mWindowBelteVan.findViewById(R.id.back_area_in_layout);
        mStopExportButton = (ImageView) mWindowBelteVan.findViewById(R.id.stop_export_button);

        // An empty click listener makes the container clickable, so taps on it are consumed
        // instead of reaching views behind it.
        mDrawingPadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do nothing
            }
        });

        mStopExportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button acts only in state 2; exportStop(0) stores false for closing
                // after the stop, so the export is cancelled and the session stays open.
                if (mStateManager.getState() == 2) {
                    exportStop(0);
                }
            }
        });

        // In right-to-left layouts the stop button's image is mirrored horizontally.
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mStopExportButton.setRotationY(180);
        }
    }

    private void initDrawingPad() {
        // adjustBelteVanLayout runs right after the controller is created because it also sets the
        // pad's content size; the three apply calls theme the stop button, the menu and the pad,
        // and the menu step is skipped here because the menu controller does not exist yet during
        // initialize.
        mDrawingPadController = new DrawingPadController(mContext, mDrawingPadContainer, mBackLayout,
                mBelteVanStorage, mThemeManager);

        mDrawingPadController.setEffectRenderer(mEffectRenderer);
        mDrawingPadController.setThemeChangeListener(mThemeChangeListener);
        mDrawingPadController.initBackground();

        adjustBelteVanLayout(mContext.getResources().getConfiguration().orientation);
        mDrawingPadController.setStrokeManager(mStrokeManager, mBgImageFromGllaery);
        mDrawingPadController.setDrawingPadEventListener(mDrawingPadEventListener);
        mDrawingPadController.setActionMenuListener(this);

        // During the intro the toolbar stays hidden; playIntroIfNeed hides it again and
        // onShowMenusRequest shows it later.
        if (!mPlayingIntroMode) {
            mDrawingPadController.showToolbarWithoutAnimation();
        }

        mCurrentThemeIndex = mDrawingPadController.getBackgroundColorIndex();

        applyExportStopButtonTheme(mThemeManager.getCurrentTheme());
        applyMenuTheme(mThemeManager.getCurrentTheme());
        applyDrawingPadTheme(mThemeManager.getCurrentTheme());
    }

    private void showDrawingView() {
        // Waits for the dedicate_mode_start_delay resource before showing the pad, except that the
        // intro starts with no delay.
        int delay = mContext.getResources().getInteger(R.integer.dedicate_mode_start_delay);

        if (mPlayingIntroMode) {
            delay = 0;
        }

        mHandler.postDelayed(mShowDrawingViewRunnable, delay);
    }

    private boolean playIntroIfNeed() {
        // Returns true when an intro was started so the caller skips the gallery crop;
        // finishIntroMode opens the crop afterwards. The components are handed to the IntroManager
        // here because they all exist only after initialize has run; the error code is only
        // logged, and errors also arrive through onError.
        boolean playing = false;

        if (mPlayingIntroMode) {
            playing = true;

            Log.d(TAG, "playIntroIfNeed()");

            mDrawingPadController.hideToolbar();
            mActionMenuController.hideActionMenu();

            mIntroManager.setStrokeManager(mStrokeManager);
            mIntroManager.setDrawingPadController(mDrawingPadController);
            mIntroManager.setActionMenuController(mActionMenuController);
            mIntroManager.setEffectRenderer(mEffectRenderer);

            int errorCode = mIntroManager.playIntro();
            Log.i(TAG, "IntroManager playIntro errorCode = " + errorCode);
        }

        return playing;
    }

    private void initActionMenu() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a root given, the layout is attached to mBelteVanLayout and the root is
        // returned, so the lookup searches inside it.
        View inflateView = inflater.inflate(R.layout.action_menu_layout, mBelteVanLayout);
        mActionMenuView = (ActionMenuView) inflateView.findViewById(R.id.action_menu_layout);

        // Creates the controller only when none exists, so a controller that already holds a
        // collection file name keeps it.
        if (mActionMenuController == null) {
            mActionMenuController = new ActionMenuController(mContext);
            mActionMenuController.setActionMenuSelectListener(this);
        }

        mActionMenuController.setActionMenuView(mActionMenuView);
        mActionMenuController.setShareWithPackageInfo(mStateManager.getShareWithPackageName());

        // Picks the starting visibility: hidden during the intro, collection mode when a
        // collection file is already set, shown and marked as a saved draft when restored strokes
        // exist, hidden otherwise; states 1 and 2 then hide it regardless.
        if (mPlayingIntroMode) {
            mActionMenuController.hideActionMenu();
        } else if (mActionMenuController.getCollectionFileName() != null) {
            mActionMenuController.setTopMostTaskSupportedMimeTypes(mStateManager.getSupportedMimeType());
            mActionMenuController.setCollectionMode(true);
        } else {
            if (mStrokeManager.getStrokeCount() > 0) {
                mExistSavedDraft = true;
                mActionMenuController.showActionMenu();
            } else {
                mActionMenuController.hideActionMenu();
            }
        }

        if (mStateManager.getState() == 1
                || mStateManager.getState() == 2) {
            mActionMenuController.hideActionMenu();
        }
    }

    private void initThemeManager() {
        mThemeManager = new ThemeManager();
    }

    private void initEffectCustomizePanel() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View inflateView = inflater.inflate(R.layout.effect_customize_panel_layout, mBackLayout);
        mEffectCustomizeView = (EffectCustomizeView) inflateView.findViewById(R.id.effect_customize_layout);

        if (mEffectCustomizeController == null) {
            mEffectCustomizeController = new EffectCustomizeController(mContext);
            mEffectCustomizeController.setEffectCustomizeView(mEffectCustomizeView);
            mEffectCustomizeController.setStrokeManager(mStrokeManager);

            mEffectCustomizeController.setEffectCustomizeEventListener(new EffectCustomizeEventListener() {
                @Override
                public void onCustomEffectApply(EffectCustomizeData data) {
                    mEffectRenderer.setEffectCustomizeData(data);
                    Constants.sGifEncoderColorThreadHold = data.gifColorThreshold;

                    Utils.showToastMessage(mContext, "Custom effect applied!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadRawStrokeDataSelect() {
                    mBelteVanControllerEventListener.onLoadRawStrokeDataSelect();
                }

                @Override
                public void onRequestRestoreLastScene() {
                    mEffectRenderer.clearAll();
                    mEffectRenderer.restoreLastScene();
                }
            });
        }
    }

    private void initInputConnection() {
        // Only launch mode 11 creates the input connection controller, so it stays null in other
        // modes and the send actions and onDestroy receive or check a null controller.
        if (mStateManager.getLaunchMode() == 11) {
            mInputConnectionController = new InputConnectionController(mContext);
            mInputConnectionController.registerInputConnectionListener();
            mInputConnectionController.setInputConnectionChangeListener(mInputConnectionChangeListener);
            // The focused editor gives the MIME list and the send target; else the top app's share types.
            String inputConnectedPackageName = InputConnectionController.getInputConnectedPackageName(mContext);
            if (inputConnectedPackageName != null) {
                mStateManager.setShareWithPackageName(inputConnectedPackageName);
            } else {
                Utils.setShareWithInfoFromPackageManager(mContext, mStateManager);
            }
        }
    }

    private void initExternalEventReceiver() {
        // Registered here and unregistered in onDestroy; its listener adapts the frame rate to
        // device heat and forwards close requests.
        mExternalEventReceiver = new ExternalEventReceiver(mContext, mStateManager);
        mExternalEventReceiver.setExternalEventListener(mExternalEventListener);
        mExternalEventReceiver.register();
    }

    public void requestClose(int reason) {
        // Routes a close by state: during an export it stops the export and onExportStop closes
        // afterwards, during states 4 and 5 it stops the intro and onIntroStopped notifies the
        // host, otherwise it backs up strokes and closes directly. Without an IntroManager in
        // states 4 and 5 it falls back to the direct close.
        switch (mStateManager.getState()) {
            case 2:
                exportStop(reason);
                break;
            case 4:
            case 5:
                if (mIntroManager != null) {
                    mIntroManager.stopIntro();
                } else {
                    Log.w(TAG, "IntroManager is null, smooth close disabled");
                    closeRequestWithBackupStrokeData(reason);
                }
                break;
            default:
                closeRequestWithBackupStrokeData(reason);
                break;
        }
    }

    private void exportStop(int reason) {
        // Reason 0 stops without closing; any other reason makes onExportStop close with it.
        // Example: the back press in state 2 passes 0, so the bundle holds false and 0 and the
        // export is just cancelled. With no exporter nothing happens.
        Log.d(TAG, "exportStop, close reason= " + reason);

        if (mExporter != null) {

            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_KEY_FINISH_AFTER_STOP_EXPORT, reason != 0);
            bundle.putInt(BUNDLE_KEY_CLOSE_REASON, reason);

            mExporter.stop(bundle);
        }
    }

    private void closeRequestWithBackupStrokeData(final int reason) {
        // State 100 blocks re-entry, so a second close while terminating returns at once.
        if (mStateManager.getState() == 100) {
            Log.e("TAG", "cancel closeRequestWithBackupStrokeData : already STATE_TERMINATING");
            return;
        }

        mStateManager.setState(100);

        // Strokes are backed up before the still frame is taken; the close request itself waits
        // for the renderer's current-scene callback, which first covers the pad with that frame.
        if (checkShouldStrokeBackup()) {
            backupStrokeData();
            showStokeDataIsKeptToast();
        }

        mDrawingPadController.closeColorPickerDialog();
        mEffectRenderer.getCurrentScene(new EffectRenderer.CurrentSceneRenderListener() {
            @Override
            public void onCurrentSceneRendered(final Bitmap still) {
                mDrawingPadController.showScreenBlocker(still);
                belteVanCloseRequest(reason);
            }
        });
    }

    private boolean checkShouldStrokeBackup() {
        // Backup is skipped after a save has switched to collection mode, during a sample export
        // and during the intro.
        return (!mIgnoreBackup && !mPlayingIntroMode);
    }

    private void backupStrokeData() {
        // An empty serialization leaves storage as it is, which restoreStrokeData already cleared
        // to an empty draft at start.
        String strokeData = mStrokeManager.getSerializedStokesData();

        if (!TextUtils.isEmpty(strokeData)) {
            mBelteVanStorage.setStrokeData(strokeData);
        }
    }

    private void showStokeDataIsKeptToast() {
        // The draft toast appears only when at least one stroke was kept.
        if (mStrokeManager.getStrokeCount() > 0) {
            Utils.showToastMessage(mContext, R.string.draft_saved, Toast.LENGTH_SHORT).show();
        }
    }

    private void restoreStrokeData() {
        // Reads the stored draft only outside the intro, then always clears it, so a draft is
        // restored at most once and must be backed up again on the next close.
        String strokeData = null;

        if (!mPlayingIntroMode) {
            strokeData = mBelteVanStorage.getStrokeData();
        }

        if (!TextUtils.isEmpty(strokeData)) {
            Log.i(TAG, "restore StrokeData from storage()");
            mStrokeManager.restoreFromSerializedString(strokeData);
        }

        mBelteVanStorage.setStrokeData("");
    }

    public void setBelteVanControllerEventListener(BelteVanControllerEventListener listener) {
        mBelteVanControllerEventListener = listener;
    }

    public void setBackgroundImageFromGallery(Uri path) {
        // Must be called before initialize for the drawing pad to receive the URI in
        // setStrokeManager.
        mBgImageFromGllaery = path;
    }

    public void showCropImageFromGallery() {
        // Does nothing when no gallery URI was set.
        if (mBgImageFromGllaery != null) {
            mDrawingPadController.showImageCropFromGallery(mBgImageFromGllaery);
        }
    }

    @Override
    public void onSendToSelectInCollectionMode(String packageName, String gifPath) {
        // Sends an already exported file without exporting again; the session closes with reason 1
        // when the send finishes and stays open when it is cancelled. A null path does nothing.
        Log.i(TAG, "onSendToSelectInCollectionMode()");

        if (gifPath != null) {
            SendGifToAction sendAction = new SendGifToAction(mContext, mInputConnectionController, packageName);
            sendAction.setGifFilePath(gifPath);
            sendAction.setActionFinishListener(new Action.ActionFinishListener() {
                @Override
                public void onActionFinished() {
                    belteVanCloseRequest(1);
                }

                @Override
                public void onActionCanceled() {
                    // Do nothing...
                }
            });
            sendAction.doNextAction();
        }
    }

    @Override
    public void onShareInCollectionMode(String gifPath) {
        Log.i(TAG, "onShareInCollectionMode()");

        if (gifPath != null) {
            ShareGifAction shareGifAction = new ShareGifAction(mContext);
            shareGifAction.setGifFilePath(gifPath);
            shareGifAction.doNextAction();
        }
    }

    @Override
    public void onSendToSelect(String packageName) {
        Log.i(TAG, "onSendToSelect()");

        if (mExportedGifPath != null) {
            Log.d(TAG, "Already exported file exist : " + mExportedGifPath);
            onSendToSelectInCollectionMode(packageName, mExportedGifPath);
        } else {
            SendToAction sendAction = new SendToAction(mContext, mInputConnectionController, packageName);
            sendAction.setActionFinishListener(new Action.ActionFinishListener() {
                @Override
                public void onActionFinished() {
                    belteVanCloseRequest(1);
                }

                @Override
                public void onActionCanceled() {
                    // Do nothing...
                }
            });
            startExport(sendAction);
        }
    }

    @Override
    public void onShareSelect() {
        Log.i(TAG, "onShareSelect()");

        Action shareAction = new ShareAction(mContext);

        if (mExportedGifPath != null && FileUtils.isFileExist(mExportedGifPath) == true) {
            mStateManager.setState(2);

            Log.d(TAG, "Already exported file exist : " + mExportedGifPath);

            shareAction.setGifFilePath(mExportedGifPath);
            shareAction.doNextAction();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStateManager.setState(0);
                }
            }, 1000);
        } else {
            startExport(shareAction);
        }
    }

    @Override
    public void onSaveSelect() {
        Log.i(TAG, "onSaveSelect()");

        Action saveAction = new SaveAction(mContext);
        saveAction.setActionFinishListener(new Action.ActionFinishListener() {

            @Override
            public void onActionFinished() {
                gotoCollectionModeToShare();
                mEffectRenderer.onSaveFinished();
            }

            @Override
            public void onActionCanceled() {
                mEffectRenderer.finishBackgroundRenderMode();

                mStopExportButton.setVisibility(View.INVISIBLE);

                // A closing session keeps its still frame, hidden menus and terminating state.
                if (mStateManager.getState() == 100) {
                    return;
                }

                if (mIsSampleExporting == false) {
                    showActionMenus();
                    showToolbar();
                } else {
                    mIsSampleExporting = false;
                }

                mEffectRenderer.clearAll();

                if (mStrokeManager.getStrokeCount() > 0) {
                    mEffectRenderer.restoreLastScene();
                }

                unLockScreenOrientationWithDelay(500);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDrawingPadController.showDrawingGuide();
                        mDrawingPadController.hideScreenBlocker();
                    }
                }, 100);

                mStateManager.setState(0);
            }
        });

        startExport(saveAction);
    }

    @Override
    public void onQualitySelect(int viewX, int viewY) {
        Log.i(TAG, "onQualitySelect() : X = " + viewX + " , Y = " + viewY);
        // Opens the export quality picker at the menu coordinates it was tapped from.
        mDrawingPadController.showExportQuality(viewX, viewY);
    }

    @Override
    public void onFormatLayoutChanged(int viewX, int viewY) {
        boolean isExportQualityFormatChanged = false;
        if (StateManager.getInstance().getLaunchMode() == 11) {
            List<String> mimeTypeList = StateManager.getInstance().getSupportedMimeType();

            if (mimeTypeList != null && mimeTypeList.size() == 1) {
                String mimeType = mimeTypeList.get(0);
                String currentExportQuality = mBelteVanStorage.getExportQuality();
                if ("image/gif".equals(mimeType) && "mp4".equals(currentExportQuality)) {
                    mBelteVanStorage.setExportQuality("high");
                    isExportQualityFormatChanged = true;
                } else if ("video/mp4".equals(mimeType) && !"mp4".equals(currentExportQuality)) {
                    mBelteVanStorage.setExportQuality("mp4");
                    isExportQualityFormatChanged = true;
                }

            }

            if (mExistSavedDraft && isExportQualityFormatChanged) {
                mDrawingPadController.showExportQuality(viewX, viewY);
            }
        }

    }

    private void startExport(Action action) {
        // Orientation is locked for the length of the export; the finish and cancel paths unlock
        // it 500 ms later. State 2 marks the export for the stop button, back press, pause and
        // close.
        Log.i(TAG, "startExport()");

        lockScreenOrientation(true);

        mStateManager.setState(2);

        mEffectRenderer.prepareBackgroundRender();

        AGifEncoder encoder = null;

        // Sample exports always use the GIF encoder with file format high; normal exports use MP4
        // when storage says mp4 and the GIF encoder for every other quality.
        if (mIsSampleExporting == true) {
            encoder = new QuramAGifEncoder(createEncodingOptions());
            action.setFileFormat("high");
        } else {
            if (mBelteVanStorage.getExportQuality().equals("mp4")) {
                encoder = new MP4Encoder();
            } else {
                encoder = new QuramAGifEncoder(createEncodingOptions());
            }
            action.setFileFormat(mBelteVanStorage.getExportQuality());
        }

        mExporter = new Exporter(mContext, encoder, action.getExportFilePath());
        mExporter.setExporterEventListener(this);
        mExporter.setEffectRenderer(mEffectRenderer);
        mExporter.setStrokeManager(mStrokeManager);

        Size size = Utils.getExportSize(mContext, mBelteVanStorage.getExportQuality());
        mExporter.setExportSize(size.getWidth(), size.getHeight());
        mExporter.setExportFrameDelay(Utils.getExportFrameDelay(mContext, mBelteVanStorage.getExportQuality()));

        mExporter.export();
        mNextAction = action;

        // Toolbar and menus stay hidden until onExportFinish, a cancel or a close; the two event
        // logs record the chosen format and pen effect.
        hideToolbar();
        hideActionMenus();

        SAUtils.sendEventLog("1713",
                SAUtils.getFormatValue(mBelteVanStorage.getExportQuality()), null);
        SAUtils.sendEventLog("1715", SAUtils.getPenEffectDetail(mBelteVanStorage.getEffectType()),
                null);
    }

    private EncodingOptions createEncodingOptions() {
        // Compression level 2 is used when the background type is 1 or the drawing type is 0, and
        // level 0 for every other combination.
        EncodingOptions options = new EncodingOptions();

        if (mDrawingPadController.getBackgroundType() == 1
                || mEffectRenderer.getDrawingTypeId() == 0) {
            options.compressLevel = 2;
        } else {
            options.compressLevel = 0;
        }

        return options;
    }

    private void prepareExportSample(Sample sample) {
        // 1 - set effect type and backup
        mSampleBackupEffectType = mEffectRenderer.getDrawingTypeId();

        if (sample.getEffectType() != mEffectRenderer.getDrawingTypeId()) {
            mDrawingPadController.setDrawingType(sample.getEffectType());
        }

        // 2 - set background color or image and backup
        mSampleBackupThemeIndex = mCurrentThemeIndex;

        if (sample.getBackgroundType() == 0) {
            mDrawingPadController.setSampleBackgroundColor(sample.getThemeIndex());
        } else {
            InputStream is = null;
            try {
                is = mContext.getAssets().open(sample.getBackgroundImageFile());
                Bitmap bg = BitmapFactory.decodeStream(is);

                mDrawingPadController.setSampleBackgroundImage(bg);

            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }

            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        // and import stroke file
        AssetManager am = mContext.getAssets();
        InputStream is = null;

        try {
            is = am.open(sample.getStrokeFile());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        String line = new String();
        StringBuilder sb = new StringBuilder();

        try {
            // readLine drops line terminators and the lines are appended without them, so the
            // stroke asset's serialized form must not depend on line breaks.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        try {
            is.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        mStrokeManager.restoreFromSerializedString(sb.toString());
    }

    private void restoreEffectFromSampleExport() {
        // Only the effect type is restored here; the sample listeners restore the theme through
        // restoreThemeForSampleExport.
        mDrawingPadController.setDrawingType(mSampleBackupEffectType);
    }

    private void createTheme(int themeIndex, Bitmap bg) {
        // A gallery bitmap, when given, overrides the background of the theme returned for the
        // index before the stop button, menu and pad are themed.
        final Theme theme = mThemeManager.setTheme(mContext, themeIndex);

        if (bg != null) {
            theme.setBackgroundImage(ImageUtils.createImageBackgroundDrawable(mContext, bg));
        }

        applyExportStopButtonTheme(theme);
        applyMenuTheme(theme);
        applyDrawingPadTheme(theme);
    }

    private void applyExportStopButtonTheme(Theme theme) {
        mStopExportButton.setColorFilter(theme.getMenuIconColor());
    }

    private void applyMenuTheme(final Theme theme) {
        int themeColor = theme.getMenuTextColor();
        if (mActionMenuController != null) {
            mActionMenuController.applyThemeColor(themeColor);
        }
    }

    private void applyDrawingPadTheme(final Theme theme) {
        mDrawingPadController.applyTheme(theme);
        Utils.getCurrentOrientation(mContext);
    }

    private void applyNavigationBarTheme(Theme theme) {
        mWindowBelteVan.setNavigationBarColor(theme.getNavigationBarBackgroundColor());
        ClassReflectorUtils.invoke(mWindowBelteVan.getAttributes(), "semSetNavigationBarIconColor", new Class[]{int.class}, theme.getNavigationBarIconColor());
    }

    private void showActionMenus() {
        Log.d(TAG, "showActionMenus()");

        if (mActionMenuController != null) {
            mActionMenuController.showActionMenu();
        }
    }

    private void hideActionMenus() {
        Log.d(TAG, "hideActionMenus()");

        if (mActionMenuController != null) {
            mActionMenuController.hideActionMenu();
        }
    }

    private void showToolbar() {
        mDrawingPadController.showToolbarWithDelay();
    }

    private void hideToolbar() {
        mDrawingPadController.hideToolbar();
    }

    @Override
    public void onLastSceneRendered(Bitmap still) {
        if (still != null) {
            mDrawingPadController.showScreenBlockerWithProgress(still);
            mDrawingPadController.showRenderingProgress();

            mStopExportButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onExportFinish() {
        Log.d(TAG, "onExportFinish()");

        mEffectRenderer.finishBackgroundRenderMode();

        mExportedGifPath = null;
        mStopExportButton.setVisibility(View.INVISIBLE);

        if (mNextAction != null) {
            mExportedGifPath = mNextAction.getExportFilePath();
            Log.d(TAG, "mExportedGifPath =" + mExportedGifPath);
            mNextAction.doNextAction();
            mNextAction = null;

            SAUtils.sendEventLog("1712", SAUtils.getFileSizeValue(mExportedGifPath), null);
            SAUtils.sendEventLog("1714", SAUtils
                    .getBgDetail(mDrawingPadController.getBackgroundType(), mDrawingPadController.getBackgroundColorIndex()), null);
        }

        unLockScreenOrientationWithDelay(500);

        // The theme background is restored only after a normal export, since the sample listener
        // restores its own theme; the blocker hides after 500 ms and state returns to 0.
        if (mIsSampleExporting == false) {
            mDrawingPadController.setBackgroundColor(mCurrentThemeIndex);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDrawingPadController != null) {
                    mDrawingPadController.showDrawingGuide();
                    mDrawingPadController.hideScreenBlocker();
                }
            }
        }, 500);

        mIsSampleExporting = false;
        mStateManager.setState(0);
    }

    @Override
    public void onExportStop(Bundle extras) {
        Log.d(TAG, "onExportStop()");

        mExportedGifPath = null;

        if (extras == null) {
            exportCanceled();
        } else {
            boolean finishAfterExport = extras.getBoolean(BUNDLE_KEY_FINISH_AFTER_STOP_EXPORT, false);
            if (finishAfterExport) {
                Log.d(TAG, "Close requested during exporting!");
                closeRequestWithBackupStrokeData(extras.getInt(BUNDLE_KEY_CLOSE_REASON));
                if (mNextAction != null) {
                    mNextAction.doCancelAction();
                    mNextAction = null;
                }
            } else {
                exportCanceled();
            }
        }
    }

    @Override
    public void onExportProgress(int progress) {
        mDrawingPadController.setExportProgress(progress);
    }

    private void exportCanceled() {
        // The pending action is cancelled before the UI is restored; the renderer is cleared and
        // redrawn from the last scene only when strokes exist, otherwise the pad stays empty.
        mEffectRenderer.finishBackgroundRenderMode();

        mStopExportButton.setVisibility(View.INVISIBLE);

        if (mNextAction != null) {
            mNextAction.doCancelAction();
            mNextAction = null;
        }

        if (mIsSampleExporting == false) {
            showActionMenus();
            showToolbar();
        } else {
            mIsSampleExporting = false;
        }

        mEffectRenderer.clearAll();

        if (mStrokeManager.getStrokeCount() > 0) {
            mEffectRenderer.restoreLastScene();
        }

        unLockScreenOrientationWithDelay(500);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawingPadController.showDrawingGuide();
                mDrawingPadController.hideScreenBlocker();
            }
        }, 100);

        mStateManager.setState(0);
    }

    private void unLockScreenOrientationWithDelay(long delayMillis) {
        // Posts the unlock on the handler so the orientation stays locked for delayMillis after
        // the export ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lockScreenOrientation(false);
            }
        }, delayMillis);
    }

    public void setRotationChanged(int orientation) {
        // Passes the orientation to the pad, recomputes the layout, then logs one of four events
        // chosen by whether strokes exist and whether the orientation is portrait.
        Log.d(TAG, "setRotationChanged() : orientation = " + orientation);

        mDrawingPadController.setRotationChanged(orientation);

        adjustBelteVanLayout(orientation);

        if (mStrokeManager != null && mStrokeManager.getStrokeCount() > 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                SAUtils.sendEventLog("2014", null, null);
            } else {
                SAUtils.sendEventLog("2012", null, null);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                SAUtils.sendEventLog("2013", null, null);
            } else {
                SAUtils.sendEventLog("2011", null, null);
            }
        }
    }

    private void adjustBelteVanLayout(int orientation) {

        int sideMargin = 0;
        int height = 0;
        int drawingPadSize = 0;

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBelteVanLayout.getLayoutParams();
        final Point screenSize = Utils.getScreenSize(mContext);

        if (Utils.isDialogLayout(mContext, orientation)) {
            sideMargin = Utils.calculateSideMargin(mContext, screenSize.x, screenSize.y, orientation);
            height = screenSize.x // it's square
                    + (int) mContext.getResources().getDimension(R.dimen.top_panel_height)
                    + (int) mContext.getResources().getDimension(R.dimen.bottom_panel_height) - sideMargin * 2;
            drawingPadSize = screenSize.x - sideMargin * 2;
        } else {
            sideMargin = Utils.calculateSideMargin(mContext, screenSize.x, screenSize.y, orientation);
            height = FrameLayout.LayoutParams.MATCH_PARENT;
            drawingPadSize = screenSize.y - sideMargin * 2;
        }

        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.setMargins(sideMargin, 0, sideMargin, 0);
        params.gravity = Gravity.BOTTOM;
        mBelteVanLayout.setLayoutParams(params);

        final FrameLayout.LayoutParams touchPreventLayoutParams = (FrameLayout.LayoutParams) mTouchPreventLayout.getLayoutParams();

        // getWidth is 0 before the first layout pass, so the touch-prevent view falls back to
        // MATCH_PARENT then.
        touchPreventLayoutParams.width = mBelteVanLayout.getWidth();

        if (touchPreventLayoutParams.width <= 0) {
            touchPreventLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }

        // On phones in landscape the touch-prevent view covers the whole window; in all other
        // cases it takes the computed height.
        if (Utils.isTablet(mContext) == false && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            touchPreventLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            touchPreventLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            touchPreventLayoutParams.height = height;
        }

        touchPreventLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

        mTouchPreventLayout.setLayoutParams(touchPreventLayoutParams);
        mDrawingPadController.setContentViewSize(drawingPadSize);
    }

    public void onPause() {
        // During an export, pausing stops it with reason 11, which closes once the stop completes;
        // during the intro it only stops the intro. Otherwise it closes with reason 11, unless the
        // pause came from the share chooser or an external close with reason 6 or 2 already asked,
        // in which case that flag is consumed.
        int state = StateManager.getInstance().getState();

        switch (state) {
            case 2:
                exportStop(11);
                break;

            case 4:
            case 5:
                if (mIntroManager != null) {
                    mIntroManager.stopIntro();
                }
                break;
            default:
                if (!Utils.isPausedByChooser(mContext)) {
                    if (mRequestClose == false) {
                        requestClose(11);
                    } else {
                        mRequestClose = false;
                    }
                }
                break;
        }
    }

    public void onDestroy() {
        // Each target is checked for null because initialize may not have created it, and the
        // input controller exists only in launch mode 11.
        Log.d(TAG, "onDestroy()");

        removeCallbacksFromHandler();

        if (mExternalEventReceiver != null) {
            mExternalEventReceiver.unregister();
        }

        if (mInputConnectionController != null) {
            mInputConnectionController.unregisterInputConnectionListener();
        }

        if (mDrawingPadController != null) {
            mDrawingPadController.onDestroy();
        }
    }

    private void removeCallbacksFromHandler() {
        // Only the delayed show runnable is removed; the other posted runnables stay queued on the
        // handler.
        mHandler.removeCallbacks(mShowDrawingViewRunnable);
    }

    private void belteVanCloseRequest(int reason) {
        if (mAlreadyCloseRequested) {
            Log.d(TAG, "belteVanCloseRequest mAlreadyCloseRequested. return");
            return;
        }

        mAlreadyCloseRequested = true;

        // After the once-only guard the host is notified, a screen log is sent, and reasons 2, 3,
        // 4 and 8 add a labelled close event while every other reason sends none.
        Log.d(TAG, "belteVanCloseRequest reason = " + Utils.getCloseReasonString(reason));

        if (mBelteVanControllerEventListener != null) {
            mBelteVanControllerEventListener.onBelteVanCloseRequest();
        }

        SAUtils.sendScreenLog("150");
        switch (reason) {
            case 2:
                SAUtils.sendEventLog("1503", "a", null);
                break;
            case 3:
            case 4:
            case 8:
                SAUtils.sendEventLog("1503", "b", null);
                break;
            default:
                break;
        }
    }

    private void gotoCollectionModeToShare() {
        // Uses mExportedGifPath, which onExportFinish sets before the save action reports its
        // finish.
        Log.d(TAG, "gotoCollectionModeToShare()");

        // when mode changed to share, don't backup stroke data anymore
        mIgnoreBackup = true;

        if (mActionMenuController != null) {
            mActionMenuController.setCollectionFileName(mExportedGifPath);
            mActionMenuController.setTopMostTaskSupportedMimeTypes(mStateManager.getSupportedMimeType());
            mActionMenuController.setCollectionMode(true);
        }
        mDrawingPadController.showCollectionShareMode(mExportedGifPath);
    }

    public void setRawStrokeDataUri(Uri uri) {
        if (mEffectCustomizeController != null) {
            mEffectCustomizeController.loadRawStrokeDataFromUri(uri);
        }
    }

    public boolean isFullscreen() {
        // Delegates to the drawing pad, so it must not be called before initialize creates the pad
        // controller.
        return mDrawingPadController.isFullScreen();
    }

    private void lockScreenOrientation(boolean lock) {
        // updateViewLayout requires a view attached to the window manager, so nothing happens
        // while the decor view is detached. Locking takes the current orientation from Utils;
        // unlocking returns to unspecified.
        if (!mWindowBelteVan.getDecorView().isAttachedToWindow()) {
            return;
        }

        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = mWindowBelteVan.getAttributes();
        if (lock) {
            params.screenOrientation = Utils.getCurrentOrientation(mContext);
        } else {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        mWindowBelteVan.setAttributes(params);
        wm.updateViewLayout(mWindowBelteVan.getDecorView(), params);
    }

    @Override
    public void onError(int errorCode) {
        Log.e(TAG, "during Playing Intro, error code = " + errorCode);
        finishIntroMode();
    }

    @Override
    public void onShowMenusRequest() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawingPadController.setForceDrawingGuideVisible();
            }
        }, 100);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawingPadController.showToolbar();
            }
        }, 200);
    }

    @Override
    public void onIntroFinished() {
        finishIntroMode();
    }

    private void finishIntroMode() {
        // The intro flag clears first so backups and restores work again; the UI reset is skipped
        // when the session is already terminating in state 100. Otherwise the pad returns to
        // drawing type 3 and theme 0, its listener and stroke manager are attached again, and
        // storage records the intro as played so initIntroManager skips it next time.
        mPlayingIntroMode = false;
        if (StateManager.getInstance().getState() != 100) {
            StateManager.getInstance().setState(0);
            mDrawingPadController.hideScreenBlocker();
            mBelteVanStorage.setDrawingPadGuideVisibility(true);

            mDrawingPadController.setDrawingType(3);
            mDrawingPadController.setStrokeManager(mStrokeManager, mBgImageFromGllaery);
            mDrawingPadController.setDrawingPadEventListener(mDrawingPadEventListener);
            createTheme(0, null);
            mCurrentThemeIndex = 0;

            mBelteVanStorage.setIntroPlayed(true);
            mBelteVanStorage.setBackgroundColorIndex(0);

            showCropImageFromGallery();
        }
    }

    @Override
    public void onIntroStopped() {
        // Closes without stroke backup and without the once-only guard of belteVanCloseRequest.
        if (mBelteVanControllerEventListener != null) {
            mBelteVanControllerEventListener.onBelteVanCloseRequest();
        }
    }

    private boolean shareByBixby(String filepath, String pkg) {
        // Builds a share chooser for the file's content URI whose chosen component is reported by
        // a mutable broadcast to this package; it returns false when no content URI exists or no
        // activity can start, and a non-null package list is added as an extra.
        boolean result = false;
        Uri contentUri = FileUtils.getContentUriFromFilePath(mContext, filepath);
        if (contentUri == null) {
            Log.e(TAG, "getContentUriFromFilePath failed from " + filepath);
        } else {
            Log.d(TAG, "shareByBixby : share Uri = " + contentUri);
            Intent sendIntent = Utils.getShareChooserIntent(mContext, contentUri);
            sendIntent.putExtra("mimeType", "image/gif");
            try {
                Intent intent = Intent.createChooser(sendIntent, null, PendingIntent
                        .getBroadcast(mContext, 0, new Intent("action_share_chosen_component")
                                .setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE)
                        .getIntentSender());
                if (pkg != null) {
                    intent.putExtra("extra_chooser_bixby_applist", pkg);
                }
                mContext.startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Failed to start", e);
            }
        }

        return result;
    }

    public boolean onBackPressed() {
        // While the stop button is visible, back stops the export only in state 2 and is otherwise
        // left unconsumed; with the button hidden the drawing pad decides whether back is
        // consumed.
        boolean consumed = false;

        if (mStopExportButton != null && mStopExportButton.getVisibility() == View.VISIBLE) {
            if (mStateManager.getState() == 2) {
                exportStop(0);
                consumed = true;
            }
        } else {
            consumed = mDrawingPadController.onBackPressed();
        }

        return consumed;
    }

    /**
     * onBelteVanCloseRequest arrives from belteVanCloseRequest at most once and from
     * onIntroStopped without that guard.
     */
    public interface BelteVanControllerEventListener {
        public void onBelteVanCloseRequest();

        public void onLoadRawStrokeDataSelect();
    }

    public void selectedEdge(String type) {
        // Reapplies the current theme before selecting the path type, and hides the guide popup
        // without recording it as shown in storage. Nothing happens before the pad controller
        // exists.
        if (mDrawingPadController != null) {
            Theme currentTheme = mThemeManager.getCurrentTheme();
            mDrawingPadController.applyTheme(currentTheme);
            mDrawingPadController.selectedPath(type);

            if (mGuidePopup != null) {
                mGuidePopup.setVisibility(View.GONE);
            }
        }

    }
}
