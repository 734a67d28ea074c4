// Stand-in for the phone maker's render-to-video capture, which this host lacks. Here it does the
// one job the app gives it: converting a recorded mp4 into an animated gif. prepare() opens the
// source and reports OnPrepared; startCapture() takes the video's frames every 100 ms through
// MediaMetadataRetriever, writes them with the gif encoder stand-in (com.quramsoft) on a worker
// thread, and reports OnRecordingCompletion; release() stops it. Listeners run on the looper of
// the creating thread.
package com.samsung.android.media.mediacapture;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.quramsoft.agifEncoder.QuramAGIFEncoder;

public class SemMediaCapture {
    private static final long FRAME_STEP_MS = 100;

    public interface OnPreparedListener {
        void onPrepared(SemMediaCapture capture);
    }

    public interface OnRecordingCompletionListener {
        void onRecordingCompletion(SemMediaCapture capture);
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnRecordingCompletionListener completionListener;
    private String source;
    private String output;
    private long durationMs;
    private volatile boolean released;

    public void setDataSource(String path) {
        source = path;
    }

    public void setOutputFile(String path) {
        output = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnRecordingCompletionListener(OnRecordingCompletionListener listener) {
        completionListener = listener;
    }

    /** Reads the source's duration, then reports prepared. */
    public void prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration != null ? Long.parseLong(duration) : 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
        handler.post(() -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
    }

    /** Writes the gif from the source's frames on a worker thread, then reports completion. */
    public void startCapture() {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            QuramAGIFEncoder encoder = new QuramAGIFEncoder();
            try {
                retriever.setDataSource(source);
                encoder.setRepeat(0);
                encoder.setDelay((int) FRAME_STEP_MS);
                boolean started = false;
                for (long t = 0; t <= durationMs && !released; t += FRAME_STEP_MS) {
                    Bitmap frame = retriever.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (frame == null) {
                        continue;
                    }
                    if (!started) {
                        encoder.setSize(frame.getWidth(), frame.getHeight());
                        started = encoder.start(output);
                    }
                    encoder.addFrameTP(frame);
                }
                encoder.finish();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing to release
                }
            }
            handler.post(() -> {
                if (completionListener != null && !released) {
                    completionListener.onRecordingCompletion(this);
                }
            });
        }).start();
    }

    /** Stops a running capture; no listener is called after this. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
