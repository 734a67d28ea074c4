/*
 * Draws an animated Movie frame by frame. Frames go into a buffer bitmap, which is then scaled
 * onto the view. onDraw works out the frame from the time since playback began and queues message
 * 1001 on the handler ten milliseconds later. While there is no movie, or while the worker thread
 * is still alive, it only resets the start time and keeps queueing the same message.
 */
package com.samsung.android.service.beltevan.preview;

import app.handler.MultiTypeHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifPlayerView extends View {
    public Movie movie;
    public Paint paint;
    public int currentTime;
    public long startTime;
    public boolean paused = false;
    public Thread workerThread;
    public Bitmap frameBitmap;
    public Canvas bufferCanvas;
    public final MultiTypeHandler handler = new MultiTypeHandler(1, this);

    public GifPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(0);
        long uptimeMillis = SystemClock.uptimeMillis();
        // Frames are drawn only after the worker thread has finished, since the movie, bitmap and
        // buffer canvas are read here.
        if (this.movie != null && !this.workerThread.isAlive()) {
            if (this.startTime == 0) {
                this.startTime = uptimeMillis;
            }
            int duration = this.movie.duration();
            // Clamping the duration to 1 stops the modulo below from dividing by zero.
            if (duration <= 0) {
                duration = 1;
            }
            if (this.bufferCanvas != null && this.frameBitmap != null) {
                this.currentTime = 0;
                // The elapsed time wraps at the duration so the animation loops. For example, a
                // start of 1000, a current time of 3500 and a duration of 1000 give frame time
                // 500.
                this.currentTime = (int) ((uptimeMillis - this.startTime) % ((long) duration));
                Handler multiTypeHandler = this.handler;
                // Any pending message is removed before a new one is queued, so at most one is
                // waiting at a time.
                multiTypeHandler.removeMessages(1001);
                multiTypeHandler.sendEmptyMessageDelayed(1001, 10);
                this.movie.setTime(this.currentTime);
                this.movie.draw(this.bufferCanvas, 0.0f, 0.0f, this.paint);
                RectF rectF = new RectF(0.0f, 0.0f, (float) this.movie.width(), (float) this.movie.height());
                Matrix matrix = new Matrix();
                // CENTER keeps the aspect ratio and centres the frame. For example, a 100x50 movie
                // in a 400x400 view scales by 4 to 400x200, offset 100 px down.
                matrix.setRectToRect(rectF, new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(this.frameBitmap, matrix, this.paint);
            }
        } else {
            // Clearing startTime makes the next played frame restart the timeline from zero.
            this.startTime = 0;
            this.paused = false;
            Handler multiTypeHandler2 = this.handler;
            multiTypeHandler2.removeMessages(1001);
            multiTypeHandler2.sendEmptyMessageDelayed(1001, 10);
        }
    }
}
