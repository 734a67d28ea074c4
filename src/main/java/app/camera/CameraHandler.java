/*
 * Handles camera UI and recording messages on a Looper, and its mode picks which set of messages
 * applies. Mode 0 handles preview-side work: 2 fades out the timer text, 3 starts a delayed
 * animator, and 4 loads a byte array into a drawable. Any other mode handles recording: 0 starts
 * the MediaRecorder and the recording animation when captureState is 3, and otherwise only
 * refreshes the repeating request; 1 ends a recording that reached the 15 s limit. Both sets read
 * and write fields of the shared CameraController, such as isRecording and
 * videoRecorder.recording, so message order decides what state each message sees.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

import animation.AnimatorEndListener;
import anim.AnimInterpolator;

public final class CameraHandler extends Handler {
    public final CameraController cameraThread;
    public final int mode;

    public CameraHandler(CameraController cameraThread, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.cameraThread = cameraThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        CameraController cameraController = this.cameraThread;
                        // Fades the timer text from opaque to transparent in 100 ms.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(100);
                        // Fill-after keeps the text invisible after the animation ends instead of
                        // letting it snap back.
                        alphaAnimation.setFillAfter(true);
                        cameraController.timerText.startAnimation(alphaAnimation);
                        return;
                    case 3:
                        CameraController cameraController2 = this.cameraThread;
                        // Animates from 0 to 2 over 200 ms after a 100 ms delay. Each value goes
                        // to the listener built with code 2, and the end goes to the one built
                        // with code 4.
                        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 2.0f).setDuration(200L);
                        duration.setInterpolator(AnimationUtils.loadInterpolator(cameraController2.context, 2130772024));
                        duration.setStartDelay(100L);
                        duration.addUpdateListener(new AnimatorListener(cameraController2, 2));
                        duration.addListener(new AnimatorEndListener(4, cameraController2));
                        duration.start();
                        return;
                    case 4:
                        // msg.obj must hold the image bytes; any other object type throws
                        // ClassCastException here.
                        byte[] imageBytes = (byte[]) msg.obj;
                        // Bytes are neither disk- nor memory-cached; the drawable goes to a DrawableTarget.
                        final DrawableTarget drawableTarget = new DrawableTarget(this);
                        com.bumptech.glide.Glide.with(this.cameraThread.context).load(imageBytes)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        drawableTarget.onResourceReady(resource);
                                    }
                                });
                        return;
                    default:
                        return;
                }
            default:
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        CameraController cameraController3 = this.cameraThread;
                        // Only captureState 3 starts recording; any other state only re-issues the
                        // repeating request.
                        if (cameraController3.captureState != 3) {
                            cameraController3.updateRepeatingRequest();
                            return;
                        }
                        VideoRecorder videoRecorder = cameraController3.videoRecorder;
                        String TAG = "Video";
                        // A missing recorder, or one already recording, is not started again. The
                        // recording flag becomes true only after start() returns, so a failed
                        // start leaves it false.
                        if (videoRecorder.mediaRecorder == null) {
                            com.bumptech.glide.CommonHelpers.logError(TAG, "startMediaRecorder() MediaRecorder is NULL");
                        } else if (!videoRecorder.recording) {
                            com.bumptech.glide.CommonHelpers.logDebug(TAG, "startMediaRecorder()");
                            try {
                                videoRecorder.mediaRecorder.start();
                                videoRecorder.recording = true;
                            } catch (IllegalStateException e2) {
                                com.bumptech.glide.CommonHelpers.logError(TAG, "startMediaRecorder() : " + e2);
                            }
                        }
                        TAG = "Camera2Thread";
                        com.bumptech.glide.CommonHelpers.logDebug(TAG, "startRecordingAnimation() : " + cameraController3.isRecording);
                        // The UI animation runs once per recording because isRecording guards
                        // repeats. It also requires videoRecorder.recording, so a recorder that
                        // failed to start shows no recording UI.
                        if (!cameraController3.isRecording && cameraController3.videoRecorder.recording) {
                            cameraController3.isRecording = true;
                            ValueAnimator duration2 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(167);
                            Context context = cameraController3.context;
                            duration2.setInterpolator(AnimationUtils.loadInterpolator(context, 2130772024));
                            duration2.addUpdateListener(new AnimatorListener(cameraController3, 0));
                            duration2.start();
                            ViewGroup.LayoutParams layoutParams = cameraController3.captureButton.getLayoutParams();
                            int dimensionPixelSize = context.getResources().getDimensionPixelSize(2131099667);
                            ViewGroup.LayoutParams layoutParams2 = cameraController3.recordButton.getLayoutParams();
                            int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(2131099666);
                            ValueAnimator duration3 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(250);
                            duration3.setInterpolator(new AnimInterpolator(0.33f, 0.0f, 0.3f, 1.0f));
                            // Each button's layout params go to SizeAnimatorListener, with that
                            // button's dimension passed for both of its size arguments, and the
                            // listener is driven over 250 ms.
                            SizeAnimatorListener innerCon = new SizeAnimatorListener(cameraController3, layoutParams, dimensionPixelSize, dimensionPixelSize, layoutParams2, dimensionPixelSize2, dimensionPixelSize2, 0);
                            duration3.addUpdateListener(innerCon);
                            duration3.start();
                            LottieAnimationView lottieAnimationView = cameraController3.recordingAnimation;
                            lottieAnimationView.setVisibility(View.VISIBLE);
                            lottieAnimationView.playAnimation();
                        }
                        // Reached on every state-3 path whatever the recorder did, so startTime is
                        // set and the limit message is queued. The 15000 ms delay matches
                        // setMaxDuration in VideoRecorder.
                        cameraController3.startTime = SystemClock.elapsedRealtime();
                        cameraController3.pickerHandler.sendEmptyMessageDelayed(1, 15000L);
                        return;
                    case 1:
                        CameraController cameraController4 = this.cameraThread;
                        // The guard makes a limit message that arrives outside state 3, or after
                        // recording has already stopped, do nothing.
                        if (cameraController4.captureState == 3 && cameraController4.isRecording) {
                            com.bumptech.glide.CommonHelpers.logDebug("Camera2Thread", "mRecordHandler MSG_REACH_MAX_DURATION = 15000");
                            CameraController.stopRecordingAnimation(cameraController4, false);
                            cameraController4.soundHelper.playSound(3);
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}
