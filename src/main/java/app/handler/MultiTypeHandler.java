/*
 * Routes messages to one target object, whose type is fixed by messageType when the handler is
 * built; each branch casts target to that type and acts on the message's what code. For type 0, a
 * what 2 message prepares the background render and then posts what 7 to this same handler 500 ms
 * later to start the replay. Several branches read or write the shared
 * AppStateHolder.instance.state, so whether they run depends on which state was set before the
 * message arrives. A target that does not match its messageType fails with a ClassCastException on
 * the first message.
 */
package app.handler;

import app.effect.EffectBase;
import app.effect.EffectRenderer;
import app.effect.EffectTask;
import app.effect.VideoBackgroundEffect;

import app.scroll.ReleaseListener;

import app.state.AppStateHolder;

import app.drawing.menu.Menu;
import history.EventItem;
import history.EventList;
import input.MotionEvent2;
import app.drawing.stroke.StrokeLayer;
import app.drawing.view.DrawingView;

import app.collection.MultiTypeHolder;

import app.beltevan.message.LiveMessageController;
import app.beltevan.preview.VideoPlayer;

import app.media.DeviceUtil;
import app.media.MediaUtils;

import app.crop.CropGifImageView;

import app.ui.base.ImageDrawingFooter;
import app.ui.base.TimeDrawingFooter;

import app.cover.CoverLayout;
import app.cover.CoverPresenter;

import app.camera.CameraController;

import app.gallery.loader.PackageUtils;

import video.Controller;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.CommonHelpers;
import com.google.android.material.appbar.SeslImmersiveScrollBehavior;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;
import com.samsung.android.service.beltevan.preview.GifPlayerView;

import java.lang.ref.WeakReference;

public final class MultiTypeHandler extends Handler {

    // Selects which kind of target this handler serves
    public final int messageType;
    /**
     * Cast per messageType. For type 5 it must be a WeakReference to the dialog, not the dialog
     * itself.
     */
    public Object target;

    /**
     * Uses Handler's no-argument constructor, so it binds to the calling thread's Looper; target
     * stays null until someone assigns it.
     */
    public MultiTypeHandler() {
        this.messageType = 5;
    }

    /**
     * Also bound to the calling thread's Looper, which must exist when this runs.
     */
    public MultiTypeHandler(int i, Object obj) {
        this.messageType = i;
        this.target = obj;
    }

    /**
     * Messages are handled on the given looper's thread instead of the caller's.
     */
    public MultiTypeHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.messageType = i;
        this.target = obj;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (this.messageType) {
            case 0:
                super.handleMessage(msg);
                Exporter exporter = (Exporter) this.target;
                // getClass() dereferences the target, so a null Exporter fails here with a
                // NullPointerException before any step runs.
                exporter.getClass();
                int i = msg.what;
                if (i != 2) {
                    if (i == 7) {
                        // The replay starts only if the app is still in state 5 when the delayed
                        // what 7 arrives; in any other state the step is dropped and nothing posts
                        // it again.
                        int state = AppStateHolder.instance.state;
                        if (state == 5) {
                            CommonHelpers.logDebug("Exporter", "[Step8] MSG_BACKGROUND_RENDER_STEP7_DISPATCH_DRAW_EVENT_START");
                            EffectRenderer effectRenderer = exporter.effectRenderer;
                            if (effectRenderer != null && effectRenderer.timeline != null) {
                                effectRenderer.timeline.startReplay(true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                CommonHelpers.logDebug("Exporter", "[Step3] MSG_BACKGROUND_RENDER_STEP3_PREPARE_FINISH");
                EffectRenderer effectRenderer2 = exporter.effectRenderer;
                if (effectRenderer2 != null) {
                    CommonHelpers.logDebug("EffectRenderer", "startBackgroundRender()");
                    // The mode is switched even when the task below cannot be queued. If there is
                    // no drawing surface or stroke layer, the task is silently not scheduled.
                    effectRenderer2.renderState.setStatus(2);
                    EffectTask uiThreadTask = new EffectTask(1, effectRenderer2);
                    MultiTypeHolder overlaySurface = effectRenderer2.drawingSurface;
                    if (overlaySurface != null) {
                        StrokeLayer strokeLayer = ((DrawingView) overlaySurface.payload).strokeLayer;
                        if (strokeLayer != null) {
                            strokeLayer.pendingTasks.add(uiThreadTask);
                        }
                    }
                }
                EffectRenderer effectRenderer3 = exporter.effectRenderer;
                if (effectRenderer3 != null && effectRenderer3.timeline != null) {
                    // Rewinds the timeline to the start before the end time is worked out below.
                    effectRenderer3.timeline.setPosition(0.0f);
                }
                EffectRenderer effectRenderer4 = exporter.effectRenderer;
                if (effectRenderer4 != null) {
                    EffectBase baseEffect = effectRenderer4.backgroundEffect;
                    // Only a video background needs an explicit end time; for other background
                    // types the timeline time is left as it was.
                    if (baseEffect != null && baseEffect instanceof VideoBackgroundEffect) {
                        float j = 0.0f;
                        for (int index = 0; index < exporter.strokeManager.events.size(); index++) {
                            EventList eventList = exporter.strokeManager.events;
                            if (index < 0 || index >= eventList.size()) {
                                CommonHelpers.logError("StrokeManager", "index = " + index);
                                CommonHelpers.logError("StrokeManager", "mStrokeList.size() = " + eventList.size());
                                throw new IllegalArgumentException();
                            }
                            EventItem eventItem = (EventItem) eventList.get(index);
                            int penType = eventItem.penType;
                            // The time of an event's last point marks when that stroke ends.
                            float currentTime = eventItem.get(eventItem.size() - 1).time;
                            EffectRenderer effectRenderer5 = exporter.effectRenderer;
                            // Extra time after the last point, depending on the pen type
                            float tailTime = (effectRenderer5 == null || effectRenderer5.timeline == null) ? currentTime : penType != 2 ? (penType == 3 ? 5 : penType == 4 ? 3.5f : penType == 5 ? 1 : 0) : 3.0f;
                            // Example: pen type 4 with its last point at 2.0 ends at 2.0 + 3.5 =
                            // 5.5; pen type 2 at 4.0 ends at 7.0, and any pen type not listed adds
                            // 0.
                            float time = currentTime + tailTime;
                            // j keeps the largest end time seen, starting at 0, so with strokes
                            // ending at 5.5 and 7.0 the timeline time becomes 7.0; with no strokes
                            // it becomes 0.
                            if (time > j) {
                                CommonHelpers.logDebug("Exporter", "getLastStrokeTime : " + currentTime + " / tailTime : " + tailTime);
                                j = time;
                            }
                        }
                        if (effectRenderer4.timeline != null) {
                            effectRenderer4.timeline.setTime(j);
                        }
                    }
                }
                LiveMessageController liveMessageController = exporter.liveMessageController;
                // The footer total is set only while the controller has an exporter attached.
                if (liveMessageController.exporter != null) {
                    Menu menu = liveMessageController.composer.menu;
                    float totalTime = menu.timeline.getDuration();
                    CommonHelpers.logInfo("Menu", "mCurrentFormatType : " + menu.formatType + " /  time : " + totalTime);
                    if (menu.formatType.equals("high")) {
                        CommonHelpers.logInfo("Menu", "setExportingTotalTime original : " + totalTime);
                        // The "high" format multiplies the duration by 1.6, so a 10-second
                        // timeline shows 16 seconds in the footer.
                        totalTime = (float) (totalTime * 1.6d);
                    }
                    CommonHelpers.logDebug("Menu", "setExportingTotalTime : " + totalTime);
                    menu.footer.setTotalTime(totalTime);
                }
                EffectRenderer effectRenderer6 = exporter.effectRenderer;
                if (effectRenderer6 != null && effectRenderer6.timeline != null) {
                    effectRenderer6.timeline.stopScrolling();
                }
                // Posting what 7 to this handler runs the replay step on the same looper after the
                // setup above has been queued.
                sendEmptyMessageDelayed(7, 500L);
                return;
            case 1:
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    // 1001 is the frame tick for the GIF player; other what codes are ignored.
                    GifPlayerView gifPlayerView = (GifPlayerView) this.target;
                    // A paused player ignores the tick and is not redrawn.
                    if (!gifPlayerView.paused) {
                        gifPlayerView.invalidate();
                    }
                    return;
                }
                return;
            case 2:
                super.handleMessage(msg);
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // Any message releases the player. The field is cleared afterwards, so later code
                // sees that no player exists.
                videoPlayer.releaseMediaPlayer(videoPlayer.mediaPlayer);
                videoPlayer.mediaPlayer = null;
                return;
            case 3:
                if (msg.what == 1) {
                    ((ReleaseListener) this.target).onRelease();
                    return;
                }
                return;
            case 4:
                if (msg.what == 100) {
                    ((SeslImmersiveScrollBehavior) this.target).getClass();
                    return;
                }
                return;
            case 5:
                int dialogWhat = msg.what;
                // These are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE.
                // msg.obj carries the button's listener, and the dialog comes from the weak
                // reference, so it is null if the dialog was already collected.
                if (dialogWhat == -3 || dialogWhat == -2 || dialogWhat == -1) {
                    DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) msg.obj;
                    DialogInterface dialogInterface = (DialogInterface) ((WeakReference) this.target).get();
                    onClickListener.onClick(dialogInterface, msg.what);
                    return;
                }
                if (dialogWhat == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                    return;
                }
                return;
            case 6:
                if (msg.what == 10001) {
                    LiveMessageController liveMessageController2 = (LiveMessageController) this.target;
                    // 10001 hides the alarm view in the controller's root view; the view may be
                    // missing from the layout, which is why it is checked for null.
                    View viewById = liveMessageController2.rootView.findViewById(R.id.alarm);
                    if (viewById != null) {
                        viewById.setVisibility(View.GONE);
                    }
                    // Undo is re-enabled only in state 9. The alarm view is hidden in every state.
                    if (AppStateHolder.instance.state == 9) {
                        liveMessageController2.composer.undoable = true;
                    }
                }
                super.handleMessage(msg);
                return;
            case 7:
                super.handleMessage(msg);
                CommonHelpers.logInfo("DrawingView", "setContinuousRenderMode() : false");
                ((DrawingView) this.target).setRenderMode(0);
                return;
            case 8:
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    CropGifImageView cropGifImageView = (CropGifImageView) this.target;
                    // Once gifSourceSet is true the tick neither advances nor redraws the GIF,
                    // which keeps it frozen.
                    if (!cropGifImageView.gifSourceSet) {
                        // The end of a pass is reached when the current time reaches either the
                        // counter or the movie's duration.
                        if (cropGifImageView.movie != null && (cropGifImageView.currentTime >= cropGifImageView.counter || cropGifImageView.currentTime >= cropGifImageView.movie.duration())) {
                            int gestureCount = cropGifImageView.gestureCount + 1;
                            cropGifImageView.gestureCount = gestureCount;
                            // A short movie restarts from 0 once, on the first end it reaches;
                            // after that the playing flag decides what happens.
                            if (cropGifImageView.shortMovie && gestureCount == 1) {
                                cropGifImageView.startTime = 0L;
                            } else if (cropGifImageView.playing) {
                                Log.d("CropGifImageView", "play gif repeatedly");
                                cropGifImageView.gestureCount = 0;
                                cropGifImageView.startTime = 0L;
                                cropGifImageView.gifSourceSet = false;
                                cropGifImageView.timeFrozen = false;
                                cropGifImageView.invalidate();
                            } else {
                                // When not playing, the GIF freezes at its start, and gifSourceSet
                                // stops any further ticks from drawing.
                                cropGifImageView.timeFrozen = true;
                                cropGifImageView.startTime = 0L;
                                cropGifImageView.gifSourceSet = true;
                            }
                        }
                        cropGifImageView.invalidate();
                    }
                    return;
                }
                return;
            case 9:
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Menu menu2 = (Menu) this.target;
                    Controller controller = menu2.currentChooser;
                    if (controller != null) {
                        // The header learns the chooser's level before the chooser updates itself;
                        // currentChooser is cleared in either case, so a second what 0 does
                        // nothing.
                        menu2.header.onLayerChanged(controller.getLevel(), false);
                        menu2.currentChooser.update();
                    }
                    menu2.currentChooser = null;
                    return;
                }
                return;
            case 10:
                super.handleMessage(msg);
                int footerWhat = msg.what;
                ImageDrawingFooter imageDrawingFooter = (ImageDrawingFooter) this.target;
                // What 0 positions the status label and stop button and then shows the row; what 1
                // hides the row.
                if (footerWhat != 0) {
                    if (footerWhat == 1) {
                        // 4 is View.INVISIBLE, so the row keeps its layout space.
                        imageDrawingFooter.buttonRow.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                int[] location = new int[2];
                imageDrawingFooter.progressBar.getLocationInWindow(location);
                int locationX = location[0];
                // The label is centred on the progress bar. Example: bar at x 100 and width 400
                // gives centre 300; a 120-wide label gets labelX 240 and right edge 360.
                int width = imageDrawingFooter.progressBar.getWidth() / 2;
                int labelX = (locationX + width) - (imageDrawingFooter.statusLabel.getWidth() / 2);
                int width2 = imageDrawingFooter.statusLabel.getWidth() + labelX;
                Context context = imageDrawingFooter.context;
                int screenWidth = DeviceUtil.getScreenSize(context).x;
                // Keep the label inside the screen
                if (screenWidth < width2) {
                    // If the screen is 340 wide, the label in that example moves 20 left, to 220,
                    // so its right edge sits on the screen edge.
                    labelX -= width2 - screenWidth;
                }
                imageDrawingFooter.statusLabel.setX(labelX);
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.export_status_margin);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageDrawingFooter.statusLabel.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(dimensionPixelSize);
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(dimensionPixelSize);
                imageDrawingFooter.statusLabel.setLayoutParams(layoutParams);
                ImageView imageView = (ImageView) imageDrawingFooter.buttonRow.findViewById(R.id.stop_button);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageView.setLayoutParams(layoutParams2);
                // The stop button is centred on the same progress bar centre as the label.
                imageView.setX((locationX + width) - (imageView.getWidth() / 2));
                // The row becomes visible only after positioning, so it never shows in its old
                // place.
                imageDrawingFooter.buttonRow.setVisibility(View.VISIBLE);
                return;
            case 11:
                super.handleMessage(msg);
                int timeFooterWhat = msg.what;
                TimeDrawingFooter timeDrawingFooter = (TimeDrawingFooter) this.target;
                if (timeFooterWhat != 0) {
                    if (timeFooterWhat == 1) {
                        // What 1 hides the extra layout but keeps its space; what 0 below lays it
                        // out and shows it.
                        timeDrawingFooter.extraLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    return;
                }
                // The centre x is the bottom layout's x plus the bar's x within it, plus half the
                // bar's width.
                int x = ((int) timeDrawingFooter.bottomLayout.getX()) + ((int) timeDrawingFooter.progressBar.getX());
                int width3 = timeDrawingFooter.progressBar.getWidth() / 2;
                int centerX = x + width3;
                Context context2 = timeDrawingFooter.context;
                int dimensionPixelSize2 = context2.getResources().getDimensionPixelSize(R.dimen.engraving_stop_button_margin);
                ImageView imageView2 = (ImageView) timeDrawingFooter.extraLayout.findViewById(R.id.stop_button);
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
                // A start margin of centre minus half the measured width puts the button's centre
                // on the bar's centre.
                layoutParams3.setMarginStart(centerX - (imageView2.getMeasuredWidth() / 2));
                imageView2.setLayoutParams(layoutParams3);
                LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) timeDrawingFooter.labelText.getLayoutParams();
                // The end margin is the space between the label's right half and the screen edge,
                // but never less than the stop-button margin. Example: screen 1080, centre 1000
                // and label width 200 give 1080 - 1000 - 100 = -20, so the minimum margin is used.
                if ((DeviceUtil.getScreenSize(context2).x - centerX) - (timeDrawingFooter.labelText.getMeasuredWidth() / 2) < dimensionPixelSize2) {
                    layoutParams4.setMarginEnd(dimensionPixelSize2);
                } else {
                    layoutParams4.setMarginEnd((DeviceUtil.getScreenSize(context2).x - centerX) - (timeDrawingFooter.labelText.getMeasuredWidth() / 2));
                }
                timeDrawingFooter.labelText.setLayoutParams(layoutParams4);
                timeDrawingFooter.extraLayout.setVisibility(View.VISIBLE);
                return;
            case 12:
                super.handleMessage(msg);
                int coverWhat = msg.what;
                CoverPresenter coverPresenter = (CoverPresenter) this.target;
                // What 1 is the camera timeout and what 2 the picker timeout; other codes are
                // ignored.
                if (coverWhat == 1) {
                    CommonHelpers.logInfo("Cover", "closeCamera() : HANDLE_MESSAGE_CAMERA_TIMEOUT");
                    coverPresenter.getClass();
                    CommonHelpers.logDebug("Cover", "closeCamera()");
                    CameraController cameraController = coverPresenter.cameraThread;
                    CommonHelpers.logDebug("Camera2Thread", "Camera pauseCamera()");
                    // The controller is marked inactive even when there is no device or session to
                    // stop.
                    cameraController.isActive = false;
                    if (cameraController.cameraDevice != null && cameraController.captureSession != null) {
                        CommonHelpers.logInfo("Camera2Thread", "captureStillPreview()");
                        try {
                            // Failures to stop the repeating request are only logged; the close
                            // task below still starts.
                            cameraController.captureSession.stopRepeating();
                        } catch (CameraAccessException e) {
                            CommonHelpers.logError("Camera2Thread", "Error capture still preview : " + e);
                        } catch (IllegalStateException e) {
                            CommonHelpers.logError("Camera2Thread", "Error capture still preview : " + e);
                        }
                        // Task 23 runs on a new thread, so the work for the camera controller is
                        // off this handler's thread.
                        new Thread(new TaskRunnable(23, cameraController)).start();
                    }
                    return;
                }
                if (coverWhat == 2) {
                    CommonHelpers.logInfo("Cover", "closeCameraPicker() : HANDLE_MESSAGE_PICKER_TIMEOUT");
                    coverPresenter.closeCameraPicker(true);
                    return;
                }
                return;
            case 13:
                super.handleMessage(msg);
                CoverLayout coverLayout = (CoverLayout) this.target;
                // Only a message naming the current page animates; a message for a page that is no
                // longer shown is ignored.
                if (coverLayout.currentPage.equals(msg.obj)) {
                    coverLayout.adapter.animateItemAlpha((String) msg.obj, false);
                    return;
                }
                return;
            default:
                super.handleMessage(msg);
                // Picker codes: 101 opens the gallery, 102 loads the chosen picture, and 110
                // delivers a deferred activity result.
                int pickerWhat = msg.what;
                GalleryPicker galleryPicker = (GalleryPicker) this.target;
                if (pickerWhat != 101) {
                    if (pickerWhat != 102) {
                        if (pickerWhat == 110) {
                            // While the keyguard is locked the pending result is kept as it is,
                            // and nothing in this branch posts 110 again.
                            if (((KeyguardManager) galleryPicker.getSystemService("keyguard")).isKeyguardLocked()) {
                                return;
                            }
                            GalleryPicker.handleActivityResult(galleryPicker, galleryPicker.pendingRequestCode, galleryPicker.pendingResultCode, galleryPicker.pendingData);
                            // -2 marks that no result is pending; the 101 branch opens the gallery
                            // only in that case.
                            galleryPicker.pendingRequestCode = -2;
                            galleryPicker.pendingResultCode = -2;
                            galleryPicker.pendingData = null;
                            return;
                        }
                        return;
                    }
                    int pickerState = GalleryPicker.pickerState;
                    // Any failure to load the thumbnail is rethrown unchecked and ends this
                    // message's handling.
                    String filePath = MediaUtils.getFilePath(galleryPicker.getApplicationContext(), galleryPicker.selectedUri);
                    Bitmap bitmapLoadThumbnail;
                    try {
                        bitmapLoadThumbnail = MediaUtils.loadThumbnail(galleryPicker.getContentResolver(), filePath);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // A null thumbnail is treated as a picture too large to use: a toast is shown,
                    // state goes back to 0 and the picker closes.
                    if (bitmapLoadThumbnail != null) {
                        GalleryPicker.onPictureLoaded(galleryPicker);
                        return;
                    }
                    DeviceUtil.makeToast(galleryPicker, R.string.picture_is_too_large, 0).show();
                    AppStateHolder.instance.setState(0);
                    galleryPicker.finish();
                    return;
                }
                int pickerState = GalleryPicker.pickerState;
                CommonHelpers.logInfo("GalleryPicker", "startGallery() " + galleryPicker.pendingRequestCode);
                // While a result is still pending, 101 does nothing, so the gallery is not opened
                // twice.
                if (galleryPicker.pendingRequestCode == -2) {
                    boolean suspended = false;
                    try {
                        // The suspension check runs only on API 29 and newer; a missing package is
                        // logged and treated as not suspended, so the launch is still tried.
                        if (Build.VERSION.SDK_INT >= 29 && PackageUtils.isGallerySuspended(galleryPicker.getPackageManager())) {
                            CommonHelpers.logInfo("GalleryPicker", "Package is suspended");
                            suspended = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        CommonHelpers.logInfo("GalleryPicker", "Given package is not found");
                    }
                    if (suspended) {
                        CommonHelpers.logInfo("GalleryPicker", "Given gallery package is suspended");
                    } else {
                        try {
                            // An explicit component is used, limited to local items with image or
                            // video types; request code 101 matches the result this picker
                            // expects.
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setClassName("com.sec.android.gallery3d", "com.samsung.android.gallery.app.activity.external.GalleryExternalActivity");
                            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                            intent.setType("image/* video/*");
                            galleryPicker.startActivityForResult(intent, 101);
                            AppStateHolder.instance.setState(1);
                            return;
                        } catch (ActivityNotFoundException e) {
                            CommonHelpers.logInfo("GalleryPicker", "Failed to launch gallery");
                        }
                    }
                    // Gallery could not be opened
                    AppStateHolder.instance.setState(0);
                    // The toast duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(galleryPicker, galleryPicker.getString(R.string.checking_is_complete), 0).show();
                }
                return;
        }
    }
}
