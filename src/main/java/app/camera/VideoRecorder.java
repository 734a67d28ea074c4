/*
 * Holds MediaRecorder settings and configures the recorder for a 15 s MPEG-4 clip from a surface,
 * with microphone audio. The recorder, context, videoSize and orientation are set before
 * setUpMediaRecorder runs. It applies them in the order MediaRecorder requires, prepares the
 * recorder, and returns false instead of throwing. CameraHandler sets recording once start()
 * succeeds.
 */
package app.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Size;
import android.util.SparseIntArray;

import java.io.IOException;

public final class VideoRecorder {
    public Context context;
    public MediaRecorder mediaRecorder;
    public int orientation;
    public String outputPath;
    public boolean recording;
    public Size videoSize;
    /**
     * Map display rotation 0 to 3 to an orientation hint, one map for sensor orientation 90 and
     * one for 270.
     */
    public static final SparseIntArray ORIENTATION_BACK_MAP = new SparseIntArray();
    public static final SparseIntArray ORIENTATION_FRONT_MAP = new SparseIntArray();

    static {
        ORIENTATION_BACK_MAP.append(0, 90);
        ORIENTATION_BACK_MAP.append(1, 0);
        ORIENTATION_BACK_MAP.append(2, 270);
        ORIENTATION_BACK_MAP.append(3, 180);
        ORIENTATION_FRONT_MAP.append(0, 270);
        ORIENTATION_FRONT_MAP.append(1, 180);
        ORIENTATION_FRONT_MAP.append(2, 90);
        ORIENTATION_FRONT_MAP.append(3, 0);
    }

    public final boolean setUpMediaRecorder() {
        com.bumptech.glide.CommonHelpers.logDebug("Video", "setUpMediaRecorder()");
        if (this.mediaRecorder == null) {
            com.bumptech.glide.CommonHelpers.logError("Video", "setupMediaRecorder() : Media Recorder is NULL");
            return false;
        }
        try {
            // Sources must be set before setOutputFormat, and the format must be set before the
            // file, encoders and size, or MediaRecorder throws IllegalStateException. The values
            // here are MIC, SURFACE and MPEG_4.
            this.mediaRecorder.setAudioSource(1);
            this.mediaRecorder.setVideoSource(2);
            this.mediaRecorder.setOutputFormat(2);
            Context context = this.context;
            // The default path is written back to outputPath, so later calls reuse the same file.
            if (this.outputPath == null || this.outputPath.isEmpty()) {
                this.outputPath = context.getFilesDir().toString() + "/" + "temp_video.mp4";
            }
            this.mediaRecorder.setOutputFile(this.outputPath);
            // 10 Mbit/s at 30 fps, capped at 15000 ms.
            this.mediaRecorder.setVideoEncodingBitRate(10000000);
            this.mediaRecorder.setVideoFrameRate(30);
            this.mediaRecorder.setMaxDuration(15000);
            // A null videoSize throws NullPointerException, which is caught below as a
            // RuntimeException.
            this.mediaRecorder.setVideoSize(this.videoSize.getWidth(), this.videoSize.getHeight());
            // H264 video and AAC audio.
            this.mediaRecorder.setVideoEncoder(2);
            this.mediaRecorder.setAudioEncoder(3);
            int e = app.media.DeviceUtil.getDisplayRotation(context);
            int i = this.orientation;
            SparseIntArray sparseIntArray;
            // Example: orientation 90 with rotation 1 gives hint 0, and 270 with rotation 0 gives
            // 270. Other orientations set no hint, and an unmapped rotation yields
            // SparseIntArray's default of 0.
            if (i == 90) {
                sparseIntArray = ORIENTATION_BACK_MAP;
                this.mediaRecorder.setOrientationHint(sparseIntArray.get(e));
            } else if (i == 270) {
                sparseIntArray = ORIENTATION_FRONT_MAP;
                this.mediaRecorder.setOrientationHint(sparseIntArray.get(e));
            }
            this.mediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e2) {
            com.bumptech.glide.CommonHelpers.logError("Video", "setUpMediaRecorder() : " + e2);
            return false;
        } catch (IOException e3) {
            com.bumptech.glide.CommonHelpers.logError("Video", "setUpMediaRecorder() : " + e3);
            return false;
        } catch (RuntimeException e4) {
            com.bumptech.glide.CommonHelpers.logError("Video", "setUpMediaRecorder() : " + e4);
            return false;
        }
    }

    public final void setOrientation(int i) {
        this.orientation = i;
    }

    public final void setVideoSize(Size size) {
        this.videoSize = size;
    }
}
