package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.camera.CameraController;
import app.camera.VideoRecorder;
import app.collection.MultiTypeHolder;
import app.collection.PickerBackground;

import java.io.File;

/**
 * Ends a recording once the stop animation is over: the recorder stops and the recording
 * animation hides. A normal stop hands the video to the cover as a camera video background
 * (kind 3). A stop right after the start (startOnly) drops the file and reopens the camera, since
 * a stopped MediaRecorder needs setting up again.
 */
public final class StopRecordingAnimatorListener extends AnimatorListenerAdapter {
    public final CameraController controller;
    public final boolean startOnly;

    public StopRecordingAnimatorListener(CameraController controller, boolean startOnly) {
        this.controller = controller;
        this.startOnly = startOnly;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CameraController cc = this.controller;
        cc.pickerHandler.removeMessages(1);
        cc.recordingAnimation.cancelAnimation();
        cc.recordingAnimation.setVisibility(View.INVISIBLE);
        VideoRecorder recorder = cc.videoRecorder;
        boolean saved = false;
        if (recorder != null && recorder.mediaRecorder != null && recorder.recording) {
            try {
                recorder.mediaRecorder.stop();
                saved = true;
            } catch (RuntimeException e) {
                // stop() throws when no valid data was recorded, e.g. right after start.
                com.bumptech.glide.CommonHelpers.logError("Video", "stopMediaRecorder() : " + e);
            }
            recorder.recording = false;
        }
        if (startOnly || !saved) {
            if (recorder != null && recorder.outputPath != null) {
                new File(recorder.outputPath).delete();
            }
            cc.closeCamera();
            cc.textureView.setSurfaceTextureListener(cc.surfaceListener);
            cc.openCamera(cc.textureView.getWidth(), cc.textureView.getHeight());
            cc.resumeCamera();
            return;
        }
        PickerBackground background = new PickerBackground();
        background.kind = 3;
        background.title = "camera";
        background.subtitle = recorder.outputPath;
        MultiTypeHolder.getInstance().sendCoverBackground(background);
    }
}
