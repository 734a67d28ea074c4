/*
 * Exports a drawing as an animated GIF by replaying the recorded strokes through an effect
 * renderer and feeding each rendered frame to a GIF encoder. export() posts step 1 to
 * mBackgroundRenderHandler. Each step either posts the next step itself or asks the renderer for
 * work, and the renderer's callback (onLastSceneRestored, onCurrentSceneRendered,
 * onCurrentFrameBufferDeposited) posts the next step after a short delay. Step 8 starts
 * DispatchEventThread, which queues the stroke events onto the renderer one at a time, while
 * onRender scales each frame and adds it to the encoder. The renderer's finish runs through the
 * encoder to one finish callback, and stop() or an interrupt leads to one stop callback.
 */
package com.samsung.android.service.beltevan.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.Stroke;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.List;

public class Exporter implements EffectRenderer.BackgroundRenderListener,
        EffectRenderer.CurrentSceneRenderListener, AGifEncoder.EncodeFinishListener {

    private static final String TAG = Exporter.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * After each queued event the worker sleeps this long, so replaying 1000 events takes at least
     * 3000 ms.
     */
    private static final int INJECT_EVENT_DELAY = 3; // 3ms delay per event
    private static final int INJECT_EVENT_COUNT_AT_ONCE = 1; // 1 Event per delay (3ms)

    /**
     * Set by stop() and cleared by export() and when step 3 starts the background render. DispatchEventThread
     * also reads it to end its loop.
     */
    private boolean mBackgroundRenderInterrupted = false;
    /**
     * Makes sure only one of onExportFinish or onExportStop reaches the listener for each export.
     * export() clears it.
     */
    private boolean mFinishCalled = false;

    private Context mContext;
    private AGifEncoder mAGifEncoder;
    private EffectRenderer mEffectRenderer;
    private ExporterEventListener mExporterEventListener;
    private StrokeManager mStrokeManager;

    private int mExportGifWidth;
    private int mExportGifHeight;
    private int mExportGifFrameDelay;
    /**
     * Copied from the renderer in setEffectRenderer, so it keeps its old value if the renderer is
     * replaced by null. It sets the length of the trailing fake stroke that DispatchEventThread
     * replays.
     */
    private int mOffcutAnimationTime;
    /**
     * Kept from stop() and handed back unchanged in onExportStop.
     */
    private Bundle mBundle;

    private DispatchEventThread mDispatchEventThread;
    private List<Stroke> mStrokes;

    /**
     * The output path is set and this object is registered as the encoder's finish listener at
     * once, so onEncodeFinished can arrive for any encode run on this encoder.
     */
    public Exporter(Context context, AGifEncoder gifEncoder, String outputFilePath) {
        mContext = context;
        mAGifEncoder = gifEncoder;
        initAGifEncoder(outputFilePath);
    }

    private void initAGifEncoder(String filePath) {
        mAGifEncoder.setOutputFilePath(filePath);
        mAGifEncoder.setEncodeFinishListener(this);
    }

    public void setEffectRenderer(EffectRenderer effectRenderer) {
        mEffectRenderer = effectRenderer;
        if (mEffectRenderer != null) {
            mOffcutAnimationTime = mEffectRenderer.getOffcutAnimationTimeInMills();
        }
    }

    public void setStrokeManager(StrokeManager strokeManager) {
        mStrokeManager = strokeManager;
    }

    public void setExporterEventListener(ExporterEventListener listener) {
        mExporterEventListener = listener;
    }

    public void setExportSize(int width, int height) {
        mExportGifWidth = width;
        mExportGifHeight = height;
    }

    /**
     * Goes to the encoder right away. Step 7 also passes it to startReadFrameBuffer as the frame
     * read interval.
     */
    public void setExportFrameDelay(int frameDelay) {
        mExportGifFrameDelay = frameDelay;
        mAGifEncoder.setFrameDelay(mExportGifFrameDelay);
    }

    /**
     * Throws IllegalArgumentException unless a renderer and a stroke manager are set. Resetting
     * both flags lets the same Exporter run another export after a finish or a stop.
     */
    public void export() {
        if (mEffectRenderer == null) {
            throw new IllegalArgumentException("Renderer is not set");
        }

        if (mStrokeManager == null) {
            throw new IllegalArgumentException("StrokeManager is not set");
        }

        mFinishCalled = false;
        mBackgroundRenderInterrupted = false;
        // The encoder gets the size only here, so setExportSize must come first. onRender still
        // reads the width and height fields for every frame.
        mAGifEncoder.setOutputSize(mExportGifWidth, mExportGifHeight);
        mEffectRenderer.setBackgroundRenderListener(this);

        mBackgroundRenderHandler.sendEmptyMessage(MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE);
    }

    /**
     * Steps 1 and 4 pass their own code as the extra to restoreLastScene, so onLastSceneRestored
     * can tell which restore has completed and which step to post next.
     */
    private static final int MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE = 0;
    private static final int MSG_BACKGROUND_RENDER_STEP2_READ_CURRENT_FRAME_BUFFER = 1;
    private static final int MSG_BACKGROUND_RENDER_STEP3_PREPARE_FINISH = 2;
    private static final int MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE = 3;
    private static final int MSG_BACKGROUND_RENDER_STEP5_READ_CURRENT_FRAME_BUFFER = 4;
    private static final int MSG_BACKGROUND_RENDER_STEP6_CLEAR_ALL = 5;
    private static final int MSG_BACKGROUND_RENDER_STEP7_READ_FRAME_BUFFER_START = 6;
    private static final int MSG_BACKGROUND_RENDER_STEP8_DISPATCH_DRAW_EVENT_START = 7;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the Exporter. Every
     * step, and the delayed finish broadcast, runs on that thread.
     */
    private Handler mBackgroundRenderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once stop() has set the flag, whatever step arrives next reports a stop instead of
            // running. Because of mFinishCalled, only the first such report reaches the listener.
            if (mBackgroundRenderInterrupted) {
                broadcastExportStop();
            } else {
                switch (msg.what) {
                    case MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE:
                        Log.d(TAG, "[Step1] MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE");
                        mEffectRenderer.restoreLastScene(MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP2_READ_CURRENT_FRAME_BUFFER:
                        Log.d(TAG, "[Step2] MSG_BACKGROUND_RENDER_STEP2_READ_CURRENT_FRAME_BUFFER");
                        mEffectRenderer.restoreBackgroundToLastDrawn();
                        mEffectRenderer.getCurrentScene(Exporter.this);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP3_PREPARE_FINISH:
                        Log.d(TAG, "[Step3] MSG_BACKGROUND_RENDER_STEP3_PREPARE_FINISH");
                        startBackgroundRender();
                        // Step 4 is posted without waiting for any renderer callback, so the
                        // background render is already running when the last scene is restored
                        // again.
                        sendEmptyMessage(MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE:
                        Log.d(TAG, "[Step4] MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE");
                        mEffectRenderer.restoreLastScene(MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP5_READ_CURRENT_FRAME_BUFFER:
                        Log.d(TAG, "[Step5] MSG_BACKGROUND_RENDER_STEP5_READ_CURRENT_FRAME_BUFFER");
                        mEffectRenderer.readCurrentFrameBuffer();
                        break;
                    case MSG_BACKGROUND_RENDER_STEP6_CLEAR_ALL:
                        Log.d(TAG, "[Step6] MSG_BACKGROUND_RENDER_STEP6_CLEAR_ALL");
                        mEffectRenderer.clearAll();

                        // The list is read again here, after clearAll. This is the list that step
                        // 8 gives to the worker thread.
                        mStrokes = mStrokeManager.getAllStrokes();
                        sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP7_READ_FRAME_BUFFER_START, 100);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP7_READ_FRAME_BUFFER_START:
                        Log.d(TAG, "[Step7] MSG_BACKGROUND_RENDER_STEP7_READ_FRAME_BUFFER_START");
                        mEffectRenderer.startReadFrameBuffer(mExportGifFrameDelay);
                        sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP8_DISPATCH_DRAW_EVENT_START, 300);
                        break;
                    case MSG_BACKGROUND_RENDER_STEP8_DISPATCH_DRAW_EVENT_START:
                        Log.d(TAG, "[Step8] MSG_BACKGROUND_RENDER_STEP7_DISPATCH_DRAW_EVENT_START");
                        mDispatchEventThread = new DispatchEventThread(mStrokes, mOffcutAnimationTime);
                        mDispatchEventThread.start();
                        break;
                }
            }
        }
    };

    /**
     * Encoding starts before the renderer's background render, so the encoder is ready for the
     * first onRender frame. The interrupted flag is cleared again because this runs later than
     * export().
     */
    private void startBackgroundRender() {
        mAGifEncoder.startEncode();
        mBackgroundRenderInterrupted = false;

        mStrokes = mStrokeManager.getAllStrokes();
        mEffectRenderer.startBackgroundRender();
    }

    /**
     * The encoder is stopped first. Then the flag ends both the handler chain and the worker loop,
     * the renderer's background render is stopped, and the thread is interrupted to wake it from
     * its sleep. The listener hears onExportStop when the handler next runs a step or when the
     * renderer calls onRenderInterrupt.
     */
    public void stop(@Nullable Bundle bundle) {
        Log.d(TAG, "stop(), bundle = " + bundle);
        mBundle = bundle;
        stopAGifEncoding();
        mBackgroundRenderInterrupted = true;
        mEffectRenderer.stopBackgroundRender();

        if (mDispatchEventThread != null) {
            mDispatchEventThread.interrupt();
        }
    }

    @Override
    public void onLastSceneRestored(int extra) {
        Log.d(TAG, "onLastSceneRestored(), extra = " + extra);

        // Any other extra is ignored, and then no further step is posted.
        switch (extra) {
            case MSG_BACKGROUND_RENDER_STEP1_RESTORE_LAST_SCENE:
                Log.d(TAG, "response of STEP1_RESTORE_LAST_SCENE");
                mBackgroundRenderHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP2_READ_CURRENT_FRAME_BUFFER, 100);
                break;
            case MSG_BACKGROUND_RENDER_STEP4_RESTORE_LAST_SCENE:
                Log.d(TAG, "response of STEP4_RESTORE_LAST_SCENE");
                mBackgroundRenderHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP5_READ_CURRENT_FRAME_BUFFER, 100);
                break;
        }
    }

    @Override
    public void onCurrentSceneRendered(Bitmap bitmap) {
        Log.d(TAG, "onCurrentSceneRendered(), response of STEP2_READ_CURRENT_FRAME_BUFFER");
        // A null bitmap only skips the listener call. The chain still moves on to step 3 after 200
        // ms.
        if (bitmap != null) {
            mExporterEventListener.onLastSceneRendered(bitmap);
        }
        mBackgroundRenderHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP3_PREPARE_FINISH, 200);
    }

    @Override
    public void onCurrentFrameBufferDeposited() {
        Log.d(TAG, "onCurrentFrameBufferDeposited(), response of STEP5_READ_CURRENT_FRAME_BUFFER");
        mBackgroundRenderHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_RENDER_STEP6_CLEAR_ALL, 100);
    }

    @Override
    public void onRender(Bitmap bitmap) {
        if (mAGifEncoder != null && bitmap != null) {
            Bitmap copyBitmap = Bitmap.createScaledBitmap(bitmap, mExportGifWidth, mExportGifHeight, true);
            mAGifEncoder.addFrame(copyBitmap);
        }
    }

    @Override
    public void onRenderFinish() {
        Log.d(TAG, "onRenderFinish()");
        finishExporting();
    }

    @Override
    public void onRenderInterrupt() {
        Log.d(TAG, "onRenderInterrupt()");
        broadcastExportStop();
    }

    @Override
    public void onEncodeFinished() {
        // The finish broadcast is posted to the handler, so the listener gets onExportFinish on
        // the handler's thread 100 ms later.
        mBackgroundRenderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastExportFinish();
            }
        }, 100);
    }

    private void finishExporting() {
        mAGifEncoder.notifyLastFrameAdded();
    }

    private void stopAGifEncoding() {
        if (mAGifEncoder != null) {
            mAGifEncoder.stopEncode();
        }
    }

    /**
     * Whichever of this and broadcastExportStop runs first sets mFinishCalled, and the other one
     * then does nothing.
     */
    private void broadcastExportFinish() {
        if (mFinishCalled == false) {
            Log.d(TAG, "broadcastExportFinish)");
            mFinishCalled = true;
            if (mExporterEventListener != null) {
                mExporterEventListener.onExportFinish();
            }
        }
    }

    private void broadcastExportStop() {
        if (mFinishCalled == false) {
            Log.d(TAG, "broadcastExportStop)");
            mFinishCalled = true;
            if (mExporterEventListener != null) {
                mExporterEventListener.onExportStop(mBundle);
            }
        }
    }

    public interface ExporterEventListener {
        public void onLastSceneRendered(Bitmap lastSceneBitmap);

        public void onExportProgress(int count);

        public void onExportFinish();

        public void onExportStop(Bundle bundle);
    }

    /**
     * Walks the strokes event by event. For each event it queues one DispatchStrokeRunnable on the
     * renderer, reports a running progress count and sleeps INJECT_EVENT_DELAY ms. After the real
     * strokes it can replay a generated fake stroke.
     */
    private class DispatchEventThread extends Thread {
        private List<Stroke> strokes;
        private Stroke currentStroke;
        private Stroke fakeStroke;
        private int curStrokeIndex = 0;
        private int currentInjectEventIndex;
        private int curDrawingIndex = 0;

        DispatchEventThread(List<Stroke> strokes, int offcutAnimationTime) {
            this.strokes = strokes;
            this.currentInjectEventIndex = 0;

            if (offcutAnimationTime > 0) {
                Log.d(TAG, "offcutAnimationTime = " + offcutAnimationTime);
                // The fake stroke's length is the offcut time divided by 3.3, truncated. For
                // example, 1000 ms gives (int) 303.03, which is 303.
                fakeStroke = Utils.generateFakeStroke((int) (offcutAnimationTime / 3.3f));
            }
        }

        public void run() {
            boolean notifyComplete = false;

            while (!mBackgroundRenderInterrupted) {
                // An index of 0 means a new stroke is starting, so the next stroke or the end case
                // is chosen here.
                if (curDrawingIndex == 0) {
                    if (curStrokeIndex >= strokes.size()) {
                        // The renderer is told dispatch is complete before the fake stroke is
                        // replayed. notifyComplete stops a second notification and skips the final
                        // progress report once the fake stroke ends.
                        if (fakeStroke != null && !fakeStroke.isEmpty()) {
                            mEffectRenderer.notifyDispatchEventComplete();
                            currentStroke = fakeStroke;
                            fakeStroke = null;
                            notifyComplete = true;
                        } else {
                            if (notifyComplete == false) {
                                mEffectRenderer.notifyDispatchEventComplete();
                                // The final progress value is the total event count from the
                                // stroke manager, not the number of events this thread injected.
                                mExporterEventListener.onExportProgress(mStrokeManager.getAllEventCount());
                            }
                            return;
                        }
                    } else {
                        currentStroke = strokes.get(curStrokeIndex);
                    }
                }
                DispatchStrokeRunnable r = new DispatchStrokeRunnable(currentStroke, curDrawingIndex);
                mEffectRenderer.requestQueueEvent(r);

                currentInjectEventIndex++;
                mExporterEventListener.onExportProgress(currentInjectEventIndex);

                // For a stroke of 3 events the indices go 0, 1, 2. At 2 the next index would be 3,
                // which is not below the size, and 2 equals size-1, so the index resets to 0 and
                // the next stroke is taken.
                int nextDrawingIndex = curDrawingIndex + 1;
                int currentStrokeEventCount = currentStroke.size();
                if ((nextDrawingIndex) >= currentStrokeEventCount) {
                    if (curDrawingIndex < (currentStrokeEventCount - 1)) {
                        curDrawingIndex = currentStrokeEventCount - 1;
                    } else if (curDrawingIndex == currentStrokeEventCount -1) {
                        curDrawingIndex = 0;
                        curStrokeIndex += 1;
                    }
                } else {
                    curDrawingIndex = nextDrawingIndex;
                }

                try {
                    // An interrupt from stop() ends the sleep early. The catch only logs, and the
                    // while condition then reads the interrupted flag.
                    sleep(INJECT_EVENT_DELAY);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Passed to requestQueueEvent, so onRun runs wherever the renderer runs its queued events. It
     * dispatches events with the stroke's color and pen size.
     */
    private class DispatchStrokeRunnable extends RendererRunnable {
        private int mEventIndex;
        private Stroke mInjectStroke;

        DispatchStrokeRunnable(Stroke stroke, int eventIndex) {
            this.mEventIndex = eventIndex;
            this.mInjectStroke = stroke;
        }

        @Override
        public void onRun() {
            int size = mInjectStroke.size();
            StrokeColor strokeColor = mInjectStroke.getColor();
            int strokeSize = mInjectStroke.getPenSize();
            int eventIndex = mEventIndex;
            for (int i = 0; i < INJECT_EVENT_COUNT_AT_ONCE; i++) {
                // Indices past the end of the stroke are skipped. With size 5 and index 4, only
                // event 4 is dispatched.
                if ((eventIndex + i) <= (size -1)) {
                    DrawingEvent drawEvent = mInjectStroke.get(eventIndex + i);
                    mEffectRenderer.dispatchDrawingEvent(drawEvent, strokeColor, strokeSize);
                }
            }
        }
    }
}
