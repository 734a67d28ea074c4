/*
 * Routes pinch gestures to one of two targets chosen by mode. With mode 0 the target is a
 * CropGifImageView whose drawable is rescaled around the pinch focus; with any other mode it is a
 * CameraController whose preview crop region narrows or widens in fixed steps. onScaleBegin stores
 * the starting state on the target, onScale applies changes against that state, and onScaleEnd
 * stores the result for the next gesture. target is cast on every call, so its type must match
 * mode.
 */
package app.crop;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CaptureRequest;
import android.view.ScaleGestureDetector;

import app.camera.CameraController;
import com.bumptech.glide.CommonHelpers;
import app.graphics.FloatPoint;

/*
* Scale gesture listener: mode 0 scales the drawable of the crop view, any other mode zooms the camera preview.
* */

public final class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final Object target;
    public final int mode;
    /**
     * Amount the camera zoom scale changes on each scale event.
     */
    private static final float DEFAULT_STEP = 0.05f;

    public ZoomGestureListener(int type, Object mTarget) {
        mode = type;
        target = mTarget;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 0: {
                float focusX = scaleGestureDetector.getFocusX();
                float focusY = scaleGestureDetector.getFocusY();
                CropGifImageView cropGifImageView = (CropGifImageView) target;
                if (cropGifImageView.getDrawable() != null) {
                    // Both the focus at gesture start (lastTouch) and the current focus are mapped
                    // to viewBounds.left/top plus the point times the view's scale before they
                    // reach setDrawableBound.
                    FloatPoint floatPoint = new FloatPoint(cropGifImageView.viewBounds.left + (cropGifImageView.lastTouch.x * cropGifImageView.scale), cropGifImageView.viewBounds.top + (cropGifImageView.lastTouch.y * cropGifImageView.scale));
                    FloatPoint floatPoint2 = new FloatPoint(cropGifImageView.viewBounds.left + (focusX * cropGifImageView.scale), cropGifImageView.viewBounds.top + (focusY * cropGifImageView.scale));
                    float scaleFactor = scaleGestureDetector.getScaleFactor();
                    cropGifImageView.setDrawableBound(scaleFactor, floatPoint, floatPoint2);
                }
                // Returning false tells ScaleGestureDetector the event was not consumed, so
                // getScaleFactor keeps measuring from the last consumed event, here the begin
                // event, rather than from the previous update.
                return false;
            }
            default: {
                // Span change since onScaleBegin stored the starting span in zoomLevel. Only its
                // sign is used below, so each event moves the zoom one step for as long as the
                // fingers stay wider or narrower than at the start.
                float currentSpan = scaleGestureDetector.getCurrentSpan() - ((CameraController) target).zoomLevel;
                try {
                    CameraController cameraController = (CameraController) target;
                    Rect rect = cameraController.sensorArraySize;
                    // Without a known sensor size the zoom is left untouched, but the event still
                    // counts as consumed.
                    if (rect == null) {
                        return true;
                    }
                    if (currentSpan > 0.0f) {
                        float f = cameraController.maxZoomLevel;
                        float f2 = cameraController.zoomScale;
                        float f3 = f - f2;
                        // Steps up by 0.05 but never past maxZoomLevel; with a max of 4.0 and
                        // zoomScale 3.98 the step shrinks to 0.02, ending at 4.0.
                        cameraController.zoomScale = f2 + (f3 <= DEFAULT_STEP ? f3 : DEFAULT_STEP);
                    } else if (currentSpan < 0.0f) {
                        float f4 = cameraController.zoomScale;
                        // Steps down by 0.05 but not below 1.0; zoomScale 1.02 would drop to 0.97,
                        // so 0.02 is subtracted instead and the result is 1.0.
                        cameraController.zoomScale = f4 - (f4 - DEFAULT_STEP < 1.0f ? f4 - 1.0f : DEFAULT_STEP);
                    }
                    float round = 1.0f / ((CameraController) target).zoomScale;
                    // Width and height trimmed from the sensor area; a 4000x3000 sensor at
                    // zoomScale 2.0 uses a factor of 0.5, so 2000 and 1500 pixels are removed.
                    int width = ((CameraController) target).sensorArraySize.width() - Math.round(((CameraController) target).sensorArraySize.width() * round);
                    int height = ((CameraController) target).sensorArraySize.height() - Math.round(((CameraController) target).sensorArraySize.height() * round);
                    CameraController cameraController2 = (CameraController) target;
                    // Half of each trim comes off each side, keeping the region centred; the
                    // example above gives (1000, 750, 3000, 2250).
                    Rect rect2 = new Rect(width / 2, height / 2, rect.width() - (width / 2), rect.height() - (height / 2));
                    cameraController2.cropRegion = rect2;
                    // The region is stored on the controller and placed in the preview request,
                    // and the repeating request is then reissued so the preview uses it. A null
                    // handler sends callbacks to the calling thread's looper.
                    cameraController2.previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect2);
                    ((CameraController) target).captureSession.setRepeatingRequest(((CameraController) target).previewRequestBuilder.build(), ((CameraController) target).captureCallback, null);
                } catch (Exception e) {
                    // Any failure inside the try is only logged, and the event still counts as
                    // consumed.
                    CommonHelpers.logError("Camera2Thread", e.toString());
                }
                return true;
            }
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 0: {
                CropGifImageView cropGifImageView = (CropGifImageView) target;
                cropGifImageView.skipClick = true;
                cropGifImageView.modified = true;
                // Requires a drawable, unlike onScale, which checks for one. The drawable's bounds
                // at gesture start become the base, and the focus point becomes lastTouch, the
                // fixed reference onScale reads.
                cropGifImageView.initialBounds = new RectF(cropGifImageView.getDrawable().getBounds());
                cropGifImageView.lastTouch = new FloatPoint(scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                cropGifImageView.initBounds();
                return true;
            }
            default: {
                ((CameraController) target).zoomLevel = scaleGestureDetector.getCurrentSpan();
                CommonHelpers.logDebug("Camera2Thread", "onScaleBegin()");
                ((CameraController) target).pendingStart = false;
                return true;
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (mode) {
            case 0: {
                CropGifImageView cropGifImageView = (CropGifImageView) target;
                if (cropGifImageView.getDrawable() != null) {
                    // Stores the bounds this gesture produced as the base for the next one, then
                    // clears skipClick and lastTouch before checkBounds(true) runs.
                    cropGifImageView.initialBounds = new RectF(cropGifImageView.getDrawable().getBounds());
                }
                cropGifImageView.skipClick = false;
                cropGifImageView.lastTouch = null;
                cropGifImageView.checkBounds(true);
                return;
            }
            default:
                CommonHelpers.logDebug("Camera2Thread", "onScaleEnd()");
        }
    }
}
