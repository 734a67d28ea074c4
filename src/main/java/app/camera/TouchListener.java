/*
 * Routes touches from three kinds of views. Kind 0 handles taps and pinches on the camera preview
 * and turns a tap into a touch-to-focus sequence on the capture session. Kind 1 watches the record
 * button for a release that stops recording or ends a hold without recording. Any other kind turns
 * finger and stylus motion into stroke events for a drawing pad, queues them on the stroke layer
 * and records them in the history buffer. The target is a CameraController for kinds 0 and 1 and a
 * CropSession otherwise.
 */
package app.camera;

import com.samsung.android.service.beltevan.R;
import android.content.Context;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.state.AppStateHolder;
import com.bumptech.glide.CommonHelpers;
import drawingpad.CropBounds;
import drawingpad.CropSession;
import drawingpad.DrawingPadTask;
import events.StrokeEventTask;
import geometry.Anchor;
import geometry.Vector3;
import java.util.ArrayList;
import app.drawing.stroke.StrokeLayer;
import app.drawing.DrawingController;
import history.HistoryBuffer;
import input.MotionEvent2;
import history.EventItem;
import app.drawing.menu.Menu;
import video.Controller;
import video.TimelineController;
import video.VideoPlayer;

public final class TouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch and so decides how target is cast; a mismatched pair throws
     * ClassCastException on the first touch.
     */
    public final int kind;
    public final Object target;

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                CameraController cc = (CameraController) target;
                boolean handled = false;
                // Touches are consumed only while captureState is 1, a session exists and
                // isPickerOn is set. Otherwise false is returned, so the view's own handling sees
                // the event.
                if (cc.captureState == 1 && cc.captureSession != null && cc.isPickerOn) {
                    // Focus fires only on a down followed by an up
                    // (action 1), so a gesture that started before this branch was active never
                    // triggers focus.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        cc.pendingStart = true;
                    }

                    focus: {
                        if (cc.pendingStart) {
                            // While a focus request is engaged and a tap is pending, the whole
                            // block is skipped for this event, including the pinch handling below,
                            // yet the touch is still reported as handled.
                            if (cc.focusTriggered) {
                                CommonHelpers.logError("Camera2Thread", "Manual focus already engaged");
                                break focus;
                            }

                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                cc.pendingStart = false;
                                // pendingStart is cleared before the focus attempt, so another tap
                                // needs a fresh down even when no sensor size is known.
                                cc.focusListener.resetIdleTimer();
                                if (cc.sensorArraySize != null) {
                                    Point screenSize = DeviceUtil.getScreenSize(cc.context);
                                    // Map the touch point onto the sensor area: X is scaled by its height, Y by its width
                                    int touchX = (int) motionEvent.getX();
                                    // Example: with a 4000x3000 sensor array and a 1080x2340
                                    // screen, a touch at (540, 1170) gives sensorY 1500 and
                                    // sensorX 2000.
                                    int sensorY = cc.sensorArraySize.height() * touchX / screenSize.x;
                                    int touchY = (int) motionEvent.getY();
                                    int sensorX = cc.sensorArraySize.width() * touchY / screenSize.y;
                                    // The 300x300 region is centred on the mapped point, with its
                                    // top measured from the far edge of the sensor height; in the
                                    // example it starts at (1850, 1350). Left and top are clamped
                                    // at 0. The weight 999 is just under the Camera2 maximum of
                                    // 1000.
                                    MeteringRectangle focusAreaTouch =
                                        new MeteringRectangle(Math.max(sensorX - 150, 0),
                                            Math.max(cc.sensorArraySize.height() - sensorY - 150, 0), 300, 300, 999);
                                    CommonHelpers.logDebug("Camera2Thread", "mOnPreviewTouchListener : (x,y) = (" + sensorX + ", " + sensorY + ") focusAreaTouch = " + focusAreaTouch.toString());
                                    FocusCaptureCallback afcc = new FocusCaptureCallback(this);

                                    try {
                                        // Stops the preview repeat and sends a one-shot request
                                        // with AF trigger CANCEL, AF off and AE on, which clears
                                        // any earlier focus trigger before the new regions are
                                        // set.
                                        cc.captureSession.stopRepeating();
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 1);
                                        cc.captureSession.capture(cc.previewRequestBuilder.build(), afcc, cc.backgroundHandler);
                                        // Regions are set only where the device reports support.
                                        // The AF mode becomes AUTO only together with AF regions.
                                        if (cc.meteringAeSupported) {
                                            cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{focusAreaTouch});
                                        }

                                        if (cc.meteringAfSupported) {
                                            cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusAreaTouch});
                                            cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                                        }

                                        // Control mode AUTO with AF trigger START and AE
                                        // precapture START begins the focus and metering run. The
                                        // AUTO_FOCUS tag marks these requests apart from plain
                                        // preview frames.
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, 1);
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                                        cc.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1);
                                        cc.previewRequestBuilder.setTag("AUTO_FOCUS");
                                        // The trigger values stay in the builder, so the repeating
                                        // request keeps carrying them until the builder is changed
                                        // again. afcc receives these results in place of the
                                        // normal preview callback.
                                        cc.captureSession.setRepeatingRequest(cc.previewRequestBuilder.build(), afcc, cc.backgroundHandler);
                                        // Set only after both requests are accepted; an exception
                                        // leaves it false, so a later tap can try again.
                                        cc.focusTriggered = true;
                                    } catch (CameraAccessException e) {
                                        CommonHelpers.logError("Camera2Thread", e.toString());
                                    } catch (IllegalStateException e) {
                                        CommonHelpers.logError("Camera2Thread", "Error when touch to get picture from the Camera : " + e);
                                    }
                                }
                            }
                        }

                        // A second finger coming down with lensFacing 0 shows a zoom-not-supported
                        // message. For any other lensFacing, every event also goes to the scale
                        // detector for pinch zoom.
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && cc.lensFacing == 0) {
                            cc.showToast(cc.context.getResources().getString(R.string.message_zoom_not_support));
                        }

                        if (cc.lensFacing != 0) {
                            cc.scaleGestureDetector.onTouchEvent(motionEvent);
                        }
                    }

                    handled = true;
                }

                return handled;
            }

            case 1: {
                CameraController cc = (CameraController) target;
                // Any touch on this view restarts the focus listener's idle timer, even when
                // nothing else happens.
                cc.focusListener.resetIdleTimer();
                int action = motionEvent.getAction();
                // Only a release or cancel while captureState is 3 acts here; presses and moves
                // are ignored.
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && cc.captureState == 3) {
                    CommonHelpers.logDebug("Camera2Thread", "mOnTouchListener : stopRecordingVideo()" + cc.isRecording);
                    if (cc.isRecording) {
                        // A hold shorter than 1000 ms since startTime stops with true and plays no
                        // sound. Longer recordings stop with false and play sound 3.
                        if (SystemClock.elapsedRealtime() - cc.startTime < 1000L) {
                            CameraController.stopRecordingAnimation(cc, true);
                        } else {
                            CameraController.stopRecordingAnimation(cc, false);
                            cc.soundHelper.playSound(3);
                        }
                    } else {
                        // Without recording, the hold just ends: pending picker message 0 is
                        // cancelled and captureState 1 is restored.
                        cc.pickerHandler.removeMessages(0);
                        cc.captureState = 1;
                        String flashModeMsg = cc.context.getResources().getString(R.string.message_flash_mode_torch_on_recording);
                        cc.showToast(flashModeMsg);
                        MediaUtils.sendEventLog("1512", "b", null);

                        try {
                            // FLASH_MODE 0 is OFF. The repeating request is sent again because
                            // builder changes apply only to newly built requests, and with a null
                            // handler its callbacks run on the calling thread's looper.
                            cc.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, 0);
                            cc.captureSession.setRepeatingRequest(cc.previewRequestBuilder.build(), cc.captureCallback, null);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs after either branch.
                    cc.soundHelper.refresh();
                }

                // Always false, so the view's own touch handling still runs.
                return false;
            }

            default: {
                long now = motionEvent.getEventTime();
                int pointerCount = motionEvent.getPointerCount();
                boolean handled = false;
                CropSession cropSession = (CropSession) target;
                // The first event with more than one pointer ends the current stroke by being
                // rewritten as an up. Every later multi-pointer event is dropped and reported
                // unhandled.
                if (pointerCount > 1) {
                    if (cropSession.multiTouchActive) {
                        return handled;
                    }

                    cropSession.multiTouchActive = true;
                    motionEvent.setAction(MotionEvent.ACTION_UP);
                } else if (cropSession.multiTouchActive) {
                    if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                        cropSession.multiTouchActive = true;
                        return handled;
                    }

                    cropSession.multiTouchActive = false;
                }

                // Finger moves arriving within 12 ms of the previous event are skipped
                if (motionEvent.getToolType(0) != 2 && now - cropSession.lastEventTime < 12L && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handled = true;
                } else {
                    cropSession.lastEventTime = now;
                    // State 3 draws strokes and state 4 only schedules a task on a down. Any other
                    // state consumes the event without drawing.
                    int samplePointKind = AppStateHolder.instance.state;
                    drawing: {
                        if (samplePointKind == 3) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                float y = motionEvent.getRawY();
                                Context context = cropSession.context;
                                int navigationBarHeightId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                                Point screenSize = DeviceUtil.getScreenSize(context);
                                int navigationBarHeight = navigationBarHeightId > 0
                                    ? context.getResources().getDimensionPixelSize(navigationBarHeightId) : 0;
                                // A stroke may start only above the navigation bar: on a
                                // 2340-pixel screen with a 126-pixel bar, the down must be above y
                                // 2214. A missing dimension resource gives identifier 0 and a
                                // zero-height bar.
                                if (y < screenSize.y - navigationBarHeight) {
                                    cropSession.touchActive = true;
                                }
                            }

                            if (cropSession.touchActive) {
                                HistoryBuffer historyBuffer = cropSession.history;
                                // Up to 6000 events fit in the history; with no history buffer,
                                // all 6000 remain.
                                int remainCount = 6000 - (historyBuffer != null ? historyBuffer.getEventCount() : 0);
                                Controller stage = cropSession.renderer.timeline;
                                // A timeline stage caps drawing when currentSpeed reaches 14.9,
                                // and a video player caps it by event count. Other stages have no
                                // cap.
                                if (stage instanceof TimelineController) {
                                    if (((TimelineController) stage).currentSpeed >= 14.9F) {
                                        CommonHelpers.logWarning("DrawingPad", "Reach MAXIMUM DrawingEvent count(14.9)");
                                        cropSession.updateAction(1);
                                        DrawingController panel = cropSession.composer;
                                        panel.menu.footer.setLabelState(true);
                                        Menu toolbar = panel.menu;
                                        toolbar.footer.setFooterVisible(true);
                                        toolbar.footer.setEnabledState(true, true);
                                        // On the first event past the cap, strokeAllowed is still
                                        // true, so that event becomes an up that ends the stroke.
                                        // Later events find it false and skip all drawing, and
                                        // touchActive stays set.
                                        if (!cropSession.strokeAllowed) {
                                            break drawing;
                                        }

                                        motionEvent.setAction(MotionEvent.ACTION_UP);
                                        cropSession.strokeAllowed = false;
                                    } else {
                                        // Below the cap, drawing is allowed again, so a later
                                        // stroke can end normally.
                                        cropSession.strokeAllowed = true;
                                    }
                                } else if (stage instanceof VideoPlayer) {
                                    if (remainCount <= 0) {
                                        CommonHelpers.logWarning("DrawingPad", "Reach MAXIMUM DrawingEvent count(6000)");
                                        cropSession.updateAction(1);
                                        DrawingController panel = cropSession.composer;
                                        panel.menu.footer.setLabelState(true);
                                        Menu toolbar = panel.menu;
                                        toolbar.footer.setFooterVisible(true);
                                        toolbar.footer.setEnabledState(true, true);
                                        if (!cropSession.strokeAllowed) {
                                            break drawing;
                                        }

                                        motionEvent.setAction(MotionEvent.ACTION_UP);
                                        cropSession.strokeAllowed = false;
                                    } else {
                                        cropSession.strokeAllowed = true;
                                    }
                                }

                                // Collects every event this touch produces; the list is queued for
                                // rendering and added to the history below.
                                EventItem list = new EventItem(cropSession.penColor, cropSession.penSize, cropSession.mode);
                                CropBounds stylusParameter = cropSession.bounds;
                                // The tracker is created on the first processed event and recycled
                                // on up or cancel, so each stroke measures velocity afresh.
                                if (stylusParameter.velocityTracker == null) {
                                    stylusParameter.velocityTracker = VelocityTracker.obtain();
                                }

                                stylusParameter.velocityTracker.addMovement(motionEvent);
                                float pressure = motionEvent.getPressure();
                                // Positions become normalized view coordinates. y runs from 1 at
                                // the top to -1 at the bottom, so a touch at 500 on a 2000-pixel
                                // view gives 0.5; x is centred at 0 and scaled by aspectScale.
                                float x = (motionEvent.getX() / stylusParameter.width - 0.5F) * stylusParameter.aspectScale;
                                float y = -(motionEvent.getY() / stylusParameter.height - 0.5F) * 2.0F;
                                boolean isStylus = motionEvent.getToolType(0) == 2;
                                if (!isStylus) {
                                    // Finger touches use a fixed pressure of 0.45 in place of the
                                    // reported value.
                                    pressure = 0.45F;
                                }

                                int action = motionEvent.getAction();
                                ArrayList<Anchor> anchorList = stylusParameter.anchors;
                                if (action != MotionEvent.ACTION_DOWN) {
                                    if (action != MotionEvent.ACTION_UP) {
                                        if (action == MotionEvent.ACTION_MOVE) {
                                            // A unit of 1 gives velocity in pixels per
                                            // millisecond. The speed is stored and reused for
                                            // later up and cancel events.
                                            stylusParameter.velocityTracker.computeCurrentVelocity(1);
                                            float xVelocity = stylusParameter.velocityTracker.getXVelocity();
                                            float yVelocity = stylusParameter.velocityTracker.getYVelocity();
                                            double xSquared = Math.pow(xVelocity, 2.0);
                                            stylusParameter.velocity = (float) Math.sqrt(Math.pow(yVelocity, 2.0) + xSquared);
                                        } else if (action == MotionEvent.ACTION_CANCEL) {
                                            stylusParameter.velocityTracker.recycle();
                                            stylusParameter.velocityTracker = null;
                                        }
                                    } else {
                                        stylusParameter.velocityTracker.recycle();
                                        stylusParameter.velocityTracker = null;
                                    }
                                } else {
                                    // A down clears the anchors, so a finger stroke never curves
                                    // toward the previous stroke.
                                    anchorList.clear();
                                }

                                // Stylus: a down emits a start event with velocity 0, and a move
                                // emits one event per historical sample and one at the current point. An up or cancel emits an
                                // end event (action 1) at the current point.
                                if (isStylus) {
                                    float velocity = stylusParameter.velocity;
                                    int stylusAction = motionEvent.getAction();
                                    if (stylusAction != MotionEvent.ACTION_DOWN) {
                                        if (stylusAction != MotionEvent.ACTION_UP) {
                                            if (stylusAction != MotionEvent.ACTION_MOVE) {
                                                if (stylusAction == MotionEvent.ACTION_CANCEL) {
                                                    list.add(MotionEvent2.obtain(1, x, y, stylusParameter.velocity, pressure));
                                                }
                                            } else {
                                                // Historical samples keep their own positions and
                                                // pressures but share the current velocity.
                                                int historySize = motionEvent.getHistorySize();
                                                for (int i = 0; i < historySize; ++i) {
                                                    list.add(
                                                        MotionEvent2.obtain(
                                                            2,
                                                            (motionEvent.getHistoricalX(i) / stylusParameter.width - 0.5F) * stylusParameter.aspectScale,
                                                            -(motionEvent.getHistoricalY(i) / stylusParameter.height - 0.5F) * 2.0F,
                                                            velocity,
                                                            motionEvent.getHistoricalPressure(i)
                                                        )
                                                    );
                                                }
                                                list.add(MotionEvent2.obtain(2, x, y, velocity, pressure));
                                            }
                                        } else {
                                            list.add(MotionEvent2.obtain(1, x, y, stylusParameter.velocity, pressure));
                                        }
                                    } else {
                                        list.add(MotionEvent2.obtain(0, x, y, 0.0F, pressure));
                                    }
                                } else {
                                    int actionCode = motionEvent.getAction();
                                    float velocity = stylusParameter.velocity;
                                    // Each finger event adds one anchor, and curves are drawn only
                                    // once three exist, so the first two events of a finger stroke
                                    // emit no stroke events.
                                    anchorList.add(new Anchor(new Vector3(x, y, 0.0F), 0.0F));
                                    int size = anchorList.size();
                                    // The anchors are cut back to two after each curve, so size is
                                    // at most 3 here and the loop below runs once.
                                    if (size > 2) {
                                        // Smooth the finger stroke with a quadratic curve between anchor midpoints
                                        for (int iterations = 2; iterations < size; ++iterations) {
                                            Anchor a = anchorList.get(iterations - 2);
                                            Anchor b = anchorList.get(iterations - 1);
                                            Anchor c = anchorList.get(iterations);
                                            Vector3 v0 = a.point.midpoint(b.point);
                                            Vector3 v2 = c.point;
                                            Vector3 v1 = b.point;
                                            Vector3 v3 = v1.midpoint(v2);
                                            // Steps are the curve length divided by 0.02, held
                                            // between 4 and 6: a length of 0.1 gives 5 and 0.05
                                            // gives 4.
                                            int steps = Math.min(6, Math.max((int) (v0.distanceTo(v3) / 0.02F), 4));
                                            boolean reachesLimit;
                                            // When the points would use up the remaining history
                                            // room, only remainCount points are drawn and the last
                                            // one is marked as a stroke end.
                                            if (steps >= remainCount) {
                                                reachesLimit = true;
                                                steps = remainCount;
                                            } else {
                                                reachesLimit = false;
                                            }

                                            float step = 1.0F / steps;
                                            boolean canceled = false;
                                            // t runs from 0 up to (steps - 1)/steps, so the
                                            // curve's end midpoint is not emitted here; it becomes
                                            // the start of the next curve.
                                            float t = 0.0F;

                                            for (int iteration = 0; iteration < steps; ++iteration) {
                                                float t2 = 1.0F - t;
                                                Vector3 point = v0.scale(t2 * t2).plus(v1.scale(t2 * 2.0F * t)).plus(v3.scale(t * t));
                                                int pointAction;
                                                // On an up, the last sampled point closes the stroke
                                                // with action 1, and on a cancel it also carries the
                                                // canceled flag. Otherwise points are moves (2),
                                                // unless the history limit closes the last one.
                                                if (actionCode == MotionEvent.ACTION_DOWN && list.size() == 0) {
                                                    pointAction = 0;
                                                } else if (actionCode == MotionEvent.ACTION_UP) {
                                                    if (iteration != steps - 1) {
                                                        pointAction = 2;
                                                    } else {
                                                        pointAction = 1;
                                                    }
                                                } else if (actionCode == MotionEvent.ACTION_CANCEL) {
                                                    if (iteration == steps - 1) {
                                                        pointAction = 1;
                                                        canceled = true;
                                                    } else {
                                                        pointAction = 2;
                                                    }
                                                } else if (!reachesLimit || iteration != steps - 1) {
                                                    pointAction = 2;
                                                } else {
                                                    pointAction = 1;
                                                }

                                                MotionEvent2 sampled = MotionEvent2.obtain(pointAction, point.x, point.y, velocity, 0.45F);
                                                if (canceled) {
                                                    sampled.canceled = true;
                                                }

                                                list.add(sampled);
                                                t += step;
                                            }
                                        }

                                        // With at most three anchors, this removes only the oldest
                                        // and keeps the last two to pair with the next event.
                                        for (int drain = 0; drain < size - 2; ++drain) {
                                            anchorList.remove(drain);
                                        }
                                    }
                                }

                                // Each event becomes its own task on the stroke layer's pending
                                // queue. With no stroke layer, the events are still recorded in
                                // the history.
                                for (MotionEvent2 evt : (Iterable<MotionEvent2>) list) {
                                    StrokeEventTask stroke = new StrokeEventTask(cropSession, evt, list);
                                    StrokeLayer strokeLayer = cropSession.drawingView.strokeLayer;
                                    if (strokeLayer != null) {
                                        strokeLayer.pendingTasks.add(stroke);
                                    }
                                }

                                HistoryBuffer buffer = cropSession.history;
                                if (buffer != null) {
                                    buffer.addEvents(list);
                                }

                                // Up and cancel report the last event's action, which closes the
                                // stroke; other events report the first event's action.
                                boolean flush = motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP;
                                if (!list.isEmpty()) {
                                    if (flush) {
                                        cropSession.updateAction(list.get(list.size() - 1).action);
                                    } else {
                                        cropSession.updateAction(list.get(0).action);
                                    }
                                }

                                // With touchActive cleared, the next stroke must again start with
                                // a down above the navigation bar.
                                if (flush) {
                                    cropSession.touchActive = false;
                                    CommonHelpers.logDebug("DrawingPad", "remainCount = " + remainCount);
                                }
                            }
                        } else if (samplePointKind == 4 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // On a down in state 4, a DrawingPadTask of kind 1 runs on the session
                            // handler after 100 ms.
                            cropSession.handler.postDelayed(new DrawingPadTask(cropSession, 1), 100L);
                        }
                    }

                    // Every event that gets here is reported handled, even when no state matched
                    // or the cap stopped drawing.
                    handled = true;
                }

                return handled;
            }
        }
    }
}
