/*
 * Draws a rule-of-thirds grid, two vertical and two horizontal lines, beneath its own image
 * content, and fades itself in or out through the view property animator.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import anim.AnimInterpolator;

/*
* Grid overlay for Image & GIF crop interfaces.
* */

public final class GridOverlayView extends ImageView {

    /**
     * Must be assigned before the first draw, since every grid line uses it.
     */
    public Paint gridPaint;

    public GridOverlayView(Context ctx) {
        super(ctx);
    }

    public void fade(boolean isVisible) {
        // Showing starts at once; hiding waits 1000 ms before the 300 ms fade, so the grid lingers
        // briefly after a gesture.
        if (isVisible) {
            this.animate().alpha(1.0f)
                    .setStartDelay(0)
                    .setDuration(300)
                    .setInterpolator(new AnimInterpolator(1));
        } else {
            this.animate().alpha(0f)
                    .setStartDelay(1000)
                    .setDuration(300)
                    .setInterpolator(new AnimInterpolator(1));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Splits the view into thirds; for example, a 900x600 view gets vertical lines at x=300
        // and x=600 and horizontal lines at y=200 and y=400.
        float w = (float) getWidth() / 3, h = (float) getHeight() / 3;
        canvas.drawLine(2 * w, 0, 2 * w, getHeight(), gridPaint);
        canvas.drawLine(w, 0, w, getHeight(), gridPaint);
        canvas.drawLine(0, 2 * h, getWidth(), 2 * h, gridPaint);
        canvas.drawLine(0, h, getWidth(), h, gridPaint);
        // The grid is drawn before super.onDraw, so any image content of this view paints over the
        // lines.
        super.onDraw(canvas);
    }
}
