/*
 * Finishes camera startup once the capture session is ready. Under cameraLock it stores the
 * session and sets the preview request to continuous autofocus, the controller's flash mode and
 * its crop region. It then starts that request as a repeating request delivered on the background
 * handler and sets captureState to 1. A failed configuration only shows a toast.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.bumptech.glide.CommonHelpers;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController controller;

    public CaptureSessionCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        CameraController cameraController = this.controller;

        // The device may have been closed by a disconnect or an error after the session was
        // requested, and then nothing is configured.
        if (cameraController.cameraDevice == null) return;

        CommonHelpers.logDebug("Camera2Thread", "createCaptureSession onConfigured()");

        try {
            cameraController.cameraLock.acquire();
            // 카메라 프리뷰에 해당하는 session으로 변경
            cameraController.captureSession = session;

            // CONTROL_AF_MODE
            cameraController.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Camera Flash
            CameraController.applyFlashAeMode(this.controller, cameraController.previewRequestBuilder);

            // Crop Region 지정
            cameraController.previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cameraController.cropRegion);

            // Capture Request 생성
            cameraController.previewRequest = cameraController.previewRequestBuilder.build();

            // Request 전송
            cameraController.captureSession.setRepeatingRequest(
                cameraController.previewRequest,
                cameraController.captureCallback,
                cameraController.backgroundHandler);

            // PREVIEW 상태 지정
            cameraController.captureState = 1;
        } catch (CameraAccessException e) {
            CommonHelpers.logError("Camera2Thread", "Error create capture session : " + e);
        } catch (IllegalStateException e) {
            CommonHelpers.logError("Camera2Thread", "Error create capture session : " + e);
        } catch (InterruptedException e) {
            CommonHelpers.logError("Camera2Thread", "Error create capture session : " + e);
        } finally {
            // Runs on every exit, including each exception path.
            cameraController.cameraLock.release();
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        this.controller.showToast("Failed");
    }
}
