/*
 * Shows an image or animated GIF inside a rounded view. The user can pan it with one finger and
 * pinch-zoom it, and after each gesture it snaps back into range with a short animation. It can
 * also export the visible crop as a bitmap or as a new GIF file. All positioning is kept in the
 * drawable's bounds, in drawable coordinates; touch points reach that space through
 * mDrawableViewScale and mRelViewBounds, which initBounds computes lazily on the first gesture.
 * For a GIF, the drawable is a blank placeholder that gestures move, and onDrawGif paints the
 * decoded Movie over its bounds, with a main-looper Handler redrawing every 50 ms. Export captures
 * every frame on the calling thread, then a worker thread feeds them to the GIF encoder and
 * reports through CropGifImageViewListener.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.quramsoft.agifEncoder.QuramAGIFEncoder;
import com.samsung.android.view.animation.SineInOut60;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ScaleMarker scale only multiplies the corner radius used by the clip in onDraw; it has no
 * effect on the image's zoom.
 */
public class CropGifImageView extends AppCompatImageView implements ScaleMarker {
    protected static final int PASS_TO_HIDE_PREVIEW_TIME = 60;
    /**
     * Movies shorter than this many milliseconds play two passes per start before counting as
     * finished; see isFinishedPlayGif.
     */
    protected static final int MIN_GIF_PLAY_TIME = 5000;
    /**
     * Movies longer than this many milliseconds are rejected on load through exceededGifMaxTime;
     * it is also the default time at which a playback pass ends.
     */
    protected static final int MAX_GIF_PLAY_TIME = 18000;
    /**
     * Fallback output size for rendered crops when the view has no laid-out size and no positive
     * layout-params size.
     */
    protected static final int DEFAULT_IMG_WIDTH = 640;
    protected static final int DEFAULT_IMG_HEIGHT = 480;
    protected static final int MSG_CALL_INVALIDATE = 1001;
    /**
     * Divisor for the zoom-in cap: the visible region's width divided by this gives a multiple of
     * the origin width, e.g. 500 / 80 = 6, so bounds may grow to six times the origin width.
     */
    private static final int MAX_ZOOM_IN_PIXEL = 80;
    /**
     * Result codes handed to onFinished when GIF export ends.
     */
    protected static final int FAILED_MAKING_GIF = -1;
    protected static final int SUCCESSED_MAKING_GIF = 0;

    public static final String DEBUG_LAYOUT_PROPERTY = "debug.layout";
    private static final String TAG = CropGifImageView.class.getSimpleName();
    /**
     * Read once per instance from a system property; when true, touch, bound and filter changes
     * are logged in detail.
     */
    boolean mDebugLayout = SemSystemProperties.getBoolean(DEBUG_LAYOUT_PROPERTY, false);
    /**
     * Drawable bounds captured by initBounds on the first gesture after a drawable is set; they
     * are the reference for the minimum zoom, for centering, and for the canvas translation used
     * when rendering crops.
     */
    private Rect mDrawableOriginBounds;
    private Rect mRelViewBounds; // view bounds in drawable coordinates
    /**
     * Snapshot taken when a drag or pinch begins; setDrawableBound always transforms from this
     * snapshot rather than from the live bounds, so per-event rounding does not accumulate.
     */
    private Rect mDrawableBounds;
    /**
     * Smallest bounds the image is animated back to when checkBounds finds it zoomed out too far.
     */
    private Rect mDrawableMinimumBounds;
    private boolean mIsScaleGestureEnabled = false;
    private boolean mIsSingleTouchEnabled = false;
    private boolean mIsTouchEnd = false;
    /**
     * Counts move events of the current drag; a drag is reported as a gesture only after more than
     * five of them.
     */
    private int mSingleTouchEventCount = 0;
    private boolean mIsTouchEventExist = false;
    private OnGestureListener mOnGestureListener;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Drawable units per view pixel, equal to the smaller of the origin-to-view width and height
     * ratios; stays 1 until initBounds runs.
     */
    private float mDrawableViewScale = 1.0f;
    private ValueAnimator mAnimator;
    /**
     * Point where the current drag or pinch began, in view pixels; null between gestures, which
     * also tells onTouchEvent that the next move starts a new drag.
     */
    private CoordF mStartFocus;
    private BoundTransitionListener mBoundTransitionListener;
    /**
     * Margin in pixels by which the image must stay near the visible region while dragging;
     * converted to drawable units in setDrawableBound.
     */
    private int mDragPadding = 0;
    private int mMaskRadius = 0;
    private int mBgColor = Color.WHITE;
    private Bitmap mMaskBitmap;
    private Paint mMaskPaint;
    private Drawable mMaskDrawable;
    /**
     * Brightness factor from 0 to 255 baked into the color filter; 255 with no inversion leaves
     * colors unchanged.
     */
    private float mGrayLevel = 255f;
    private boolean mIsColorInverted = false;
    private boolean mIsGifImage = false;
    private CropGifImageViewListener mCropGifImageViewListener;
    private Movie mMovie;
    /**
     * Movie that export rendering reads from, taken from mMovie in startRecord.
     */
    private Movie mMovieForRecoding;
    private Paint mMoviePaint = new Paint();
    private long mStartedMovieTime;
    /**
     * Frames captured for export: filled on the calling thread and read by the encoder thread,
     * which recycles them; made synchronized in makeGifFile.
     */
    private List<Bitmap> mCaptureBitmapList;
    /**
     * Output frame size of the exported GIF, set in startRecord and required by both frame-capture
     * methods.
     */
    private Size mMovieScreenSize;
    /**
     * Interval in milliseconds between playback redraws, and also between the movie times sampled
     * for export frames.
     */
    private final int GIF_FPS_DELAY = 50; // ms
    /**
     * Per-frame delay written into the exported GIF, and the pause between frames handed to the
     * encoder.
     */
    private final int GIF_MAKING_DELAY = 50; // ms
    /**
     * While true the handler stops scheduling redraws; set by stopGif, by every loader, and when
     * playback finishes.
     */
    private boolean needStopGifPlaying = true;
    /**
     * Playback time in milliseconds at which a pass counts as complete, even if the movie is
     * longer.
     */
    private int mGifEndTimeIndex = MAX_GIF_PLAY_TIME;
    /**
     * Last time in milliseconds passed to Movie.setTime by onDrawGif; isFinishedPlayGif compares
     * it with the end time.
     */
    private long mPlayedMoviedIndex;
    private Thread mEncodingThread;
    private QuramAGIFEncoder mQuramAGIFEncoder = null;
    private boolean mIsLessThanFiveSecondsGIF = false;
    /**
     * Completed passes since playGif; reset to 0 whenever playback restarts.
     */
    private int mPlayedGifTime = 0;
    /**
     * Frame count of the current export, used by the encoder loop as its bound and as the progress
     * denominator.
     */
    private int mGifFrameNumber = 0;
    private boolean mIsZoomInImage = false;
    private boolean mIsFinishedPlayGif = false;
    private boolean mIsRepeat = false;
    private float mScale = 1f;
    /**
     * Runs on the main looper so invalidate is called on the UI thread. onDrawGif posts
     * MSG_CALL_INVALIDATE after each draw, and each message either requests the next frame or,
     * once isFinishedPlayGif reports the end, resets the start time, stops, and invalidates once
     * more. That last draw shows frame 0 because mIsFinishedPlayGif forces time 0; it posts
     * another message, but needStopGifPlaying is now true, so the loop ends there.
     */
    private Handler mOnDrawHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CALL_INVALIDATE:
                    if (!needStopGifPlaying) {
                        if (isFinishedPlayGif()) {
                            mStartedMovieTime = 0;
                            needStopGifPlaying = true;
                            invalidate();
                        } else {
                            invalidate();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each constructor lets ImageView finish its own setup, then runs init.
     */
    public CropGifImageView(Context context) {
        super(context);
        CropGifImageView.this.init();
    }

    public CropGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CropGifImageView.this.init();
    }

    public CropGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CropGifImageView.this.init();
    }

    /**
     * Notified when a pinch begins or a drag passes its event threshold, and again on the final
     * single-finger up.
     */
    public interface OnGestureListener {
        void onGestureStarted();

        void onGestureEnd();
    }

    /**
     * Receives edit start on ACTION_DOWN, edit finish on finger up or when a snap animation
     * starts, load failures, export progress from 1 to 100, and the export result code, always
     * with an empty path.
     */
    public interface CropGifImageViewListener {
        void onStartContentEditOnCropGifImageView();

        void onFinishContentEditOnCropGifImageView();

        void exceededGifMaxTime();

        void onFinished(int result, String path);

        void onRecodingGif(int progress);

        void failedAnimatedImageLoading();
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    public void setCropGifImageViewListener(CropGifImageViewListener callback) {
        mCropGifImageViewListener = callback;
    }

    /**
     * Configures the view once per construction: scale type, drag padding, the pinch detector that
     * feeds setDrawableBound, the shared snap-back animator, and the initial color filter.
     */
    public void init() {
        Log.d(TAG, "init : debug " + mDebugLayout);

        // With CENTER_CROP, ImageView keeps the drawable at its intrinsic size and maps it to the
        // view with a matrix, so later changes to the drawable's bounds move and scale the image
        // in drawable units; mRelViewBounds describes the visible part of that space.
        setScaleType(ScaleType.CENTER_CROP);
        // 20 dp converted to pixels for the current display density.
        mDragPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        try {
            mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    CoordF currentFocus = new CoordF(detector.getFocusX(), detector.getFocusY());
                    Drawable drawable = CropGifImageView.this.getDrawable();
                    if (drawable != null) {
                        // Both focus points are mapped from view pixels into drawable coordinates
                        // by multiplying by mDrawableViewScale and adding the visible region's
                        // top-left; with scale 1.25 and left 250, view x 100 becomes 375.
                        CoordF start = new CoordF(mStartFocus.x * mDrawableViewScale + mRelViewBounds.left, mStartFocus.y * mDrawableViewScale + mRelViewBounds.top);
                        CoordF current = new CoordF(currentFocus.x * mDrawableViewScale + mRelViewBounds.left, currentFocus.y * mDrawableViewScale + mRelViewBounds.top);
                        // Because onScale returns false, the detector keeps accumulating, so this
                        // factor is the total change since onScaleBegin; that matches
                        // setDrawableBound, which scales the bounds cached in onScaleBegin.
                        float scale = detector.getScaleFactor();
                        setDrawableBound(scale, start, current);
                        if (scale > 1.0) {
                            mIsZoomInImage = false;
                        } else {
                            mIsZoomInImage = true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    mIsScaleGestureEnabled = true;

                    // Base bounds for the whole pinch; every onScale transforms from this
                    // snapshot.
                    mDrawableBounds = new Rect(CropGifImageView.this.getDrawable().getBounds()); // cached present status of the image
                    mStartFocus = new CoordF(detector.getFocusX(), detector.getFocusY());
                    // Computes the coordinate mapping on the first gesture after a drawable is
                    // set, so onScale can convert focus points.
                    initBounds();
                    if (mOnGestureListener != null) {
                        mOnGestureListener.onGestureStarted();
                    }
                    mPrevBounds = getDrawable() == null ? null : getDrawable().copyBounds();
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    if (getDrawable() != null) {
                        // Stores the final bounds so a following drag starts from them, then snaps
                        // back into range with animation.
                        mDrawableBounds = new Rect(CropGifImageView.this.getDrawable().getBounds());
                    }
                    mIsScaleGestureEnabled = false;
                    mStartFocus = null;
                    checkBounds();
                    mCurBounds = getDrawable() == null ? null : getDrawable().copyBounds();
                }

                private Rect mPrevBounds;
                private Rect mCurBounds;
            });
        } catch (RuntimeException e) {
            // If the detector cannot be built, pinch support is dropped: onTouchEvent checks for
            // null and only handles drags.
            mScaleGestureDetector = null;
        }

        // Shared animator for snap-back, 300 ms with a sine in-out curve; its update listener is
        // attached once in startBoundAnimation.
        mAnimator = ValueAnimator.ofFloat(1);
        mAnimator.setInterpolator(new SineInOut60());
        mAnimator.setDuration(300);
        // With gray level 255 and no inversion the matrix is the identity on RGB, so the image
        // starts unchanged.
        applyColorFilter();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean paramsChanged = false;
        if (getDrawable() != null) {
            Drawable drawable = CropGifImageView.this.getDrawable();
            Rect currentBounds = drawable.copyBounds();
                paramsChanged = super.setFrame(l, t, r, b);
            if (!currentBounds.isEmpty()) {
                drawable.setBounds(currentBounds);
            }
        } else {
            paramsChanged = super.setFrame(l, t, r, b);
        }
        return paramsChanged;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        CropGifImageView.this.initDrawable();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Same reset as setImageDrawable for images loaded from a URI.
        CropGifImageView.this.initDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mIsTouchEventExist = true;
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        setActivated(true);

        if (getDrawable() != null) {
            if (isEnabled() && mScaleGestureDetector != null) {
                mScaleGestureDetector.onTouchEvent(event);
            }

            // The else branch handles only single-pointer ACTION_MOVE while enabled; everything
            // else arrives here, where only a single-pointer ACTION_UP does work. getAction
            // includes pointer-index bits, so a secondary finger's ACTION_POINTER_UP never equals
            // ACTION_UP.
            if (!isEnabled() || 1 != event.getPointerCount() || event.getAction() != MotionEvent.ACTION_MOVE) {
                if (event.getAction() == MotionEvent.ACTION_UP && 1 == event.getPointerCount()) {
                    if (mCropGifImageViewListener != null) {
                        mCropGifImageViewListener.onFinishContentEditOnCropGifImageView();
                    }
                    // When disabled, the listener is still told editing finished, but the early
                    // return skips snapping, playback restart and setActivated(false) below.
                    if (!isEnabled()) {
                        return true;
                    }
                    mIsTouchEnd = true;
                    mStartFocus = null;
                    mSingleTouchEventCount = 0;
                    // Animates the bounds back within limits now that the finger is lifted.
                    checkBounds();
                    if (null != mOnGestureListener) {
                        mOnGestureListener.onGestureEnd();
                    }
                    mIsSingleTouchEnabled = false;
                    // Restarts playback from time 0 after every gesture.
                    playGif();
                } else {
                    mIsTouchEnd = false;
                }
            } else {
                MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
                event.getPointerCoords(event.getActionIndex(), pointerCoords);

                // The first move of a drag caches the start point and base bounds; mStartFocus
                // stays set until finger up or pinch end, so every later move is measured from
                // this same origin.
                if (mStartFocus == null) {
                    mSingleTouchEventCount = 0;
                    mStartFocus = new CoordF(pointerCoords.x, pointerCoords.y); // cached single touch
                    mDrawableBounds = getDrawable().copyBounds();
                    initBounds();
                }
                // The counter is post-incremented, so the test first passes on the seventh move
                // event; until then small jitters still move the image but are not reported as a
                // gesture. No start is reported if a pinch already did so.
                if (5 < mSingleTouchEventCount++ && !mIsSingleTouchEnabled) { // ignore under 5 sequential touch event for deterrent
                    mIsSingleTouchEnabled = true;
                    if (!mIsScaleGestureEnabled && mOnGestureListener != null) {
                        mOnGestureListener.onGestureStarted();
                    }
                }
                if (mDebugLayout) {
                    Log.d(TAG, "pointerCoords : " + pointerCoords.x + ", " + pointerCoords.y);
                }

                CoordF start = new CoordF(mStartFocus.x * mDrawableViewScale + mRelViewBounds.left, mStartFocus.y * mDrawableViewScale + mRelViewBounds.top);
                CoordF current = new CoordF(pointerCoords.x * mDrawableViewScale + mRelViewBounds.left, pointerCoords.y * mDrawableViewScale + mRelViewBounds.top);
                // A scale of 1 turns setDrawableBound into a pure translation by current minus
                // start; a start of 375 and a current of 395 shift the bounds 20 drawable units
                // right.
                setDrawableBound(1, start, current);
            }
        }
        // Activation is cleared on the final single-finger up, whichever branch ran.
        if (event.getAction() == MotionEvent.ACTION_UP && 1 == event.getPointerCount()) {
            setActivated(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCropGifImageViewListener != null) {
            mCropGifImageViewListener.onStartContentEditOnCropGifImageView();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean result = false;
        if (mIsTouchEnd && mIsScaleGestureEnabled) { // special treatment for scale gesture (scale -> move -> performClick)
            mIsScaleGestureEnabled = false;

            if (mDebugLayout) {
                Log.d(TAG, "performClick skipped 1");
            }

        } else if (mIsSingleTouchEnabled) {
            mIsSingleTouchEnabled = false;

            if (mDebugLayout) {
                Log.d(TAG, "performClick skipped 2");
            }

        } else {
            result = super.performClick();
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    /**
     * Frees the mask bitmap when present; later calls do nothing because the fields are nulled.
     */
    public void clear() {
        if (mMaskBitmap != null) {
            mMaskBitmap.recycle();
            mMaskBitmap = null;
            mMaskDrawable = null;
        }
    }

    /**
     * Clearing the origin and minimum bounds makes the next initBounds recompute the mapping for
     * the new drawable; mDrawableBounds takes the drawable's current bounds, and the touch-seen
     * flag restarts at false.
     */
    private void initDrawable() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawableBounds = drawable.copyBounds();
            mDrawableOriginBounds = null;
            mDrawableMinimumBounds = null;
            applyColorFilter();
        } else {
            mDrawableBounds = null;
            mDrawableOriginBounds = null;
            mDrawableMinimumBounds = null;
        }
        mIsTouchEventExist = false;
    }

    /**
     * Runs its body only once per drawable, while mDrawableOriginBounds is null. It needs a
     * drawable and a laid-out view, because it divides by the view's width and height.
     */
    private void initBounds() {
        if (mDrawableOriginBounds == null) {
            mDrawableOriginBounds = new Rect(getDrawable().getBounds());

            // Example: drawable 1000x500 in a 400x400 view gives ratios 2.5 and 1.25, so scale
            // 1.25 and a 500x500 visible area in drawable units.
            final float ratioWidth = (float) mDrawableOriginBounds.width() / getWidth();
            final float ratioHeight = (float) mDrawableOriginBounds.height() / getHeight();
            final float scale = Math.min(ratioWidth, ratioHeight);

            final float viewWidth = (int) (getWidth() * scale);
            final float viewHeight = (int) (getHeight() * scale);

            // A larger width ratio means the drawable is relatively wider than the view, so the
            // sides are cropped: the visible region spans the full height and a centered width.
            // Above this gives (250,0,750,500); otherwise the top and bottom are cropped.
            if (ratioWidth > ratioHeight) {
                mRelViewBounds = new Rect((int) (mDrawableOriginBounds.centerX() - viewWidth / 2.0f), 0,
                        (int) (mDrawableOriginBounds.centerX() + viewWidth / 2.0f), mDrawableOriginBounds.height());
            } else {
                mRelViewBounds = new Rect(0, (int) (mDrawableOriginBounds.centerY() - viewHeight / 2.0f),
                        mDrawableOriginBounds.width(), (int) (mDrawableOriginBounds.centerY() + viewHeight / 2.0f));
            }

            // Minimum zoom shrinks the drawable's longer side to at most 60 percent of that side
            // of the visible region. Continuing the example: 0.6 × 500 = 300, imageScale = 300 /
            // 1000 = 0.3, minimum bounds (350,175,650,325) centered on the origin.
            float threshold = 0.6f;
            float thresholdWidth = mRelViewBounds.width() * threshold;
            float thresholdHeight = mRelViewBounds.height() * threshold;

            float imageScale = 1.0f;
            if (mDrawableOriginBounds.width() > mDrawableOriginBounds.height()) {
                imageScale = mDrawableOriginBounds.width() <= thresholdWidth ? imageScale
                        : thresholdWidth / mDrawableOriginBounds.width();
            } else {
                imageScale = mDrawableOriginBounds.height() <= thresholdHeight ? imageScale
                        : thresholdHeight / mDrawableOriginBounds.height();
            }
            mDrawableMinimumBounds = new Rect(
                    (int) (mDrawableOriginBounds.centerX() - mDrawableOriginBounds.width() * imageScale / 2.0f),
                    (int) (mDrawableOriginBounds.centerY() - mDrawableOriginBounds.height() * imageScale / 2.0f),
                    (int) (mDrawableOriginBounds.centerX() + mDrawableOriginBounds.width() * imageScale / 2.0f),
                    (int) (mDrawableOriginBounds.centerY() + mDrawableOriginBounds.height() * imageScale / 2.0f));

            if (isSmallImage(mDrawableOriginBounds, mDrawableMinimumBounds)) {
                mDrawableMinimumBounds = mDrawableOriginBounds;
            }
            mDrawableViewScale = scale;

            Log.d(TAG, "initBounds : originBounds : " + mDrawableOriginBounds + "/" + mDrawableMinimumBounds + "\n relViewBounds : " + mRelViewBounds + mRelViewBounds.width() + " * " + mRelViewBounds.height() + " scale : " + mDrawableViewScale);
        }
    }

    /**
     * Scales mDrawableBounds by scale about localStart, then shifts the result so localStart lands
     * on localCurrent, all in drawable coordinates. Example: base (0,0,1000,500), start and
     * current (500,250), scale 2 give (-500,-250,1500,750). The size is then clamped and the image
     * kept near the visible area.
     */
    private void setDrawableBound(float scale, CoordF localStart, CoordF localCurrent) {
        if (getDrawable() != null) {
            Drawable drawable = CropGifImageView.this.getDrawable();
            initBounds(); // initiate when size not defined before

            Rect newBound = new Rect(
                    (int) (localCurrent.x - (localStart.x - mDrawableBounds.left) * scale),
                    (int) (localCurrent.y - (localStart.y - mDrawableBounds.top) * scale),
                    (int) ((mDrawableBounds.right - localStart.x) * scale + localCurrent.x),
                    (int) ((mDrawableBounds.bottom - localStart.y) * scale + localCurrent.y)
            );
            // Limits are measured against the origin bounds: width or height at or below the
            // origin size triggers the minimum case, and width above maxWidth, e.g. max(1000 × 6,
            // 500) = 6000, triggers the maximum case.
            int minWidth = mDrawableOriginBounds.width();
            int minHeight = mDrawableOriginBounds.height();
            int threshold = mRelViewBounds.width() / MAX_ZOOM_IN_PIXEL;
            int maxWidth = Math.max(mDrawableOriginBounds.width() * threshold, mRelViewBounds.width());

            if (newBound.width() <= minWidth || newBound.height() <= minHeight) {
                if (mDebugLayout) {
                    Log.d(TAG, "setDrawableBound : resize to min");
                }
                // Multiplying by minWidth / newWidth brings the width back to about the origin
                // width, and the height follows by the same factor so the aspect is kept; a width
                // of 800 against 1000 turns scale 0.8 into 1.0.
                scale *= (float) minWidth / newBound.width();
                newBound.set(
                        (int) (localCurrent.x - (localStart.x - mDrawableBounds.left) * scale),
                        (int) (localCurrent.y - (localStart.y - mDrawableBounds.top) * scale),
                        (int) ((mDrawableBounds.right - localStart.x) * scale + localCurrent.x),
                        (int) ((mDrawableBounds.bottom - localStart.y) * scale + localCurrent.y)
                );
            } else if (newBound.width() > maxWidth) {
                if (mDebugLayout) {
                    Log.d(TAG, "setDrawableBound : resize to max");
                }
                // Same correction toward maxWidth; a width of 7500 against 6000 multiplies scale
                // by 0.8.
                scale *= (float) maxWidth / newBound.width();
                newBound.set(
                        (int) (localCurrent.x - (localStart.x - mDrawableBounds.left) * scale),
                        (int) (localCurrent.y - (localStart.y - mDrawableBounds.top) * scale),
                        (int) ((mDrawableBounds.right - localStart.x) * scale + localCurrent.x),
                        (int) ((mDrawableBounds.bottom - localStart.y) * scale + localCurrent.y)
                );
            }

            // Padding converted to drawable units, e.g. 60 px × 1.25 = 75.
            int padding = (int) (mDragPadding * mDrawableViewScale);
            final Rect paddingRect = new Rect(mRelViewBounds);
            paddingRect.inset(padding, padding);
            // Rect.intersect changes paddingRect only when it returns true, so inside this branch
            // paddingRect still holds the padded region. An image lying wholly outside is shifted
            // until its nearest edge touches that region; with left 750 and a padded right of 700,
            // offsetX is -50.
            if (!paddingRect.intersect(newBound)) {
                int offsetX = 0, offsetY = 0;
                if (newBound.left > paddingRect.right) {
                    offsetX = paddingRect.right - newBound.left;
                } else if (newBound.right < paddingRect.left) {
                    offsetX = paddingRect.left - newBound.right;
                }
                if (newBound.top > paddingRect.bottom) {
                    offsetY = paddingRect.bottom - newBound.top;
                } else if (newBound.bottom < paddingRect.top) {
                    offsetY = paddingRect.top - newBound.bottom;
                }

                if (mDebugLayout) {
                    Log.d(TAG, "setDrawableBound : OOB checked " + offsetX + offsetY);
                }
                newBound.offset(offsetX, offsetY);
            }

            drawable.setBounds(newBound);
            if (mDebugLayout) {
                Log.d(TAG, "setDrawableBound : scale " + scale + "bounds" + drawable.getBounds());
            }
        }
    }

    public int getResizedState() {
        // Returns 0 with no drawable, before the first gesture, or when the bounds equal the
        // origin; 1 when the current bounds lie inside the origin bounds; 2 when they reach
        // outside them.
        int result = 0;
        if (getDrawable() == null)
            result = 0;
        else {
            Rect currentBounds = getDrawable().copyBounds();
            if (mDrawableOriginBounds != null) {
                if (currentBounds.equals(mDrawableOriginBounds))
                    result = 0;
                else if (mDrawableOriginBounds.contains(currentBounds))
                    result = 1;
                else
                    result = 2;
            }
        }
        return result;
    }

    private boolean isSmallImage(Rect originBounds, Rect minimumBounds) {
        // True only when the first rect is strictly narrower and strictly shorter than the second;
        // a null rect gives false.
        return originBounds != null && minimumBounds != null && originBounds.width() < minimumBounds.width() && originBounds.height() < minimumBounds.height();
    }

    public int getDragPadding() {
        return mDragPadding;
    }

    public void setDragPadding(int dragPadding) {
        // Takes view pixels, like the 20 dp default; conversion to drawable units happens at each
        // use.
        mDragPadding = dragPadding;
    }

    private void checkBounds() {
        checkBounds(true);
    }

    private Rect checkBounds(boolean isNeedAnimate) {
        // Computes where the image should settle and, when isNeedAnimate is true, animates there.
        // With false it changes nothing on screen, so callers use the returned rect as the render
        // position.
        Drawable drawable = CropGifImageView.this.getDrawable();
        Rect currentBounds = null;
        if (drawable != null) {
            currentBounds = drawable.copyBounds();
            initBounds(); // initiate when size not defined before

            boolean isUnderScaled = isSmallImage(currentBounds, mDrawableMinimumBounds);
            if (isUnderScaled) {
                Log.d(TAG, "checkBounds : underScaled");
                if (isNeedAnimate) {
                    startBoundAnimation(mDrawableMinimumBounds);
                }
                currentBounds = mDrawableOriginBounds;
            } else {
                // Horizontally, an image no wider than the visible region is centered on the
                // origin's center; a wider one that leaves a gap has that edge aligned with the
                // visible edge. With visible (250,0,750,500) and a current left of 300 and width
                // 1000, x becomes 250; otherwise x is kept.
                int x = currentBounds.left;
                int y = currentBounds.top;

                boolean isOverWidth = currentBounds.width() > mRelViewBounds.width();
                boolean isOverHeight = currentBounds.height() > mRelViewBounds.height();
                if (!isOverWidth) {
                    x = mDrawableOriginBounds.left + (mDrawableOriginBounds.width() - currentBounds.width()) / 2;
                } else {
                    if (mRelViewBounds.left < currentBounds.left) {
                        x = mRelViewBounds.left;
                    } else if (mRelViewBounds.right > currentBounds.right) {
                        x = mRelViewBounds.right - currentBounds.width();
                    }
                }
                // The vertical rule mirrors the horizontal one using heights and top and bottom
                // edges.
                if (!isOverHeight) {
                    y = mDrawableOriginBounds.top + (mDrawableOriginBounds.height() - currentBounds.height()) / 2;
                } else {
                    if (mRelViewBounds.top < currentBounds.top) {
                        y = mRelViewBounds.top;
                    } else if (mRelViewBounds.bottom > currentBounds.bottom) {
                        y = mRelViewBounds.bottom - currentBounds.height();
                    }
                }
                Log.d(TAG, "checkBounds  " + currentBounds + " adjust to " + x + "," + y);
                // offsetTo keeps the size; currentBounds is a copy, so the drawable itself is
                // untouched until the animation runs.
                currentBounds.offsetTo(x, y);
                if (isNeedAnimate) {
                    startBoundAnimation(currentBounds);
                }
            }
        }
        return currentBounds;
    }

    private void startBoundAnimation(Rect targetBounds) {
        // Tells the listener editing finished, cancels any running snap, and animates from the
        // live bounds to targetBounds; no animation runs when the two are already equal.
        if (mCropGifImageViewListener != null) {
            mCropGifImageViewListener.onFinishContentEditOnCropGifImageView();
        }

        if (targetBounds != null || getDrawable() != null) {

            if (mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            Rect currentBounds = getDrawable().copyBounds();

            // The listener is created and attached once; later calls reuse it by replacing its
            // start and end, so the animator never carries more than one.
            if (mBoundTransitionListener == null) {
                mBoundTransitionListener = new BoundTransitionListener(currentBounds, targetBounds);
                mAnimator.addUpdateListener(mBoundTransitionListener);
            }
            if (currentBounds.equals(targetBounds)) {
                Log.d(TAG, "startBoundAnimation skipped same " + targetBounds);
            } else {
                mBoundTransitionListener.setStart(currentBounds);
                mBoundTransitionListener.setEnd(targetBounds);
                mAnimator.start();
                Log.d(TAG, "startBoundAnimation " + targetBounds);
            }
        }
    }

    private void applyColorFilter() {
        // Builds a color matrix over RGB with alpha untouched. Without inversion each channel
        // becomes c × g / 255, so g = 128 roughly halves it; with inversion it becomes g − c × g /
        // 255, so with g = 255 a channel of 200 becomes 55.
        float ivrt = (mIsColorInverted ? -1 : 1);
        float ivrtBrightness = (mIsColorInverted ? 255 : 0);

        ivrt *= (mGrayLevel / 255f);
        ivrtBrightness *= (mGrayLevel / 255f);
        float[] matrix = {
                ivrt, 0, 0, 0, ivrtBrightness,
                0, ivrt, 0, 0, ivrtBrightness,
                0, 0, ivrt, 0, ivrtBrightness,
                0, 0, 0, 1, 0
        };
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        if (mDebugLayout) {
            Log.d(TAG, "applyColorFilter : colorInvert : " + mIsColorInverted + " grayLevel : " + mGrayLevel);
        }

        // The same filter goes to the movie paint and to the ImageView, so GIF frames and still
        // images look the same.
        if (mMoviePaint != null)
            mMoviePaint.setColorFilter(filter);
        setColorFilter(filter);
    }

    public void setInvertImage(boolean inversionState) {
        // Acts only when a drawable is set and the requested state differs from the current one.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (mIsColorInverted != inversionState) {
                mIsColorInverted = !mIsColorInverted;
                Log.d(TAG, "setInvertImage : " + inversionState);
                applyColorFilter();
            }
        }
    }

    public void setInvertGrayLevel(boolean inversionState, float grayLevel) {
        // Inversion is stored only when a drawable is set, while a gray level from 0 to 255
        // inclusive is stored either way; the filter is rebuilt only when the gray level is in
        // range.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            this.mIsColorInverted = inversionState;
            Log.d(TAG, "setInvertGrayLevel : " + inversionState);
        }
        if (!(grayLevel < 0) && !(grayLevel > 255)) {
            Log.d(TAG, "setInvertGrayLevel : " + grayLevel);
            mGrayLevel = grayLevel;
            applyColorFilter();
        } else {
            Log.w(TAG, "setInvertGrayLevel : out of range : " + grayLevel);
        }
    }

    public float getGrayLevel() {
        return this.mGrayLevel;
    }

    public void setGrayLevel(float grayLevel) {
        // Accepts 0 to 255 inclusive and rebuilds the filter; anything else is logged and ignored.
        if (!(grayLevel < 0) && !(grayLevel > 255)) {
            Log.d(TAG, "setGrayLevel : " + grayLevel);
            mGrayLevel = grayLevel;
            applyColorFilter();
        } else {
            Log.w(TAG, "setGrayLevel : out of range : " + grayLevel);
        }
    }

    public boolean isColorInverted() {
        return mIsColorInverted;
    }

    public BitmapDrawable getCroppedDrawable() {
        // Renders what the view shows, the drawable at its snapped position over black, into a
        // bitmap of the view's size. The drawable's bounds are set to the checkBounds(false)
        // result only for drawing and then restored, so nothing on screen changes and no animation
        // starts.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            Log.d(TAG, "getCroppedDrawable : drawable is null");
            return null;
        }
        Rect currentBounds = drawable.copyBounds();
        Rect adjustedBounds = checkBounds(false);
        drawable.setBounds(adjustedBounds);

        // Size falls back from the laid-out size to positive layout params, then to 640x480.
        int width = DEFAULT_IMG_WIDTH;
        int height = DEFAULT_IMG_HEIGHT;
        if (0 < getWidth() && 0 < getHeight()) {
            width = getWidth();
            height = getHeight();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && 0 < params.width && 0 < params.height) {
                width = params.width;
                height = params.height;
            }
        }

        Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        canvas.drawColor(Color.BLACK);
        // Scaling by 1 / mDrawableViewScale maps drawable units to view pixels, and the
        // translation, applied in scaled units, puts the origin center at the visible center. With
        // center 500 and visible width 500 it is -250, so x 250 lands at view x 0 and x 750 at 500
        // / 1.25 = 400.
        canvas.scale(1.0f / mDrawableViewScale, 1.0f / mDrawableViewScale);
        canvas.translate(mRelViewBounds.width() / 2 - mDrawableOriginBounds.centerX(), mRelViewBounds.height() / 2 - mDrawableOriginBounds.centerY());

        drawable.draw(canvas);
        drawable.setBounds(currentBounds);

        BitmapDrawable result = new BitmapDrawable(getResources(), returnBitmap);
        return result;
    }

    public boolean isZoomInImage() {
        return mIsZoomInImage;
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * support Round Rect to take care of background color
         */
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mMaskRadius * mScale, mMaskRadius * mScale, Path.Direction.CW);
        canvas.clipPath(path);
        if (mBgColor != Color.WHITE) {
            canvas.drawColor(mBgColor);
        }

        if (mIsGifImage) {
            onDrawGif(canvas);
        }
        super.onDraw(canvas);
    }

    public void setMaskRadius(int radius) {
        mMaskRadius = radius;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mBgColor = color;
    }

    /**
     * Moves the drawable's bounds from mStart to mEnd as the shared animator runs; one instance is
     * reused for every snap.
     */
    private class BoundTransitionListener implements ValueAnimator.AnimatorUpdateListener {
        Rect mStart;
        Rect mEnd;

        public BoundTransitionListener(Rect start, Rect end) {
            mStart = start;
            mEnd = end;
        }

        public void setStart(Rect start) {
            mStart = start;
        }

        public void setEnd(Rect end) {
            mEnd = end;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final Drawable drawable = CropGifImageView.this.getDrawable();
            if (drawable != null && mStart != null && mEnd != null) {
                // The animated fraction already includes the sine in-out easing, so each edge
                // moves as start + (end − start) × fraction; a left edge from 0 to 100 at fraction
                // 0.5 is 50.
                final float animatedValue = animation.getAnimatedFraction();
                Rect nowRect = new Rect(
                        (int) (mStart.left + (mEnd.left - mStart.left) * animatedValue),
                        mStart.top + (int) ((mEnd.top - mStart.top) * animatedValue),
                        mStart.right + (int) ((mEnd.right - mStart.right) * animatedValue),
                        mStart.bottom + (int) ((mEnd.bottom - mStart.bottom) * animatedValue)
                );
                drawable.setBounds(nowRect);
            }
        }
    }

    public void setGifPlayState(boolean isRepeat) {
        // True loops playback forever; false stops after one pass, or two for movies shorter than
        // five seconds.
        Log.d(TAG, "setGifPlayState: " + isRepeat);
        mIsRepeat = isRepeat;
    }

    public void playGif() {
        // Resetting the start time to 0 makes the next draw take the current uptime as time zero,
        // and invalidate begins the onDrawGif and handler loop.
        mPlayedGifTime = 0;
        mStartedMovieTime = 0;
        needStopGifPlaying = false;
        mIsFinishedPlayGif = false;
        invalidate();
    }

    public void stopGif() {
        // Only stops scheduling redraws; the frame on screen stays until the next draw.
        needStopGifPlaying = true;
    }

    private boolean isFinishedPlayGif() {
        // Called on each handler tick. A pass is complete when the played time reaches the end
        // time or the movie's duration. For a 3-second movie without repeat, pass 1 restarts the
        // timer and pass 2 returns true; an 8-second movie finishes after pass 1. With repeat,
        // counters reset and the loop continues.
        boolean rtn = false;

        if (mMovie != null && (mPlayedMoviedIndex >= mGifEndTimeIndex || mPlayedMoviedIndex >= mMovie.duration())) {
            ++mPlayedGifTime;
            if (mIsLessThanFiveSecondsGIF && mPlayedGifTime == 1) {
                mStartedMovieTime = 0;
            } else {
                if (mIsRepeat) {
                    Log.d(TAG, "play gif repeatedly");
                    mPlayedGifTime = 0;
                    mStartedMovieTime = 0;
                    needStopGifPlaying = false;
                    mIsFinishedPlayGif = false;
                    invalidate();
                } else {
                    mIsFinishedPlayGif = true;
                    rtn = true;
                }
            }
        }
        return rtn;
    }

    private void onDrawGif(Canvas canvas) {
        try {
            long now = SystemClock.uptimeMillis();
            // A start time of 0 means restart, so this frame's uptime becomes time zero.
            if (mStartedMovieTime == 0) {
                mStartedMovieTime = (int) now;
            }
            int relTime = (int) (now - mStartedMovieTime);

            // Clamping to the duration holds the last frame and lets isFinishedPlayGif see the
            // end; once finished, time 0 shows the first frame.
            relTime = relTime > mMovie.duration() ? mMovie.duration() : relTime;
            relTime = mIsFinishedPlayGif ? 0 : relTime;
            mMovie.setTime(relTime);
            mPlayedMoviedIndex = relTime;
            Rect bounds = getDrawable().getBounds();

            // The two divisions cancel the view scale, leaving bounds width over movie width; a
            // 400-pixel-wide movie under 800-wide placeholder bounds is drawn at scale 2.
            float scale = bounds.width() / (mMovie.width() * (1.0f / mDrawableViewScale));
            scale /= mDrawableViewScale;

            // Uses the same view transform as the crop renderers, so the preview matches the
            // export. Without the cached rects the translation is skipped.
            canvas.save();
            canvas.scale(1.0f / mDrawableViewScale, 1.0f / mDrawableViewScale);
            if (mRelViewBounds != null && mDrawableOriginBounds != null) {
                canvas.translate(mRelViewBounds.width() / 2 - mDrawableOriginBounds.centerX(), mRelViewBounds.height() / 2 - mDrawableOriginBounds.centerY());
            }
            canvas.scale(scale, scale, bounds.left, bounds.top);
            mMovie.draw(canvas, bounds.left, bounds.top, mMoviePaint);
            canvas.restore();
        } catch (Exception ex) {
            Log.d(TAG, "onDrawGif Exception : " + ex);
        }
        // Removing the pending message first keeps at most one tick queued.
        mOnDrawHandler.removeMessages(MSG_CALL_INVALIDATE);
        mOnDrawHandler.sendEmptyMessageDelayed(MSG_CALL_INVALIDATE, GIF_FPS_DELAY);

    }

    private void setInputStreamToMovie(InputStream is) {
        // Decodes the stream into mMovie and swaps in a placeholder drawable sized to it; every
        // exit reaches finally, where the stream is closed. A null stream, a decode returning
        // null, or any exception is reported through failedAnimatedImageLoading.
        try {
            if (is == null) {
                if (mCropGifImageViewListener != null) {
                    mCropGifImageViewListener.failedAnimatedImageLoading();
                }
                return;
            }
            mMovie = Movie.decodeStream(is);
            if (mMovie != null) {
                // A movie over 18 seconds is reported and the method returns, leaving mIsGifImage
                // and the current drawable as they were.
                if (mMovie.duration() > MAX_GIF_PLAY_TIME) {
                    if (mCropGifImageViewListener != null) {
                        mCropGifImageViewListener.exceededGifMaxTime();
                    }
                    return;
                }

                if (mMovie.duration() < MIN_GIF_PLAY_TIME) {
                    mIsLessThanFiveSecondsGIF = true;
                } else {
                    mIsLessThanFiveSecondsGIF = false;
                }

                mIsGifImage = true;
                mIsFinishedPlayGif = false;
                // The placeholder is a blank ALPHA_8 bitmap with the movie's size, or the fitted
                // size under FIT_CENTER; it only carries the bounds that gestures move.
                // setImageDrawable resets the geometry, and checkBounds(false) initialises it
                // without animating.
                Size drawableSize = getDrawbleSizeByScaleType(new Size(mMovie.width(), mMovie.height()), getScaleType());
                Bitmap bitmap = Bitmap.createBitmap(drawableSize.getWidth(), drawableSize.getHeight(), Bitmap.Config.ALPHA_8);
                setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                checkBounds(false);
            } else {
                if (mCropGifImageViewListener != null) {
                    mCropGifImageViewListener.failedAnimatedImageLoading();
                }
            }
        } catch (Exception e) {
            if (mCropGifImageViewListener != null) {
                mCropGifImageViewListener.failedAnimatedImageLoading();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public void setGifFilePath(String path) {
        // Stops the playback ticks first; loading does not start playback, which waits for playGif
        // or the next finger up. An empty path clears the image, and a file that cannot be opened
        // is reported as a load failure.
        needStopGifPlaying = true;
        if (TextUtils.isEmpty(path)) {
            mIsGifImage = false;
            setImageDrawable(null);
        } else {
            try {
                setInputStreamToMovie(new FileInputStream(path));
            } catch (Exception ex) {
                if (mCropGifImageViewListener != null) {
                    mCropGifImageViewListener.failedAnimatedImageLoading();
                }
            }
        }
    }

    public void setGifFileDescriptor(AssetFileDescriptor fileDescriptor) {
        // Same flow as setGifFilePath, reading from an asset descriptor; null clears the image.
        needStopGifPlaying = true;
        if (fileDescriptor == null) {
            mIsGifImage = false;
            setImageDrawable(null);
        } else {
            try {
                setInputStreamToMovie(fileDescriptor.createInputStream());
            } catch (Exception ex) {
                if (mCropGifImageViewListener != null) {
                    mCropGifImageViewListener.failedAnimatedImageLoading();
                }
            }
        }
    }

    public void setGifResourceName(String name) {
        // Looks the name up as a raw resource of the app's package; an unknown name yields id 0,
        // openRawResource then throws, and the catch reports a load failure.
        needStopGifPlaying = true;
        try {
            int resourceId = getResources().getIdentifier(name, "raw", getContext().getPackageName());
            setInputStreamToMovie(getContext().getResources().openRawResource(resourceId));
        } catch (Exception ex) {
            if (mCropGifImageViewListener != null) {
                mCropGifImageViewListener.failedAnimatedImageLoading();
            }
        }
    }

    private Size getDrawbleSizeByScaleType(Size originSize, ScaleType scaleType) {
        // Only FIT_CENTER changes the size: the movie is fitted inside the view keeping its
        // aspect, e.g. 200x100 in 400x400 gives ratio min(2, 4) = 2 and 400x200. With no laid-out
        // size a ratio is 0 and the movie's own size is kept.
        Size size = originSize;
        if (ScaleType.FIT_CENTER == scaleType) {
            float widthFitScale = (float) getWidth() / originSize.getWidth();
            float heightFitScale = (float) getHeight() / originSize.getHeight();
            float realRatio = 1.0f;
            if (widthFitScale < heightFitScale) {
                realRatio = widthFitScale;
            } else {
                realRatio = heightFitScale;
            }
            if (!(widthFitScale == 0.0 || heightFitScale == 0.0)) {
                float width = originSize.getWidth() * realRatio;
                float height = originSize.getHeight() * realRatio;
                size = new Size((int) width, (int) height);
            }
        }
        return size;
    }

    /**
     * Runs on mEncodingThread and feeds each captured frame to the encoder, recycling it
     * afterwards and reporting progress; it then finishes the encoder and reports the result.
     */
    private Runnable mRunnableEncoder = new Runnable() {
        public void run() {
            for (int index = 0; index < mGifFrameNumber; ++index) {
                final Bitmap bitmap = mCaptureBitmapList.get(index);
                if (bitmap != null) {
                    int delayTime = GIF_MAKING_DELAY;
                    try {
                        mQuramAGIFEncoder.setDelay(delayTime);
                        mQuramAGIFEncoder.setDispose(0);
                        mQuramAGIFEncoder.setPosition(0, 0);
                        // A rejected frame is only logged; the loop moves on to the next one.
                        if (!mQuramAGIFEncoder.addFrameTP(bitmap)) {
                            Log.e(TAG, "QuramAGIFEncoder addFrame error");
                        }
                        try {
                            // An interrupt during this pause, such as from stopRecord, ends run at
                            // once, skipping finish and onFinished; stopRecord then finishes the
                            // encoder itself.
                            Thread.sleep((long) GIF_MAKING_DELAY);
                        } catch (Exception e) {
                            return;
                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        Log.e(TAG, ex.toString());
                    }
                    // Recycled once handed to the encoder, so list entries cannot be drawn again
                    // afterwards.
                    bitmap.recycle();
                }
                if (mCropGifImageViewListener != null)
                    mCropGifImageViewListener.onRecodingGif((index+1) * 100 / mGifFrameNumber);
            }

            boolean result = mQuramAGIFEncoder.finish();

            if (!result) {
                if (mCropGifImageViewListener != null)
                    mCropGifImageViewListener.onFinished(FAILED_MAKING_GIF, "");
            } else {
                if (mCropGifImageViewListener != null)
                    mCropGifImageViewListener.onFinished(SUCCESSED_MAKING_GIF, "");
            }

            if (mEncodingThread != null) {
                mEncodingThread.interrupt();
            }
        }
    };

    public void makeGifFile(final String gifFilePath) {
        // Any earlier export is stopped and its encoder finished before a new one starts. An empty
        // path fails at once; otherwise a fresh frame list and encoder are prepared and recording
        // begins.
        stopRecord();
        if (TextUtils.isEmpty(gifFilePath)) {
            if (mCropGifImageViewListener != null)
                mCropGifImageViewListener.onFinished(FAILED_MAKING_GIF, "");
            return;
        }

        mCaptureBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());
        initQuramEncoder();
        startRecord(gifFilePath);
    }

    private void initQuramEncoder() {
        // Creates a fresh encoder and applies its fixed settings; startRecord later sets its size
        // and output path.
        mQuramAGIFEncoder = new QuramAGIFEncoder();
        if (mQuramAGIFEncoder != null) {
            mQuramAGIFEncoder.setRepeat(0);
            mQuramAGIFEncoder.setTransparent(0);
            mQuramAGIFEncoder.setWriteFunc(2);
            mQuramAGIFEncoder.setDither(1);
            mQuramAGIFEncoder.setMaxTaskTP(3);
        }
    }

    private void startRecord(final String gifFilePath) {
        // Order matters: size the encoder, open the output file, take the movie to render, capture
        // all frames synchronously, and only then start the worker thread.
        mCaptureBitmapList.clear();

        // Output frames match the view size, or 640x480 before layout.
        if (0 < getWidth() && 0 < getHeight()) {
            mMovieScreenSize = new Size(getWidth(), getHeight());
        } else {
            mMovieScreenSize = new Size(DEFAULT_IMG_WIDTH, DEFAULT_IMG_HEIGHT);
        }
        mQuramAGIFEncoder.setGlobalSize(mMovieScreenSize.getWidth(), mMovieScreenSize.getHeight());
        mQuramAGIFEncoder.setSize(mMovieScreenSize.getWidth(), mMovieScreenSize.getHeight());

        if (!mQuramAGIFEncoder.start(gifFilePath)) {
            if (mCropGifImageViewListener != null)
                mCropGifImageViewListener.onFinished(FAILED_MAKING_GIF, "");
            return;
        }
        mMovieForRecoding = mMovie;

        mGifFrameNumber = 0;
        // Any earlier worker still alive is interrupted before a new one is created.
        if (mEncodingThread != null && mEncodingThread.isAlive()) {
            mEncodingThread.interrupt();
        }
        // Blocks the calling thread while every frame is rendered; the returned count is the
        // captured list size.
        mGifFrameNumber = getCroppedMovieFrameAtOnce();
        if (mGifFrameNumber > 0) {
            mEncodingThread = new Thread(mRunnableEncoder);
            mEncodingThread.start();
        } else {
            if (mCropGifImageViewListener != null)
                mCropGifImageViewListener.onFinished(FAILED_MAKING_GIF, "");
        }
    }

    public void stopRecord() {
        // Interrupts the worker, waits for it, then finishes and drops the encoder, so the worker
        // is no longer adding frames when finish runs.
        if (mEncodingThread != null) {
            mEncodingThread.interrupt();
            // Joining is skipped when called on the worker itself, for example from one of its
            // listener callbacks, because a thread joining itself would block forever.
            if (mEncodingThread != Thread.currentThread()) {
                try {
                    mEncodingThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that join cleared when it threw.
                    Thread.currentThread().interrupt();
                }
            }
        }

        if (mQuramAGIFEncoder != null) {
            mQuramAGIFEncoder.finish();
            mQuramAGIFEncoder = null;
        }
    }

    public Bitmap getCroppedMovieFrame(int relativeMilliseconds) {
        // Renders one movie frame at the given time inside the current crop. Requires startRecord
        // to have set mMovieForRecoding and mMovieScreenSize; times at or past the duration are
        // clamped to its last millisecond.
        if (mMovieForRecoding == null) {
            Log.w(TAG, "mMovieForRecoding is null");
            return null;
        }

        Log.d(TAG, "getCroppedMovieFrame : movie relativeMilliseconds = " + relativeMilliseconds);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            Log.d(TAG, "getCroppedMovieFrame : drawable is null");
            return null;
        }
        Rect currentBounds = drawable.copyBounds();
        Rect adjustedBounds = checkBounds(false);
        Size movieSize = new Size(mMovieForRecoding.width(), mMovieForRecoding.height());
        // Size comes from the live bounds and position from the snapped bounds; with 800-wide
        // bounds and a 400-wide movie the scale is 2.
        float scale = (float) currentBounds.width() / (float) movieSize.getWidth();

        int width = DEFAULT_IMG_WIDTH;
        int height = DEFAULT_IMG_HEIGHT;
        if (0 < getWidth() && 0 < getHeight()) {
            width = getWidth();
            height = getHeight();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && 0 < params.width && 0 < params.height) {
                width = params.width;
                height = params.height;
            }
        }
        Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(returnBitmap);
        canvas.scale(1.0f / mDrawableViewScale, 1.0f / mDrawableViewScale);
        canvas.translate(mRelViewBounds.width() / 2 - mDrawableOriginBounds.centerX(), mRelViewBounds.height() / 2 - mDrawableOriginBounds.centerY());
        int time = (relativeMilliseconds >= mMovieForRecoding.duration() ? (mMovieForRecoding.duration() - 1) : relativeMilliseconds);
        mMovieForRecoding.setTime(time);
        canvas.scale(scale, scale, adjustedBounds.left, adjustedBounds.top);
        mMovieForRecoding.draw(canvas, adjustedBounds.left, adjustedBounds.top);

        return Bitmap.createScaledBitmap(returnBitmap, mMovieScreenSize.getWidth(), mMovieScreenSize.getHeight(), true);
    }

    public int getCroppedMovieFrameAtOnce() {
        // Renders the whole movie into mCaptureBitmapList and returns how many frames were
        // captured; 0 when no movie was taken or no drawable is set. Each frame is drawn at view
        // size in ARGB_4444, then scaled to mMovieScreenSize.
        int result = 0;
        if (mMovieForRecoding == null) {
            Log.w(TAG, "mMovieForRecoding is null");
            result = 0;
        } else {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                Rect currentBounds = drawable.copyBounds();
                Rect adjustedBounds = checkBounds(false);
                Size movieSize = new Size(mMovieForRecoding.width(), mMovieForRecoding.height());
                float scale = (float) currentBounds.width() / (float) movieSize.getWidth();

                Bitmap returnBitmap;
                // A zero-duration movie is treated as a still image and captured once at time 0.
                if (mMovieForRecoding.duration() == 0) {
                    returnBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(returnBitmap);
                    canvas.scale(1.0f / mDrawableViewScale, 1.0f / mDrawableViewScale);
                    canvas.translate(mRelViewBounds.width() / 2 - mDrawableOriginBounds.centerX(), mRelViewBounds.height() / 2 - mDrawableOriginBounds.centerY());

                    mMovieForRecoding.setTime(0);
                    canvas.scale(scale, scale, adjustedBounds.left, adjustedBounds.top);
                    mMovieForRecoding.draw(canvas, adjustedBounds.left, adjustedBounds.top);
                    returnBitmap = Bitmap.createScaledBitmap(returnBitmap, mMovieScreenSize.getWidth(), mMovieScreenSize.getHeight(), true);
                    if (returnBitmap != null) {
                        mCaptureBitmapList.add(returnBitmap);
                        mGifFrameNumber = 1;
                    }
                } else {
                    // Samples the movie every 50 ms from 0; a 2000 ms movie yields times 0 to
                    // 1950, i.e. 40 frames.
                    for (int duration = 0; duration < mMovieForRecoding.duration(); duration += GIF_FPS_DELAY) {
                        returnBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(returnBitmap);
                        canvas.scale(1.0f / mDrawableViewScale, 1.0f / mDrawableViewScale);
                        canvas.translate(mRelViewBounds.width() / 2 - mDrawableOriginBounds.centerX(), mRelViewBounds.height() / 2 - mDrawableOriginBounds.centerY());

                        if (duration < mMovieForRecoding.duration()) {
                            mMovieForRecoding.setTime(duration);
                        } else {
                            mMovieForRecoding.setTime(mMovieForRecoding.duration() - 1);
                        }
                        canvas.scale(scale, scale, adjustedBounds.left, adjustedBounds.top);
                        mMovieForRecoding.draw(canvas, adjustedBounds.left, adjustedBounds.top);
                        returnBitmap = Bitmap.createScaledBitmap(returnBitmap, mMovieScreenSize.getWidth(), mMovieScreenSize.getHeight(), true);
                        if (returnBitmap != null) {
                            mCaptureBitmapList.add(returnBitmap);
                            ++mGifFrameNumber;
                        }
                    }
                }
                // The list size becomes the frame count that startRecord stores for the encoder.
                result = mCaptureBitmapList.size();
            }
        }
        return result;
    }

    public boolean isTouchEventExist() {
        // True once any touch has arrived since the last drawable change.
        return mIsTouchEventExist;
    }

    /**
     * Mutable float pair for focus points in view pixels; isEmpty reports the point (0,0).
     */
    private static class CoordF {
        float x;
        float y;

        public CoordF(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public CoordF(CoordF coord) {
            this.x = coord.x;
            this.y = coord.y;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void clear() {
            this.x = 0;
            this.y = 0;
        }

        public boolean isEmpty() {
            return this.x == 0 && this.y == 0;
        }

        @Override
        public String toString() {
            return "CoordF{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
