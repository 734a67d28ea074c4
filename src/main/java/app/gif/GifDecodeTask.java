package app.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.preview.GifPlayerView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Body of the gif player's decode thread: decodes the file into a Movie and prepares the
 * offscreen bitmap and canvas its frames are drawn into. The view starts drawing once the thread
 * has ended.
 */
public final class GifDecodeTask implements Runnable {
    public final GifPlayerView view;
    public final String path;
    public final int kind;
    public final boolean flag;

    public GifDecodeTask(GifPlayerView view, String path, int kind, boolean flag) {
        this.view = view;
        this.path = path;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        GifPlayerView gifView = this.view;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(this.path);
            Movie movie = Movie.decodeStream(inputStream);
            // An undecodable or zero-sized movie gets no bitmap or canvas, so nothing is drawn.
            if (movie != null && movie.width() > 0 && movie.height() > 0) {
                gifView.frameBitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                gifView.bufferCanvas = new Canvas(gifView.frameBitmap);
            }
            gifView.movie = movie;
        } catch (IOException e) {
            CommonHelpers.logError("GifPlayerView", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    CommonHelpers.logError("GifPlayerView", e.toString());
                }
            }
        }
    }
}
