/*
 * Drives the camera2 still-capture sequence from capture results and keeps the flash icon in step
 * with auto-exposure. With mode 0 each completed result only updates the controller's
 * flashAutoState and flash icon. Any other mode feeds results into process, which reads and
 * advances the controller's shared lockFocusState: 1 waits for a focus lock, 2 waits for
 * precapture to begin, 3 waits for it to end, and 4 means a capture was issued. Nothing advances
 * until the controller sets lockFocusState to 1.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class AeAfCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CameraController camera;
    /**
     * Picks the role: 0 tracks flash state on completed results, 1 runs process on both progressed
     * and completed results, and any other value runs it on completed results only.
     */
    public final int mode;

    public AeAfCaptureCallback(CameraController cameraController, int mode) {
        super();
        this.mode = mode;
        this.camera = cameraController;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        switch (mode) {
            case 0:
                super.onCaptureCompleted(session, request, result);
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState != null) {
                    CameraController cameraController = this.camera;
                    // Acts only on a change of AE state, so repeated identical results do nothing.
                    if (cameraController.flashAutoState != aeState.intValue()) {
                        // The icon changes only in flash mode 1, and only when AE enters or leaves
                        // FLASH_REQUIRED (4): going from 2 to 4 sets icon 3, going from 4 to 2
                        // sets icon 1, and a change such as 1 to 2 leaves the icon alone.
                        if (cameraController.flashMode == 1 && (cameraController.flashAutoState == 4 || aeState.intValue() == 4)) {
                            if (aeState.intValue() == 4) {
                                cameraController.updateFlashIcon(3);
                            } else {
                                cameraController.updateFlashIcon(1);
                            }
                        }
                        // Stored even when the icon did not change, so the next comparison uses
                        // the newest state.
                        cameraController.flashAutoState = aeState;
                    }
                }
                return;
            default:
                process(result);
                return;
        }
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result) {
        switch (mode) {
            case 1:
                process(result);
                return;
            default:
                super.onCaptureProgressed(session, request, result);
                return;
        }
    }

    /**
     * Advances lockFocusState by at most one step per result. A result that does not meet the
     * current step is logged and ignored, so the next result retries the same step. State 4 and
     * any other value outside 1 to 3 ignore later results.
     */
    public void process(CaptureResult result) {
        CameraController cameraController = this.camera;
        String tag = "Camera2Thread";
        com.bumptech.glide.CommonHelpers.logInfo(tag, "CaptureCallback : " + cameraController.lockFocusState);
        String str;
        switch (cameraController.lockFocusState) {
            case 1:
                Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
                // With no AF state in the result, the picture is taken at once, skipping the
                // exposure steps, and lockFocusState stays at 1.
                if (af == null) {
                    com.bumptech.glide.CommonHelpers.logInfo(tag, "process() : " + cameraController.lockFocusState + " , afState is NULL");
                    cameraController.captureStillPicture();
                    return;
                } else if (4 == af.intValue() || 5 == af.intValue()) {
                    Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
                    // If AE is CONVERGED (2) or not reported, precapture is skipped unless
                    // flashMode is 2. State 4 is set before the capture so later results fall to
                    // the default case.
                    if ((ae == null || ae.intValue() == 2) && cameraController.flashMode != 2) {
                        cameraController.lockFocusState = 4;
                        cameraController.captureStillPicture();
                        return;
                    }
                    try {
                        com.bumptech.glide.CommonHelpers.logDebug(tag, "runPrecaptureSequence()");
                        // The PRECAPTURE_TRIGGER START value (1) goes on the preview builder, and
                        // one capture is sent so AE runs its metering sequence. Its results arrive
                        // at stillCaptureCallback on the background handler.
                        cameraController.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, Integer.valueOf(1));
                        cameraController.lockFocusState = 2;
                        CameraCaptureSession cameraCaptureSession = cameraController.captureSession;
                        CaptureRequest build = cameraController.previewRequestBuilder.build();
                        cameraCaptureSession.capture(build, cameraController.stillCaptureCallback, cameraController.backgroundHandler);
                        return;
                    } catch (CameraAccessException e) {
                        CameraAccessException cameraAccessException = e;
                        str = tag;
                        com.bumptech.glide.CommonHelpers.logError(str, "Error run pre-capture sequence of the camera : " + cameraAccessException);
                        return;
                    }
                } else {
                    // Any other AF state, such as a scan still running, leaves the state at 1 so
                    // the next result can check again.
                    str = tag;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("process() : AF STATE is ");
                    stringBuilder.append(af);
                    com.bumptech.glide.CommonHelpers.logError(str, stringBuilder.toString());
                    return;
                }
            case 2:
                Integer num = result.get(CaptureResult.CONTROL_AE_STATE);
                // Step 2 waits for AE to report PRECAPTURE (5) or FLASH_REQUIRED (4). A missing AE
                // state counts as reached.
                if (num == null || num.intValue() == 5 || num.intValue() == 4) {
                    cameraController.lockFocusState = 3;
                    return;
                }
                str = tag;
                com.bumptech.glide.CommonHelpers.logError(str, "process() : AE STATE is " + num);
                return;
            case 3:
                String str2 = tag;
                Integer num2 = result.get(CaptureResult.CONTROL_AE_STATE);
                // Step 3 waits for AE to leave PRECAPTURE. Any other value, or none, issues the
                // capture. Example: AE 5 and then 2 logs once, then captures on the 2.
                if (num2 == null || num2.intValue() != 5) {
                    cameraController.lockFocusState = 4;
                    cameraController.captureStillPicture();
                    return;
                }
                com.bumptech.glide.CommonHelpers.logError(str2, "process() : AE STATE is " + num2);
                return;
            default:
                return;
        }
    }
}
