/*
 * Shows an image or a decoded GIF movie inside a rounded clip and lets the user drag it, while
 * also feeding a scale detector, to choose a crop. Drawable bounds live in a virtual space that is
 * scale times the view size: initBounds captures the first bounds as originBounds and derives
 * viewBounds, minBounds and scale from them. onDraw and getCroppedDrawable map that space back to
 * view pixels by scaling by 1/scale and centering originBounds. Single-finger moves shift the
 * bounds through setDrawableBound, and lifting the finger runs checkBounds, which snaps them back
 * to cover or center the view and animates there. GIF sources pass through setInputStreamToMovie,
 * which installs a placeholder drawable whose bounds onDraw uses to place movie frames, requeuing
 * a frame message 50 ms after each draw, while setFrame rebuilds a small blurred copy drawn
 * darkened behind the picture.
 */
package app.crop;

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
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import androidx.appcompat.widget.AppCompatImageView;

import app.collection.MultiTypeHolder;
import app.graphics.FloatPoint;
import app.graphics.ImageUtils;
import app.handler.MultiTypeHandler;

/**
 * All geometry fields are public and shared between touch handling, drawing and cropping, so they
 * must be read as one state: initialBounds, originBounds, viewBounds, minBounds and scale are only
 * consistent after initBounds has run for the current drawable.
 */
public final class CropGifImageView extends AppCompatImageView {

    /**
     * May be null; when set, it is cast to CropContainer so its grid view can be faded in on touch
     * down and out on touch up or when a bound animation starts.
     */
    public CropHost listener;

    private static final String TAG = "CropGifImageView";

    /**
     * Its payload holds the ColorMatrixColorFilter that initColorFilter applies both to paint and
     * to the view's drawable.
     */
    public MultiTypeHolder colorFilterHolder;
    /**
     * Built in setFrame at a fifth of the view size and stretched over the whole canvas, under a
     * 60% black overlay, in onDraw and getCroppedDrawable.
     */
    public Bitmap blurredBitmap;
    /**
     * Passed to movie.draw; initColorFilter sets a filter on it only when it is non-null.
     */
    public Paint paint;

    /**
     * Requires both rectangles and strict shrinking on both axes, so an equal width or height is
     * not under-scaled: cur 100x50 against comp 200x100 gives true, cur 200x50 gives false.
     */
    public static boolean isUnderScaled(RectF cur, RectF comp) {
        return cur != null && comp != null && cur.width() < comp.width() && cur.height() < comp.height();
    }

    /**
     * Only movies up to 18000 ms become playable, and the stream is closed in the finally block on
     * every path, including the early return for long movies and decode failures.
     */
    private void setInputStreamToMovie(InputStream is) {
        try {
            if (is == null) {
                return;
            }

            movie = Movie.decodeStream(is);
            if (movie != null) {
                // A longer movie clears movieReady and returns, so onDraw does not play it,
                // although it stays in the movie field.
                if (movie.duration() > 18000) {
                    movieReady = false;
                    return;
                }


                if (movie.duration() < 5000) { // 5초 미만인 경우
                    shortMovie = true;
                } else {
                    shortMovie = false;
                }

                // movieReady lets onDraw play the movie, and clearing timeFrozen makes it advance
                // from elapsed time instead of holding frame 0.
                movieReady = true;
                timeFrozen = false;

                // The ALPHA_8 bitmap only gives the drawable the movie's size fitted to the view:
                // a 400x300 movie in an 800x800 FIT_CENTER view gives min(2, 2.67) = 2, so
                // 800x600; setImageDrawable resets the bounds state, and checkBounds then rebuilds
                // it from the new drawable.
                Size movieSize = new Size(movie.width(), movie.height());
                Size size = scaleSizeToView(movieSize, getScaleType());
                Bitmap movieBitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ALPHA_8);
                setImageDrawable(new BitmapDrawable(getResources(), movieBitmap));

                // bound 재조정
                checkBounds(false);
            }
        } catch (Exception e) {
            // a stream that cannot be decoded leaves the view unchanged
        } finally {
            // Callers that use try-with-resources close the same stream again afterwards.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Lazily creates the holder, then replaces its payload with an identity color matrix (1 on the
     * diagonal of the 4x5 matrix), so any earlier filter is reset and colors pass unchanged.
     */
    public final void initColorFilter() {
        if (colorFilterHolder == null) {
            MultiTypeHolder holder = new MultiTypeHolder(21, false);
            holder.payload = null;
            colorFilterHolder = holder;
        }
        colorFilterHolder.payload = new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
        if (paint != null) {
            paint.setColorFilter((ColorMatrixColorFilter) colorFilterHolder.payload);
        }
        setColorFilter((ColorMatrixColorFilter) colorFilterHolder.payload);
    }

    /**
     * gifSourceSet is raised even for a null descriptor, which clears playback and the drawable;
     * an exception while opening the stream is swallowed and leaves the current movie in place.
     */
    public void setGifFileDescriptor(AssetFileDescriptor afd) {
        gifSourceSet = true;
        if (afd == null) {
            movieReady = false;
            setImageDrawable(null);
            return;
        }
        try {
            InputStream is = afd.createInputStream();
            setInputStreamToMovie(is);
        } catch (Exception e) {
            // the descriptor could not be opened
        }
    }

    /**
     * A null or empty path clears playback and the drawable, the same as a null descriptor.
     */
    public void setGifFilePath(String path) {
        gifSourceSet = true;
        if (TextUtils.isEmpty(path)) {
            movieReady = false;
            setImageDrawable(null);
            return;
        }

        try (InputStream is = new FileInputStream(path)) {
            setInputStreamToMovie(is);
        } catch (Exception e) {
            // the file could not be opened
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so openRawResource throws, the exception is
     * swallowed, and the current movie and drawable stay unchanged.
     */
    public void setGifResourceName(String resourceName) {
        gifSourceSet = true;
        try {
            int resId = getResources().getIdentifier(resourceName, "raw", getContext().getPackageName());
            try (InputStream is = getContext().getResources().openRawResource(resId)) {
                setInputStreamToMovie(is);
            }
        } catch (Exception e) {
            // the raw resource could not be opened
        }
    }

    public void setGifPlayState(boolean state) {
        Log.d(TAG, "setGifPlayState: " + state);
        playing = state;
    }

    /**
     * Runs after every image change: stores the new drawable's bounds as initialBounds and resets
     * the color filter, then nulls originBounds and minBounds so the next initBounds recomputes
     * them; viewBounds and scale keep their old values until then.
     */
    public final void initDrawable() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rectF = new RectF(drawable.copyBounds());
            initialBounds = rectF;
            initColorFilter();

            Log.i(TAG, "initDrawable: " + drawable.getIntrinsicWidth() + " x " + drawable.getIntrinsicHeight());
        } else {
            initialBounds = null;
        }
        originBounds = null;
        minBounds = null;
    }

    /**
     * Scales initialBounds by scaleX about touch and moves them so touch lands on lastTouch: with
     * initial x 0..100, touch 50 and lastTouch 70, scaleX 1 gives 20..120 (a pure shift) and
     * scaleX 2 gives -30..170. Needs a drawable and initialBounds; initBounds fills minBounds,
     * viewBounds and originBounds.
     */
    public final void setDrawableBound(float scaleX, FloatPoint touch, FloatPoint lastTouch) {
        if (getDrawable() == null) {
            return;
        }

        Drawable drawable = getDrawable();
        initBounds();

        float left = lastTouch.x - (touch.x - initialBounds.left) * scaleX;
        float top = lastTouch.y - (touch.y - initialBounds.top) * scaleX;
        float right = lastTouch.x + (initialBounds.right - touch.x) * scaleX;
        float bottom = lastTouch.y + (initialBounds.bottom - touch.y) * scaleX;
        RectF newBound = new RectF(left, top, right, bottom);

        float minWidth = minBounds.width();
        float minHeight = minBounds.height();

        float viewWidth = viewBounds.width();

        float relViewWidth = originBounds.width();
        // Upper width limit is viewWidth/80 times the origin width, but never below viewWidth:
        // with viewBounds 1000 wide and origin 800 wide, max(1000/80*800, 1000) = 10000.
        float maxWidth = Math.max(viewWidth / 80f * relViewWidth, viewWidth);

        // Both clamps rescale with the same factor on both axes, so the aspect ratio of
        // initialBounds is kept and the width is pinned to exactly minWidth or maxWidth.
        if (newBound.width() <= minWidth || newBound.height() <= minHeight) {
            if (debug) {
                Log.d(TAG, "setDrawableBound : resize to min");
            }

            scaleX = minWidth / newBound.width() * scaleX;
            left = lastTouch.x - (touch.x - initialBounds.left) * scaleX;
            top = lastTouch.y - (touch.y - initialBounds.top) * scaleX;
            right = lastTouch.x + (initialBounds.right - touch.x) * scaleX;
            bottom = lastTouch.y + (initialBounds.bottom - touch.y) * scaleX;
            newBound = new RectF(left, top, right, bottom);
        } else if (newBound.width() > maxWidth) {
            if (debug) {
                Log.d(TAG, "setDrawableBound : resize to max");
            }

            scaleX = maxWidth / newBound.width() * scaleX;
            left = lastTouch.x - (touch.x - initialBounds.left) * scaleX;
            top = lastTouch.y - (touch.y - initialBounds.top) * scaleX;
            right = lastTouch.x + (initialBounds.right - touch.x) * scaleX;
            bottom = lastTouch.y + (initialBounds.bottom - touch.y) * scaleX;
            newBound = new RectF(left, top, right, bottom);
        }

        // Bounds are rounded to whole pixels because Drawable.setBounds takes an integer Rect.
        Rect adjustedBounds = new Rect();
        newBound.round(adjustedBounds);
        drawable.setBounds(adjustedBounds);
    }

    /**
     * Always returns a zero offset.
     */
    public PointF getCropOffset() {
        return new PointF(0f, 0f);
    }

    /**
     * Logs a warning and returns 0 without producing any frame.
     */
    public int getCroppedMovieFrameAtOnce() {
        Log.w(TAG, "mMovieForRecoding is null");
        return 0;
    }

    /**
     * Renders the crop as onDraw would show it once the bounds are snapped: the bounds are
     * temporarily replaced by the checkBounds result, drawn through the same 1/scale and centering
     * transform, then restored so the on-screen position is not changed.
     */
    public BitmapDrawable getCroppedDrawable() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            Log.d(TAG, "getCroppedDrawable : drawable is null");
            return null;
        }

        Rect oldBounds = drawable.copyBounds();
        // Non-null here because a drawable exists; this call also runs initBounds, so originBounds
        // and viewBounds are set for the transform below.
        RectF checked = checkBounds(false);
        Rect adjustedCropBounds = new Rect();
        checked.round(adjustedCropBounds);
        drawable.setBounds(adjustedCropBounds);

        final int drawWidth;
        final int drawHeight;

        // Output size falls back from the view size to positive layout params, then to 640x480.
        if (getViewWidth() > 0 && getViewHeight() > 0) {
            drawWidth = getViewWidth();
            drawHeight = getViewHeight();
        } else if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            drawWidth = getLayoutParams().width;
            drawHeight = getLayoutParams().height;
        } else {
            drawWidth = 640;
            drawHeight = 480;
        }

        Bitmap cropped = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        final int backgroundColor =  Color.BLACK;
        canvas.drawColor(backgroundColor);


        // Reuses the source rect cached by onDraw; if onDraw has not run yet it is null, and
        // Canvas.drawBitmap then uses the whole bitmap.
        Rect srcRect = this.srcRect;
        Rect dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

        if (blurredBitmap != null) {
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, null);
            canvas.drawColor(Color.argb(0.6f, 0f, 0f, 0f));
        }

        // Scaling first means the translation is applied in drawable units, so a point p ends at
        // (p + t) / scale, which centers originBounds in the view.
        canvas.scale(1f / this.scale, 1f / this.scale);
        float translateX = viewBounds.width() / 2f - originBounds.centerX();
        float translateY = viewBounds.height() / 2f - originBounds.centerY();
        canvas.translate(translateX, translateY);
        drawable.draw(canvas);

        drawable.setBounds(oldBounds);

        return new BitmapDrawable(getResources(), cropped);
    }

    public void setOnGestureListener(CropCallback listener) {
        this.gestureListener = listener;
    }

    /**
     * Runs once per drawable, while originBounds is null: scale is the larger of bounds/view on
     * each axis, so a 2000x1000 drawable in a 1000x1000 view gives scale 2. viewBounds is then the
     * view size times scale, 2000x2000, centered on the origin center (0,-500 to 2000,1500). A
     * zero view size gives infinite or NaN values.
     */
    public final void initBounds() {
        if (originBounds == null) {
            originBounds = new RectF(getDrawable().getBounds());
            float widthScale = originBounds.width() / getViewWidth();
            float heightScale = originBounds.height() / getViewHeight();
            float scale = Math.max(widthScale, heightScale);
            float viewWidthRatio = (float) getViewWidth() / (float) getViewHeight();

            boolean vertical = widthScale > heightScale;
            // Both branches give a width of viewWidth*scale and a height of viewHeight*scale; they
            // differ only in which axis is computed through the aspect ratio.
            float relViewWidth = vertical ? getViewHeight() * scale * viewWidthRatio : getViewWidth() * scale;
            float relViewHeight = vertical ? getViewHeight() * scale : relViewWidth / viewWidthRatio;
            float relViewLeft = originBounds.centerX() - relViewWidth / 2f;
            float relViewTop = originBounds.centerY() - relViewHeight / 2f;
            viewBounds = new RectF(relViewLeft, relViewTop, relViewWidth + relViewLeft, relViewHeight + relViewTop);
            if (vertical && viewBounds.height() != originBounds.height()) {
                Log.d(TAG, "initBounds: vertical gap " + (viewBounds.height() - originBounds.height()));
            }

            if (!vertical && viewBounds.width() != originBounds.width()) {
                Log.d(TAG, "initBounds: horizontal gap " + (viewBounds.width() - originBounds.width()));
            }

            // With the 1.0 factor this is a copy of originBounds, so isUnderScaled against it is
            // false and minBounds ends up the same size as the origin.
            float left = originBounds.centerX() - originBounds.width() * 1.0f / 2f;
            float top = originBounds.centerY() - originBounds.height() * 1.0f / 2f;
            float right = originBounds.centerX() + originBounds.width() * 1.0f / 2f;
            float bottom = originBounds.centerY() + originBounds.height() * 1.0f / 2f;

            minBounds = new RectF(left, top, right, bottom);

            if (isUnderScaled(originBounds, minBounds)) {
                minBounds = originBounds;
            }

            this.scale = scale;

            Log.d(TAG, "initBounds : originBounds : " + originBounds + "/" + minBounds + "(1.0)\n relViewBounds : " + viewBounds + viewBounds.width() + " * " + viewBounds.height() + " scale : " + this.scale);
        }
    }

    /**
     * Prefers an exact layout-param width (0 or more) over the measured width, so MATCH_PARENT and
     * WRAP_CONTENT fall back to getWidth().
     */
    public int getViewWidth() {
        ViewGroup.LayoutParams l = getLayoutParams();
        return l != null && l.width >= 0 ? l.width : getWidth();
    }

    public int getViewHeight() {
        ViewGroup.LayoutParams l = getLayoutParams();
        return l != null && l.height >= 0 ? l.height : getHeight();
    }

    /**
     * Returns the bounds the drawable should snap to, or null when there is no drawable. Bounds
     * smaller than minBounds on both axes go back to the origin. Otherwise each axis is centered
     * on originBounds when it is not larger than viewBounds, or, when larger, has any gap at one
     * edge closed. Example: viewBounds x 0..2000 and current 100..4100 snaps left to 0; a height
     * of 2000 against a view of 2000 is centered, giving top 0 + (1000 - 2000)/2 = -500.
     */
    public final RectF checkBounds(boolean animated) {
        if (null != getDrawable()) {
            RectF currentBounds = new RectF(getDrawable().getBounds());
            initBounds();

            if (isUnderScaled(currentBounds, minBounds)) {
                Log.d(TAG, "checkBounds : underScaled");
                if (animated) {
                    startBoundAnimation(minBounds);
                }
                return originBounds;
            }

            float realLeft = currentBounds.left;
            float realTop = currentBounds.top;
            boolean horizontal = currentBounds.width() > viewBounds.width();
            boolean vertical = currentBounds.height() > viewBounds.height();
            if (!horizontal) {
                realLeft = originBounds.left + (originBounds.width() - currentBounds.width()) / 2f;
            } else if (viewBounds.left < currentBounds.left) {
                realLeft = viewBounds.left;
            } else if (viewBounds.right > currentBounds.right) {
                realLeft = viewBounds.right - currentBounds.width();
            }
            if (!vertical) {
                realTop = originBounds.top + (originBounds.height() - currentBounds.height()) / 2f;
            } else if (viewBounds.top < currentBounds.top) {
                realTop = viewBounds.top;
            } else if (viewBounds.bottom > currentBounds.bottom) {
                realTop = viewBounds.bottom - currentBounds.height();
            }
            Log.d(TAG, "checkBounds  " + currentBounds + " adjust to " + realLeft + "," + realTop);
            // offsetTo only moves the rectangle, so the size chosen by the user is kept.
            currentBounds.offsetTo(realLeft, realTop);
            if (animated) {
                startBoundAnimation(currentBounds);
            }
            return currentBounds;
        }

        return null;
    }

    /**
     * Only FIT_CENTER is scaled, by the smaller of the two view/size ratios, with the result
     * truncated to int; other scale types and a zero view size return the size unchanged.
     */
    public final Size scaleSizeToView(Size size, ImageView.ScaleType scaleType) {
        if (ImageView.ScaleType.FIT_CENTER == scaleType) {
            float widthRatio = (float) getViewWidth() / size.getWidth();
            float heightRatio = (float) getViewHeight() / size.getHeight();
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            if (widthRatio != 0.0 && heightRatio != 0.0) {
                float scaledWidth = size.getWidth() * ratio;
                float scaledHeight = size.getHeight() * ratio;
                size = new Size((int) scaledWidth, (int) scaledHeight);
            }
        }
        return size;
    }

    /**
     * Cached rectangles for drawing blurredBitmap, rebuilt in onDraw only when the bitmap or
     * canvas size changes.
     */
    public Rect srcRect;
    public Rect dstRect;

    @Override
    public final void onDraw(Canvas canvas) {
        // The clip is set before everything else, so the background, blur, movie frame and super's
        // drawable all get the rounded corners.
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, getViewWidth(), getViewHeight());
        float radius = maskRadius * cornerScale;
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // A value of -1 skips the background fill.
        if (backgroundColor != -1) {
            canvas.drawColor(backgroundColor);
        }

        if (blurredBitmap != null
                && (srcRect == null
                || srcRect.width() != blurredBitmap.getWidth()
                || srcRect.height() != blurredBitmap.getHeight())
        ) {
            srcRect = new Rect(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
        }

        if (dstRect == null
                || dstRect.width() != canvas.getWidth()
                || dstRect.height() != canvas.getHeight()
        ) {
            dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        }

        Rect srcRect = this.srcRect;
        Rect dstRect = this.dstRect;
        if (blurredBitmap != null) {
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, null);
            canvas.drawColor(Color.argb(0.6f, 0f, 0f, 0f));
        }

        if (movieReady) {
            try {
                long now = SystemClock.uptimeMillis();
                // startTime 0 means playback restarts: the first draw afterwards records the
                // current uptime as time zero.
                if (startTime == 0) {
                    startTime = (int) now;
                }
                int relTime = (int) (now - startTime);
                // Elapsed time is clamped to the duration, so the movie plays once and then holds
                // its last frame until startTime is reset on touch up.
                if (relTime > movie.duration()) {
                    relTime = movie.duration();
                }

                int time = timeFrozen ? 0 : relTime;

                movie.setTime(time);
                currentTime = time;

                Drawable drawable = getDrawable();
                Rect drawableBounds = drawable.getBounds();
                // Reduces to drawable width / movie width, e.g. 800 / 400 = 2, so the frame is
                // scaled about the drawable's top-left to fill its bounds.
                float ratio = drawableBounds.width() / (1f / scale * movie.width()) / scale;
                canvas.save();
                canvas.scale(1f / this.scale, 1f / this.scale);
                if (viewBounds != null && originBounds != null) {
                    float translateX = viewBounds.width() / 2f - originBounds.centerX();
                    float translateY = viewBounds.height() / 2f - originBounds.centerY();
                    canvas.translate(translateX, translateY);
                }
                canvas.scale(ratio, ratio, drawableBounds.left, drawableBounds.top);
                movie.draw(canvas, drawableBounds.left, drawableBounds.top, paint);
                canvas.restore();
            } catch (Exception e) {
                Log.d(TAG, "onDrawGif Exception : " + e);
            }
            // Removing before sending keeps at most one message 1001 pending, sent 50 ms after the
            // latest draw; frameHandler must be non-null here, since these calls sit outside the
            // try.
            frameHandler.removeMessages(1001);
            frameHandler.sendEmptyMessageDelayed(1001, 50);
        }

        // super.onDraw draws the view's own drawable over the movie frame; for a GIF this is the
        // placeholder bitmap.
        super.onDraw(canvas);
    }

    public ValueAnimator boundAnimator;
    public BoundsAnimatorListener boundUpdater;

    /**
     * Fades the grid even when no animation starts. The listener is created and added once and
     * then only gets new start and end bounds, and equal bounds skip the animation.
     */
    public final void startBoundAnimation(RectF endBounds) {
        if (listener != null) {
            ((CropContainer) listener).gridView.fade(false);
        }

        if (endBounds == null && getDrawable() == null) {
            return;
        }

        if (boundAnimator.isRunning()) {
            boundAnimator.cancel();
        }

        RectF startBounds = new RectF(getDrawable().getBounds());
        if (boundUpdater == null) {
            boundUpdater = new BoundsAnimatorListener(this, startBounds, endBounds);
            boundAnimator.addUpdateListener(boundUpdater);
        }

        if (startBounds.equals(endBounds)) {
            Log.d(TAG, "startBoundAnimation skipped same " + endBounds);
            return;

        }

        boundUpdater.startBounds = startBounds;
        boundUpdater.endBounds = endBounds;
        boundAnimator.start();

        Log.d(TAG, "startBoundAnimation " + endBounds);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Any touch stops a running snap animation, so the user grabs the picture where it
        // currently is.
        if (boundAnimator.isRunning()) {
            boundAnimator.cancel();
        }
        setActivated(true);
        if (getDrawable() != null) {
            if (isEnabled()) {
                if (scaleDetector != null) {
                    scaleDetector.onTouchEvent(event);
                }
            }
            // Only one-finger moves drag; the field lastTouch holds the drag's start point and
            // initialBounds holds the bounds at that moment, so each move shifts the start bounds
            // by the total finger travel, not by the last step.
            if (isEnabled() && 1 == event.getPointerCount() && event.getAction() == MotionEvent.ACTION_MOVE) {
                MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                event.getPointerCoords(event.getActionIndex(), coords);
                if (lastTouch == null) {
                    dragCount = 0;
                    lastTouch = new FloatPoint(coords.x, coords.y);
                    initialBounds = new RectF(getDrawable().copyBounds());
                    initBounds();
                }
                // a drag of more than a few move events suppresses the following click
                if (5 < dragCount++ && !dragged) {
                    dragged = true;
                    modified = true;
                }
                if (debug) {
                    Log.d(TAG, "pointerCoords : " + coords.x + ", " + coords.y);
                }
                // View pixels map to drawable space as x * scale + viewBounds.left; with scale 2,
                // a 30-pixel finger move shifts the bounds by 60 units, which onDraw shows as 30
                // pixels.
                setDrawableBound(1.0f,
                        new FloatPoint(lastTouch.x * scale + viewBounds.left, lastTouch.y * scale + viewBounds.top),
                        new FloatPoint(coords.x * scale + viewBounds.left, coords.y * scale + viewBounds.top));
            } else if (event.getAction() == MotionEvent.ACTION_UP && 1 == event.getPointerCount()) {
                if (listener != null) {
                    ((CropContainer) listener).gridView.fade(false);
                }
                // A disabled view returns here, before the drag reset and before
                // setActivated(false) below.
                if (!isEnabled()) {
                    return true;
                }
                touchActive = true;
                lastTouch = null;
                dragCount = 0;
                // Snapping with animation ends the drag; resetting startTime and timeFrozen
                // replays the movie from the beginning, and invalidate forces the redraw.
                checkBounds(true);
                dragged = false;
                gestureCount = 0;
                startTime = 0;
                gifSourceSet = false;
                timeFrozen = false;
                invalidate();
            } else {
                touchActive = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && 1 == event.getPointerCount()) {
            setActivated(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                ((CropContainer) listener).gridView.fade(true);
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public final boolean performClick() {
        if (touchActive && skipClick) {
            skipClick = false;
            if (debug) {
                Log.d(TAG, "performClick skipped 1");
            }
            return false;
        }
        if (dragged) {
            dragged = false;
            if (debug) {
                Log.d(TAG, "performClick skipped 2");
            }
            return false;
        }
        return super.performClick();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setCropGifImageViewListener(CropHost listener) {
        this.listener = listener;
    }

    public int getDragPadding() {
        return dragPadding;
    }

    public void setDragPadding(int dragPadding) {
        this.dragPadding = dragPadding;
    }

    public void setMaskRadius(int maskRadius) {
        this.maskRadius = maskRadius;
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.copyBounds();
            boolean changed = super.setFrame(left, top, right, bottom);
            if (!bounds.isEmpty()) {
                drawable.setBounds(bounds);
            }
            Context context = getContext();
            float viewWidth = getViewWidth();
            float viewHeight = getViewHeight();
            long startNanos = System.nanoTime();
            float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            // Draws the picture so it fills the small bitmap: a 1000x500 view gives 200x100, and a
            // 4:1 drawable becomes 400x100 at offset -150, so only its middle is kept.
            boolean wider = drawableRatio > viewWidth / viewHeight;
            // the blurred background is rendered at a fifth of the view size
            int bitmapWidth = Math.max(1, (int) (viewWidth * 0.2f));
            int bitmapHeight = Math.max(1, (int) (viewHeight * 0.2f));
            float drawHeight;
            float drawWidth;
            if (wider) {
                drawHeight = bitmapHeight;
                drawWidth = drawableRatio * drawHeight;
            } else {
                drawWidth = bitmapWidth;
                drawHeight = drawWidth / drawableRatio;
            }
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
            Canvas canvas = new Canvas(bitmap);
            // Black shows only where the drawable leaves pixels transparent.
            canvas.drawColor(Color.BLACK);
            Rect savedBounds = drawable.copyBounds();
            int offsetX = (int) ((bitmapWidth - drawWidth) / 2f);
            int offsetY = (int) ((bitmapHeight - drawHeight) / 2f);
            Rect drawBounds = new Rect(offsetX, offsetY, (int) drawWidth + offsetX, (int) drawHeight + offsetY);
            drawable.setBounds(drawBounds);
            drawable.draw(canvas);
            // Blurs a copy; if RenderScript throws, the copy stays unblurred and is still used as
            // the background.
            Bitmap blurred = bitmap.copy(config, bitmap.isMutable());
            try {
                Log.i("ImageUtils", "createBlurredImage: r: 25.0 size: " + blurred.getWidth() + "x" + blurred.getHeight());
                // Evaluates to 25, the largest radius ScriptIntrinsicBlur accepts.
                float radius = Math.min(Math.max(25.0f, 10.0f), 25.0f);
                RenderScript renderScript = RenderScript.create(context);
                renderScript.setMessageHandler(ImageUtils.messageHandler);
                Allocation input = Allocation.createFromBitmap(renderScript, blurred,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(renderScript, input.getType());
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                blur.setRadius(radius);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(blurred);
                renderScript.destroy();
                input.destroy();
                output.destroy();
                blur.destroy();
            } catch (RSRuntimeException e) {
                Log.d("ImageUtils", "Exception : " + e.toString());
            }
            // Restores the bounds saved after super.setFrame, so the blur drawing leaves the
            // on-screen position untouched.
            drawable.setBounds(savedBounds);
            long elapsed = System.nanoTime() - startNanos;
            Log.i("ImageUtils", "initBlurredBitmap: took :"
                    + String.format("%d.%06dms", elapsed / 1000000L, elapsed % 1000000L)
                    + " " + savedBounds + " / " + drawBounds + blurred.getWidth() + " x " + blurred.getHeight());
            blurredBitmap = blurred;
            return changed;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initDrawable();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initDrawable();
    }

    /**
     * Gets events in onTouchEvent only while the view is enabled, and may be null.
     */
    public ScaleGestureDetector scaleDetector;
    public CropCallback gestureListener;

    public int gestureCount;
    public int counter;
    public int backgroundColor;
    /**
     * Multiplied by cornerScale to give the clip's corner radius; with cornerScale at its default
     * 0, the corners are square.
     */
    public int maskRadius;
    public int dragPadding;
    public float cornerScale;
    /**
     * Receives message 1001 after each movie frame is drawn.
     */
    public MultiTypeHandler frameHandler;

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns 0 with no drawable, before initBounds, or when the bounds equal originBounds.
     * Otherwise it returns 1 when the bounds lie inside the origin and 2 when they do not, so a
     * pure move from x 0..100 to 10..110 also gives 2.
     */
    public int getResizedState() {
        Drawable drawable = getDrawable();
        // 터치 이동 이후에는 1 (scale down 된 경우) or 2 (scale up 된 경우)
        int state = 0;
        if (drawable != null) {
            RectF currentBound = new RectF(getDrawable().copyBounds());
            if (originBounds != null && !currentBound.equals(originBounds)) {
                state = originBounds.contains(currentBound) ? 1 : 2;
            }
        }
        return state;
    }

    /**
     * Ratios are in drawable units per view pixel: 2000x1000 bounds in a 1000x1000 view give (2,
     * 1). Requires a drawable.
     */
    public PointF getScaleRatio() {
        RectF currentBound = new RectF(getDrawable().getBounds());
        float widthRatio = currentBound.width() / getViewWidth();
        float heightRatio = currentBound.height() / getViewHeight();
        return new PointF(widthRatio, heightRatio);
    }

    /**
     * Drag start point in view pixels; null between drags.
     */
    public FloatPoint lastTouch;
    public long startTime;
    /**
     * Movie time, in ms, of the last drawn frame.
     */
    public long currentTime;
    public Movie movie;
    public boolean movieReady;
    /**
     * When true, onDraw shows the frame at time 0.
     */
    public boolean timeFrozen;
    // 터치 이벤트 감지에 사용
    public RectF initialBounds;
    /**
     * Home position of the drawable, taken from its bounds the first time initBounds runs for the
     * current image.
     */
    public RectF originBounds;
    /**
     * The view's rectangle in drawable space, the view size times scale, centered on originBounds.
     */
    public RectF viewBounds;
    /**
     * Smallest bounds checkBounds and setDrawableBound allow, the same size as originBounds.
     */
    public RectF minBounds;
    public int dragCount;
    public boolean skipClick;
    public boolean gifSourceSet;
    /**
     * Drawable units per view pixel, the larger of the drawable/view ratios on the two axes.
     */
    public float scale;
    /**
     * True after a one-finger up, false after any other event handled with a drawable present.
     */
    public boolean touchActive;
    /**
     * Set during a drag once the move count passes 5, and cleared on touch up or by the next
     * performClick.
     */
    public boolean dragged;
    // Set once the image has been dragged or pinched, i.e. the crop was changed.
    public boolean modified;
    public boolean playing;
    public boolean shortMovie;
    public boolean debug;

    /**
     * Leaves every other field at its default, so boundAnimator must be assigned before the first
     * touch event or bound animation, and frameHandler before a movie is drawn.
     */
    public CropGifImageView(Context context) {
        super(context);
    }

}
