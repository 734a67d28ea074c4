/*
 * Coordinates the drawing pad screen. It loads saved pen, effect and background settings from
 * storage and builds the toolbar and drawing view controllers. The collection, gallery and image
 * crop controllers are created the first time they are shown. Callbacks from those parts arrive in
 * listener fields here; they update shared state (effect type, pen color index, background type,
 * theme index), write it back to storage and forward events to the owner's
 * DrawingPadEventListener. Callers construct it, then call setEffectRenderer and setStrokeManager
 * before anything that touches the drawing view or reads stroke counts.
 */
package com.samsung.android.service.beltevan.drawingpad;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.service.beltevan.ActionMenu.ActionMenuSelectListener;
import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.drawingpad.collection.CollectionController;
import com.samsung.android.service.beltevan.drawingpad.collection.CollectionListener;
import com.samsung.android.service.beltevan.drawingpad.collection.CollectionView;
import com.samsung.android.service.beltevan.drawingpad.drawingview.DrawingView;
import com.samsung.android.service.beltevan.drawingpad.drawingview.DrawingViewController;
import com.samsung.android.service.beltevan.drawingpad.gallery.GalleryController;
import com.samsung.android.service.beltevan.drawingpad.gallery.GalleryListViewListener;
import com.samsung.android.service.beltevan.drawingpad.gallery.GalleryView;
import com.samsung.android.service.beltevan.drawingpad.imagecrop.ImageCropController;
import com.samsung.android.service.beltevan.drawingpad.imagecrop.ImageCropListener;
import com.samsung.android.service.beltevan.drawingpad.imagecrop.ImageCropView;
import com.samsung.android.service.beltevan.drawingpad.toolbar.PenChangeListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.ToolbarController;
import com.samsung.android.service.beltevan.drawingpad.toolbar.ToolbarEventListener;
import com.samsung.android.service.beltevan.drawingpad.toolbar.ToolbarView;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.storage.BelteVanStorage;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.theme.ThemeManager;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class DrawingPadController {
    private static final String TAG = DrawingPadController.class.getSimpleName();
    private Context mContext = null;
    private ThemeManager mThemeManager = null;
    private BelteVanStorage mBelteVanStorage;
    private TextView mTextDrawHere;
    private int mContentViewSize;

    private FrameLayout mFullScreenLayout;

    private FrameLayout mScreenBlocker;
    private FrameLayout mDrawingPadContainer;
    private ViewGroup mDrawingViewContainer;

    private LinearLayout mSavingLayout;
    private LottieAnimationView mSavingProgress;
    private TextView mSavingText;
    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the looper of
     * the thread that creates this controller. setExportProgress posts delayed messages here, and
     * each one rewrites the percent text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUpdateSaveProgress = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The check runs before the clamp below, so only an arg1 of exactly 100 clears the
            // flag. Once it is cleared, mAnimatorListener ends the looping progress animation at
            // its next repeat.
            if (msg.arg1 == 100 && mIsSaveProgressing) {
                mIsSaveProgressing = false;
            }

            if (msg.arg1 > 100) {
                msg.arg1 = 100;
            }

            // The locale is built from the default language alone, so digits follow the user's
            // language; in English, 42 becomes "42%".
            NumberFormat nf = NumberFormat.getInstance(new Locale(Locale.getDefault().getLanguage()));
            mSavingText.setText(nf.format(msg.arg1) + "%");
        }
    };
    /**
     * Set by showRenderingProgress and cleared by a 100% progress message; mAnimatorListener reads
     * it to decide whether the animation keeps looping.
     */
    private boolean mIsSaveProgressing;
    /**
     * Total stroke events captured when rendering starts; setExportProgress divides by it to turn
     * an event index into a percentage.
     */
    private int mAllEventCount;
    /**
     * Extra milliseconds per event: the renderer's after-taste time divided by the event count,
     * added to every progress message delay.
     */
    private float mProgressAdditionalDelay;


    private ToolbarController mToolbarController;
    private DrawingView mDrawingView;
    private DrawingView mDiscardedDrawingView;
    private DrawingViewController mDrawingViewController;

    private StrokeManager mStrokeManager;
    private GalleryController mGalleryController;

    private CollectionController mCollectionController;

    private ImageCropController mImageCropController;


    /**
     * Current effect type. Pen color indices are stored per effect type, and getStrokeColor
     * switches on this value.
     */
    private int mEffectType;
    private int mPenColorIndex;
    private int mPenSize;
    /**
     * The color paths set 0, the image paths set 1 and the animated path sets 2;
     * applyThemeInternal and saveCurrentBackground branch on it.
     */
    private int mBackgroundType;
    /**
     * Theme color index; the image and animated background paths reset it to 0.
     */
    private int mColorThemeIndex;
    /**
     * Whether the draw-here guide may appear. Dismissing the guide through
     * setDrawingGuideVisibility(false) clears it until setForceDrawingGuideVisible is called.
     */
    private boolean mDrawHereVisible;

    private DrawingPadEventListener mDrawingPadEventListener;
    private ThemeChangeRequestListener mThemeChangeRequestListener;
    private ActionMenuSelectListener mActionMenuSelectListener;
    private EffectRenderer mEffectRender;

    /**
     * Background type and a mutable bitmap copy kept by backupThemeForSampleExport, so
     * restoreThemeForSampleExport can put the user's own background back after a sample has been
     * shown.
     */
    private int mSampleBackupBackgroundType;
    private Bitmap mSampleBackupBitmap;


    /**
     * Order matters here. Stored settings load first because toolbar and theme setup read them.
     * The drawing view controller must exist before setContentViewSize or setEffectRenderer run,
     * since both use it without a null check.
     */
    public DrawingPadController(@NonNull Context context, @NonNull FrameLayout drawingPadLayout, @NonNull FrameLayout fullScreenLayout,
                                @NonNull BelteVanStorage belteVanStorage, @NonNull ThemeManager themeManager) {
        mContext = context;
        mDrawingPadContainer = drawingPadLayout;
        mFullScreenLayout = fullScreenLayout;
        mBelteVanStorage = belteVanStorage;
        mThemeManager = themeManager;

        loadStoredData();
        initController();
        initTheme();
        initDrawingView();
    }

    /**
     * Builds a new collection controller on every call, replacing any earlier one, then hides the
     * toolbar and hands the path to the collection.
     */
    public void selectedPath(String path) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        initCollection(layoutInflater);

        mToolbarController.hideToolbarWithAnimation();
        mCollectionController.applyTheme(mThemeManager.getCurrentTheme());
        mCollectionController.selectedEdge(path);
    }

    private void loadStoredData() {
        mEffectType = mBelteVanStorage.getEffectType();
        mPenColorIndex = mBelteVanStorage.getPenColorIndex(mEffectType);
        mPenSize = mBelteVanStorage.getPenSize();
        mBackgroundType = mBelteVanStorage.getBackgroundType();
        mColorThemeIndex = mBelteVanStorage.getBackgroundColorIndex();
        // The guide appears only if it was never dismissed and the intro has already played.
        mDrawHereVisible = mBelteVanStorage.getDrawingPadGuideVisibility() && mBelteVanStorage.getIntroPlayed();
    }

    private void initController() {
        // The saving overlay views are looked up once. The blocker and progress methods use these
        // fields without null checks, so the layout must contain them.
        mScreenBlocker = mDrawingPadContainer.findViewById(R.id.screen_blocker);
        mSavingLayout = mDrawingPadContainer.findViewById(R.id.saving_layout);
        mSavingProgress = mDrawingPadContainer.findViewById(R.id.saving_progress);
        mSavingText = mDrawingPadContainer.findViewById(R.id.saving_text);

        mDrawingViewContainer = mDrawingPadContainer.findViewById(R.id.drawing_view_container);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        initToolbar(layoutInflater);

        // Runs after the toolbar is built. The guide text view is created here but is added to the
        // container only when it is first shown.
        initDrawingGuideText();
    }

    private void initTheme() {
        mThemeManager.setTheme(mContext, mColorThemeIndex);
    }

    private void initDrawingGuideText() {
        mTextDrawHere = new TextView(mContext);
        mTextDrawHere.setGravity(Gravity.CENTER);
        mTextDrawHere.setText(R.string.draw_or_write_message_here);
        mTextDrawHere.setTextColor(0x8C777777);
        mTextDrawHere.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.draw_here_text_size));

        mTextDrawHere.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        mTextDrawHere.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // Touching the guide dismisses it for good, because that path also writes false to
        // storage. Returning false leaves the touch unconsumed by this listener.
        mTextDrawHere.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setDrawingGuideVisibility(false);
                return false;
            }
        });

        // createFromFile throws a RuntimeException when the font file is missing; the exception is
        // logged and the guide keeps the default typeface.
        try {
            Typeface font = Typeface.createFromFile("/system/fonts/LindseyforSamsung-Regular.ttf");
            mTextDrawHere.setTypeface(font);
        } catch(RuntimeException e) {
            Log.e(TAG, "RuntimeException: Font not found /system/fonts/LindseyforSamsung-Regular.ttf");
        }

        setDrawingGuideVisibility(mDrawHereVisible);
    }

    private void initToolbar(LayoutInflater layoutInflater) {

        // Reuses a toolbar already in the container. Otherwise inflate with a root attaches the
        // layout to the container and returns the container, so the findViewById below works in
        // both cases.
        ViewGroup layout = mDrawingPadContainer.findViewById(R.id.drawing_pad_toolbar_layout);
        if (layout == null) {
            layout = (ViewGroup) layoutInflater.inflate(R.layout.toolbar_layout, mDrawingPadContainer);
        }

        ToolbarView toolbarView = layout.findViewById(R.id.drawing_pad_toolbar_layout);

        // The listener fields passed below have field initializers, which Java runs before the
        // constructor body, so they are already non-null here.
        mToolbarController = new ToolbarController(mContext, mDrawingPadContainer);
        mToolbarController.setToolbarView(toolbarView);

        mToolbarController.setEffectType(mEffectType);
        mToolbarController.setPenSize(mPenSize);
        mToolbarController.setPenColorIndex(mPenColorIndex, mBelteVanStorage.getCustomPenColor());
        mToolbarController.setPenChangeListener(mPenChangeListener);
        mToolbarController.setToolbarEventListener(mToolbarEventListener);
        mToolbarController.setPickerType(mBelteVanStorage.getPickerType());

        // Launch mode and supported mime type come from the shared StateManager singleton and are
        // read once, at construction.
        mToolbarController.setLaunchModeType(StateManager.getInstance().getLaunchMode());
        mToolbarController.setSupportedMimeType(StateManager.getInstance().getSupportedMimeType());
    }

    private void initCollection(LayoutInflater layoutInflater) {
        ViewGroup layout = mDrawingPadContainer.findViewById(R.id.collection_layout);
        if (layout == null) {
            layout = (ViewGroup) layoutInflater.inflate(R.layout.collection_layout, mDrawingPadContainer);
        }
        CollectionView collectionView = layout.findViewById(R.id.collection_layout);

        // The new controller gets the current content size, which is 0 if setContentViewSize has
        // not run yet; later setContentViewSize calls update it.
        mCollectionController = new CollectionController(mContext);
        mCollectionController.setContentViewSize(mContentViewSize);
        mCollectionController.setCollectionView(collectionView);
        mCollectionController.setCollectionListener(mCollectionListener);
        // mActionMenuSelectListener is passed only at creation, so setActionMenuListener must be
        // called before the collection is first built.
        mCollectionController.setActionMenuListener(mActionMenuSelectListener);

        mCollectionController.setPackageName(StateManager.getInstance().getShareWithPackageName());
        mCollectionController.setLaunchModeType(StateManager.getInstance().getLaunchMode());
        mCollectionController.setSupportedMimeType(StateManager.getInstance().getSupportedMimeType());
    }

    private void initImageCrop(LayoutInflater layoutInflater) {
        ViewGroup layout = mDrawingPadContainer.findViewById(R.id.image_crop_layout);
        if (layout == null) {
            layout = (ViewGroup) layoutInflater.inflate(R.layout.image_crop_layout, mDrawingPadContainer);
        }
        ImageCropView imageCropView = layout.findViewById(R.id.image_crop_layout);

        // The crop controller's content size is set only here; setContentViewSize does not update
        // an existing crop controller.
        mImageCropController = new ImageCropController(mContext);
        mImageCropController.setContentViewSize(mContentViewSize);
        mImageCropController.setImageCropView(imageCropView);
        mImageCropController.setImageCropListener(mImageCropListener);

    }

    private void initDrawingView() {
        Log.i(TAG, "initDrawingView()");
        mDrawingViewController = new DrawingViewController(mContext);
    }

    /**
     * Makes the pad square, with width and height both equal to contentViewSize, and centers the
     * guide text at the same size. Child controllers that exist are updated too; the drawing view
     * controller always exists after construction.
     */
    public void setContentViewSize(int contentViewSize) {
        mContentViewSize = contentViewSize;
        FrameLayout drawingPadLayout = mDrawingPadContainer.findViewById(R.id.drawing_pad_layout);
        if (drawingPadLayout != null) {
            LayoutParams lp = (LayoutParams) drawingPadLayout.getLayoutParams();
            lp.width = mContentViewSize;
            lp.height = mContentViewSize;
            drawingPadLayout.setLayoutParams(lp);
        }

        if (mTextDrawHere != null) {
            LayoutParams textDrawHereParams = new LayoutParams(mContentViewSize, mContentViewSize, Gravity.CENTER);
            mTextDrawHere.setLayoutParams(textDrawHereParams);
        }

        mDrawingViewController.setContentViewSize(mContentViewSize);
        if (mCollectionController != null) {
            mCollectionController.setContentViewSize(mContentViewSize);
        }
        if (mToolbarController != null) {
            mToolbarController.setContentViewSize(mContentViewSize);
        }
    }

    /**
     * Creates the drawing view before storing the renderer; showRenderingProgress later reads
     * mEffectRender.
     */
    public void setEffectRenderer(EffectRenderer effectRender) {
        setupDrawingView(effectRender);
        mEffectRender = effectRender;
    }

    /**
     * Requires setEffectRenderer to have run, because mDrawingView is created there.
     */
    public void showDrawingView() {
        mDrawingView.setVisibility(View.VISIBLE);
    }

    /**
     * x and y go straight to the toolbar to position the chooser, along with the stored export
     * quality.
     */
    public void showExportQuality(int x, int y) {
        mToolbarController.showExportQualityChooser(mBelteVanStorage.getExportQuality(), x, y);
    }

    private void setupDrawingView(EffectRenderer effectRender) {
        Log.i(TAG, "setupDrawingView()");

        LayoutParams params;
        // Added hidden; showDrawingView or a background change makes it visible.
        mDrawingView = new DrawingView(mContext);
        params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDrawingViewContainer.addView(mDrawingView, params);
        mDrawingView.setVisibility(View.INVISIBLE);

        mDrawingViewController.setDrawingView(mDrawingView);
        mDrawingViewController.setEffectRenderer(effectRender);

        // Reads the effect type from storage rather than the field; both hold the same value
        // because onEffectChanged updates them together.
        int drawingType = mBelteVanStorage.getEffectType();
        mDrawingViewController.setDrawingType(drawingType);

        // effect type 5 uses a gradient pen color
        if (drawingType == 5) {
            // The pen color index picks the gradient row. Other effects derive a single color from
            // the custom pen color.
            int[] color = getColorList(mPenColorIndex);
            mDrawingViewController.setPenColor(new StrokeColor(color));
        } else {
            mDrawingViewController.setPenColor(getStrokeColor(mPenColorIndex, mBelteVanStorage.getCustomPenColor()));
        }
        mDrawingViewController.setPenSize(mPenSize);
    }

    /**
     * Call after the drawing view exists. A stored image is applied to both the drawing view and
     * the container. If the image is missing, the type falls back to color in memory only, because
     * storage is not rewritten here.
     */
    public void initBackground() {

        if(mBackgroundType != 0){
            Bitmap backgroundBitmap = mBelteVanStorage.loadBackgroundImage();

            if(backgroundBitmap!=null){
                mDrawingViewController.setBackgroundImage(backgroundBitmap);
                mThemeManager.getCurrentTheme().setBackgroundImage(ImageUtils.createImageBackgroundDrawable(mContext, backgroundBitmap));
                mDrawingPadContainer.setBackground(mThemeManager.getCurrentTheme().getBackgroundImage());
            }else{
                Log.d(TAG,"Background typs is bitmap but bitmap file not exist. force set background type to color");
                mBackgroundType = 0;
            }
        }

        // Drawing view events are wired here, not in setupDrawingView, so drawing events reach the
        // toolbar only after initBackground has run.
        mDrawingViewController.setDrawingViewEventListener(mDrawingViewEventListener);

        setRotationChanged(mContext.getResources().getConfiguration().orientation);
    }


    /**
     * Only the top margin is set, from a dimension resource that can differ by configuration. The
     * left, right and bottom margins are reset to 0.
     */
    public void setRotationChanged(int orientation) {
        Log.d(TAG,"setRotationChanged() : orientation = " + orientation);

        mToolbarController.setRotationChanged(orientation);

        FrameLayout drawingPadLayout = mDrawingPadContainer.findViewById(R.id.drawing_pad_layout);

        if (drawingPadLayout != null) {
            LayoutParams lp = (LayoutParams) drawingPadLayout.getLayoutParams();
            lp.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.drawing_view_top_margin), 0, 0);
            drawingPadLayout.setLayoutParams(lp);
        }

        mToolbarController.setRotationChanged(orientation);
    }

    // not use at now
    private void adjustDrawingPadLayout(int orientation) {
    }

    /**
     * A non-null uri clears any strokes before the manager reaches the drawing view. If strokes
     * remain, the toolbar starts in drawing mode with the current event count; otherwise it starts
     * empty.
     */
    public void setStrokeManager(StrokeManager strokeManager, Uri uri) {
        mStrokeManager = strokeManager;
        // The undoable listener drives setOnDrawingMode. Share mode detaches it, and the share
        // back path or restoreThemeForSampleExport attaches it again.
        mStrokeManager.setUndoableListener(mStrokeManagerUndoable);
        if (uri != null) {
            strokeManager.clearAllStroke();
        }
        mDrawingViewController.setStrokeManager(strokeManager);

        if (mStrokeManager.getStrokeCount() > 0) {
            mToolbarController.initDrawingMode(true);
            mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), false, false);
        } else {
            mToolbarController.initDrawingMode(false);
        }
    }

    public void setDrawingPadEventListener(DrawingPadEventListener listener) {
        mDrawingPadEventListener = listener;
    }

    public void setThemeChangeListener(ThemeChangeRequestListener listener) {
        mThemeChangeRequestListener = listener;
    }

    public void setActionMenuListener(ActionMenuSelectListener listener) {
        mActionMenuSelectListener = listener;
    }

    /**
     * Only the drawing view controller changes; mEffectType and storage keep their values.
     */
    public void setDrawingType(int drawingType) {
        mDrawingViewController.setDrawingType(drawingType);
    }

    /**
     * The flag is set first because setDrawingGuideVisibility(true) shows the guide only while the
     * flag is true.
     */
    public void setForceDrawingGuideVisible() {
        mDrawHereVisible = true;
        setDrawingGuideVisibility(true);
    }

    /**
     * Showing adds the text view to the container the first time (a view that already has a parent
     * cannot be added again) and fades it in over 150 ms. Hiding also writes false to storage and
     * clears the flag, so the dismissal lasts.
     */
    public void setDrawingGuideVisibility(boolean visible) {
        if (visible) {
            if (mDrawHereVisible) {
                if (mTextDrawHere.getParent() == null) {
                    mDrawingPadContainer.addView(mTextDrawHere);
                }
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(150);
                mTextDrawHere.startAnimation(alphaAnimation);
                mTextDrawHere.setVisibility(View.VISIBLE);
            }
        } else {
            mTextDrawHere.setVisibility(View.GONE);
            mBelteVanStorage.setDrawingPadGuideVisibility(false);
            mDrawHereVisible = false;
        }
    }

    /**
     * A temporary hide: unlike setDrawingGuideVisibility(false), it leaves the flag and storage
     * untouched, so showDrawingGuide can bring the guide back.
     */
    public void hideDrawingGuide() {
        mTextDrawHere.setVisibility(View.GONE);
    }

    public void showDrawingGuide() {
        if (mDrawHereVisible) {
            mTextDrawHere.setVisibility(View.VISIBLE);
        }
    }

    /**
     * colorIndex must be a valid row of the gradient table, or the array access throws. The row is
     * copied into a new array, so the StrokeColor never holds the constant table's own array.
     */
    private int[] getColorList(int colorIndex) {
        int[] array = new int[Constants.PEN_GRADIENT_COLOR[colorIndex].length];
        for (int i = 0; i < array.length; i++) {
            array[i] = Constants.PEN_GRADIENT_COLOR[colorIndex][i];
        }
        return array;
    }

    /**
     * Callbacks from the pad to its owner. Several paths call it without a null check, so it must
     * be set before user input arrives.
     */
    public interface DrawingPadEventListener {
        public void onUndoable(boolean undoable);

        public void onDrawingStart();
        public void onDrawingEnd();

        public void onPreviewStart();
        public void onPreviewEnd();
        public void onPreviewStop();

        public void onUndoSelect();
        public void onEffectChangeRequested(int effectType);
        public void onPlayGifChanged(String fileName);
        public void onCollectionModeChanged(int collectionMode);
        public void onSampleExportRequested(Sample sample);
        public void onCreateMyEmojiButtonSelect();
        public void onInsertBackgroundModeChanged(boolean insertBackgroundMode);
        public void onCancelImageCropFromShare();
    }

    /**
     * Receives a color index with a null bitmap for color themes, or index 0 with the bitmap for
     * image and animated backgrounds.
     */
    public interface ThemeChangeRequestListener {
        public void onThemeChangeRequest(int colorIndex, Bitmap bitmap);
    }

    private ToolbarEventListener mToolbarEventListener = new ToolbarEventListener() {
        @Override
        public void onUndoButtonSelect() {
            Log.i(TAG, "onUndoButtonSelect()");
            // The last drawing is removed first, so the event count passed to the toolbar already
            // reflects the undo.
            mDrawingViewController.removeLastDrawing();
            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onUndoSelect();
            }
            mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), true);
        }

        @Override
        public void onCollectionButtonSelect() {
            Log.i(TAG, "onShowCollectionSelect()");
            showCollection();
        }

        @Override
        public void onPreviewButtonSelect() {
            Log.i(TAG, "onPreviewButtonSelect()");
            mDrawingViewController.previewButtonSelect();
        }

        @Override
        public void onClearAllButtonSelect() {
            Log.i(TAG, "onClearAllButtonSelect()");
            // The clear runs before the count is read, so the toolbar gets the count after
            // clearing.
            mDrawingViewController.clearAllButtonSelect();
            mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), true);
        }

        @Override
        public void onBackgroundColorChanged(int colorIndex) {
            applyBackgroundColor(colorIndex);
        }

        @Override
        public void onBackgroundBitmapChanged(Bitmap bitmap) {
            // A picked bitmap opens the crop screen with crop type 0, which onCancel handles as a
            // plain hide.
            if(bitmap!=null){
                showImageCropBitmap(bitmap, 0);
            }
        }

        @Override
        public void onBackgroundAvatarChanged(String name) {
            if(name!=null){
                // Nothing changes when the name is null or no avatar background is found for it.
                Background bg = ImageUtils.getAvatarBackground(name);
                if(bg!=null){
                    applyBackgroundAnimated(bg);
                }
            }
        }

        @Override
        public void onGalleryButtonSelect() {
            showGalleryView();
        }

        @Override
        public void onCreateMyEmojiButtonSelect() {
            mDrawingPadEventListener.onCreateMyEmojiButtonSelect();
        }

        @Override
        public void onPickerChanged(int value) {
            // Changing the picker saves the new picker type and, if the guide is still allowed,
            // dismisses it for good.
            mBelteVanStorage.setPickerType(value);
            if(mTextDrawHere!=null && mDrawHereVisible){
                setDrawingGuideVisibility(false);
            }
        }
    };

    private GalleryListViewListener mGalleryListViewListener = new GalleryListViewListener() {
        @Override
        public void onSelectImage(String imagePath) {
            Log.d(TAG, "onSelectImage()");
            mGalleryController.hideGalleryView();
            Bitmap bitmap = ImageUtils.readBitmap(imagePath);
            showImageCropBitmap(bitmap, 1);
        }

        @Override
        public void onSelectAlbum(String albumId) {
            Log.d(TAG, "onSelectAlbum()");
            mGalleryController.onSelectAlbum(albumId);
        }

        @Override
        public void onActionAirView(View view, int event) {
            mGalleryController.onActionAirView(view, event);
        }
    };

    private PenChangeListener mPenChangeListener = new PenChangeListener() {
        @Override
        public void onEffectChanged(final int effectType) {
            Log.i(TAG, "onEffectChanged() : " + effectType);
            mEffectType = effectType;
            mDrawingPadEventListener.onEffectChangeRequested(effectType);

            mBelteVanStorage.setEffectType(effectType);
            mPenColorIndex = mBelteVanStorage.getPenColorIndex(mEffectType);

            StrokeColor strokeColor;
            if (effectType == 5) {
                strokeColor = new StrokeColor(getColorList(mPenColorIndex));
            } else {
                strokeColor = getStrokeColor(mPenColorIndex, mBelteVanStorage.getCustomPenColor());
            }
            mToolbarController.setPenColorIndex(mPenColorIndex, mBelteVanStorage.getCustomPenColor());
            mDrawingViewController.setPenColor(strokeColor);
        }

        @Override
        public void onPenSizeChanged(int penSize) {
            Log.i(TAG, "onPenSizeChanged() : " + penSize);
            // The size goes to the drawing view and is saved to storage for the next construction.
            mDrawingViewController.setPenSize(penSize);

            mBelteVanStorage.setPenSize(penSize);
        }

        @Override
        public void onPenColorChanged(final int colorIndex, int customPenColor) {
            Log.i(TAG, "onPenColorChanged() : " + colorIndex);

            mPenColorIndex = colorIndex;

            StrokeColor strokeColor = getStrokeColor(colorIndex, customPenColor);
            mDrawingViewController.setPenColor(strokeColor);

            mBelteVanStorage.setPenColorIndex(mEffectType, colorIndex);
            mBelteVanStorage.setCustomPenColor(customPenColor);
        }

        @Override
        public void onPenGradientColorChanged(int gradientColorIndex, int[] gradientColor) {
            Log.i(TAG, "onPenGradientColorChanged()");
            mPenColorIndex = gradientColorIndex;

            StrokeColor strokeColor = new StrokeColor(gradientColor);
            mDrawingViewController.setPenColor(strokeColor);

            mBelteVanStorage.setPenColorIndex(mEffectType, gradientColorIndex);
        }

        @Override
        public void onExportQualityChanged(String exportQuality) {
            Log.i(TAG, "onExportQualityChanged() : " + exportQuality);
            mBelteVanStorage.setExportQuality(exportQuality);
        }
    };

    private DrawingViewController.DrawingViewEventListener mDrawingViewEventListener = new DrawingViewController.DrawingViewEventListener() {

        @Override
        public void onDrawStart() {
            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onDrawingStart();
                mToolbarController.notifyDrawingStart();
            }
            if (!Utils.isDialogLayout(mContext, mContext.getResources().getConfiguration().orientation)) {
                mToolbarController.hideControllerMenus(false);
            }
        }

        @Override
        public void onDrawEnd() {
            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onDrawingEnd();
            }
            mToolbarController.showControllerMenus();

            // After each stroke the toolbar gets the stroke manager's total event count.
            mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), false);
        }

        @Override
        public void onPreviewStart() {
            mToolbarController.hideToolbar();
            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onPreviewStart();
            }
        }

        @Override
        public void onPreviewEnd() {
            // The toolbar returns after 300 ms only when the shared state is 1; in other states it
            // stays hidden.
            if (StateManager.getInstance().getState() == 1) {
                mToolbarController.showToolbarWithDelay(300);
            }

            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onPreviewEnd();
            }
        }

        @Override
        public void onPreviewStop() {
            Log.i(TAG, "onPreviewStop()");

            // In state 1 the last scene is also restored, in addition to bringing the toolbar
            // back.
            if (StateManager.getInstance().getState() == 1) {
                mToolbarController.showToolbarWithDelay(300);
                mDrawingViewController.restoreLastScene();
            }else if(StateManager.getInstance().getState() == 5){
            }

            if (mDrawingPadEventListener != null) {
                mDrawingPadEventListener.onPreviewStop();
            }
        }

        @Override
        public void onDrawing() {
            // Keeps the toolbar's event count current while a stroke is still in progress.
            mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), false);
        }

    };

    private StrokeManager.UndoableListener mStrokeManagerUndoable = new StrokeManager.UndoableListener() {
        @Override
        public void onStrokeUndoable(boolean undoable) {
            setOnDrawingMode(undoable);
        }
    };


    /**
     * Lightens the custom color by effect: effect 1 maps each channel x to 100 + 0.8x, effect 2
     * maps it to 220 + 0.2x, and both clamp at 255. Other effects keep the color as is. Example:
     * under effect 2, red 200 gives 260, clamped to 255, and red 0 gives 220. The StrokeColor
     * holds both the derived color and the original one.
     */
    private StrokeColor getStrokeColor(int strokeColorIndex, int customPenColor) {
        int R = Color.red(customPenColor);
        int G = Color.green(customPenColor);
        int B = Color.blue(customPenColor);
        switch (mEffectType) {
            case 1:
                R = 100 + (int) (R * 0.8);
                G = 100 + (int) (G * 0.8);
                B = 100 + (int) (B * 0.8);
                break;
            case 2:
                R = 220 + (int) (R * 0.2);
                G = 220 + (int) (G * 0.2);
                B = 220 + (int) (B * 0.2);
                break;
            default:
                break;
        }
        if (R > 255)
            R = 255;
        if (G > 255)
            G = 255;
        if (B > 255)
            B = 255;
        return new StrokeColor(Color.rgb(R, G, B), customPenColor);
    }

    /**
     * Called when the stroke manager reports undoability; becoming undoable also dismisses the
     * guide permanently.
     */
    private void setOnDrawingMode(boolean onDrawing) {
        Log.d(TAG, "setOnDrawingMode() : " + onDrawing);
        mToolbarController.setOnDrawingMode(onDrawing);


        if (onDrawing) {
            setDrawingGuideVisibility(false);
        }

        if (mDrawingPadEventListener != null) {
            mDrawingPadEventListener.onUndoable(onDrawing);
        }
    }

    /**
     * Shows a sample's color theme without saving it. The user's background is backed up first so
     * restoreThemeForSampleExport can return to it.
     */
    public void setSampleBackgroundColor(int sampleIndex) {
        backupThemeForSampleExport();

        mBackgroundType = 0;
        Theme theme = mThemeManager.setTheme(mContext, sampleIndex);
        mDrawingViewController.setThemeType(theme.getThemeCategory());
        mDrawingViewController.setBackgroundColor(theme.getDrawingPadColor());
    }

    /**
     * Sets type 1 and applies the sample bitmap to the drawing view only; storage is untouched.
     */
    public void setSampleBackgroundImage(Bitmap sampleBitmap) {
        backupThemeForSampleExport();

        mBackgroundType = 1;
        mDrawingViewController.setThemeType(1);
        mDrawingViewController.setBackgroundImage(sampleBitmap);
        mDrawingViewController.restoreBackgroundImage();
    }

    private void backupThemeForSampleExport() {
        mSampleBackupBackgroundType = mBackgroundType;
        Bitmap backupBitmap = mDrawingViewController.getBackgroundImage();
        // When there is no current image, any earlier backup bitmap is kept as it is.
        if (backupBitmap != null) {
            mSampleBackupBitmap = backupBitmap.copy(backupBitmap.getConfig(), true);
        }
    }

    /**
     * A modified sample clears strokes directly on the manager; otherwise the drawing controller's
     * clear-all path runs. A backed-up type of 0 returns to the given theme index; any other type
     * reapplies the backup bitmap, which also saves it. The undoable listener is then attached
     * again.
     */
    public void restoreThemeForSampleExport(int themeIndex, boolean isModifiedSample) {
        if (isModifiedSample) {
            mStrokeManager.clearAllStroke();
        } else {
            mDrawingViewController.clearAllButtonSelect();
        }

        if (mSampleBackupBackgroundType == 0) {
            setBackgroundColor(themeIndex);
        } else {
            setBackgroundImage(mSampleBackupBitmap);
        }

        mStrokeManager.setUndoableListener(mStrokeManagerUndoable);

    }

    /**
     * mThemeChangeRequestListener is called without a null check, so it must be set first. The new
     * type and index are then saved.
     */
    public void setBackgroundColor(int colorIndex) {
        mBackgroundType = 0;
        mThemeChangeRequestListener.onThemeChangeRequest(colorIndex,null);
        mColorThemeIndex = colorIndex;

        // set Persist value to Storage
        saveCurrentBackground();
    }

    /**
     * Unlike applyBackgroundImage, this neither changes drawing view visibility nor touches the
     * toolbar or insert mode; it updates the state and saves it.
     */
    private void setBackgroundImage(Bitmap bitmap) {
        // set drawingViewController related value
        mBackgroundType = 1;

        mDrawingViewController.setBackgroundImage(bitmap);
        mThemeChangeRequestListener.onThemeChangeRequest(0,bitmap);
        mColorThemeIndex = 0;

        // set Persist value to Storage
        mBelteVanStorage.saveBackgroundImage(bitmap);

        saveCurrentBackground();
    }


    /**
     * The toolbar's color choice path: it applies the theme, shows the drawing view and tells the
     * owner that insert-background mode is over.
     */
    private void applyBackgroundColor(int colorIndex) {
        setBackgroundColor(colorIndex);
        mDrawingView.setVisibility(View.VISIBLE);

        mDrawingPadEventListener.onInsertBackgroundModeChanged(false);
    }

    /**
     * With a null bitmap it only restores the drawing view and toolbar and ends insert mode; the
     * background stays as it was.
     */
    private void applyBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            mDrawingView.setVisibility(View.VISIBLE);

            // set drawingViewController related value
            mBackgroundType = 1;

            mDrawingViewController.setBackgroundImage(bitmap);

            mThemeChangeRequestListener.onThemeChangeRequest(0,bitmap);
            mColorThemeIndex = 0;

            // set Persist value to Storage
            mBelteVanStorage.saveBackgroundImage(bitmap);

            mToolbarController.showToolbarWithDelay(300);

            mDrawingPadEventListener.onInsertBackgroundModeChanged(false);

            saveCurrentBackground();
        } else {
            mDrawingView.setVisibility(View.VISIBLE);
            mToolbarController.showToolbarWithDelay(300);
            mDrawingPadEventListener.onInsertBackgroundModeChanged(false);
        }

    }

    /**
     * Acts only on type 2 backgrounds: the first animation frame is copied as an immutable
     * ARGB_8888 bitmap, sent as the theme image and saved. Insert mode ends and the preview
     * restarts whatever the type.
     */
    private void applyBackgroundAnimated(Background bg) {
        Log.e(TAG, "applyBackgroundAnimated");
        if(bg!=null && bg.getType()==2){
            mDrawingView.setVisibility(View.VISIBLE);

            // set drawingViewController related value
            mBackgroundType = 2;

            mDrawingViewController.setBackgroundAnimated(bg);

            Bitmap bitmap = bg.getAnimatedBitmaps().get(0).copy(Bitmap.Config.ARGB_8888,false);
            mThemeChangeRequestListener.onThemeChangeRequest(0,bitmap);
            mColorThemeIndex = 0;

            // set Persist value to Storage
            mBelteVanStorage.saveBackgroundImage(bitmap);

            saveCurrentBackground();
        }

        mDrawingPadEventListener.onInsertBackgroundModeChanged(false);
        mDrawingViewController.clearAndRestartPreview();
    }

    /**
     * Every path that saves the background type and theme index goes through here; loadStoredData
     * reads them back on the next construction.
     */
    private void saveCurrentBackground() {
        mBelteVanStorage.setBackgroundColorIndex(mColorThemeIndex);
        mBelteVanStorage.setBackgroundType(mBackgroundType);
    }




    private CollectionListener mCollectionListener = new CollectionListener() {
        @Override
        public void onBackButtonPress(int state) {

            // State 1 closes the collection. States 3 and 5 stop the GIF and report collection
            // mode 1. State 4 leaves share mode, stops the GIF, reattaches the undoable listener
            // and clears the strokes.
            if(state==1){
                hideCollection();
            }else if(state==3){
                mDrawingPadEventListener.onPlayGifChanged(null);
                mDrawingPadEventListener.onCollectionModeChanged(1);
            }else if(state==4){
                hideCollectionShareMode();
                mDrawingPadEventListener.onPlayGifChanged(null);
                mStrokeManager.setUndoableListener(mStrokeManagerUndoable);
                mStrokeManager.clearAllStroke();
            }else if(state==5){
                mDrawingPadEventListener.onPlayGifChanged(null);
                mDrawingPadEventListener.onCollectionModeChanged(1);
            }
        }

        @Override
        public void onSelectImageChanged(int index, String fileName) {
            Log.i(TAG, "onSelectImageChanged() : " + fileName);

            // A null file name is ignored; otherwise the owner gets the name and mode 3, and the
            // collection plays the GIF.
            if(fileName!=null){
                mDrawingPadEventListener.onPlayGifChanged(fileName);
                mDrawingPadEventListener.onCollectionModeChanged(3);
                mCollectionController.playGifFile(fileName);

            }
        }

        @Override
        public void onSampleSelected(Sample sample) {
            Log.i(TAG, "onSampleSelected() : " + sample.getName());

            // The collection closes and the GIF stops before the owner is told mode 6 and asked to
            // export the sample.
            mCollectionController.hideCollection();
            mDrawingPadEventListener.onPlayGifChanged(null);
            mDrawingPadEventListener.onCollectionModeChanged(6);
            mDrawingPadEventListener.onSampleExportRequested(sample);
        }
    };

    /**
     * Creates the collection on first use, then applies the current theme before showing it.
     */
    public void showCollection() {

        if(mCollectionController==null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initCollection(layoutInflater);
        }
        mCollectionController.applyTheme(mThemeManager.getCurrentTheme());
        mCollectionController.showCollection();
        mToolbarController.hideToolbarWithAnimation();
    }

    /**
     * The undoable listener is detached before the clear and stays detached until the state 4 back
     * path or restoreThemeForSampleExport attaches it again.
     */
    public void showCollectionShareMode(String drawingFilePath) {

        if(mCollectionController==null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initCollection(layoutInflater);
        }
        mCollectionController.applyTheme(mThemeManager.getCurrentTheme());
        mCollectionController.showCollectionShareMode(drawingFilePath);
        mToolbarController.hideToolbarWithAnimation();
        mStrokeManager.setUndoableListener(null);
        mDrawingViewController.clearAllButtonSelect();
        mDrawingPadEventListener.onCollectionModeChanged(4);
    }

    /**
     * Unlike the other show paths, this one applies no theme. It refreshes the toolbar's event
     * count and tells the owner mode 5.
     */
    public void showCollectionSampleMode(String sampleId, Sample sample) {
        if(mCollectionController==null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initCollection(layoutInflater);
        }
        mCollectionController.showCollection();
        mCollectionController.showCollectionSampleMode(sampleId, sample);
        mToolbarController.hideToolbarWithAnimation();
        mToolbarController.setCurrentEventCount(mStrokeManager.getAllEventCount(), false);
        mDrawingPadEventListener.onCollectionModeChanged(5);
    }

    public void showCollectionWithoutTheme() {
        if(mCollectionController==null){
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initCollection(layoutInflater);
        }
        mCollectionController.showCollection();
        mToolbarController.hideToolbarWithAnimation();
    }

    /**
     * Stops the GIF and reports mode 0 before hiding; the toolbar reappears after 300 ms.
     */
    private void hideCollection() {
        mDrawingPadEventListener.onPlayGifChanged(null);
        mDrawingPadEventListener.onCollectionModeChanged(0);
        mCollectionController.hideCollection();
        mToolbarController.showToolbarWithDelay(300);
    }

    private void hideCollectionShareMode() {
        mDrawingPadEventListener.onPlayGifChanged(null);
        mDrawingPadEventListener.onCollectionModeChanged(0);
        mCollectionController.hideCollectionShareMode();
        mToolbarController.showToolbarWithDelay(300);
        mThemeManager.setTheme(mContext, mThemeManager.getCurrentThemeIndex());
    }

    /**
     * showToolbarWithDelay waits 300 ms and showToolbar waits 0 ms. Both skip when there is no
     * toolbar controller, but showToolbarWithoutAnimation does not check.
     */
    public void showToolbarWithDelay() {
        if (mToolbarController != null) {
            mToolbarController.showToolbarWithDelay(300);
        }
    }

    public void showToolbar() {
        if (mToolbarController != null) {
            mToolbarController.showToolbarWithDelay(0);
        }
    }

    public void showToolbarWithoutAnimation(){
        mToolbarController.showToolbar();
    }

    public void hideToolbar() {
        if (mToolbarController != null) {
            mToolbarController.hideToolbar();
        }
    }

    /**
     * Uses the same blocker as the progress variant, but hides the saving layout, animation and
     * percent text right after they are shown.
     */
    public void showScreenBlocker(Bitmap bitmap) {
        Log.d(TAG, "showBlockScreen()");
        showScreenBlockerWithProgress(bitmap);
        mSavingLayout.setVisibility(View.GONE);
        mSavingProgress.setVisibility(View.GONE);
        mSavingText.setVisibility(View.GONE);
    }

    public void showScreenBlockerWithProgress(Bitmap bitmap) {
        Log.d(TAG, "showScreenBlockerWithProgress()");
        // The drawing view renders continuously while the blocker is up; hideScreenBlocker turns
        // this back off.
        mDrawingView.setContinuousRenderMode(true);
        if (bitmap != null) {
            // A bitmap replaces the background only when the blocker is not already visible, so
            // the first snapshot stays while it is shown. With no bitmap, the current theme's
            // first drawing pad color fills it.
            if (mScreenBlocker.getVisibility() != View.VISIBLE) {
                mScreenBlocker.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            }
        } else {
            int[] color = mThemeManager.getCurrentTheme().getDrawingPadColor();
            mScreenBlocker.setBackgroundColor(color[0]);
        }

        mScreenBlocker.setVisibility(View.VISIBLE);
        mSavingLayout.setVisibility(View.VISIBLE);
        mSavingProgress.setVisibility(View.VISIBLE);
        mSavingText.setVisibility(View.VISIBLE);
        // Brought to the front and given a touch listener that returns true, so it consumes every
        // touch and the views below get none.
        mScreenBlocker.bringToFront();
        mScreenBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Requires setStrokeManager and setEffectRenderer first. The per-event delay spreads the
     * renderer's after-taste time over all events; 2400 ms over 120 events gives 20 ms each.
     */
    public void showRenderingProgress() {
        mSavingProgress.addAnimatorListener(mAnimatorListener);
        mSavingProgress.playAnimation();
        mIsSaveProgressing = true;

        NumberFormat nf = NumberFormat.getInstance(new Locale(Locale.getDefault().getLanguage()));
        mSavingText.setText(nf.format(0) + "%");

        mAllEventCount = mStrokeManager.getAllEventCount();
        mProgressAdditionalDelay = (float) mEffectRender.getAfterTasteInMills()/ mAllEventCount;
        Log.d(TAG, "All Event Count = " + mAllEventCount);
        Log.d(TAG, "mProgressAdditionalDelay = " + mProgressAdditionalDelay);
    }

    /**
     * Continuous rendering stops only when the blocker field exists.
     */
    public void hideScreenBlocker() {
        Log.d(TAG, "hideScreenBlocker()");
        if (mScreenBlocker != null) {
            mScreenBlocker.setVisibility(View.GONE);
            mDrawingView.setContinuousRenderMode(false);
        }
    }

    /**
     * Only starts the animation; visibility and render mode are left to hideScreenBlocker.
     */
    public void hideScreenBlockerWithAnimation(Animation animation) {
        if (mScreenBlocker != null) {
            mScreenBlocker.startAnimation(animation);
        }
    }

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        // The progress animation loops until a 100% message clears mIsSaveProgressing, then ends
        // at its next repeat.
        @Override
        public void onAnimationRepeat(Animator animation) {
            if (!mIsSaveProgressing) {
                animation.end();
            }
        }
    };

    /**
     * The first call creates the gallery; later calls refresh its contents before it is themed and
     * shown.
     */
    private void showGalleryView() {
        if (mGalleryController == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initGalleryView(layoutInflater);
        } else {
            mGalleryController.updateGalleryView();
        }

        mGalleryController.applyTheme(mThemeManager.getCurrentTheme());
        mGalleryController.showGalleryView();
    }

    private void initGalleryView(LayoutInflater layoutInflater) {
        // The gallery goes in the full screen layout rather than the pad container, using the same
        // find-or-inflate pattern as the toolbar.
        ViewGroup layout = mFullScreenLayout.findViewById(R.id.gallery_view_layout);
        if (layout == null) {
            layout = (ViewGroup) layoutInflater.inflate(R.layout.gallery_view_layout, mFullScreenLayout);
        }
        GalleryView galleryView = layout.findViewById(R.id.gallery_view_layout);

        mGalleryController = new GalleryController(mContext);
        mGalleryController.setGalleryView(galleryView);
        mGalleryController.setContentViewSize(mContentViewSize);
        mGalleryController.setGalleryListener(mGalleryListViewListener);

    }
    /**
     * Returns false until the gallery has been created at least once.
     */
    public boolean isFullScreen() {
        return mGalleryController != null ? mGalleryController.isGalleryDisplayed() : false;
    }

    public void applyTheme(Theme theme) {
        applyThemeInternal(theme);
    }

    /**
     * Type 0 uses the theme's own background and clears the tint. Type 1 uses the drawing view's
     * bitmap, or the stored image if there is none, under a translucent black tint. Any other type
     * loads the avatar background from the app files directory and uses its first frame the same
     * way.
     */
    private void applyThemeInternal(Theme theme) {
        Log.e(TAG, "applyThemeInternal() : " + theme.getThemeCategory());
        int[] drawingPadColor = theme.getDrawingPadColor();
        int menuTextColor = theme.getMenuTextColor();

        if (mBackgroundType == 0) {
            mDrawingPadContainer.setBackground(theme.getBackgroundImage());
            mDrawingPadContainer.setBackgroundTintList(null);
            mDrawingViewController.setBackgroundColor(drawingPadColor);
        } else if (mBackgroundType == 1) {
            Bitmap backgroundBitmap = mDrawingViewController.getBackgroundImage();
            if (backgroundBitmap == null) {
                backgroundBitmap = mBelteVanStorage.loadBackgroundImage();
            }
            RoundedBitmapDrawable drawable = ImageUtils.createImageBackgroundDrawable(mContext, backgroundBitmap);
            mDrawingPadContainer.setBackground(drawable);
            mDrawingPadContainer.setBackgroundTintList(ColorStateList.valueOf(0x4E000000));
            mDrawingViewController.restoreBackgroundImage();
        } else {
            Background bg = ImageUtils.getAvatarBackground(mContext.getFilesDir() + File.separator + "avatar");
            Bitmap backgroundBitmap = bg.getAnimatedBitmaps().get(0).copy(Bitmap.Config.ARGB_8888, false);
            RoundedBitmapDrawable drawable = ImageUtils.createImageBackgroundDrawable(mContext, backgroundBitmap);
            mDrawingPadContainer.setBackground(drawable);
            mDrawingPadContainer.setBackgroundTintList(ColorStateList.valueOf(0x4E000000));
            mDrawingViewController.restoreBackgroundAnimated();
        }

        // The theme category goes to the drawing view and the toolbar is themed. The guide text
        // then keeps the menu color's RGB with alpha 0x66, so 0xFF202020 becomes 0x66202020.
        mDrawingViewController.setThemeType(theme.getThemeCategory());
        mToolbarController.applyTheme(theme);
        // menu text color with reduced alpha
        mTextDrawHere.setTextColor((menuTextColor & 0x00FFFFFF) | 0x66000000);
    }

    /**
     * Crop type 0 comes from the toolbar and 1 from the gallery; onCancel branches on
     * getStartFromImageCrop with matching 0 and 1 cases.
     */
    public void showImageCropBitmap(Bitmap bitmap, int mImageCropType) {
        if (mImageCropController == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initImageCrop(layoutInflater);
        }

        mImageCropController.applyTheme(mThemeManager.getCurrentTheme());

        mImageCropController.showImageCropBitmap(bitmap, mImageCropType);

        mToolbarController.hideToolbarWithAnimation();
    }

    /**
     * Opens the crop from a shared uri. Like the other crop entry points, it creates the
     * controller on first use and hides the toolbar.
     */
    public void showImageCropFromGallery(Uri mUri) {
        if (mImageCropController == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initImageCrop(layoutInflater);
        }

        mImageCropController.applyTheme(mThemeManager.getCurrentTheme());

        mImageCropController.showImageCropBitmapFromShare(mUri);

        mToolbarController.hideToolbarWithAnimation();
    }

    public void showImageCropAvatar(String avatarName) {
        if (mImageCropController == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            initImageCrop(layoutInflater);
        }

        mImageCropController.applyTheme(mThemeManager.getCurrentTheme());

        mImageCropController.showImageCropAvatar(avatarName);

        mToolbarController.hideToolbarWithAnimation();
    }

    /**
     * Requires an existing crop controller; the toolbar returns after 300 ms.
     */
    public void hideImageCrop() {
        mImageCropController.hideImageCrop();
        mToolbarController.showToolbarWithDelay(300);
    }

    private ImageCropListener mImageCropListener = new ImageCropListener() {

        @Override
        public void onDone(Background bg) {
            // Type 1 results are applied as a still image; all others go to
            // applyBackgroundAnimated, which acts only on type 2. The crop is hidden in both
            // cases.
            mToolbarController.removePickerListView();

            if(bg.getType() == 1) {
                applyBackgroundImage(bg.getBitmap());
            }else{
                applyBackgroundAnimated(bg);
            }
            hideImageCrop();
        }

        @Override
        public void onCancel() {
            // Case 0 just hides. Case 1 reopens the gallery and then hides. Case 2 hands the
            // cancel to the owner without hiding here.
            switch(mImageCropController.getStartFromImageCrop()){
                case 0:
                    hideImageCrop();
                    break;
                case 1:
                    showGalleryView();
                    hideImageCrop();
                    break;
                case 2:
                    mDrawingPadEventListener.onCancelImageCropFromShare();
                    break;
            }
        }
    };

    /**
     * Converts an event index into a percent and delays the message by that many milliseconds plus
     * the per-event extra. Example: index 30 of 120 gives 25, sent after 25 + 20 = 45 ms when the
     * extra is 20 ms.
     */
    public void setExportProgress(final int index) {
        Message msg = new Message();
        msg.arg1 = (int) ((float) index / mAllEventCount * 100);
        mUpdateSaveProgress.sendMessageDelayed(msg, (int) (msg.arg1+ mProgressAdditionalDelay));
    }


    /**
     * Forwarded only once setEffectRenderer has created the drawing view.
     */
    public void onPause() {
        if(mDrawingView!=null)
            mDrawingView.onPause();
    }

    public void onResume() {
        if(mDrawingView!=null)
            mDrawingView.onResume();
    }

    /**
     * Dismisses any delete warning dialog before removing the collection layout, then removes the
     * toolbar layout; other views stay in the container.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mDrawingPadContainer != null) {
            ViewGroup collectionLayout = mDrawingPadContainer.findViewById(R.id.collection_layout);
            if (collectionLayout != null) {
                mCollectionController.dismissDeleteWarningDialog();
                mDrawingPadContainer.removeView(collectionLayout);
            }
            ViewGroup toolbarLayout = mDrawingPadContainer.findViewById(R.id.drawing_pad_toolbar_layout);
            if (toolbarLayout != null) {
                mDrawingPadContainer.removeView(toolbarLayout);
            }
        }

    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    public int getBackgroundColorIndex() {
        return mColorThemeIndex;
    }

    public void startPreview() {
        if(mDrawingViewController!=null)
            mDrawingViewController.startPreview();
    }

    public void stopPreview() {
        if(mDrawingViewController!=null)
            mDrawingViewController.stopPreview();
    }

    /**
     * Each existing controller is asked in turn with no early return, so more than one may handle
     * the same press; the result is true if any did.
     */
    public boolean onBackPressed() {

        boolean backPressed = false;

        if(mCollectionController!=null && mCollectionController.onBackPressed())
            backPressed = true;

        if(mGalleryController!=null && mGalleryController.onBackPressed())
            backPressed = true;

        if(mImageCropController!=null && mImageCropController.onBackPressed())
            backPressed = true;

        return backPressed;
    }

    public void closeColorPickerDialog() {
        mToolbarController.closeColorPickerDialog();
    }
}
