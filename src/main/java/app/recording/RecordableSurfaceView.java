package app.recording;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The drawing view's recorder: a MediaRecorder fed through its input surface, writing mp4.
 */
public class RecordableSurfaceView extends SurfaceView {
    public MediaRecorder mediaRecorder;
    public final AtomicBoolean isRecording = new AtomicBoolean(false);

    public RecordableSurfaceView(Context context) {
        super(context);
    }

    public RecordableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prepares a new recorder for the file at the given size. The order of the calls is the one
     * MediaRecorder requires: source, format, output and encoder, then prepare.
     */
    public final void initRecorder(File file, int width, int height) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(10000000);
        recorder.setVideoFrameRate(30);
        recorder.setVideoSize(width, height);
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            throw e;
        }
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
        }
        this.mediaRecorder = recorder;
        this.isRecording.set(false);
    }
}
