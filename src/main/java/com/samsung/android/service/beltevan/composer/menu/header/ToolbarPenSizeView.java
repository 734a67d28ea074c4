/*
 * Draws a circular preview of the current pen size, with a radius between a default and a maximum
 * brush size taken from dimension resources. setPenSize and setPenColor store the size, color
 * count, chip index and first color, then call invalidate so onDraw repaints. With one color the
 * circle is filled with that color. With more than one, a color chip bitmap scaled to the circle
 * is drawn instead. In both cases an outline circle is drawn on top.
 */
package com.samsung.android.service.beltevan.composer.menu.header;

import app.logging.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.R;

import java.util.Arrays;

public class ToolbarPenSizeView extends ImageView {
    public final Paint fillPaint;
    /**
     * Radius in pixels at pen size 0, which is half the default brush diameter.
     */
    public final float baseRadius = getContext().getResources().getDimensionPixelSize(R.dimen.default_composer_brush_size) / 2.0f;
    /**
     * Pixels added per pen size unit, so size 100 reaches half the maximum brush size; e.g. a 20px
     * default and 60px maximum give base 10 and step (30 - 10) / 100 = 0.2.
     */
    public final float radiusStep = ((getContext().getResources().getDimensionPixelSize(R.dimen.max_composer_brush_size) / 2.0f) - this.baseRadius) / 100.0f;
    public int penSize;
    public int colorCount = 1;
    public int colorIndex = 0;
    public final Paint strokePaint = new Paint();

    public ToolbarPenSizeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-328966);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(-2137548905);
        this.strokePaint.setStrokeWidth(2.0f);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
    }

    /**
     * Maps colorIndex 0 to 6 onto chip drawables; any other index returns 0.
     */
    private int getColorId() {
        int index = this.colorIndex;
        if (index == 0) {
            return R.drawable.panel_brush_color_chip_rainbow;
        }
        if (index == 1) {
            return R.drawable.panel_brush_color_chip_shine;
        }
        if (index == 2) {
            return R.drawable.panel_brush_color_chip_wave;
        }
        if (index == 3) {
            return R.drawable.panel_brush_color_chip_glow;
        }
        if (index == 4) {
            return R.drawable.panel_brush_color_chip_shimmer;
        }
        if (index == 5) {
            return R.drawable.panel_brush_color_chip_frame;
        }
        if (index != 6) {
            return 0;
        }
        return R.drawable.panel_brush_color_chip_watercolor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius for the stored size, e.g. step 0.2, base 10 and size 50 give 20.
        float penSize = (this.radiusStep * this.penSize) + this.baseRadius;
        if (this.colorCount > 1) {
            // Multi-color pens are previewed with a scaled color chip bitmap
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), getColorId());
            // The radius is truncated before it is doubled, so the chip can be almost two pixels
            // narrower than the outline's diameter.
            int size = ((int) penSize) * 2;
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, size, size, true);
            Matrix matrix = new Matrix();
            // Places the chip's top-left corner so its center lands on the view center, with the
            // offset rounded up.
            matrix.postTranslate((float) Math.ceil((getWidth() / 2.0d) - penSize), (float) Math.ceil((getHeight() / 2.0d) - penSize));
            canvas.drawBitmap(createScaledBitmap, matrix, this.fillPaint);
        } else {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, penSize, this.fillPaint);
        }
        // Drawn last in both branches so the outline stays above the fill or the chip.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, penSize, this.strokePaint);
    }

    public final void setPenColor(int[] colors, int colorIndex) {
        CommonHelpers.logInfo("ToolbarPenSizeView", "setPenColor() : " + Arrays.toString(colors));
        // colors needs at least one entry; only its length and first value are kept, and the
        // length picks chip or plain circle in onDraw.
        this.colorCount = colors.length;
        this.colorIndex = colorIndex;
        this.fillPaint.setColor(colors[0]);
        invalidate();
    }

    public void setPenSize(int penSize) {
        Logger.logValue("setPenSize() : ", penSize, "ToolbarPenSizeView");
        this.penSize = penSize;
        invalidate();
    }
}
