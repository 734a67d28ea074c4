/*
 * Drives a drawing pad toolbar view, the popup choosers for effect, pen size, pen color, stroke
 * limit and export quality, and three background pickers (color, gallery, avatar). The toolbar
 * view reports button presses through mToolbarSelectListener. The controller keeps at most one
 * chooser open and tracks the current effect, pen size and color index. Confirmed choices go to
 * the pen change listener; other actions go to the toolbar event listener. setToolbarView must run
 * before most other methods, because it builds the choosers against the view's children and wires
 * every listener. Choosers close through a delayed handler message, so opening another chooser can
 * cancel a pending close.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.samsung.android.app.SemColorPickerDialog;
import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.drawingpad.airview.AirViewPopup;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.Chooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.EffectChooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.EffectTypeSelectListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.ExportQualityChooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.ExportQualitySelectListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.PenColorChooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.PenColorSelectListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.PenSizeChooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.PenSizeSelectListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser.StrokeLimitChooser;
import com.samsung.android.service.beltevan.drawingpad.toolbar.picker.AvatarPicker;
import com.samsung.android.service.beltevan.drawingpad.toolbar.picker.ColorPicker;
import com.samsung.android.service.beltevan.drawingpad.toolbar.picker.GalleryPicker;
import com.samsung.android.service.beltevan.drawingpad.toolbar.picker.PickerListener;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.view.animation.SineInOut33;

import java.io.File;
import java.util.List;

public class ToolbarController {
    private final static String TAG = ToolbarController.class.getSimpleName();

    /**
     * Message codes: one for the delayed chooser close in mHideChooserHandler, one for the delayed
     * fade-in in mAnimationHandler.
     */
    private static final int MSG_HANDLE_HIDE_CHOOSER_AFTER_DELAY = 0;
    private static final int MSG_HANDLE_TOOLBAR_SHOW_ANIMATION = 1;

    /**
     * Milliseconds a chooser stays open after a final selection, so the chosen item is still seen
     * before it closes.
     */
    private static final int DELAY_BEFORE_HIDING_CHOOSER = 500;

    private Context mContext;
    private ToolbarView mToolbarView;
    private FrameLayout mDrawingPadContainer;

    private PenChangeListener mPenChangeListener;

    /**
     * Used only to post the 100 ms picker list removal that follows a chooser button press.
     */
    private Handler mHandler = new Handler();

    private EffectChooser mEffectChooser;
    private PenSizeChooser mPenSizeChooser;
    private PenColorChooser mPenColorChooser;
    private StrokeLimitChooser mStrokeLimitChooser;
    private ExportQualityChooser mExportQualityChooser;

    /**
     * Starting values until the setters or choosers change them. The color index points into
     * Constants.PALETTE_COLOR, or into Constants.PEN_GRADIENT_COLOR while the effect type is 5;
     * index 0 stands for the custom color from the color dialog.
     */
    private int mCurrentEffectType = 0;
    private int mCurrentPenSize = 30;
    private int mCurrentPenColorIndex = 5;

    /**
     * True for one second after the preview button is pressed; while it is set, undo and clear-all
     * presses are dropped.
     */
    private boolean mBlockPressButton = false;
    private Handler mBlockPressButonHandler = new Handler();

    private ColorPicker mColorPicker;
    private GalleryPicker mGalleryPicker;
    private AvatarPicker mAvatarPicker;
    private AirViewPopup mAirViewPopup;
    private long mHoverStartTime;
    private ToolbarEventListener mToolbarEventListener;
    private SemColorPickerDialog mColorPickerDialog;

    /**
     * Posted one second after the latest preview press to accept undo and clear-all again.
     */
    private Runnable mReleaseBlockPressButtonRunnable = new Runnable() {
        @Override
        public void run() {
            mBlockPressButton = false;
        }
    };

    /**
     * The open chooser, or null; showChooserWindow and hideCurrentChooser keep it in step with
     * what is on screen.
     */
    private Chooser mCurrentChooser = null;

    private Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delayed fade-in sent by showToolbarWithDelay. Alpha goes to 0 and then animates to 1
            // over 200 ms. Visibility switches to VISIBLE only when the animation starts, so the
            // toolbar stays hidden while the message is still pending.
            if (msg.what == MSG_HANDLE_TOOLBAR_SHOW_ANIMATION) {
                mToolbarView.setAlpha(0);
                mToolbarView.animate().alpha(1.f)
                        .setStartDelay(0)
                        .setDuration(200)
                        .setInterpolator(new SineInOut33())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mToolbarView.setVisibility(View.VISIBLE);
                                mToolbarView.setAlpha(1.f);
                            }
                        });
            }
        }
    };

    private ToolbarSelectListener mToolbarSelectListener = new ToolbarSelectListener() {
        @Override
        public void onEffectTypeButtonSelect() {
            Log.i(TAG, "onEffectTypeButtonSelect()");
            // showChooserWindow toggles, so pressing the same button while its chooser is open
            // closes it. Any picker list is then removed after 100 ms.
            showChooserWindow(101, mCurrentEffectType);
            removePickerListViewWithDelay();
        }

        @Override
        public void onPenSizeButtonSelect() {
            Log.i(TAG, "onPenSizButtonSelect()");
            showChooserWindow(102, mCurrentPenSize);
            removePickerListViewWithDelay();
        }

        @Override
        public void onPenColorButtonSelect() {
            Log.i(TAG, "onPenColorButtonSelect()");
            showChooserWindow(103, mCurrentPenColorIndex);
            removePickerListViewWithDelay();
        }

        @Override
        public void onCollectionButtonSelect() {
            Log.i(TAG, "onCollectionButtonSelect()");
            if (mToolbarEventListener != null) {
                mToolbarEventListener.onCollectionButtonSelect();
            }
        }

        @Override
        public void onUndoButtonSelect() {
            Log.i(TAG, "onUndoButtonSelect()");
            if (!mBlockPressButton && mToolbarEventListener != null) {
                mToolbarEventListener.onUndoButtonSelect();
            }
        }

        @Override
        public void onPreviewButtonSelect() {
            Log.i(TAG, "onPlayButtonSelect()");
            // Each press restarts the one-second block: the pending release is removed and
            // re-posted, so the window is measured from the latest press.
            mBlockPressButton = true;
            mBlockPressButonHandler.removeCallbacks(mReleaseBlockPressButtonRunnable);
            mBlockPressButonHandler.postDelayed(mReleaseBlockPressButtonRunnable, 1000);
            if (mToolbarEventListener != null) {
                mToolbarEventListener.onPreviewButtonSelect();
            }
        }

        @Override
        public void onClearAllButtonSelect() {
            if (!mBlockPressButton && mToolbarEventListener != null) {
                mToolbarEventListener.onClearAllButtonSelect();
            }
        }

        @Override
        public void onStrokeLimitReached() {
            // The stroke limit chooser takes no value, so 0 is passed as a placeholder.
            showChooserWindow(104, 0);
        }

        @Override
        public void onColorPickerButtonSelect() {
            // The picker is created on the first press, and its list view is added to the toolbar;
            // later presses reuse the same instance.
            if (mColorPicker == null) {
                mColorPicker = new ColorPicker(mContext);
                mColorPicker.setPickerListener(mPickerListener);
                mToolbarView.setPickerListView(mColorPicker.getColorPicker());
            }
            // Any visible picker, including this one, is hidden first and reported as 0, then 1 is
            // reported for the color picker. Example: gallery open, color pressed, so the listener
            // gets 0 then 1.
            onHidePicker(true);
            mToolbarEventListener.onPickerChanged(1);
            mColorPicker.showPicker();

            SAUtils.sendEventLog("1611", null, null);
        }

        @Override
        public void onGalleryPickerButtonSelect() {
            if (mGalleryPicker == null) {
                mGalleryPicker = new GalleryPicker(mContext);
                mGalleryPicker.setPickerListener(mPickerListener);
                mToolbarView.setPickerListView(mGalleryPicker.getGalleryPicker());
                // The hover popup that onActionAirView uses is created here, once, together with
                // the gallery picker, and added on top of the toolbar view.
                createAirViewPopup();
            }
            onHidePicker(true);
            mToolbarEventListener.onPickerChanged(2);
            mGalleryPicker.showPicker();

            SAUtils.sendEventLog("1612", null, null);
        }

        @Override
        public void onAvatarPickerButtonSelect() {
            if (mAvatarPicker == null) {
                mAvatarPicker = new AvatarPicker(mContext);
                mAvatarPicker.setPickerListener(mPickerListener);
                mToolbarView.setPickerListView(mAvatarPicker.getAvatarPicker());
            }
            onHidePicker(true);
            mToolbarEventListener.onPickerChanged(3);
            mAvatarPicker.showPicker();

            SAUtils.sendEventLog("1613", null, null);
        }

        @Override
        public void onHidePicker(boolean bAnimate) {
            // onPickerChanged(0) is sent only when at least one picker was actually visible, so a
            // call with nothing open sends no event.
            boolean needToHidePicker = false;
            if (mColorPicker != null && mColorPicker.getColorPicker().getVisibility() == View.VISIBLE) {
                mColorPicker.hidePIcker(bAnimate);
                needToHidePicker = true;
            }
            if (mGalleryPicker != null && mGalleryPicker.getGalleryPicker().getVisibility() == View.VISIBLE) {
                mGalleryPicker.hidePIcker(bAnimate);
                needToHidePicker = true;
            }
            if (mAvatarPicker != null && mAvatarPicker.getAvatarPicker().getVisibility() == View.VISIBLE) {
                mAvatarPicker.hidePIcker(bAnimate);
                needToHidePicker = true;
            }
            if (needToHidePicker) {
                mToolbarEventListener.onPickerChanged(0);
            }
        }
    };

    /**
     * Forwards each picker selection unchanged to the toolbar event listener.
     */
    private PickerListener mPickerListener = new PickerListener() {
        @Override
        public void onSelectBackgroundColor(int colorIndex) {
            mToolbarEventListener.onBackgroundColorChanged(colorIndex);
        }

        @Override
        public void onSelectBackgroundBitmap(Bitmap bitmap) {
            mToolbarEventListener.onBackgroundBitmapChanged(bitmap);
        }

        @Override
        public void onSelectBackgroundAvatar(String filePath) {
            mToolbarEventListener.onBackgroundAvatarChanged(filePath);
        }

        @Override
        public void onSelectGallery() {
            Log.e(TAG, "onSelectGallery()");
            mToolbarEventListener.onGalleryButtonSelect();
        }

        @Override
        public void onSelectCreateMyEmoji() {
            mToolbarEventListener.onCreateMyEmojiButtonSelect();
        }

        @Override
        public void onActionAirView(View view, final int hoverAction) {
            Log.i(TAG, "onActionAirView() : " + hoverAction);
            // Enter records the start time. A move shows the popup once hovering has lasted over
            // 300 ms and the popup is not already shown. Exit hides it after a delay. Example:
            // enter at t, move at t+350, so the popup shows the hovered view's tag string.
            if (hoverAction == MotionEvent.ACTION_HOVER_EXIT) {
                mAirViewPopup.hidePopupDelayed();
            } else if (hoverAction == MotionEvent.ACTION_HOVER_ENTER) {
                mHoverStartTime = System.currentTimeMillis();
            } else if (hoverAction == MotionEvent.ACTION_HOVER_MOVE) {
                long currentTime = System.currentTimeMillis();
                if (300 < currentTime - mHoverStartTime && !mAirViewPopup.isShown()) {
                    mAirViewPopup.showPopup(view, (String)view.getTag(), 0);
                }
            }
        }
    };

    /**
     * Starts a drag from the toolbar with no clip data; the dragged view itself is the local state
     * a drop target receives.
     */
    private ToolbarView.DragStartListener mDragStartListener = new ToolbarView.DragStartListener() {
        @Override
        public void onDragStart(View view) {
            View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder();
            mToolbarView.startDragAndDrop(null, dragShadowBuilder, view, 0);
        }
    };

    /**
     * Only stores the context and container; the toolbar view comes later through setToolbarView.
     */
    public ToolbarController(Context context, FrameLayout drawingPadContainer) {
        Log.i(TAG, "ToolbarController()");
        mContext = context;
        mDrawingPadContainer = drawingPadContainer;
        mRecentColorManager = new RecentColorManager(mContext);
    }

    public void setContentViewSize(int size) {
        if (mToolbarView != null) {
            mToolbarView.setContentViewSize(size);
        }
    }

    /**
     * The theme is applied to the view's context, and the view is left INVISIBLE until a show
     * method runs. Each chooser is anchored to its matching toolbar child inside the drawing pad
     * container, and the selection listeners are wired before any chooser can open.
     */
    public void setToolbarView(ToolbarView toolbarView) {
        Log.i(TAG, "setToolbarView()");
        mToolbarView = toolbarView;
        mToolbarView.getContext().setTheme(R.style.AppTheme);
        mToolbarView.setVisibility(View.INVISIBLE);
        mToolbarView.initToolbarView();
        mToolbarView.setEffectType(mCurrentEffectType);

        mToolbarView.setToolbarSelectListener(mToolbarSelectListener);
        mToolbarView.setDragStartListener(mDragStartListener);

        mEffectChooser = new EffectChooser(mContext, mToolbarView.getEffectTypeView(), mDrawingPadContainer);
        mPenSizeChooser = new PenSizeChooser(mContext, mToolbarView.getPenSizeView(), mDrawingPadContainer);
        mPenColorChooser = new PenColorChooser(mContext, mToolbarView.getPenColorView(), mDrawingPadContainer);
        mStrokeLimitChooser = new StrokeLimitChooser(mContext, mToolbarView.getstrokeLilmitProgressView(), mDrawingPadContainer);
        mExportQualityChooser = new ExportQualityChooser(mContext, mDrawingPadContainer);

        mEffectChooser.setEffectTypeChangedListener(mEffectTypeChangedListener);
        mPenSizeChooser.setPenSizeSelectListener(mPenSizeSelectListener);
        mPenColorChooser.setStrokeColorSelectedListener(mPenColorSelectedListener);
        mExportQualityChooser.setExportQualitySelectedListener(mExportQualitySelectListener);

        updateCollectionImage();
    }

    public void setPenChangeListener(PenChangeListener listener) {
        Log.i(TAG, "setPenChangeListener()");
        mPenChangeListener = listener;
    }

    public void setToolbarEventListener(ToolbarEventListener toolbarEventListener) {
        Log.i(TAG, "setToolbarEventListener()");
        mToolbarEventListener = toolbarEventListener;
    }

    public void initDrawingMode(boolean onDrawing) {
        mToolbarView.initDrawingMode(onDrawing);
    }

    public void setOnDrawingMode(boolean visible) {
        mToolbarView.setOnDrawingMode(visible);
    }

    /**
     * Closes any open chooser, then refreshes the stroke limit bar, background picker and toolbar
     * layouts; the orientation argument is not read.
     */
    public void setRotationChanged(int mCurrentOrientation) {
        hideCurrentChooser();
        mToolbarView.updateStrokeLimitProgressbarLayout();
        mToolbarView.updateBackgroundPickerLayout();
        mToolbarView.updateToolbarView();
    }

    public void showToolbar() {
        updateCollectionImage();
        // The running animation is cancelled before alpha and visibility are set. A fade-out's end
        // callback, which sets INVISIBLE, therefore runs before the view is shown rather than
        // after.
        mToolbarView.animate().cancel();
        mToolbarView.setAlpha(1.f);
        mToolbarView.setVisibility(View.VISIBLE);
        mToolbarView.setEnabled(true);
    }

    public void showToolbarWithDelay(int delayMillis) {
        updateCollectionImage();
        // The fade-in is deferred through a message so hideToolbar and hideToolbarWithAnimation
        // can cancel it with removeMessages.
        mAnimationHandler.sendEmptyMessageDelayed(MSG_HANDLE_TOOLBAR_SHOW_ANIMATION, delayMillis);
        mToolbarView.setEnabled(true);
    }

    public void hideToolbar() {
        // Drops a pending delayed fade-in so the toolbar does not reappear after being hidden.
        mAnimationHandler.removeMessages(MSG_HANDLE_TOOLBAR_SHOW_ANIMATION);
        mToolbarView.setEnabled(false);
        hideCurrentChooser();
        mToolbarView.setVisibility(View.INVISIBLE);
    }

    public void hideToolbarWithAnimation() {
        mAnimationHandler.removeMessages(MSG_HANDLE_TOOLBAR_SHOW_ANIMATION);
        mToolbarView.setEnabled(false);
        hideCurrentChooser();
        // 200 ms fade-out; the view becomes INVISIBLE only when the animation ends.
        mToolbarView.animate().alpha(0.f)
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new SineInOut33())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mToolbarView.setVisibility(View.INVISIBLE);
                    }
                });
    }

    public void showControllerMenus() {
        Log.d(TAG, "showControllerMenus");
        mToolbarView.showControllerMenusWithAnimation();
    }

    public void hideControllerMenus(boolean withLimitProgress) {
        Log.d(TAG, "hideControllerMenus() : " + withLimitProgress);
        mToolbarView.hideControllerMenusWithAnimation(withLimitProgress);
    }

    /**
     * Maps the quality string to a chooser index: "high" gives 0, "mid" gives 1, "mp4" gives 2,
     * and any other string stays 0. exportQuality must be non-null, since a switch on a null
     * String throws NullPointerException. The launch mode and MIME types come from the setters.
     */
    public void showExportQualityChooser(String exportQuality, int parentX, int parentY) {
        int qualityIndex = 0;
        switch (exportQuality) {
            case "high" :
                qualityIndex = 0;
                break;
            case "mid" :
                qualityIndex = 1;
                break;
            case "mp4" :
                qualityIndex = 2;
                break;
        }

        mExportQualityChooser.setParentPositionInWindow(parentX, parentY);
        mExportQualityChooser.setLaunchModeType(mLaunchMode);
        mExportQualityChooser.setSupportedMimeType(mSupportedMimeType);
        showChooserWindow(105, qualityIndex);
    }

    /*
     * AirViewPopup
     */
    private void createAirViewPopup() {
        // The popup fills the whole toolbar view.
        mAirViewPopup = new AirViewPopup(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mAirViewPopup.setLayoutParams(lp);
        mAirViewPopup.initView();
        mToolbarView.addView(mAirViewPopup);
    }

    /**
     * Waits 100 ms, then removes the picker list with animation.
     */
    private void removePickerListViewWithDelay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToolbarView.removePickerListView(true);
            }
        }, 100);
    }

    /**
     * Removes the picker list at once, without animation.
     */
    public void removePickerListView() {
        mToolbarView.removePickerListView(false);
    }


    /*
     * For Pen Color Picker
     */
    private RecentColorManager mRecentColorManager;
    /**
     * A new dialog is built on each call and replaces mColorPickerDialog. It is seeded with the
     * current custom color and the recent color list, and its window type is changed before
     * show().
     */
    private void showColorPickerDialog() {
        mColorPickerDialog = new SemColorPickerDialog(
                mContext,
                mColorSetListener,
                mRecentColorManager.getCurrentColor(),
                mRecentColorManager.getColorList());

        WindowManager.LayoutParams lp = mColorPickerDialog.getWindow().getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG;
        mColorPickerDialog.getWindow().setAttributes(lp);
        mColorPickerDialog.show();
    }

    /**
     * The color is added to the recent list before updateToolbarPenColor(0), which reads the
     * current color back for the toolbar swatch. The listener then gets index 0 with the picked
     * color.
     */
    private SemColorPickerDialog.OnColorSetListener mColorSetListener = new SemColorPickerDialog.OnColorSetListener() {
        @Override
        public void onColorSet(int color) {
            mRecentColorManager.addColor(color);
            updateToolbarPenColor(0);
            if (mPenChangeListener != null) {
                mPenChangeListener.onPenColorChanged(mCurrentPenColorIndex, color);
            }
        }
    };

    public void closeColorPickerDialog() {
        // Cancels only a dialog that is showing; with no dialog yet, nothing happens.
        if (mColorPickerDialog != null && mColorPickerDialog.isShowing()) {
            mColorPickerDialog.cancel();
        }
    }

    /**
     * An outside touch closes the chooser after 50 ms through the same handler message as a
     * selection.
     */
    private Chooser.OutsideTouchListener mOutsideTouchListener = new Chooser.OutsideTouchListener() {
        @Override
        public void onOutsideTouch(int chooserType) {
            Log.d(TAG, "onOutsideTouch()");
            hideChooserWithDelay(50);
        }
    };

    /**
     * Closes the open chooser when the message fires. showChooserWindow removes pending messages
     * before switching, so a queued close cannot hide a chooser opened after it.
     */
    private Handler mHideChooserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HANDLE_HIDE_CHOOSER_AFTER_DELAY) {
                hideCurrentChooser();
            }
        }
    };

    /**
     * "Selecting" only previews on the toolbar; "selected" commits the value and schedules the
     * chooser to close.
     */
    private EffectTypeSelectListener mEffectTypeChangedListener = new EffectTypeSelectListener() {
        @Override
        public void onEffectTypeSelecting(int effectType) {
            mToolbarView.setEffectType(effectType);
        }

        @Override
        public void onEffectTypeSelected(int effectType) {
            Log.i(TAG, "onEffectTypeSelected() : " + effectType);
            hideChooserWithDelay(DELAY_BEFORE_HIDING_CHOOSER);

            // The pen listener is told only when the effect really changes; the event log is sent
            // on every selection.
            if (mCurrentEffectType != effectType) {
                mCurrentEffectType = effectType;
                mToolbarView.setEffectType(mCurrentEffectType);

                if (mPenChangeListener != null) {
                    mPenChangeListener.onEffectChanged(effectType);
                }
            }
            SAUtils.sendEventLog("1608", SAUtils.getPenEffectDetail(effectType), null);
        }
    };

    private PenSizeSelectListener mPenSizeSelectListener = new PenSizeSelectListener() {

        @Override
        public void onPenSizeSelecting(int penSize) {
            Log.i(TAG, "onPenSizeSelecting() : " + penSize);
            mToolbarView.setPenSize(penSize);
        }

        @Override
        public void onPenSizeSelected(int penSize) {
            Log.i(TAG, "onPenSizeSelected() : " + penSize);
            hideChooserWithDelay(DELAY_BEFORE_HIDING_CHOOSER);
            // The size is stored, then passed to the pen listener and toolbar; the event log is
            // sent on every selection.
            mCurrentPenSize = penSize;
            if (mPenChangeListener != null) {
                mPenChangeListener.onPenSizeChanged(penSize);
                mToolbarView.setPenSize(penSize);
            }
            SAUtils.sendEventLog("1609", SAUtils.getThicknessDetail(penSize), null);
        }
    };

    private PenColorSelectListener mPenColorSelectedListener = new PenColorSelectListener() {

        @Override
        public void onPenColorSelecting(int penColorIndex) {
            Log.i(TAG, "onPenColorSelecting() : " + penColorIndex);
            updateToolbarPenColor(penColorIndex);
        }

        @Override
        public void onPenColorSelected(int penColorIndex) {
            Log.i(TAG, "onPenColorSelected() : " + penColorIndex);
            hideChooserWithDelay(DELAY_BEFORE_HIDING_CHOOSER);

            // Effect 5 uses the gradient table: the toolbar shows the row's swatch, and the
            // listener gets a copy of the whole row.
            if (mCurrentEffectType == 5) {
                updateToolbarPenColor(penColorIndex);
                if (mPenChangeListener != null) {
                    mPenChangeListener.onPenGradientColorChanged(mCurrentPenColorIndex, getColorList(penColorIndex));
                }

            } else {
                // Index 0 opens the color dialog instead of applying a color; the toolbar and
                // listener are updated later in onColorSet. An already showing dialog is not
                // opened again.
                if (penColorIndex == 0) {
                    if (mColorPickerDialog == null) {
                        showColorPickerDialog();
                    } else if (!mColorPickerDialog.isShowing()) {
                        showColorPickerDialog();
                    }

                } else {
                    // Example: index 3 sends Constants.PALETTE_COLOR[3] with index 3.
                    updateToolbarPenColor(penColorIndex);
                    if (mPenChangeListener != null) {
                        mPenChangeListener.onPenColorChanged(mCurrentPenColorIndex, Constants.PALETTE_COLOR[penColorIndex]);
                    }
                }
            }
            SAUtils.sendEventLog("1610", SAUtils.getPenColorDetail(penColorIndex), null);
        }
    };

    /**
     * Copies one row of the gradient table into a new array, so the listener gets its own array
     * rather than the shared constant row. A row of length 3 gives a 3-element copy.
     */
    private int[] getColorList(int index) {
        int color[] = new int[Constants.PEN_GRADIENT_COLOR[index].length];
        for (int i = 0; i < color.length; i++) {
            color[i] = Constants.PEN_GRADIENT_COLOR[index][i];
        }
        return color;
    }

    /**
     * Set by setLaunchModeType and setSupportedMimeType, and passed to the export chooser each
     * time it is shown.
     */
    private int mLaunchMode;
    private List<String> mSupportedMimeType;
    private ExportQualitySelectListener mExportQualitySelectListener = new ExportQualitySelectListener() {

        @Override
        public void onExportQualitySelecting(String exportQuality) {
            Log.i(TAG, "onExportQualitySelecting() : " + exportQuality);
        }

        @Override
        public void onExportQualitySelected(String exportQuality) {
            Log.i(TAG, "onExportQualitySelected() : " + exportQuality);
            if (mPenChangeListener != null) {
                mPenChangeListener.onExportQualityChanged(exportQuality);
                hideChooserWithDelay(DELAY_BEFORE_HIDING_CHOOSER);
            }
        }
    };

    /**
     * Toggles choosers. Example: with the effect chooser (101) open, pressing effect again cancels
     * the pending close, hides it and returns. Pressing pen size (102) instead hides the effect
     * chooser and shows the size chooser seeded with mCurrentPenSize. hideCurrentChooser clears
     * the reference, so an unknown type leaves nothing shown.
     */
    private void showChooserWindow(int chooserType, int currentValue) {
        Log.i(TAG, "showChooserWindow(): " + chooserType + " , " + currentValue);
        if (mCurrentChooser != null) {
            boolean hideChooserByReselect = false;
            mHideChooserHandler.removeMessages(MSG_HANDLE_HIDE_CHOOSER_AFTER_DELAY);
            if (mCurrentChooser.getChooserType() == chooserType) {
                hideChooserByReselect = true;
            }
            hideCurrentChooser();
            if (hideChooserByReselect) {
                return; // hide if chooser is the same
            }
        }

        switch (chooserType) {
            case 101:
                mEffectChooser.setEffectType(currentValue);
                mCurrentChooser = mEffectChooser;
                break;
            case 102:
                mPenSizeChooser.setSize(currentValue);
                mCurrentChooser = mPenSizeChooser;
                break;
            case 103:
                mPenColorChooser.setColorIndex(mCurrentEffectType, currentValue);
                mCurrentChooser = mPenColorChooser;
                break;
            case 104:
                mCurrentChooser = mStrokeLimitChooser;
                break;
            case 105:
                mExportQualityChooser.setExportQualityIndex(currentValue);
                mCurrentChooser = mExportQualityChooser;
                break;
        }

        if (mCurrentChooser != null) {
            showChooser(mCurrentChooser);
        }
    }

    /**
     * The outside touch listener is attached on every show, so each chooser reports to this
     * controller.
     */
    private void showChooser(Chooser chooser) {
        chooser.setOutsideTouchListener(mOutsideTouchListener);
        chooser.show();
    }

    /**
     * The reference is cleared even when no chooser was open, which makes repeated calls do
     * nothing.
     */
    private void hideCurrentChooser() {
        if (mCurrentChooser != null) {
            mCurrentChooser.hide();
        }
        mCurrentChooser = null;
    }

    /**
     * Stores the index, then picks the swatch color. With effect 5 it uses element 1 of the
     * gradient row; with index 0 it uses the dialog's current color; otherwise it uses the palette
     * entry. Example: effect 0, index 2 shows PALETTE_COLOR[2].
     */
    private void updateToolbarPenColor(int colorIndex) {
        mCurrentPenColorIndex = colorIndex;
        if (mCurrentEffectType == 5) {
            mToolbarView.setPenGradientColorIndex(mCurrentPenColorIndex,Constants.PEN_GRADIENT_COLOR[colorIndex][1]);
        } else {
            if (mCurrentPenColorIndex == 0) {
                mToolbarView.setPenColorIndex(mCurrentPenColorIndex, mRecentColorManager.getCurrentColor());
            } else {
                mToolbarView.setPenColorIndex(mCurrentPenColorIndex, Constants.PALETTE_COLOR[mCurrentPenColorIndex]);
            }
        }
    }

    /**
     * Earlier pending messages are not removed. Each one that fires calls hideCurrentChooser,
     * which only clears the reference when no chooser is open.
     */
    private void hideChooserWithDelay(int delayMillis) {
        mHideChooserHandler.sendEmptyMessageDelayed(MSG_HANDLE_HIDE_CHOOSER_AFTER_DELAY, delayMillis);
    }

    /*
     * Getter & Setter for Toolbar
     */
    public int getCurrentPenColorIndex() {
        Log.i(TAG, "getCurrentPenColorIndex : " + mCurrentPenColorIndex);
        return mCurrentPenColorIndex;
    }

    public int getCurrentPenSize() {
        Log.i(TAG, "getCurrentPenSize : " + mCurrentPenSize);
        return mCurrentPenSize;
    }

    public int getCurrentEffectType() {
        return mCurrentEffectType;
    }

    /**
     * Throws when no toolbar view is set. The gradient or plain setter is picked by effect type 5,
     * and the index is stored without notifying the pen listener.
     */
    public void setPenColorIndex(int penColorIndex, int penColor) {
        if (mToolbarView == null) {
            throw new IllegalArgumentException("Set ToolbarView first!!");
        }
        if (mCurrentEffectType == 5) {
            mToolbarView.setPenGradientColorIndex(penColorIndex, penColor);
        } else {
            mToolbarView.setPenColorIndex(penColorIndex, penColor);
        }
        mCurrentPenColorIndex = penColorIndex;
    }

    /**
     * Stores the effect without notifying the pen listener; the next effect or color chooser
     * opened is seeded from it.
     */
    public void setEffectType(int effectType) {
        if (mToolbarView == null) {
            throw new IllegalArgumentException("Set ToolbarView first!!");
        }
        mToolbarView.setEffectType(effectType);
        mCurrentEffectType = effectType;
    }

    public void setPenSize(int size) {
        if (mToolbarView == null) {
            throw new IllegalArgumentException("Set ToolbarView first!!");
        }
        mToolbarView.setPenSize(size);
        mCurrentPenSize = size;
    }

    /**
     * Throws when no toolbar view is set; otherwise passes the type straight to the view.
     */
    public void setPickerType(int type) {
        if (mToolbarView == null) {
            throw new IllegalArgumentException("Set ToolbarView first!!");
        }
        mToolbarView.setPickerType(type);
    }

    public void setLaunchModeType(int launchMode) {
        mLaunchMode = launchMode;
    }

    public void setSupportedMimeType(List<String> mimeTypes) {
        mSupportedMimeType = mimeTypes;
    }

    /**
     * Same as the three-argument form with showLimitPopup set to true.
     */
    public void setCurrentEventCount(int currentEvent, boolean updateProgressBar) {
        setCurrentEventCount(currentEvent, updateProgressBar, true);
    }

    public void setCurrentEventCount(int currentEvent, boolean updateProgressBar, boolean showLimitPopup) {
        mToolbarView.setCurrentEventCount(currentEvent, updateProgressBar, showLimitPopup);
    }

    private Theme mCurrentTheme;
    /**
     * Passes the theme to the view and keeps it in mCurrentTheme.
     */
    public void applyTheme(Theme theme) {
        mToolbarView.applyTheme(theme);
        mCurrentTheme = theme;
    }

    /**
     * Uses the first entry of the loaded image list as the collection thumbnail, or a bundled
     * asset when the list is null or empty. This runs on setToolbarView and on each show, so the
     * thumbnail follows newly saved files.
     */
    private void updateCollectionImage() {
        File[] files = FileUtils.loadImageFileList();
        if (files != null && files.length > 0) {
            mToolbarView.setCollectionImage(files[0].getPath());
        } else {
            mToolbarView.setCollectionImage("file:///android_asset/heart_preview.jpg");
        }
    }

    /**
     * Cancels the view's pending gallery picker animation once drawing begins.
     */
    public void notifyDrawingStart() {
        mToolbarView.cancelShowGalleryPickerAnimation();
    }
}
