/*
 * A frame layout holding a keyboard icon and a collection icon. It sends their clicks to a
 * MenuSelectListener and draws a rounded, tinted collection thumbnail. initMenuView finds the
 * child icons and must run before clicks, setEnabled or theme calls, which use those fields
 * without null checks. The collection icon fades in through a handler message delayed by 300 ms,
 * so the hide methods can drop a pending show before it runs. Thumbnails are loaded by Glide,
 * drawn by makeThumbnailBitmap over a background tinted with the color from applyThemeColor, and
 * wrapped in a rounded drawable.
 */
package com.samsung.android.service.beltevan.drawingpad.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.android.view.animation.SineInOut33;

import java.io.File;

public class MenuView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = MenuView.class.getSimpleName();
    /**
     * Message code for the delayed collection fade-in on mAnimationHandler.
     */
    private static final int COLLECTION_SHOW_ANIMATION = 1;

    private Context mContext;
    private ImageView mKeyboard;
    private ImageView mCollection;
    /**
     * Stays 0 until applyThemeColor is called. It is read only when a thumbnail is drawn, so a new
     * color affects the next loaded image, not the one already shown.
     */
    private int mCollectionColor;
    private MenuSelectListener mSelectListener;

    public MenuView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public void setMenuSelectListener(MenuSelectListener selectListener) {
        Log.i(TAG, "setMenuSelectListener()");
        // A null listener is logged and ignored, and any previous listener stays in place.
        if (selectListener == null) {
            Log.e(TAG, "MenuSelectListener is NULL");
        } else {
            mSelectListener = selectListener;
        }
    }

    public void initMenuView() {
        Log.i(TAG, "initMenuView()");
        // find views
        mKeyboard = (ImageView) findViewById(R.id.drawing_pad_menu_keyboard);
        mCollection = (ImageView) findViewById(R.id.drawing_pad_menu_collection);

        // Set background for case "Button shapes" (Accessibility menu) is selected
        if (Utils.showButtonShapesEnabled(mContext)) {
            mCollection
                    .setBackgroundResource(R.drawable.button_show_shape);
        }

        // set listeners
        mKeyboard.setOnClickListener(this);
        mCollection.setOnClickListener(this);

        // Set hover popup type
        ClassReflectorUtils.invoke(mKeyboard, "semSetHoverPopupType", new Class[]{int.class}, 1);
    }

    public void showKeyboardIcon() {
        if (mKeyboard != null) {
            mKeyboard.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboardIcon() {
        // INVISIBLE keeps the icon's layout slot, so the other icon does not shift.
        if (mKeyboard != null) {
            mKeyboard.setVisibility(View.INVISIBLE);
        }
    }

    public void showCollectionIcon() {
        if (mCollection != null) {
            mCollection.clearAnimation();
            // The 300 ms delay is longer than the 200 ms hide fade. After hide then show, the
            // hide's end listener runs first, and the later fade-in sets VISIBLE.
            mAnimationHandler.sendEmptyMessageDelayed(COLLECTION_SHOW_ANIMATION, 300);
            // The icon is enabled at once, even though it stays invisible until the delayed fade
            // starts.
            mCollection.setEnabled(true);
        }
    }

    public void showCollectionIconWithoutAnimation() {
        // The pending delayed fade is dropped and any running animation is cancelled, so the icon
        // ends opaque and visible at once.
        mAnimationHandler.removeMessages(COLLECTION_SHOW_ANIMATION);
        mCollection.animate().cancel();
        mCollection.setAlpha(1f);
        mCollection.setVisibility(View.VISIBLE);
        mCollection.setEnabled(true);
    }

    public void hideCollectionIconWithoutAnimation() {
        // The icon is disabled first so it takes no clicks, and the pending fade-in is removed so
        // it cannot show the icon again.
        mCollection.setEnabled(false);
        mAnimationHandler.removeMessages(COLLECTION_SHOW_ANIMATION);
        mCollection.setVisibility(View.INVISIBLE);
    }

    public void setCollectionEnabled(boolean enabled) {
        mCollection.setEnabled(enabled);
    }

    public void hideCollectionIcon() {
        if (mCollection != null) {
            // The icon is disabled before the 200 ms fade-out, so it takes no clicks while fading;
            // it becomes INVISIBLE when the fade ends.
            mCollection.setEnabled(false);
            mCollection.clearAnimation();
            mAnimationHandler.removeMessages(COLLECTION_SHOW_ANIMATION);
            mCollection.animate().alpha(0f).setStartDelay(0).setDuration(200).setInterpolator(
                    new SineInOut33()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mCollection.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. A listener must already be set, because it is called without a
        // null check.
        if (v.getId() == mKeyboard.getId()) {
            mSelectListener.onSwitchToKeyboardSelect();
        } else if (v.getId() == mCollection.getId()) {
            mSelectListener.onShowCollectionSelect();
        }
    }

    public void applyThemeColor(int color) {
        // The keyboard icon is tinted right away; the collection color is only stored for the next
        // thumbnail.
        mKeyboard.setColorFilter(color);
        mCollectionColor = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed to both icons, so initMenuView must have run.
        super.setEnabled(enabled);
        mKeyboard.setEnabled(enabled);
        mCollection.setEnabled(enabled);
    }

    public void setCollectionImage(String filePath) {
        // Any path containing "android_asset" shows the bundled thumbnail drawable instead of
        // reading a file. Both branches then use the same target code.
        if (filePath.contains("android_asset")) {
            // thumbnail(0.1f) makes Glide deliver a 10%-size preview first, so setResource can run
            // twice, once for the preview and once for the full image.
            Glide.with(mContext.getApplicationContext()).load(R.drawable.live_message_ic_thumbnail)
                    .asBitmap().thumbnail(0.1f).into(new BitmapImageViewTarget(mCollection) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Each delivered bitmap is drawn onto the tinted background, then rounded with
                    // the radius taken from resources.
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(
                            mContext.getResources(), makeThumbnailBitmap(resource));
                    dr.setCornerRadius(mContext.getResources().getDimensionPixelSize(
                            R.dimen.drawing_pad_menu_collection_image_radius));
                    mCollection.setImageDrawable(dr);
                    mCollection.invalidate();
                }
            });
        } else {
            Glide.with(mContext.getApplicationContext()).load(Uri.fromFile(new File(filePath)))
                    .asBitmap().thumbnail(0.1f).into(new BitmapImageViewTarget(mCollection) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(
                            mContext.getResources(), makeThumbnailBitmap(resource));
                    dr.setCornerRadius(mContext.getResources().getDimensionPixelSize(
                            R.dimen.drawing_pad_menu_collection_image_radius));
                    mCollection.setImageDrawable(dr);
                    mCollection.invalidate();
                }
            });
        }
    }

    /**
     * Method is used for 1. Make image thumbnail. 2. Set image background. 3. Draw image on
     * background
     *
     * @param resource input bitmap resource
     * @return draw completed bitmap
     */
    private Bitmap makeThumbnailBitmap(Bitmap resource) {
        // The thumbnail is a square whose side is the keyboard icon width, so both icons share a
        // size.
        int imageMaxSize = getResources().getDimensionPixelSize(
                R.dimen.drawing_pad_menu_keyboard_icon_width);
        // The whole source is scaled into the square without keeping its aspect ratio. For
        // example, with a 48 px side, a 200x100 image is drawn 48x48.
        Rect srcRect = new Rect(0, 0, resource.getWidth(), resource.getHeight());
        Rect dstRect = new Rect(0, 0, imageMaxSize, imageMaxSize);
        // The drawable is loaded with a null theme.
        Drawable bg = getResources().getDrawable(R.drawable.live_drawing_ic_thumbnail_bg, null);
        // The tinted background is drawn before the image, so it lies under it.
        bg.setTint(mCollectionColor);

        Bitmap thumbnail = Bitmap.createBitmap(imageMaxSize, imageMaxSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        // The background fills the whole square, so it shows around any transparent parts of the
        // image.
        bg.setBounds(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
        bg.draw(canvas);
        canvas.drawBitmap(resource, srcRect, dstRect, new Paint());
        return thumbnail;
    }

    /**
     * Any message fades the collection icon to alpha 1 over 200 ms and sets VISIBLE when the fade
     * starts. The Handler is bound to the looper of the thread that built this view.
     */
    private Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCollection.animate().alpha(1f).setStartDelay(0).setDuration(200).setInterpolator(
                    new SineInOut33()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCollection.setVisibility(View.VISIBLE);
                }
            });
        }
    };
}
