/*
 * Draws a GIF file into this view, playing it three times and then holding the last frame.
 * initGifPlayerView decodes the file into a Movie and an offscreen bitmap of the Movie's size, and
 * onDraw renders the current frame into that bitmap and scales it to the view bounds. While fewer
 * than three loops have elapsed, each draw posts a delayed message to mOnDrawHandler, whose
 * invalidate call triggers the next draw. mMoviestart is shared by onDraw and the click listener,
 * and a value of zero means the next draw starts the clock.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifPlayerView extends View {

    private static final String TAG = GifPlayerView.class.getSimpleName();
    protected static final int MSG_CALL_INVALIDATE = 1001;
    private Movie mMovie;
    private Bitmap mMovieBitmap;
    private Canvas mMovieCanvas;
    private Paint mMoviePaint;
    private long mMoviestart;

    public GifPlayerView(Context context) {
        super(context);
    }

    public GifPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GifPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initGifPlayerView(String filePath) {
        // Cancels any pending redraw from an earlier file before the fields are replaced; a null
        // path only clears the Movie, bitmap and canvas and returns before this call installs a
        // click listener.
        mOnDrawHandler.removeMessages(MSG_CALL_INVALIDATE);
        if (filePath == null) {
            mMovie = null;
            mMovieBitmap = null;
            mMovieCanvas = null;
            return;
        }

        mMoviePaint = new Paint();
        mMoviePaint.setAntiAlias(true);
        mMoviePaint.setDither(true);
        mMoviePaint.setFilterBitmap(true);

        mMoviestart = 0;

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            mMovie = Movie.decodeStream(inputStream);

            // The bitmap and canvas are only created for a decoded Movie with positive dimensions,
            // and onDraw skips drawing while either is null.
            if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
                mMovieBitmap = Bitmap.createBitmap(mMovie.width(), mMovie.height(), Bitmap.Config.ARGB_8888);
                mMovieCanvas = new Canvas(mMovieBitmap);

                if (mMovieBitmap.getWidth() == 600) {
                    SAUtils.sendEventLog("1907", "a", null);
                } else {
                    SAUtils.sendEventLog("1907", "b", null);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file arrives here as FileNotFoundException; the three fields
            // are cleared so that onDraw draws nothing.
            Log.e(TAG, e.toString());
            mMovie = null;
            mMovieBitmap = null;
            mMovieCanvas = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        // replay gif by click event once it has been played three times
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (mMovie == null || mMovie.duration() <= 0) {
                    return;
                }
                // Replays only after three full loops: with a 2000 ms duration, a click 7000 ms
                // after start gives 3 and restarts, while a click at 5000 ms gives 2 and is
                // ignored.
                if (((int) ((now - mMoviestart) / mMovie.duration())) >= 3) {
                    mMoviestart = 0;
                    mOnDrawHandler.removeMessages(MSG_CALL_INVALIDATE);
                    mOnDrawHandler.sendEmptyMessageDelayed(MSG_CALL_INVALIDATE, 10);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        int relTime = 0;
        long now = SystemClock.uptimeMillis();

        // Movie
        if (mMovie != null) {
            if (mMoviestart == 0) {
                mMoviestart = now;
            }
            int duration = mMovie.duration();
            // A Movie that reports no duration is treated as 1 ms long, which keeps the division
            // and modulo below from dividing by zero.
            if (duration <= 0) {
                duration = 1;
            }

            // mMovieBitmap
            if (mMovieCanvas != null && mMovieBitmap != null) {
                // relTime setting: loop three times, then stay on the last frame
                if (((int) ((now - mMoviestart) / duration)) < 3) {
                    // Example: with a 2000 ms duration and 4500 ms elapsed, this is loop 2 at
                    // frame time 500, and the 10 ms message keeps redrawing until 6000 ms have
                    // elapsed.
                    relTime = (int) ((now - mMoviestart) % duration);
                    mOnDrawHandler.removeMessages(MSG_CALL_INVALIDATE);
                    mOnDrawHandler.sendEmptyMessageDelayed(MSG_CALL_INVALIDATE, 10);
                } else {
                    relTime = duration;
                }
                mMovie.setTime(relTime);

                // draw on the canvas
                mMovie.draw(mMovieCanvas, 0, 0, mMoviePaint);

                // The source is the whole GIF frame and the destination the whole view, so the
                // frame is stretched to the view size without keeping its aspect ratio.
                final Rect src = new Rect(0, 0, mMovie.width(), mMovie.height());
                final Rect dst = new Rect(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(mMovieBitmap, src, dst, mMoviePaint);
            }
        }
    }

    public void destroy() {
        mMovie = null;

        if (mMovieBitmap != null) {
            if (!mMovieBitmap.isRecycled()) {
                mMovieBitmap.recycle();
            }
            mMovieBitmap = null;
        }
        mMovieCanvas = null;
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view, and invalidate runs on that thread.
     */
    private Handler mOnDrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CALL_INVALIDATE:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
}
