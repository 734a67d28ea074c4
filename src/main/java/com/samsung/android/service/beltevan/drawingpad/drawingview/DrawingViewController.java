/*
 * Turns touch input on a drawing view into strokes, stores them in a StrokeManager and feeds them
 * to an EffectRenderer, and replays the stored strokes as a preview. Live touches go from the
 * touch listener through StrokeConverter; each resulting DrawingEvent is queued to the view and
 * the strokes are appended to the manager. A preview runs on a DispatchEventThread that queues one
 * event every 2 ms, while the pad's touch listener is swapped for one that only stops the preview.
 * The shared flags mPreviewPlayInterrupted and mReplayPreview decide whether an interrupted
 * preview ends or restarts, and listener callbacks are posted through mHandler. Call
 * setDrawingView before setEffectRenderer, and set the renderer and stroke manager before starting
 * a preview.
 */
package com.samsung.android.service.beltevan.drawingpad.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.Stroke;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawingViewController {
    private static final String TAG = DrawingViewController.class.getSimpleName();
    private static final float DEFAULT_PRESSURE = 0.45f;
    /**
     * Cap on the total number of drawing events across all stored strokes; once reached, new
     * touches are not recorded.
     */
    private static final int MAXIMUM_DE_COUNT = 3000;

    private DrawingView mDrawingView;
    private EffectRenderer mEffectRenderer;
    private StrokeManager mStrokeManager;
    private DrawingViewEventListener mDrawingViewEventListener;

    private int mPenSize;
    private StrokeColor mPenColor;
    private Bitmap mBackgroundBitmap;
    private Background mBackground;
    private StrokeConverter mStrokeConverter;
    /**
     * Progress counters of the running preview: strokes finished and events queued so far, both
     * reset at each preview start.
     */
    private int mTroyanStrokeCount = 0;
    private int mTroyanTotalPointCount = 0;

    private DispatchEventThread mDispatchEventThread;
    /**
     * Set only when onPreviewStart was actually delivered, so onPreviewEnd is sent at most once
     * per start.
     */
    private boolean mPreviewStartNotified = false;
    private boolean mPreviewPlayInterrupted = false;
    private boolean mReplayPreview = false;
    private Context mContext;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * controller; all listener callbacks and the delayed restarts run there.
     */
    private Handler mHandler = new Handler();
    /**
     * True from an ACTION_DOWN until an ACTION_UP or ACTION_CANCEL; events outside that span are
     * ignored.
     */
    private boolean mTouchDown = false;
    private View.OnTouchListener mDrawingViewTouchListener = new View.OnTouchListener() {
        // Consumes every event; touches are recorded only while the state is 0.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (checkDrawingViewTouchable()) {
                dispatchDrawingEvent(event);
            }
            return true;
        }
    };

    private EffectRenderer.RendererRequestListener mRendererRequestListener = new EffectRenderer.RendererRequestListener() {
        // Lets the renderer pull the stored strokes and background; with no stroke manager it sees
        // an empty list and a count of 0.
        @Override
        public List<Stroke> getAllStroke() {
            return (mStrokeManager != null) ? mStrokeManager.getAllStrokes() : new ArrayList<Stroke>();
        }

        @Override
        public int getAllEventCount() {
            return (mStrokeManager != null) ? mStrokeManager.getAllEventCount() : 0;
        }


        @Override
        public Bitmap getBackgroundBitmap() {
            Log.d(TAG, "getBackgroundBitmap()");
            return mBackgroundBitmap;
        }
    };

    public interface DrawingViewEventListener {
        public void onPreviewStart();
        public void onPreviewEnd();
        public void onPreviewStop();
        public void onDrawStart();
        public void onDrawing();
        public void onDrawEnd();
    }

    public DrawingViewController(Context context) {
        mContext = context;
    }

    public void setContentViewSize(int contentViewSize) {
        mStrokeConverter = new StrokeConverter(contentViewSize, contentViewSize);
    }

    public void setDrawingView(DrawingView drawingView) {
        Log.i(TAG, "setDrawingView()");
        if (drawingView == null) {
            Log.e(TAG, "drawingView is NULL");
            return;
        }

        mDrawingView = drawingView;
        enableDrawingViewTouchListener();
    }

    private void enableDrawingViewTouchListener() {
        mDrawingView.setOnTouchListener(mDrawingViewTouchListener);
    }

    /**
     * The renderer is stored before the check, so a call without a drawing view throws but still
     * leaves mEffectRenderer set.
     */
    public void setEffectRenderer(EffectRenderer effectRenderer) {
        mEffectRenderer = effectRenderer;

        if (mDrawingView == null) {
            throw new IllegalArgumentException("set DrawingView first");
        }

        mEffectRenderer.setRendererRequestListener(mRendererRequestListener);
        mDrawingView.setRenderer(effectRenderer);
    }

    public void setStrokeManager(StrokeManager strokeManager) {
        mStrokeManager = strokeManager;
    }

    public void setDrawingType(int drawingType) {
        mEffectRenderer.setDrawingType(drawingType);
    }

    public void setPenColor(StrokeColor penColor) {
        mPenColor = penColor;
    }

    public void setPenSize(int penSize) {
        mPenSize = penSize;
    }

    /**
     * Drops any stored background bitmap after switching to plain colors, so getBackgroundImage
     * then returns null and restoreBackgroundImage does nothing.
     */
    public void setBackgroundColor(int[] colors) {
        Log.i(TAG, "setBackgroundColor = " + Arrays.toString(colors));
        if (mEffectRenderer == null) {
            Log.w(TAG, "setBackgroundColor(), EffectRenderer is not set!");

        } else {
            mDrawingView.setContinuousRenderMode(true);
            Background background1 = new Background(colors);
            mEffectRenderer.setBackground(background1);
            mDrawingView.setContinuousRenderMode(false);

            if (mBackgroundBitmap != null) {
                mBackgroundBitmap.recycle();
                mBackgroundBitmap = null;
            }
        }
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        Log.i(TAG, "setBackgroundImage() = " + backgroundImage);
        mBackgroundBitmap = backgroundImage;
    }

    public void setBackgroundAnimated(Background background) {
        Log.i(TAG, "background()");
        mBackground = background;
    }

    public Bitmap getBackgroundImage() {
        return mBackgroundBitmap;
    }

    /**
     * Rebuilds a Background from the bitmap kept by setBackgroundImage; no-op if none is kept.
     */
    public void restoreBackgroundImage() {
        Log.i(TAG, "restoreBackgroundImage()");
        if (mBackgroundBitmap != null) {
            mDrawingView.setContinuousRenderMode(true);
            Background background = new Background(mBackgroundBitmap);
            mEffectRenderer.setBackground(background);
            mDrawingView.setContinuousRenderMode(false);
        }
    }

    /**
     * Falls back to the avatar background under the app's files directory when no animated
     * background was set, and keeps it for later calls.
     */
    public void restoreBackgroundAnimated() {
        Log.i(TAG, "restoreBackgroundAnimated()");
        if (mBackground == null) {
            mBackground = ImageUtils.getAvatarBackground(mContext.getFilesDir() + File.separator + "avatar");
        }
        mDrawingView.setContinuousRenderMode(true);
        mEffectRenderer.setBackground(mBackground);
        mDrawingView.setContinuousRenderMode(false);
    }

    public void setDrawingViewEventListener(DrawingViewEventListener listener) {
        this.mDrawingViewEventListener = listener;
    }

    /**
     * Removes the stroke from both the manager and the renderer so replayed previews match what is
     * on screen.
     */
    public void removeLastDrawing() {
        if (mStrokeManager == null || mStrokeManager.getStrokeCount() <= 0)
            return;

        mStrokeManager.removeLastStroke();
        if (mEffectRenderer != null) {
            mDrawingView.setContinuousRenderMode(true);
            mEffectRenderer.removeLastStroke();
            mDrawingView.setContinuousRenderMode(false);
        }
    }

    /**
     * Only states 0 and 1 act: 0 starts a fresh preview, 1 restarts the running one; any other
     * state is ignored.
     */
    public void previewButtonSelect() {
        StateManager stateManager = StateManager.getInstance();
        if (stateManager.getState() == 1) {
            // Preview is playing: interrupt it and play it again from the start.
            restartPreview();

        } else if (stateManager.getState() == 0) {
            startPreviewInternal(true);
        }
    }

    public void clearAllButtonSelect() {
        if (mStrokeManager == null)
            return;

        mStrokeManager.clearAllStroke();
        if (mEffectRenderer != null) {
            mDrawingView.setContinuousRenderMode(true);
            mEffectRenderer.clearAll();
            mDrawingView.setContinuousRenderMode(false);
        }
    }

    /**
     * If the thread is running, the interrupt wakes its sleep and the loop sees the flag and calls
     * onStopPreview itself; otherwise the stop is handled here directly.
     */
    public void stopPreview() {
        mPreviewPlayInterrupted = true;
        if (mDispatchEventThread != null && mDispatchEventThread.isAlive()) {
            Log.i(TAG, "interrupt DispatchEventThread");
            mDispatchEventThread.interrupt();

        } else {
            onStopPreview();
        }
    }

    /**
     * Relies on a started DispatchEventThread; the loop then reaches onStopPreview, which sees
     * mReplayPreview and restarts playback.
     */
    protected void restartPreview() {
        mPreviewPlayInterrupted = true;
        mReplayPreview = true;
        mDispatchEventThread.interrupt();
    }

    protected int getTroyanStrokeCount() {
        return mTroyanStrokeCount;
    }

    protected int getTroyanTotalPointCount() {
        return mTroyanTotalPointCount;
    }

    public void restoreLastScene() {
        if (mEffectRenderer != null) {
            mEffectRenderer.clearAll();
            mEffectRenderer.restoreLastScene();
        }
        if (mDrawingView != null) {
            mDrawingView.setContinuousRenderMode(false);
        }
    }

    public boolean startPreview() {
        return startPreviewInternal(true);
    }

    /**
     * checkException throws before any state changes. isFirstStart is false only for restarts, so
     * onPreviewStart is not sent twice; mPreviewStartNotified stays true so onPreviewEnd still
     * fires once playback finishes.
     */
    private boolean startPreviewInternal(boolean isFirstStart) {
        Log.d(TAG, "startPreviewInternal");
        checkException();

        // Length of the extra closing animation; DispatchEventThread turns it into a generated
        // stroke played after the real ones.
        int offcutAnimationTime = mEffectRenderer.getOffcutAnimationTimeInMills();
        clearDrawingView();
        mReplayPreview = false;
        mPreviewPlayInterrupted = false;
        mTroyanStrokeCount = 0;
        mTroyanTotalPointCount = 0;

        // Until the thread ends (and restores it), a touch on the pad stops the preview.
        disableDrawingViewTouchListener();
        mDispatchEventThread = new DispatchEventThread(mStrokeManager.getAllStrokes(), offcutAnimationTime);
        mDispatchEventThread.start();
        mDrawingView.setContinuousRenderMode(true);

        if (isFirstStart) {
            broadcastPreviewStart();
        }

        return true;
    }

    /**
     * Can run on the dispatch thread, so all view work here is posted through mHandler; the 100 ms
     * delay comes before onPreviewStop and restoring drawing touches.
     */
    private void onStopPreview() {
        if (mReplayPreview) {
            // replay preview
            clearAndRestartPreview();

        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    broadcastPreviewStop();
                    enableDrawingViewTouchListener();
                }
            }, 100);
        }
    }

    /**
     * Blocks drawing touches right away and starts the new run 100 ms later, without a new
     * onPreviewStart.
     */
    public void clearAndRestartPreview() {
        disableDrawingViewTouchListener();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPreviewInternal(false);
            }
        }, 100);
    }

    private void broadcastPreviewStart() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mDrawingViewEventListener != null) {
                    mPreviewStartNotified = true;
                    mDrawingViewEventListener.onPreviewStart();
                }
            }
        };
        mHandler.post(r);
    }

    /**
     * Posted 200 ms late; it sends onPreviewEnd and then asks the renderer to restore its
     * background to the last drawn scene.
     */
    private void previewEnd() {
        Log.i(TAG, "Preview End()");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                broadcastPreviewEnd();
                mEffectRenderer.restoreBackgroundToLastDrawn();
            }
        };
        mHandler.postDelayed(r, 200);
    }

    private void broadcastPreviewEnd() {
        if (mDrawingViewEventListener != null && mPreviewStartNotified) {
            mDrawingViewEventListener.onPreviewEnd();
            mPreviewStartNotified = false;
        }
    }

    private void broadcastPreviewStop() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mDrawingViewEventListener != null) {
                    mDrawingViewEventListener.onPreviewStop();
                }
            }
        };
        mHandler.post(r);
    }

    public void clearDrawingView() {
        mEffectRenderer.clearAll();
    }

    private void checkException() {
        if (mEffectRenderer == null) {
            throw new RuntimeException("EffectRenderer is not set!");
        }
        if (mStrokeManager == null) {
            throw new RuntimeException("mStrokeManager is not set!");
        }
    }

    /**
     * Replays the given strokes event by event, in stroke order, then the optional generated
     * stroke, stopping early when mPreviewPlayInterrupted is set.
     */
    private class DispatchEventThread extends Thread {
        private List<Stroke> strokes;
        /**
         * curStrokeIndex picks the stroke, curDrawingIndex the event within it; curDrawingIndex 0
         * means a new stroke must be fetched.
         */
        private int curStrokeIndex = 0;
        private int curDrawingIndex = 0;
        private Stroke currentStroke;

        private Stroke fakeStroke;

        DispatchEventThread(List<Stroke> strokes, int offcutAnimationTime) {
            Log.d(TAG, "DispatchEventThread : offcutAnimationTime = " + offcutAnimationTime);
            this.strokes = strokes;

            if (offcutAnimationTime > 0) {
                // Event count for the generated stroke is the animation time divided by 3.3, e.g.
                // 330 ms gives 100 events.
                fakeStroke = Utils.generateFakeStroke((int) (offcutAnimationTime / 3.3f));
            }
        }

        @Override
        public void run() {
            // The flag is checked at the top of each pass, so a stop takes effect before the next
            // event is queued.
            super.run();

            while (true) {
                if (mPreviewPlayInterrupted) {
                    Log.i(TAG, "Preview Play interrupted");
                    onStopPreview();
                    break;
                }

                Log.d(TAG, "curDrawingIndex = " + curDrawingIndex);
                if (curDrawingIndex == 0) {
                    if (curStrokeIndex >= strokes.size()) {
                        // The generated stroke is played once: it is nulled after being taken, so
                        // the next pass reaches the end branch.
                        if (fakeStroke != null && !fakeStroke.isEmpty()) {
                            currentStroke = fakeStroke;
                            fakeStroke = null;
                        } else {
                            // At the normal end, this posts the restore of the drawing touch
                            // listener and render mode, then schedules the end notice.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    enableDrawingViewTouchListener();
                                    mDrawingView.setContinuousRenderMode(false);
                                }
                            });
                            Log.d(TAG, "mPreviewPlayInterrupted = " + mPreviewPlayInterrupted);
                            previewEnd();
                            break;
                        }
                    } else {
                        currentStroke = strokes.get(curStrokeIndex);
                    }
                }

                DispatchStrokeRunnable r = new DispatchStrokeRunnable(currentStroke, curDrawingIndex);
                // Events go through the renderer's own queue as DispatchStrokeRunnable objects,
                // one per pass.
                mEffectRenderer.requestQueueEvent(r);

                curDrawingIndex++;
                // Past the stroke's last event, move to the next stroke; e.g. a 5-event stroke
                // advances after index 4 and counts one finished stroke.
                if (curDrawingIndex >= currentStroke.size()) {
                    curDrawingIndex = 0;
                    curStrokeIndex++;
                    mTroyanStrokeCount++;
                }
                mTroyanTotalPointCount++;

                try {
                    // An interrupt arriving during the sleep lands in the catch below; one
                    // arriving between sleeps makes the next sleep throw at once, so the loop
                    // still reaches the flag check quickly.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Replaces the drawing listener for the length of a preview: every event is consumed, and only
     * an ACTION_DOWN while the state is 1 stops the preview.
     */
    private void disableDrawingViewTouchListener() {
        mDrawingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && StateManager.getInstance().getState() == 1) {
                    stopPreview();
                }
                return true;
            }
        });
    }

    private boolean checkDrawingViewTouchable() {
        int currentState = StateManager.getInstance().getState();

        if (currentState == 0) {
            return true;

        } else {
            Log.d(TAG, "touch block because current state = " + currentState);
            return false;
        }
    }

    /**
     * Each MotionEvent becomes its own Stroke added to the manager, so one gesture is stored as
     * several Stroke objects. remainCount is what is left under the cap, e.g. 2990 stored events
     * leave 10, which the converter uses to cut and end the stroke.
     */
    private void dispatchDrawingEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchDown = true;
        }

        if (mTouchDown) {
            boolean isActionUpOrCancel = false;

            int currentEventCount = 0;
            if (mStrokeManager != null) {
                currentEventCount = mStrokeManager.getAllEventCount();
            }
            int remainCount = MAXIMUM_DE_COUNT - currentEventCount;

            if (remainCount <= 0) {
                Log.w(TAG, "Reach MAXIMUM DrawingEvent count(" + MAXIMUM_DE_COUNT + ")");
                // At the cap every touch event sends a draw-end notice and nothing is stored.
                broadcastDrawingProcessEvent(1);

            } else {
                final Stroke stroke = new Stroke(mPenColor, mPenSize);

                mStrokeConverter.convertMotionEventToStroke(event, stroke, mEffectRenderer.getDefaultPressure(), remainCount);
                if (mStrokeManager != null) {
                    mStrokeManager.addStroke(stroke);
                }

                for (final DrawingEvent drawingEvent : stroke) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            mEffectRenderer.dispatchDrawingEvent(drawingEvent, stroke.getColor(), stroke.getPenSize());
                        }
                    };
                    // Drawing events are queued to the view rather than run here, so the renderer
                    // handles them in the view's queue order.
                    mDrawingView.queueEvent(r);
                }
                isActionUpOrCancel = (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP);

                // The notice uses the last event's type on release and the first event's type
                // otherwise, so a stroke cut at the cap reports its end.
                if (!stroke.isEmpty()) {
                    if (isActionUpOrCancel) {
                        broadcastDrawingProcessEvent(stroke.get(stroke.size() - 1).getType());
                    } else {
                        broadcastDrawingProcessEvent(stroke.get(0).getType());
                    }
                }

                if (isActionUpOrCancel) {
                    mTouchDown = false;
                    Log.d(TAG, "remainCount = " + remainCount);
                }
            }
        }
    }

    // Event types: 0 = draw start, 1 = draw end, 2 = drawing
    private void broadcastDrawingProcessEvent(int event) {
        if (mDrawingViewEventListener == null)
            return;

        if (event == 2) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDrawingViewEventListener.onDrawing();
                }
            });

        } else if (event == 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDrawingView.setContinuousRenderMode(true);
                    mDrawingViewEventListener.onDrawStart();
                }
            });

        } else if (event == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDrawingView.setContinuousRenderMode(false);
                    mDrawingViewEventListener.onDrawEnd();
                }
            });
        }
    }

    /**
     * Carries one event of a stroke to the renderer by index; the index is fixed at creation, so
     * later changes to the thread's counters don't affect it.
     */
    private class DispatchStrokeRunnable extends RendererRunnable {
        private Stroke stroke;
        private int eventIndex;

        DispatchStrokeRunnable(Stroke stroke, int eventIndex) {
            this.stroke = stroke;
            this.eventIndex = eventIndex;
        }

        @Override
        public void onRun() {
            DrawingEvent drawingEvent = stroke.get(eventIndex);
            mEffectRenderer.dispatchDrawingEvent(drawingEvent, stroke.getColor(), stroke.getPenSize());
        }
    }

    public void setThemeType(int type) {
        mEffectRenderer.setThemeType(type);
    }
}
