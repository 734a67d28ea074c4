/*
 * Handles camera device state changes for CameraController. Once a device opens, it builds the
 * preview, recording and still-capture requests and asks for a capture session, whose setup
 * continues in CaptureSessionCallback. A disconnect or an error resets captureState to 0, closes
 * the device and clears the controller's reference. Each of the three callbacks releases
 * cameraLock once before returning, so a waiter on the open is let go whether the open worked or
 * not.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;
import android.view.TextureView;

import com.bumptech.glide.CommonHelpers;

import java.io.IOException;
import java.util.ArrayList;

public final class CameraDeviceCallback extends CameraDevice.StateCallback {
    public final CameraController controller;

    public CameraDeviceCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        CommonHelpers.logDebug("Camera2Thread", "CameraDevice.StateCallback onDisconnected()");
        CameraController cc = this.controller;
        // Leaving state 1 stops the preview touch handling, which requires that state, from acting
        // on a closed device.
        cc.captureState = 0;
        CommonHelpers.logDebug("Camera2Thread", "Open camera : release lock in disconnected callback.");
        cc.cameraLock.release();
        camera.close();
        // Clearing the field lets CaptureSessionCallback.onConfigured see that the device is gone
        // and return before it configures anything.
        cc.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        String msg = "CameraDevice.StateCallback onError() : " + error;
        CommonHelpers.logDebug("Camera2Thread", msg);
        CameraController cc = this.controller;
        cc.captureState = 0;
        CommonHelpers.logDebug("Camera2Thread", "Open camera : release lock in error callback.");
        cc.cameraLock.release();
        camera.close();
        cc.cameraDevice = null;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        CommonHelpers.logDebug("Camera2Thread", "CameraDevice.StateCallback onOpened()");
        CameraController cc = this.controller;
        // Stored first because the request builders below and CaptureSessionCallback both read the
        // device from the controller.
        cc.cameraDevice = camera;
        TextureView tv = cc.textureView;
        VideoRecorder recorder;

        // Session setup needs a ready TextureView surface, a chosen preview size, the background
        // thread and both output targets. If any of them is missing, only their states are logged,
        // and the lock is still released below.
        if (tv.isAvailable() && cc.previewSize != null && cc.backgroundThread != null
                && (recorder = cc.videoRecorder) != null && cc.imageReader != null) {
            try {
                // Keeps the checked IOException handler below valid
                if (false) {
                    throw (IOException) null;
                }

                // The recorder is prepared first because its surface is one of the session
                // outputs.
                if (!recorder.setUpMediaRecorder()) {
                    CommonHelpers.logError("Camera2Thread", "Media reocrder setup FAILED");
                } else {
                    SurfaceTexture texture = tv.getSurfaceTexture();
                    int width = cc.previewSize.getWidth();
                    int height = cc.previewSize.getHeight();
                    // Sizing the texture buffer to the preview size makes the camera deliver
                    // frames of that size to the preview surface.
                    texture.setDefaultBufferSize(width, height);
                    Surface previewSurface = new Surface(texture);

                    CameraDevice device = cc.cameraDevice;
                    if (device == null) {
                        CommonHelpers.logError("Camera2Thread", "return createCameraPreviewSession : mCameraDevice is null");
                    } else {
                        cc.previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        cc.previewRequestBuilder.addTarget(previewSurface);
                        CaptureRequest.Builder pictureRequestBuilder =
                            cc.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        pictureRequestBuilder.addTarget(cc.imageReader.getSurface());

                        // The record-template request targets both the preview and recorder
                        // surfaces, so the preview keeps updating while video frames are captured.
                        cc.stillRequestBuilder = cc.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                        cc.stillRequestBuilder.addTarget(previewSurface);
                        cc.stillRequestBuilder.addTarget(cc.videoRecorder.mediaRecorder.getSurface());

                        // Every surface that any request targets must be one of the session
                        // outputs, so this list holds the preview, ImageReader and recorder
                        // surfaces.
                        ArrayList<Surface> targetSurfaces = new ArrayList<Surface>();
                        targetSurfaces.add(previewSurface);
                        targetSurfaces.add(cc.imageReader.getSurface());
                        targetSurfaces.add(cc.videoRecorder.mediaRecorder.getSurface());

                        CaptureSessionCallback sessionCallback = new CaptureSessionCallback(cc);
                        // With a null handler, the session callbacks run on the calling thread's
                        // looper. The lock is released below as soon as the session is requested,
                        // before it is configured.
                        cc.cameraDevice.createCaptureSession(targetSurfaces, sessionCallback, null);
                    }
                }
            } catch (CameraAccessException e) {
                CommonHelpers.logError("Camera2Thread", "createCameraPreviewSession() : CameraAccessException = " + e);
            } catch (IllegalStateException e) {
                CommonHelpers.logError("Camera2Thread", "createCameraPreviewSession() : IllegalStateException = " + e);
            } catch (IOException e) {
                CommonHelpers.logError("Camera2Thread", "createCameraPreviewSession() : IOException = " + e);
            }
        } else {
            CommonHelpers.logError("Camera2Thread", "createCameraPreviewSession() : " + tv.isAvailable() + " , " + cc.previewSize
                + " , " + cc.backgroundThread + " , " + cc.videoRecorder + " , " + cc.imageReader);
        }

        // Reached on every path through onOpened, including the setup failures caught above.
        CommonHelpers.logDebug("Camera2Thread", "Open camera : release lock in opened callback.");
        cc.cameraLock.release();
    }
}
