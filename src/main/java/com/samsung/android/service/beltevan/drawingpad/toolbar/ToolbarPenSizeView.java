/*
 * Draws a pen size preview centered in an ImageView. A single-color pen gets a filled circle, and
 * a pen with more colors gets a scaled gradient bitmap chosen by pen index; both get a thin
 * translucent outline. setPenSize and setPenColor store state and invalidate, and onDraw works out
 * the radius from the pen size on each draw.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.Arrays;

public class ToolbarPenSizeView extends ImageView {

    private static final String TAG = ToolbarPenSizeView.class.getSimpleName();

    private int mPenSize;
    private float mMinimumSize;
    private float mMaximumSize;
    /**
     * Radius added per pen size step, so pen size 0 draws the minimum radius and 100 the maximum.
     */
    private float mStepRadius;

    private Paint mFillPaint;
    private Paint mStrokePaint;

    private int mPenColorLength;
    private int mPenColorIndex;

    public ToolbarPenSizeView(Context context) {
        super(context);

        initToolbarPenSizeView();
    }

    public ToolbarPenSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initToolbarPenSizeView();
    }

    public ToolbarPenSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initToolbarPenSizeView();
    }

    public ToolbarPenSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initToolbarPenSizeView();
    }

    private void initToolbarPenSizeView() {
        // The dimensions are diameters, and halving them gives radii.
        mMinimumSize = getContext().getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_brush_size_minimum) / 2.0f;
        mMaximumSize = getContext().getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_brush_size_maximum) / 2.0f;
        mStepRadius = (mMaximumSize - mMinimumSize) / 100;

        // Defaults to one color, so onDraw draws a plain circle until setPenColor is called.
        mPenColorLength = 1;
        mPenColorIndex = 0;

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFF777777);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setDither(true);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0x80888888);
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
    }

    public void setPenSize(int penSize) {
        Log.i(TAG, "setPenSize() : " + penSize);
        mPenSize = penSize;
        this.invalidate();
    }

    /**
     * Only the first color is used as the fill. The array length decides whether onDraw uses a
     * gradient bitmap, and penIndex picks which one.
     */
    public void setPenColor(int[] penColors, int penIndex) {
        Log.i(TAG, "setPenColor() : " + Arrays.toString(penColors));
        mPenColorLength = penColors.length;
        mPenColorIndex = penIndex;
        mFillPaint.setColor(penColors[0]);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size;
        if (mPenColorLength > 1) {
            // Scales the bitmap by the current radius over the maximum radius and moves its
            // top-left corner one radius up and left of the view center. Example: minimum 4 and
            // maximum 24 give a step of 0.2, so pen size 50 gives radius 14 and scale 14/24.
            size = (mStepRadius * mPenSize + mMinimumSize) / mMaximumSize;
            Matrix matrix = new Matrix();
            matrix.postScale(size, size);
            matrix.postTranslate(this.getWidth() / 2.0f - (mStepRadius * mPenSize + mMinimumSize),
                    this.getHeight() / 2.0f - (mStepRadius * mPenSize + mMinimumSize));
            // The bitmap is decoded from resources on every draw.
            Bitmap colorBitmap = BitmapFactory.decodeResource(getResources(), getColorId());
            canvas.drawBitmap(colorBitmap, matrix, mFillPaint);

        } else {
            canvas.drawCircle(this.getWidth() / 2.0f, this.getHeight() / 2.0f, mStepRadius * mPenSize + mMinimumSize, mFillPaint);
        }

        // The outline is drawn in both cases, at the same radius and over the fill.
        canvas.drawCircle(this.getWidth() / 2.0f, this.getHeight() / 2.0f, mStepRadius * mPenSize + mMinimumSize, mStrokePaint);
    }

    /**
     * Maps pen indices 0 to 6 to the gradient drawables; any other index yields 0.
     */
    private int getColorId() {
        int result = 0;

        switch (mPenColorIndex) {
            case 0:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_1;
                break;
            case 1:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_2;
                break;
            case 2:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_3;
                break;
            case 3:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_4;
                break;
            case 4:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_5;
                break;
            case 5:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_6;
                break;
            case 6:
                result = R.drawable.live_message_ic_gradient_brush_color_pen_size_7;
                break;
        }

        return result;
    }
}
