/*
 * Shows a hover preview of an image, GIF or video thumbnail beside an anchor view, with optional
 * share and delete buttons whose clicks go to a listener along with that anchor. initView() must
 * run first to inflate the layout and read the pen hovering setting, and
 * setAirViewPopupEventListener() then wires the child views. showPopup() records the anchor and
 * this view's window bounds and starts a Glide load, and once the image is ready
 * adjustPopupPosition() places the inner layout and fades it in. mLoadingImage stays set from that
 * request until hidePopup(), and a hover exit hides the popup after a delay unless hover or touch
 * returns.
 */
package com.samsung.android.service.beltevan.drawingpad.airview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.util.Objects;

public class AirViewPopup extends FrameLayout implements View.OnHoverListener, View.OnClickListener, View.OnTouchListener {

    public static final int HOVER_DETECT_TIME_MS = 300;

    private static final String TAG = AirViewPopup.class.getSimpleName();
    private static final int HIDE_POPUP_MESSAGE = 10001;
    /**
     * Delay before a scheduled hide runs, and a new hover or touch within it cancels the hide.
     */
    private static final int HIDE_POPUP_DELAY_TIME = 500;

    public static final int HOVER_POPUP_MENU_NONE = 0;
    public static final int HOVER_POPUP_MENU_DELETE_ONLY = 1;
    public static final int HOVER_POPUP_MENU_ALL = 2;

    private ImageView mImage;
    private FrameLayout mLayout;
    private LinearLayout mButtonLayout;
    private ImageView mShare;
    private ImageView mDelete;
    private Rect mPopupRect;
    private Rect mAnchorViewRect;

    private View mAnchorView;
    private int mPopupMargin;
    private boolean mIsHovering = false;
    /**
     * Set when showPopup() accepts a request and cleared only by hidePopup(), a rejected call or a
     * failed load, so it blocks new requests while an image is loading or shown and decides
     * whether the fade-in ends visible.
     */
    private boolean mLoadingImage = false;
    /**
     * Scaled preview size in pixels, set by setImageViewSize() and used by adjustPopupPosition()
     * to fit the preview around the anchor.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Read once in initView(), so later changes to the pen hovering setting are not seen until
     * initView() runs again.
     */
    private boolean mAirViewSetting = false;
    private int mAirViewSize;

    private AirViewPopupEventListener mListener;
    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates this
     * view, and any message it receives hides the popup.
     */
    private Handler mHidePopupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePopup();
        }
    };

    public AirViewPopup(@NonNull Context context) {

        super(context);
    }

    public AirViewPopup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AirViewPopup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AirViewPopup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before any other method here, since the child view fields stay null until it
     * runs.
     */
    public void initView() {
        Log.i(TAG, "initView()");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.air_view_popup_layout, this);
        mLayout = (FrameLayout) findViewById(R.id.air_view_layout);
        mImage = (ImageView) findViewById(R.id.air_view_image);
        mButtonLayout = (LinearLayout) findViewById(R.id.air_view_button_layout);
        mShare = (ImageView) findViewById(R.id.air_view_share);
        mDelete = (ImageView) findViewById(R.id.air_view_delete);

        // Reads the pen hovering setting through a reflected platform call, where a null result
        // counts as 0 and only the value 1 enables the popup.
        mAirViewSetting = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invokeStatic("android.provider.Settings$System", "semGetIntForUser", new Class[]{ContentResolver.class, String.class, int.class, int.class}, getContext().getContentResolver(),
                "pen_hovering", 0 ,-2), 0) == 1 ? true : false;

        mAnchorViewRect = new Rect();
        mPopupRect = new Rect();
        // The inner layout starts hidden and becomes visible only at the end of the fade in
        // adjustPopupPosition().
        mLayout.setVisibility(INVISIBLE);

        ClassReflectorUtils.invoke(mShare, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mDelete, "semSetHoverPopupType", new Class[]{int.class}, 1);
    }

    public void setAirViewPopupEventListener(AirViewPopupEventListener listener) {

        // One listener object serves the image layout and both buttons, and the handlers tell them
        // apart by view id.
        mListener = listener;
        mLayout.setOnHoverListener(this);
        mShare.setOnHoverListener(this);
        mDelete.setOnHoverListener(this);

        mLayout.setOnTouchListener(this);
        mShare.setOnTouchListener(this);
        mDelete.setOnTouchListener(this);

        mLayout.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    /**
     * Does nothing when pen hovering is off or an earlier request is still active, so hidePopup()
     * must run before another image can be shown.
     */
    public void showPopup(View parentView, String imagePath, int optionMenu) {

        if (!mAirViewSetting) {
            return;
        }

        if (mLoadingImage) {
            return;
        }

        Log.i(TAG, "showPopup()");
        mLoadingImage = true;

        // The flag was already set above, so it is cleared here to keep a bad call from blocking
        // later ones.
        if (parentView == null || imagePath == null) {
            Log.e(TAG, "showPopup() : parent view or image path is NULL");
            mLoadingImage = false;
            return;
        }

        mAnchorView = parentView;

        // Option values other than NONE and DELETE_ONLY behave like ALL, where the share button is
        // hidden only for bundled sample images.
        if (optionMenu == HOVER_POPUP_MENU_NONE) {
            mButtonLayout.setVisibility(INVISIBLE);
        } else {
            if (optionMenu == HOVER_POPUP_MENU_DELETE_ONLY) {
                mShare.setVisibility(INVISIBLE);
            } else {
                if (FileUtils.isNonExportedSample(imagePath)) {
                    setShareButtonVisibility(INVISIBLE);
                } else {
                    setShareButtonVisibility(VISIBLE);
                }
            }

            mButtonLayout.setVisibility(VISIBLE);
        }

        // Both rectangles are in window coordinates, and this view's own bounds serve as the area
        // the preview must fit in, with mPopupMargin keeping it off those edges.
        int[] location = new int[2];
        mAnchorView.getLocationInWindow(location);
        mAnchorViewRect.set(location[0],
                location[1],
                location[0] + mAnchorView.getWidth(),
                location[1] + mAnchorView.getHeight());

        getLocationInWindow(location);
        mPopupRect.set(location[0], location[1],
                location[0] + getWidth(), location[1] + getHeight());

        mPopupMargin = getResources().getDimensionPixelSize(R.dimen.air_view_margin);

        setImagePath(imagePath);
    }

    private void setShareButtonVisibility(int visibility) {
        if (mShare != null) {
            mShare.setVisibility(visibility);
        }
    }

    public void hidePopup() {

        // Cancels any pending Glide request on the image view before hiding, and clearing
        // mLoadingImage lets the next showPopup() proceed.
        Glide.clear(mImage);
        cancelHidePopup();
        mLayout.setVisibility(INVISIBLE);
        mLoadingImage = false;
    }

    /**
     * Restarts the delay rather than stacking messages, since any earlier hide message is removed
     * first.
     */
    public void hidePopupDelayed() {
        cancelHidePopup();
        mHidePopupHandler.sendEmptyMessageDelayed(HIDE_POPUP_MESSAGE, HIDE_POPUP_DELAY_TIME);
    }

    public void cancelHidePopup() {
        mHidePopupHandler.removeMessages(HIDE_POPUP_MESSAGE);
    }

    @Override
    public boolean isShown() {
        // Reports the inner layout's visibility, which is what showing and hiding toggle, rather
        // than this view's own.
        return mLayout.getVisibility() == VISIBLE;
    }

    public boolean isHovering() {
        return mIsHovering;
    }

    /**
     * Picks the load path by file kind: bundled sample assets and GIFs get a square box of the
     * collection size, while other files take their box from the decoded bitmap, at the gallery
     * size unless the path ends in .mp4.
     */
    private void setImagePath(String image) {
        Log.i(TAG, "setImagePath() : " + image);
        mAirViewSize = getResources().getDimensionPixelSize(R.dimen.air_view_collection_size);
        if (FileUtils.isNonExportedSample(image)) {
            setImageViewSize(mAirViewSize, mAirViewSize);
            // Sample names are relative to the app's assets folder, so the file URI is built from
            // that prefix.
            Glide.with(getContext().getApplicationContext())
                    .load(Uri.parse("file:///android_asset/" + image))
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(mAirViewSize, mAirViewSize)
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            mLoadingImage = false;
                            // Returning false lets Glide go on with its default handling, which
                            // puts the loaded image on the view, and a failure only clears the
                            // flag so the next request can run.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            adjustPopupPosition();
                            return false;
                        }
                    }).into(mImage);

        } else if (image.contains(".gif")) {
            // Matches .gif anywhere in the path, not only as the extension, and loads it as an
            // animated drawable in a square box.
            setImageViewSize(mAirViewSize, mAirViewSize);
            Glide.with(getContext().getApplicationContext())
                    .load(Uri.fromFile(new File(image)))
                    .asGif()
                    .thumbnail(0.1f)
                    .override(mAirViewSize, mAirViewSize)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<Uri, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GifDrawable> target, boolean isFirstResource) {
                            mLoadingImage = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Uri model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            adjustPopupPosition();
                            return false;
                        }
                    })
                    .into(mImage);

        } else {
            // videos keep the collection size, other images use the gallery size
            if (!image.endsWith(".mp4")) {
                mAirViewSize = getResources().getDimensionPixelSize(R.dimen.air_view_gallery_size);
            }
            // Loaded by plain path with no listener, and the custom target below sizes the box
            // from the decoded bitmap instead of a fixed square.
            Glide.with(getContext().getApplicationContext())
                    .load(image)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .override(mAirViewSize, mAirViewSize)
                    .into(new BitmapImageViewTarget(mImage) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            mLoadingImage = false;
                            super.onLoadFailed(e, errorDrawable);
                        }

                        @Override
                        protected void setResource(Bitmap resource) {
                            Log.e(TAG, "mp4 ready");
                            // Overriding setResource replaces the target's default behaviour, so
                            // the bitmap is set on the view here before the box is resized and
                            // positioned.
                            mImage.setImageBitmap(resource);
                            setImageViewSize(resource.getWidth(), resource.getHeight());
                            adjustPopupPosition();
                        }
                    });
        }
    }

    private void setImageViewSize(int imageWidth, int imageHeight) {
        // Scales so the longer side equals mAirViewSize and the aspect ratio is kept: with a size
        // of 300, a 400 by 200 image gives rate 0.75 and a 300 by 150 box, while square callers
        // get the full size on both sides.
        int maxSize = imageWidth > imageHeight ? imageWidth : imageHeight;

        float rate = (float) mAirViewSize / (float) maxSize;

        mImageWidth = (int) (imageWidth * rate);
        mImageHeight = (int) (imageHeight * rate);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        lp.width = mImageWidth;
        lp.height = mImageHeight;

        mImage.setLayoutParams(lp);
    }

    /**
     * Runs after each successful load, and mAnchorViewRect and mPopupRect must already be set by
     * showPopup().
     */
    private void adjustPopupPosition() {
        int[] clientPosition = new int[2];
        getLocationInWindow(clientPosition);

        // calculate x position
        float x;
        // Aligns the preview's left edge with the anchor when it fits before the popup's right
        // edge, otherwise aligns its right edge with the anchor's right, and subtracting this
        // view's window x gives local coordinates. Example: anchor 900 to 1000, image 300 wide and
        // right edge 1080 give 1200, which does not fit, so x is 700 minus that offset.
        if (mAnchorViewRect.left + mImageWidth < mPopupRect.right) {
            x = mAnchorViewRect.left - clientPosition[0];
        } else {
            x = mAnchorViewRect.right - mImageWidth - clientPosition[0];
        }

        // calculate y position
        float y;
        // place above the anchor when the image fits there, otherwise below it or at the top
        if (mAnchorViewRect.top - mImageHeight > mPopupRect.top + mPopupMargin) {
            // Example: anchor top 500, image 300 high, popup top 0 and margin 20 pass the test
            // since 200 > 20, giving y = 500 - 300 + 20 - 0 = 220.
            y = mAnchorViewRect.top - mImageHeight + mPopupMargin - mPopupRect.top;
        } else if (mAnchorViewRect.bottom + mImageHeight > mPopupRect.bottom - mPopupMargin) {
            // When the preview fits neither above nor below the anchor, it is pinned near the top.
            y = mPopupMargin;
        } else {
            y = mAnchorViewRect.bottom - mPopupMargin - mPopupRect.top;
        }

        Point size = Utils.getScreenSize(getContext());
        // Clamps y against the screen height as well, leaving room for the margin and the drawing
        // layout padding at the bottom.
        if (y < mPopupMargin) {
            y = mPopupMargin;
        } else if (y + mImageHeight > size.y - mPopupMargin) {
            y = size.y - (mImageHeight + mPopupMargin + getResources().getDimensionPixelSize(
                    R.dimen.live_drawing_layout_padding));
        }

        mLayout.setX(x);
        mLayout.setY(y);

        // Fades the inner layout in over 300 ms, and it turns visible only when the fade ends and
        // only if mLoadingImage is still set, so a hidePopup() during the fade keeps it hidden.
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0.0f, 1.0f);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mLayout.setAlpha(f);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLoadingImage) {
                    mLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick()");
        // Hiding first clears the loading flag before the listener runs, so the listener can call
        // showPopup() again.
        hidePopup();

        // The clicked view is matched by id, and the anchor from the last showPopup() is passed on
        // so the listener knows which item was acted on.
        if (v.getId() == mLayout.getId()) {
            if (mListener != null) {
                mListener.onClickImage(mAnchorView);
            }
        } else if (v.getId() == mShare.getId()) {
            if (mListener != null) {
                mListener.onClickShare(mAnchorView);
            }
        } else if (v.getId() == mDelete.getId()) {
            if (mListener != null) {
                mListener.onClickDelete(mAnchorView);
            }
        }
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {

        Log.i(TAG, "onHover() : " + event.getAction());
        // Hover enter or move on the layout or either button cancels a pending hide, so an exit
        // from one part followed by an enter on another within the delay keeps the popup open.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            mIsHovering = true;
            cancelHidePopup();
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hidePopupDelayed();
            mIsHovering = false;
        }

        // Returning false leaves the event unconsumed, so the views' own hover handling still
        // runs.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch() : " + event.getAction());
        // Touching the popup cancels a pending hide, and returning false lets the touch go on to
        // become a click.
        cancelHidePopup();
        return false;
    }

    /**
     * Each callback receives the anchor view given to the last showPopup().
     */
    public interface AirViewPopupEventListener {
        void onClickImage(View view);

        void onClickShare(View view);

        void onClickDelete(View view);
    }
}
