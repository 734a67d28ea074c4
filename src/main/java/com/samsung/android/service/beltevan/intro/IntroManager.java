/*
 * Plays a scripted intro drawing and then hands control back through IntroEventListener. The
 * sequence is: playIntro posts a start, which restores strokes from a raw resource and starts the
 * pad preview. The preview start advances StateManager, and the preview end waits, captures the
 * rendered scene and shows it as a screen blocker. The blocker then hides while strokes and
 * effects are cleared, and a fade requests the menus and reports completion. stopIntro sets
 * mIsPlayInterrupted, which later steps check before acting. The four setters must be called
 * before playIntro, since the posted steps use those objects without null checks.
 */
package com.samsung.android.service.beltevan.intro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.samsung.android.service.beltevan.ActionMenu.ActionMenuController;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.drawingpad.DrawingPadController;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.view.animation.SineInOut33;

public class IntroManager {

    // This manager is using drawing pad controller, stroke manager, action menu.
    public static final int ERROR_NONE = 0;
    /**
     * The negative codes are either returned by playIntro (INVALID_STROKE_DATA, INTERRUPTED) or
     * delivered through onError (INVALID_STROKE_DATA, NOT_INITIALIZED,
     * LAST_SCENE_IS_NOT_RENDERED).
     */
    public static final int ERROR_CAUSE_INVALID_STROKE_DATA = -1;
    public static final int ERROR_CAUSE_NOT_INITIALIZED = -2;
    public static final int ERROR_CAUSE_LAST_SCENE_IS_NOT_RENDERED = -3;
    public static final int ERROR_CAUSE_INTERRUPTED = -4;

    /**
     * Delay in milliseconds between playIntro and restoring the intro strokes.
     */
    private static final int INTRO_START_DELAY = 800;
    private static final String TAG = IntroManager.class.getSimpleName();

    private Context mContext;
    private IntroEventListener mIntroEventListener;
    private DrawingPadController mDrawingPadController;
    private EffectRenderer mEffectRenderer;
    private ActionMenuController mActionMenuController;

    private StrokeManager mStrokeManager;

    /**
     * Reset in onPreviewStart and set 2000 ms after the preview ends. stopIntro uses it to skip
     * stopPreview once the preview is over.
     */
    private boolean mIntroFinished = false;
    /**
     * Nothing in this class clears it after stopIntro, so a stopped instance's later playIntro
     * calls return ERROR_CAUSE_INTERRUPTED.
     */
    private boolean mIsPlayInterrupted = false;

    public interface IntroEventListener {
        void onShowMenusRequest();
        void onIntroFinished();
        void onIntroStopped();
        void onError(int errorCause);
    }

    public void setIntroEventListener(IntroEventListener listener) {
        mIntroEventListener = listener;
    }

    public IntroManager(Context context) {
        mContext = context;
        mIsPlayInterrupted = false;
    }

    public void setStrokeManager(StrokeManager strokeManager) {
        mStrokeManager = strokeManager;
        mStrokeManager.setUndoableListener(null);
    }

    public void setDrawingPadController(DrawingPadController drawingPadController) {
        mDrawingPadController = drawingPadController;
        mDrawingPadController.setDrawingGuideVisibility(false);
    }

    public void setActionMenuController(ActionMenuController actionMenuController) {
        mActionMenuController = actionMenuController;
    }

    public void setEffectRenderer(EffectRenderer effectRenderer) {
        mEffectRenderer = effectRenderer;
    }

    /**
     * ERROR_NONE only means the start was scheduled. Later failures arrive through onError, and
     * the stroke data is read again when the posted start runs.
     */
    public int playIntro() {
        String strokeData;
        int result;

        if (mIsPlayInterrupted) {
            result = ERROR_CAUSE_INTERRUPTED;
        } else if (TextUtils.isEmpty(strokeData = getStrokeData())) {
            result = ERROR_CAUSE_INVALID_STROKE_DATA;
        } else {
            mDrawingPadController.setDrawingPadEventListener(mDrawingPadEventListener);
            mHandler.postDelayed(mStartIntroRunnable, INTRO_START_DELAY);
            result = ERROR_NONE;
        }

        return result;
    }

    private static final int INTRO_STROKE_DATA_RESOURCE = R.raw.intro;

    private String getStrokeData() {
        Log.d(TAG, "getStrokeData()");
        // Line breaks are removed so the resource text forms one serialized string for
        // restoreFromSerializedString.
        return FileUtils.readTextFileFromResource(mContext, INTRO_STROKE_DATA_RESOURCE).replace("\n", "");
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs IntroManager, so every
     * delayed step runs on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mStartIntroRunnable = new Runnable() {
        @Override
        public void run() {
            mStrokeManager.restoreFromSerializedString(getStrokeData());
            // Text that parses into zero strokes is reported as invalid data instead of starting
            // an empty preview.
            if (mStrokeManager.getStrokeCount() <= 0) {
                mIntroEventListener.onError(ERROR_CAUSE_INVALID_STROKE_DATA);
            } else {
                mDrawingPadController.startPreview();
            }
        }
    };

    DrawingPadController.DrawingPadEventListener mDrawingPadEventListener = new DrawingPadController.DrawingPadEventListener() {
        @Override
        public void onPreviewStart() {
            Log.i(TAG, "onPreviewStart()");
            mIntroFinished = false;
            StateManager stateManager = StateManager.getInstance();
            int state = stateManager.getState();
            // Only state 4 advances to 5. From any other state the preview keeps running, but the
            // listener is told the intro was not initialized.
            if (state == 4) {
                stateManager.setState(5);
            } else {
                Log.e(TAG, "Intro is played without initializing.....");
                mIntroEventListener.onError(ERROR_CAUSE_NOT_INITIALIZED);
            }
        }

        @Override
        public void onPreviewStop() {
        }

        @Override
        public void onPreviewEnd() {
            Log.i(TAG, "onPreviewEnd()");
            // The intro holds on the finished drawing for 2000 ms before capturing the scene.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsPlayInterrupted) {
                        // Capturing is asynchronous, so the interrupt flag is checked again in the
                        // callback in case stopIntro ran while the scene was rendering.
                        mEffectRenderer.getCurrentScene(new EffectRenderer.CurrentSceneRenderListener() {
                            @Override
                            public void onCurrentSceneRendered(Bitmap renderedScene) {
                                if (mIsPlayInterrupted) {
                                    Log.d(TAG, "mIsPlayInterrupted");
                                } else {
                                    Log.d(TAG, "onLastSceneRendered()");
                                    if (renderedScene != null) {
                                        if (mDrawingPadController != null) {
                                            mDrawingPadController.showScreenBlocker(renderedScene);

                                            // Clear stroke manager and effect renderer while screen blocker is shown.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mStrokeManager.clearAllStroke();
                                                    mEffectRenderer.clearAll();
                                                }
                                            }, 200);
                                            mHandler.postDelayed(mHideScreenBlockerRunnable, 300);
                                        }
                                    } else {
                                        if (mIntroEventListener != null) {
                                            mIntroEventListener.onError(ERROR_CAUSE_LAST_SCENE_IS_NOT_RENDERED);
                                        }
                                    }

                                }
                            }
                        });
                    }

                    // Set even when interrupted, and possibly before the scene callback fires, so
                    // from here on stopIntro no longer calls stopPreview.
                    mIntroFinished = true;
                }
            }, 2000);

        }

        @Override
        public void onDrawingStart() {

        }

        @Override
        public void onDrawingEnd() {

        }

        @Override
        public void onUndoSelect() {

        }

        @Override
        public void onUndoable(boolean undoable) {

        }

        @Override
        public void onEffectChangeRequested(int effectType) {

        }

        @Override
        public void onPlayGifChanged(String state) {

        }

        @Override
        public void onCollectionModeChanged(int cursor) {

        }

        @Override
        public void onInsertBackgroundModeChanged(boolean insert) {

        }

        @Override
        public void onSampleExportRequested(Sample sample) {

        }

        @Override
        public void onCancelImageCropFromShare() {
        }

        @Override
        public void onCreateMyEmojiButtonSelect() {
        }
    };

    private Runnable mHideScreenBlockerRunnable = new Runnable() {
        @Override
        public void run() {
            // A 150 ms fade to transparent; unless stopIntro has run, menus are requested when it
            // starts and the intro is reported finished when it ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
            alphaAnimation.setDuration(150);
            alphaAnimation.setInterpolator(new SineInOut33());
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mIntroEventListener != null && !mIsPlayInterrupted) {
                        mIntroEventListener.onShowMenusRequest();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mIntroEventListener != null && !mIsPlayInterrupted) {
                        mIntroEventListener.onIntroFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            if (mDrawingPadController != null) {
                mDrawingPadController.hideScreenBlockerWithAnimation(alphaAnimation);
            }
        }
    };

    /**
     * Only the pending start is removed. Steps already posted after the preview end still run, and
     * those that check mIsPlayInterrupted skip their work or their listener calls.
     */
    public void stopIntro() {
        Log.d(TAG, "stopIntro() mIntroFinished = " + mIntroFinished);
        mHandler.removeCallbacks(mStartIntroRunnable);
        mIsPlayInterrupted = true;
        if (mIntroEventListener != null) {
            mIntroEventListener.onIntroStopped();
        }
        // stopPreview is called only while the 2000 ms step after the preview end has not run yet.
        if (mDrawingPadController != null && !mIntroFinished) {
            mDrawingPadController.stopPreview();
        }
    }
}
