/*
 * Hosts an OpenGL ES 2.0 surface drawn by an EffectRenderer, rendering on demand by default.
 * setRenderer wires in the renderer and hands it mRenderThreadRequester, through which it queues
 * runnables onto the GL thread. setContinuousRenderMode switches to continuous rendering at once,
 * and mRenderModeHandler later returns to on-demand rendering after a delay that the renderer
 * supplies. onPause uses mEffectRenderer, so setRenderer must be called first.
 */
package com.samsung.android.service.beltevan.drawingpad.drawingview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.utils.Log;

/**
 * OpenGL View
 */
public class DrawingView extends GLSurfaceView {

    private static final String TAG = DrawingView.class.getSimpleName();

    private EffectRenderer mEffectRenderer;

    /**
     * Callback that setRenderer hands to the renderer for running work on the GL rendering thread.
     */
    public interface RenderThreadRequester {
        void runOnRendererThread(RendererRunnable rendererRunnable);
    }

    public DrawingView(final Context context) {
        super(context);
    }

    public DrawingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "DrawingView : onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "DrawingView : onPause");
        super.onPause();

        // Runs after the superclass has paused the GL thread and tells the renderer that its
        // surface is paused.
        mEffectRenderer.onSurfacePaused();
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    /**
     * To run on Render Thread, it should be set to the Renderer.
     *
     * @param renderer - EffectRenderer
     */
    public void setRenderer(final EffectRenderer renderer) {
        setWillNotDraw(true);

        mEffectRenderer = renderer;
        mEffectRenderer.setRenderThreadRequester(mRenderThreadRequester);

        // The client version must be set before super.setRenderer and the render mode after it,
        // since GLSurfaceView applies the mode to the GL thread that setRenderer creates.
        setEGLContextClientVersion(2);
        super.setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY); // requestRender
    }

    public void setContinuousRenderMode(final boolean isContinuousRenderMode) {
        if (mEffectRenderer != null) {
            if (isContinuousRenderMode == true) {
                Log.i(TAG, "setContinuousRenderMode() : " + isContinuousRenderMode);
                mRenderModeHandler.removeMessages(0);
                setRenderMode(RENDERMODE_CONTINUOUSLY);
            } else {
                // Each false call queues another delayed message, and the first one to fire ends
                // continuous mode, while a true call cancels all pending ones.
                mRenderModeHandler.sendEmptyMessageDelayed(0, mEffectRenderer.getDrawingAfterTasteInMills());
            }
        }
    }

    /**
     * Any message, whatever its what value, returns rendering to on-demand mode, and it runs on
     * the looper of the thread that constructs the view.
     */
    private Handler mRenderModeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "setContinuousRenderMode() : " + false);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
    };

    private RenderThreadRequester mRenderThreadRequester = new RenderThreadRequester() {
        @Override
        public void runOnRendererThread(RendererRunnable rendererRunnable) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Logs the caller by stack depth and skips one extra frame when the call arrived
            // through runOnRenderThread. This assumes the stack has at least six frames.
            // A VM without the extra stack frames (a plain JVM) gives a shorter stack.
            int caller = Math.min(4, stackTraceElements.length - 2);
            // Example: a ten-frame stack gives index 4 and a five-frame stack gives index 3, so
            // caller + 1 stays inside the array for stacks of two or more frames.
            if ("runOnRenderThread".equals(stackTraceElements[caller].getMethodName())) {
                Log.d(TAG, "requestQueueEvent caller = " + stackTraceElements[caller + 1].getMethodName());
            } else {
                Log.d(TAG, "requestQueueEvent caller = " + stackTraceElements[caller].getMethodName());
            }
            // queueEvent hands the runnable to the GL thread, which runs it later rather than on
            // the calling thread.
            queueEvent(rendererRunnable);
        }
    };
}
