/*
 * Draws a rule-of-thirds grid as a border plus two vertical and two horizontal lines at one and
 * two thirds of the view's size, then lets ImageView draw its drawable on top. The grid is shown
 * and hidden only by fading the view's alpha. The fade-in starts at once, and the fade-out waits a
 * second so the grid lingers after editing stops.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.view.animation.SineInOut60;

public class CropGridImageView extends ImageView {
    private static final String TAG = CropGridImageView.class.getSimpleName();

    /**
     * Single stroke paint shared by every draw call, built once in initView by each constructor.
     */
    private Paint mPaint;

    public CropGridImageView(Context context) {
        super(context);

        initView();
    }

    public CropGridImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public CropGridImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public CropGridImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.image_crop_view_grid_line_stroke_width));
        mPaint.setStyle(Paint.Style.STROKE);
        // Paint colors are ARGB, so the leading 0x72 alpha byte makes the grid lines partly
        // transparent.
        mPaint.setColor(0x72FAFAFA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a third of the view, so a 300 px wide view gives width 100 and vertical
        // lines at x=100 and x=200.
        float width = getWidth() / 3.0f;
        float height = getHeight() / 3.0f;

        canvas.drawRect(0.f, 0.f, getWidth(), getHeight(), mPaint);
        canvas.drawLine(width * 2.0f, 0.f, width * 2.0f, getHeight(), mPaint);
        canvas.drawLine(width, 0.f, width, getHeight(), mPaint);
        canvas.drawLine(0.f, height * 2.0f, getWidth(), height * 2.0f, mPaint);
        canvas.drawLine(0.f, height, getWidth(), height, mPaint);

        // Called after the grid, so the drawable is painted over the lines wherever it is opaque.
        super.onDraw(canvas);
    }

    /**
     * Both cases fade over 300 ms, but hiding first waits 1000 ms.
     */
    public void showGridView(boolean show) {
        if (show) {
            animate().alpha(1.0f)
                    .setStartDelay(0)
                    .setDuration(300)
                    .setInterpolator(new SineInOut60());
        } else {
            animate().alpha(0.0f)
                    .setStartDelay(1000)
                    .setDuration(300)
                    .setInterpolator(new SineInOut60());
        }
    }
}
