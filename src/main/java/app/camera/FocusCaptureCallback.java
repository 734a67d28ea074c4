package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Result callback of a touch focus (TouchListener kind 0). Once a result of the "AUTO_FOCUS"
 * request reports the focus locked, focused or not, the triggers are reset and the normal preview
 * request repeats again.
 */
public final class FocusCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final TouchListener listener;

    public FocusCaptureCallback(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        CameraController cc = (CameraController) this.listener.target;
        if (!cc.focusTriggered || !"AUTO_FOCUS".equals(request.getTag())) {
            return;
        }
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
            com.bumptech.glide.CommonHelpers.logDebug("Camera2Thread", "Touch focus done : " + afState);
            CameraController.runAfterAutoFocus(cc);
        }
    }
}
