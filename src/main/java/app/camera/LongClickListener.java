package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.view.View;

import com.bumptech.glide.CommonHelpers;

/**
 * A long press on the capture button starts video recording: captureState 3, the record request
 * repeating, and message 0 on the picker handler starts the recorder. Releasing the button
 * (TouchListener kind 1) stops it.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final CameraController controller;

    public LongClickListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onLongClick(View view) {
        CameraController cc = this.controller;
        if (cc.captureState != 1 || cc.captureSession == null) {
            CommonHelpers.logError("Camera2Thread", "mOnLongClickListener : Camera state is NOT IDLE");
            return false;
        }
        CommonHelpers.logInfo("Camera2Thread", "mOnLongClickListener : startRecordingVideo()");
        cc.focusListener.stop();
        cc.captureState = 3;
        try {
            cc.setFlashMode(cc.stillRequestBuilder);
            cc.captureSession.setRepeatingRequest(cc.stillRequestBuilder.build(), null, cc.backgroundHandler);
        } catch (CameraAccessException e) {
            CommonHelpers.logError("Camera2Thread", "startRecordingVideo() : " + e);
            cc.captureState = 1;
            return false;
        } catch (IllegalStateException e) {
            CommonHelpers.logError("Camera2Thread", "startRecordingVideo() : " + e);
            cc.captureState = 1;
            return false;
        }
        cc.soundHelper.playSound(2);
        cc.pickerHandler.sendEmptyMessage(0);
        return true;
    }
}
