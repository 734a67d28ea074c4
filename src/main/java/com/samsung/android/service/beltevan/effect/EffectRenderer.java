/*
 * Drives a GLSurfaceView that draws one background effect and one drawing effect each frame,
 * either to the screen or, while state 2 holds, into an offscreen framebuffer. Callers swap
 * effects, replay strokes and request pixel reads; most GL work is posted to the renderer thread
 * through the render-thread requester, while timers and listener callbacks run on a Handler. A
 * state value, set to 1 by prepareBackgroundRender, 2 by startBackgroundRender, 3 by
 * stopBackgroundRender and 0 by finishBackgroundRenderMode or the finisher, selects framebuffer
 * size, draw target and frame interval. During background rendering, frames read with glReadPixels
 * go into a shared list that a separate thread drains into Bitmaps for the listener. Effects call
 * back into the renderer through the EffectRequester, which exposes sizes, modes and the three
 * blur framebuffers.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Size;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.drawingpad.drawingview.DrawingView;
import com.samsung.android.service.beltevan.effect.background.BackgroundEffect;
import com.samsung.android.service.beltevan.effect.background.BackgroundEffectFactory;
import com.samsung.android.service.beltevan.effect.drawing.DrawingEffect;
import com.samsung.android.service.beltevan.effect.drawing.DrawingEffectFactory;
import com.samsung.android.service.beltevan.effect.opengl.util.FrameBufferObject;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.Stroke;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * 전체 effect를 구성 한다
 * 서피스뷰와 Drawing View간의 인터페이스 영역
 * */
public class EffectRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = EffectRenderer.class.getSimpleName();
    private static final float VIEWPORT_X = 0.0f;
    private static final float VIEWPORT_Y = 0.0f;
    private static final float VIEWPORT_Z = 0.0f;
    public static final int RESTORE_LAST_SCENE_NO_EXTRA = -1;
    /**
     * Indices 0 to 5 match the order of the array built by getFboIdsForBlur: line framebuffer,
     * line texture, horizontal blur framebuffer, its texture, blur framebuffer, its texture.
     */
    public static final int LINE_FBO_BUFFER_ID = 0;
    public static final int LINE_FBO_TEXTURE_ID = 1;
    public static final int HORIZONTAL_BLUR_FBO_BUFFER_ID = 2;
    public static final int HORIZONTAL_BLUR_FBO_TEXTURE_ID = 3;
    public static final int BLUR_FBO_BUFFER_ID = 4;
    public static final int BLUR_FBO_TEXTURE_ID = 5;
    /**
     * Divisor for the blur framebuffer sizes; a 1080 by 2220 frame buffer gives 360 by 740 blur
     * targets, with integer division dropping any remainder.
     */
    private static final int BLUR_RENDER_SCALE = 3;
    /**
     * Holds the background render state (0 to 3); the same state is read from the renderer thread,
     * the Handler thread and the converter thread.
     */
    private BackgroundRenderStateManager mBackgroundRenderStateManager = new BackgroundRenderStateManager();
    /**
     * Width over height of the last viewport, used as the horizontal half-extent of the
     * orthographic projection.
     */
    private float mAspect;
    private DrawingEffect mDrawingEffect;
    private BackgroundEffect mBackgroundEffect;
    /**
     * While true, dispatchDrawingEvent feeds only the drawing effect, so replayed strokes do not
     * reach the background effect.
     */
    private boolean mIsLastSceneRestoreMode;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private Context mContext;
    private BackgroundRenderListener mBackgroundRenderListener;
    private DrawingView.RenderThreadRequester mRenderThreadRequester;
    private RendererRequestListener mRendererRequestListener;
    private DrawingEffectFactory mDrawingEffectFactory;
    private BackgroundEffectFactory mBackgroundEffectFactory;
    private int mBackgroundRenderWidth;
    private int mBackgroundRenderHeight;
    /**
     * Wall-clock time of the last frame start, compared in onDrawFrame to throttle the frame rate.
     */
    private long mLastDrawnTime;

    /**
     * Becomes true on the first onSurfaceCreated and is never reset here; effects query it through
     * isRendererCreated.
     */
    private boolean mIsSurfaceCreated = false;
    /**
     * Column-major 4x4 matrices for projection, view and their product, recomputed in
     * adjustViewport on the renderer thread.
     */
    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mViewProjectionMatrix = new float[16];

    /**
     * Cleared by onSurfacePaused so the offscreen and blur framebuffers are created again on the
     * next onSurfaceChanged.
     */
    private boolean mFrameBufferObjectPrepared = false;
    private boolean mFboForBlurPrepared = false;

    private float mObjectScale = 1.0f;
    private Thread mBitmapConvertThread;
    /**
     * Opaque black with zero color, which reads the same whether or not red and blue are swapped;
     * a frame made only of it is treated as not yet drawn.
     */
    private static final int INVALID_BUFFER = 0xff000000;

    private static final float DEFAULT_PRESSURE = 0.45f;
    private static final int DEFAULT_FPS = 33;
    private int mDrawInterval = DEFAULT_FPS; // 33 ms, about 30 fps
    /**
     * Offscreen framebuffer and its texture, created once per surface cycle at surface size;
     * onDrawFrame binds this framebuffer in state 2.
     */
    private int mOffscreenFrameBuffer;
    private int mOffscreenTexture;

    public EffectRenderer(Context context) {
        super();
        mContext = context;
        // Scale read once at construction from the context and handed to effects through the
        // requester.
        mObjectScale = Utils.getGLPointObjectScale(mContext);
        Log.d(TAG, "mObjectScale = " + mObjectScale);
    }

    private int mLineFboFrameBufferId;
    private int mLineFboTextureId;
    private int mHorizontalBlurFboFrameBufferId;
    private int mHorizontalBlurFboTextureId;
    private int mBlurFrameBufferId;
    private int mBlurTextureId;

    /**
     * Posted by notifyDispatchEventComplete; ends a background render by stopping the converter
     * thread, telling the listener, then returning the state to 0.
     */
    private Runnable mRenderFinisherRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBitmapConvertThread != null) {
                mBitmapConvertThread.interrupt();
            }
            if (mBackgroundRenderListener != null) {
                mBackgroundRenderListener.onRenderFinish();
            }
            mBackgroundRenderStateManager.setState(0);
        }
    };

    private boolean mBackgroundRenderInterrupted = false;
    private boolean mLastSceneRenderFirstMode = false; // 지난 scene을 그려야 할 때 처음 1번은 queueEvent를 보내고 dispatchEvent()를 하지 못하는 경우가 있음.
    // TODO : 모드를 남은 이벤트 체크해서 모드 끄기 로직이 필요함.

    private Handler mHandler = new Handler();
    /**
     * Queue of raw RGBA frames filled on the renderer thread and drained by the converter thread;
     * replaced with a new synchronized list on each startBackgroundRender.
     */
    private List<int[]> mFrameIntBufferList;
    /**
     * Guards replacing the queue and the size-check-then-remove in convertToBitmap, which the
     * synchronized list alone would not make atomic.
     */
    private Object mSyncObject = new Object();
    private Runnable mBitmapConvertRunnable = new Runnable() {
        @Override
        public void run() {
            // Render size is captured once when the thread starts, so every queued frame is
            // converted at that size.
            int w = getBackgroundRenderWidth();
            int h = getBackgroundRenderHeight();
            // Polls the queue until interrupted; when the queue is empty convertToBitmap returns
            // at once and the loop polls again.
            while (!mBitmapConvertThread.isInterrupted()) {
                convertToBitmap(w, h);
            }
            if (mBitmapConvertThread.isInterrupted()) {
                Log.d(TAG, "mBitmapConvertRunnable interrupted");
                // Setting this flag stops the periodic read scheduled by startReadFrameBuffer from
                // re-posting itself.
                mBackgroundRenderInterrupted = true;
                // The interrupt callback is only sent when the state is 3, that is after
                // stopBackgroundRender, and it runs on the Handler thread.
                if (mBackgroundRenderStateManager.getState() == 3) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBackgroundRenderInterrupted();
                        }
                    });
                }
            }
        }
    };

    /**
     * Takes the oldest queued frame, converts it and hands the Bitmap to the listener; frames are
     * delivered in the order they were read.
     */
    private void convertToBitmap(int w, int h) {
        int[] bitmapBuffer;
        long s = System.currentTimeMillis();
        synchronized (mSyncObject) {
            if (mFrameIntBufferList.size() > 0) {
                bitmapBuffer = mFrameIntBufferList.remove(0);
            } else {
                return;
            }
        }
        Bitmap bitmap = intBufferToBitmap(bitmapBuffer, w, h);

        broadcastOnRender(bitmap);
        Log.d(TAG, "convertToBitmap elapsed = " + (System.currentTimeMillis() - s));
    }

    /**
     * Returns null when either size is zero; otherwise the buffer must hold at least w times h
     * ints.
     */
    private Bitmap intBufferToBitmap(int[] bitmapBuffer, int w, int h) {
        Bitmap bitmap = null;
        if (w != 0 && h != 0) {
            int[] bitmapSource = new int[w * h];
            int offset1, offset2;
            int texturePixel, blue, red, pixel;
            // flip vertically and swap the red and blue channels
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                // GL rows start at the bottom, so source row i lands in row h - i - 1; with h = 4,
                // row 0 becomes row 3.
                offset2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    texturePixel = bitmapBuffer[offset1 + j];
                    // glReadPixels with RGBA bytes puts red in the low byte of each int on a
                    // little-endian device; swapping bits 0-7 and 16-23 gives the ARGB int Bitmap
                    // expects, so 0xFF0000FF becomes 0xFFFF0000.
                    blue = (texturePixel >> 16) & 0xff;
                    red = (texturePixel << 16) & 0xff0000;
                    pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;

                }
            }
            bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public void onSaveFinished() {
        // Requires a drawing effect to be set, since it is dereferenced without a null check.
        mDrawingEffect.onSaveFinished();
    }

    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        if (mDrawingEffect != null) {
            mDrawingEffect.setEffectCustomizeData(effectCustomizeData);
        }
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mIsSurfaceCreated = true;
        // Asks EGL to keep color buffer contents after each swap instead of leaving them
        // undefined.
        EGL14.eglSurfaceAttrib(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), EGL14.EGL_SWAP_BEHAVIOR, EGL14.EGL_BUFFER_PRESERVED);

        // Both effects must already be set, through setBackground and setDrawingType, before the
        // surface is created, because they are dereferenced here without checks.
        mBackgroundEffect.onCreate();
        mDrawingEffect.onCreate();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        Log.d(TAG, "onSurfaceChanged width = " + width + " height = " + height);

        // The preserved-swap attribute is set again for the current surface, which may differ from
        // the one seen in onSurfaceCreated.
        EGL14.eglSurfaceAttrib(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), EGL14.EGL_SWAP_BEHAVIOR, EGL14.EGL_BUFFER_PRESERVED);


        onSurfaceChanged(width, height);

        // The offscreen framebuffer is sized to the surface at its first creation in a cycle and
        // is not resized on later size changes until onSurfacePaused clears the flag.
        if (!mFrameBufferObjectPrepared) {
            prepareOffScreenFrameBufferObject();
            mFrameBufferObjectPrepared = true;
        }

        // Blur framebuffers are rebuilt on every size change because their size follows the frame
        // buffer size.
        refreshFrameBufferObject();

        // Replays all stored strokes so the new surface shows the current drawing.
        restoreLastScene();
        Log.d(TAG, "onSurfaceChanged End");
    }

    /**
     * Stores the surface size, loads the fixed background render size from resources, then updates
     * the viewport and notifies both effects of the new size.
     */
    protected void onSurfaceChanged(int width, int height) {
        Log.d(TAG, "onSurfaceChanged, width = " + width + ", height = " + height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        mBackgroundRenderWidth = mContext.getResources().getInteger(R.integer.rendering_size_width);
        mBackgroundRenderHeight = mContext.getResources().getInteger(R.integer.rendering_size_height);

        Log.d(TAG, "adjustViewport width = " + width + " height = " + height);
        adjustViewport(width, height);
        mBackgroundEffect.onChange(width, height);
        mDrawingEffect.onChange(width, height);
    }

    private void prepareOffScreenFrameBufferObject() {
        int[] fboHandle = FrameBufferObject.createFrameBufferObject(getSurfaceWidth(), getSurfaceHeight());
        mOffscreenFrameBuffer = fboHandle[FrameBufferObject.FBO_FRAME_BUFFER_ID];
        mOffscreenTexture = fboHandle[FrameBufferObject.FBO_TEXTURE_ID];
    }

    protected void adjustViewport(int width, int height) {
        GLES10.glViewport(0, 0, width, height);
        // Projection spans x from -aspect to aspect and y from -1 to 1; a 1080 by 2160 surface
        // gives aspect 0.5, so x runs from -0.5 to 0.5.
        mAspect = (float) width / (float) height;

        Matrix.orthoM(mProjectionMatrix, 0, -mAspect, mAspect, -1.0f, 1.0f, -1.0f, 1.0f);
        Matrix.setIdentityM(mViewMatrix, 0);
        // With all offsets zero the view matrix stays identity, so the view-projection product
        // equals the projection.
        Matrix.translateM(mViewMatrix, 0, VIEWPORT_X, VIEWPORT_Y, VIEWPORT_Z);
        Matrix.multiplyMM(mViewProjectionMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
    }

    /**
     * Clears both prepared flags so onSurfaceChanged creates the offscreen and blur framebuffers
     * again.
     */
    public void onSurfacePaused() {
        mBackgroundEffect.onPause();
        mDrawingEffect.onPause();
        mFrameBufferObjectPrepared = false;
        mFboForBlurPrepared = false;
    }

    protected float[] getViewProjectionMatrix() {
        return mViewProjectionMatrix;
    }

    protected float getScreenAspect() {
        return mAspect;
    }

    protected int getOffscreenFrameBuffer() {
        return mOffscreenFrameBuffer;
    }

    /** Draws the background effect into the bound frame buffer. */
    protected void drawBackground() {
        if (mBackgroundEffect != null) {
            mBackgroundEffect.onDraw(getViewProjectionMatrix(), isScreenOffRenderMode());
        }
    }

    public void setRenderThreadRequester(DrawingView.RenderThreadRequester requester) {
        mRenderThreadRequester = requester;
    }

    public void setBackgroundRenderListener(BackgroundRenderListener listener) {
        mBackgroundRenderListener = listener;
    }

    public void setRendererRequestListener(RendererRequestListener listener) {
        mRendererRequestListener = listener;
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    /**
     * Returns an empty list when no request listener is set, so a restore then replays nothing.
     */
    protected List<Stroke> getAllStrokes() {
        if (mRendererRequestListener != null) {
            return mRendererRequestListener.getAllStroke();
        }
        return new ArrayList<>();
    }

    public void setBackground(Background background) {
        Log.d(TAG, "setBackground() background = " + background);
        // The factory is built lazily once and reused; effects it creates receive the shared
        // EffectRequester.
        if (mBackgroundEffectFactory == null) {
            mBackgroundEffectFactory = new BackgroundEffectFactory(getContext(), mEffectRequester);
        }

        BackgroundEffect backgroundEffect = mBackgroundEffectFactory.createBackgroundEffect(background);
        setBackgroundEffect(backgroundEffect);
    }

    public void setDrawingType(int type) {
        if (mDrawingEffectFactory == null) {
            mDrawingEffectFactory = new DrawingEffectFactory(getContext(), mEffectRequester);
        }

        final DrawingEffect drawingEffect = mDrawingEffectFactory.createDrawingEffect(type);
        setDrawingEffect(drawingEffect);
    }

    /**
     * The swap runs as a renderer-thread task, so the old effect is destroyed and replaced between
     * frames on the thread that owns the GL context; the render-thread requester must be set
     * first.
     */
    private void setDrawingEffect(final DrawingEffect drawingEffect) {
        mRenderThreadRequester.runOnRendererThread(new RendererRunnable() {
            @Override
            public void onRun() {
                if (mDrawingEffect != null) {
                    mDrawingEffect.onDestroy();
                }
                mDrawingEffect = drawingEffect;
            }
        });
    }

    private void setBackgroundEffect(final BackgroundEffect backgroundEffect) {
        mRenderThreadRequester.runOnRendererThread(new RendererRunnable() {
            @Override
            public void onRun() {
                if (mBackgroundEffect != null) {
                    mBackgroundEffect.onDestroy();
                }
                mBackgroundEffect = backgroundEffect;
            }
        });
    }

    /**
     * True while strokes are being replayed or until the first frame of a background render has
     * been read.
     */
    protected boolean shouldShowLastScene() {
        return mIsLastSceneRestoreMode || mLastSceneRenderFirstMode;
    }

    public void restoreLastScene() {
        restoreLastScene(RESTORE_LAST_SCENE_NO_EXTRA);
    }

    /**
     * Requires the request listener to be set; extraData is passed through to onLastSceneRestored
     * when restore mode ends.
     */
    public void restoreLastScene(int extraData) {
        Log.d(TAG, "restoreLastScene");
        lastSceneRestoreModeOn();
        restoreFromAllStrokes(mRendererRequestListener.getAllEventCount(), extraData);
    }

    public void restoreBackgroundToLastDrawn() {
        mBackgroundEffect.onRestoreLastScene(mRendererRequestListener.getAllEventCount());
    }

    public void showBackgroundLastFrame() {
        mBackgroundEffect.showLastFrame();
    }

    /**
     * On the renderer thread, resets both effects to the total event count, replays every event of
     * every stroke with its color and pen size, then schedules the end of restore mode.
     */
    private void restoreFromAllStrokes(final int totalEventCount, final int extra) {
        Log.d(TAG, "restore with All Strokes");
        requestQueueEvent(new RendererRunnable() {
            @Override
            public synchronized void onRun() {
                mBackgroundEffect.onRestoreLastScene(totalEventCount);
                mDrawingEffect.onRestoreLastScene(totalEventCount);
                List<Stroke> strokes = getAllStrokes();
                try {
                    for (Stroke s : strokes) {
                        StrokeColor color = s.getColor();
                        int penSize = s.getPenSize();
                        for (DrawingEvent e : s) {
                            dispatchDrawingEvent(e, color, penSize);
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    Log.e(TAG, "ConcurrentModificationException : " + e.getMessage());
                }

                // With strokes, restore mode ends 200 ms after the replay; with none it ends on
                // the next Handler pass.
                int delay = 200;
                if (strokes.size() == 0) {
                    delay = 0;
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastSceneRestoreModeOff(extra);
                    }
                }, delay);
            }
        });
    }

    private Bitmap getBackgroundBitmap() {
        return mRendererRequestListener.getBackgroundBitmap();
    }

    protected void broadcastOnRender(Bitmap viewRenderedBitmap) {
        if (mBackgroundRenderListener != null) {
            mBackgroundRenderListener.onRender(viewRenderedBitmap);
        }
    }

    public void notifyDispatchEventComplete() {
        // Waits for the longer after-taste of the two effects plus 200 ms before finishing, so
        // trailing animation is captured; 300 and 500 ms give 700 ms.
        mHandler.postDelayed(mRenderFinisherRunnable, getAfterTasteInMills() + 200);
    }

    private void lastSceneRestoreModeOn() {
        mIsLastSceneRestoreMode = true;
    }

    private void lastSceneRestoreModeOff(int extra) {
        Log.d(TAG, "lastSceneRestoreModeOff");
        mIsLastSceneRestoreMode = false;
        // The listener is told only when a caller passed extra data or when this restore happened
        // at the start of a background render.
        if (extra != RESTORE_LAST_SCENE_NO_EXTRA || mLastSceneRenderFirstMode) {
            if (mBackgroundRenderListener != null) {
                mBackgroundRenderListener.onLastSceneRestored(extra);
            }
        }
    }

    /**
     * Silently drops the task when no render-thread requester is set.
     */
    public void requestQueueEvent(RendererRunnable runnable) {
        if (mRenderThreadRequester != null) {
            mRenderThreadRequester.runOnRendererThread(runnable);
        }
    }

    public int getBackgroundRenderWidth() {
        return mBackgroundRenderWidth;
    }

    public int getBackgroundRenderHeight() {
        return mBackgroundRenderHeight;
    }

    public void prepareBackgroundRender() {
        mBackgroundRenderStateManager.setState(1);
    }

    /**
     * Returns to state 0 first so the viewport and blur framebuffers queued below are sized to the
     * surface again.
     */
    public void finishBackgroundRenderMode() {
        mBackgroundRenderStateManager.setState(0);
        requestQueueEvent(new RendererRunnable() {
            @Override
            public void onRun() {
                adjustViewport(getFrameBufferWidth(), getFrameBufferHeight());
                // after setting adjustViewport, the size of FrameBufferObject can be set.
                refreshFrameBufferObject();
            }
        });
    }

    /**
     * States 0 and 1 use the surface size; states 2 and 3 use the fixed background render size
     * from resources.
     */
    protected int getFrameBufferWidth() {
        int bgRenderState = getBackgroundRenderState();
        if (bgRenderState == 0 || bgRenderState == 1) {
            return getSurfaceWidth();
        }
        return getBackgroundRenderWidth();
    }

    protected int getFrameBufferHeight() {
        int bgRenderState = getBackgroundRenderState();
        if (bgRenderState == 0 || bgRenderState == 1) {
            return getSurfaceHeight();
        }
        return getBackgroundRenderHeight();
    }

    /**
     * Queues a renderer-thread reset to the background render size, then starts a fresh frame
     * queue and converter thread; restore-first mode stays on until readCurrentFrameBuffer runs.
     */
    public void startBackgroundRender() {
        Log.d(TAG, "startBackgroundRender()");
        mBackgroundRenderStateManager.setState(2);
        requestQueueEvent(new RendererRunnable() {
            @Override
            public void onRun() {
                // Both effects are cleared so the offscreen render starts from empty content.
                mDrawingEffect.clearAll();
                mBackgroundEffect.clearAll();
                adjustViewport(getFrameBufferWidth(), getFrameBufferHeight());
                // after setting adjustViewport, the size of FrameBufferObject can be set.
                refreshFrameBufferObject();
            }
        });

        synchronized (mSyncObject) {
            mFrameIntBufferList = Collections.synchronizedList(new ArrayList<int[]>());
        }
        mBitmapConvertThread = new Thread(mBitmapConvertRunnable);
        mBitmapConvertThread.setName("BitmapConvertThread");
        mBitmapConvertThread.start();
        mBackgroundRenderInterrupted = false;
        mLastSceneRenderFirstMode = true;
    }

    /**
     * Events of type -1 skip the drawing effect but still reach the background effect unless
     * restore mode is on.
     */
    public void dispatchDrawingEvent(DrawingEvent e, StrokeColor color, int penSize) {
        if (e.getType() != -1) {
            mDrawingEffect.dispatchDrawingEvent(e, color, penSize);
        }

        if (mIsLastSceneRestoreMode) {
            return;
        }
        mBackgroundEffect.dispatchDrawingEvent(e, color, penSize);
    }

    /**
     * Cancels any pending finisher so the render ends through the interrupt path, with state 3
     * telling the converter thread to report an interruption.
     */
    public void stopBackgroundRender() {
        Log.d(TAG, "stopBackgroundRender()");
        mBackgroundRenderStateManager.setState(3);
        mHandler.removeCallbacks(mRenderFinisherRunnable);
        if (mBitmapConvertThread != null) {
            mBitmapConvertThread.interrupt();
        }
    }

    protected int getBackgroundRenderState() {
        return mBackgroundRenderStateManager.getState();
    }

    /**
     * Runs on the Handler thread after the converter thread stops; the state only drops to 0 if it
     * is still 3.
     */
    protected void onBackgroundRenderInterrupted() {
        Log.d(TAG, "onBackgroundRenderInterrupted()");
        if (getBackgroundRenderState() == 3) {
            mBackgroundRenderStateManager.setState(0);
        }
        if (mBackgroundRenderListener != null) {
            mBackgroundRenderListener.onRenderInterrupt();
        }
    }

    /**
     * Reads one frame at background render size with validity retries, queues it for conversion
     * and ends restore-first mode.
     */
    public void readCurrentFrameBuffer() {
        Log.d(TAG, "readCurrentFrameBuffer");
        requestQueueEvent(new RendererRunnable() {
            @Override
            public void onRun() {
                int[] intBuffer = getIntBufferFromGL(getBackgroundRenderWidth(), getBackgroundRenderHeight(), false);
                if (intBuffer != null) {
                    mFrameIntBufferList.add(intBuffer);
                }
                if (mBackgroundRenderListener != null) {
                    mBackgroundRenderListener.onCurrentFrameBufferDeposited();
                }
                mLastSceneRenderFirstMode = false;
            }
        });
    }

    /**
     * Reads the frame at surface size on the renderer thread, converts it there, and delivers the
     * Bitmap on the Handler thread; nothing is delivered when the listener is null or the read
     * fails.
     */
    public void getCurrentScene(final CurrentSceneRenderListener listener) {
        Log.d(TAG, "getCurrentScene()");
        requestQueueEvent(new RendererRunnable() {
            @Override
            public void onRun() {
                int w = getSurfaceWidth();
                int h = getSurfaceHeight();
                int[] intBuffer = getIntBufferFromGL(w, h, false);
                if (listener != null && intBuffer != null) {
                    final Bitmap bitmap = intBufferToBitmap(intBuffer, w, h);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCurrentSceneRendered(bitmap);
                        }
                    });
                }
            }
        });

    }

    /**
     * Every period the Handler posts a renderer-thread read of the bound framebuffer, accepting
     * any non-empty result, until the converter thread reports an interruption.
     */
    public void startReadFrameBuffer(final int periodInMills) {
        Runnable requestFrameBufferRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mBackgroundRenderInterrupted) {
                    requestQueueEvent(new RendererRunnable() {
                        @Override
                        public void onRun() {
                            int[] intBuffer = getIntBufferFromGL(getBackgroundRenderWidth(), getBackgroundRenderHeight(), true);
                            if (intBuffer != null) {
                                mFrameIntBufferList.add(intBuffer);
                            }
                        }
                    });
                    mHandler.postDelayed(this, periodInMills);
                }
            }
        };
        mHandler.post(requestFrameBufferRunnable);
    }

    /**
     * Tries up to 10 reads, sleeping 50 ms after each rejected one; the result of the last attempt
     * is returned even if rejected, and may be null.
     */
    private int[] getIntBufferFromGL(int w, int h, boolean dirty) {
        int tryCount = 0;
        int[] intBuffer = null;
        while (tryCount < 10) {
            intBuffer = getFrameBufferFromGL(0, 0, w, h);
            Log.d(TAG, "getIntBufferFromGL");
            // With dirty true any non-empty read is accepted; otherwise at least one sampled pixel
            // must differ from opaque black.
            if (intBuffer != null && intBuffer.length > 0 && (dirty || checkInvalidData(intBuffer, w, h))) {
                Log.i(TAG, "read pixels from GL Successfully!!");
                break;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
            }
            tryCount++;
            Log.e(TAG, "invalid intBuffer!! retry count = " + tryCount);
        }

        return intBuffer;
    }

    // samples every 4th pixel; data is valid once any sample is not opaque black
    private boolean checkInvalidData(int[] intBuffer, int w, int h) {
        boolean isCorrect = false;
        try {
            for (int i = 0; i < w * h; i += 4) {
                if (intBuffer[i] != INVALID_BUFFER) {
                    isCorrect = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkInvalidData Exception e : " + e);
        }
        return isCorrect;
    }


    /**
     * Reads pixels from whichever framebuffer is bound on the calling thread, so it must run on
     * the renderer thread; a GLException gives null.
     */
    private int[] getFrameBufferFromGL(int x, int y, int width, int height) throws OutOfMemoryError {
        int[] bitmapBuffer = new int[width * height];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        long st = System.currentTimeMillis();
        try {
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        } catch (GLException e) {
            return null;
        }
        Log.d(TAG, "glReadPixels elapsed time = " + (System.currentTimeMillis() - st));
        return bitmapBuffer;
    }

    public void setThemeType(int themeType) {
    }

    public float getGLPointObjectScale() {
        return mObjectScale;
    }

    public float getDefaultPressure() {
        return DEFAULT_PRESSURE;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // In state 2 the interval is forced to 33 ms regardless of setFps.
        int drawInterval = mDrawInterval;
        boolean isScreenOffRenderMode = isScreenOffRenderMode();
        if (isScreenOffRenderMode) {
            drawInterval = DEFAULT_FPS;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long timeGapMills = currentTimeMillis - mLastDrawnTime;
        // Sleeps the remainder of the interval; with a 33 ms interval and 20 ms since the last
        // frame, it sleeps 13 ms.
        if (timeGapMills < drawInterval) {
            try {
                Thread.sleep(drawInterval - timeGapMills);
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString());
            }
        }
        mLastDrawnTime = System.currentTimeMillis();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // State 2 draws into the offscreen framebuffer for capture; otherwise framebuffer 0, the
        // window surface, is used.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, isScreenOffRenderMode ? mOffscreenFrameBuffer : 0);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Background is drawn before the drawing effect; nothing is drawn while either effect is
        // unset.
        if (mDrawingEffect != null && mBackgroundEffect != null) {
            mBackgroundEffect.onDraw(getViewProjectionMatrix(), isScreenOffRenderMode);
            mDrawingEffect.onDraw(getViewProjectionMatrix(), isScreenOffRenderMode);
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * The interval is 1000 divided by fps, so 30 fps gives 33 ms; fps of 0 or less, or 60 and
     * above, gives 1 ms.
     */
    public void setFps(int fps) {
        Log.i(TAG, "setFps : " + fps);
        int interval;
        if (fps <= 0 || fps >= 60) {
            interval = 1000;
        } else {
            interval = fps;
        }
        mDrawInterval = 1000 / interval;
        Log.i(TAG, "change mDrawInterval to " + mDrawInterval);
    }

    public int getDrawingAfterTasteInMills() {
        return mDrawingEffect == null ? 0 : mDrawingEffect.getAfterTasteInMills();
    }


    /**
     * Returns the larger after-taste of the two effects, or 0 when either effect is unset.
     */
    public int getAfterTasteInMills() {
        int effectAfterTasteInMills = 0;
        if (mDrawingEffect != null && mBackgroundEffect != null) {
            effectAfterTasteInMills = mDrawingEffect.getAfterTasteInMills();
            int bgAfterTasteInMills = mBackgroundEffect.getAfterTasteInMills();
            if (effectAfterTasteInMills <= bgAfterTasteInMills) {
                effectAfterTasteInMills = bgAfterTasteInMills;
            }
        }
        return effectAfterTasteInMills;
    }


    public int getOffcutAnimationTimeInMills() {
        return mBackgroundEffect.getAfterTasteInMills();
    }


    public int getDrawingTypeId() {
        return mDrawingEffect.getId();
    }

    /**
     * Clears on the calling thread; startBackgroundRender does the same work inside a
     * renderer-thread task.
     */
    public void clearAll() {
        if (mDrawingEffect != null) {
            mDrawingEffect.clearAll();
        }
        if (mBackgroundEffect != null) {
            mBackgroundEffect.clearAll();
        }
    }

    private boolean isScreenOffRenderMode() {
        return getBackgroundRenderState() == 2;
    }

    /**
     * Both effects receive the same total event count from the request listener, which must be
     * set.
     */
    public void removeLastStroke() {
        mDrawingEffect.undoLastStroke(mRendererRequestListener.getAllEventCount());
        mBackgroundEffect.undoLastStroke(mRendererRequestListener.getAllEventCount());
    }

    /**
     * Creates three framebuffers at a third of the current frame buffer size, then binds
     * framebuffer 0 again so later drawing targets the screen.
     */
    private void prepareFboForBlurEffect() {
        int frameBufferWidth = getFrameBufferWidth();
        int frameBufferHeight = getFrameBufferHeight();
        Log.d(TAG, "frameBufferWidth = " + frameBufferWidth);
        int[] lineFboHandle = FrameBufferObject.createFrameBufferObject(frameBufferWidth / BLUR_RENDER_SCALE, frameBufferHeight / BLUR_RENDER_SCALE);
        mLineFboFrameBufferId = lineFboHandle[FrameBufferObject.FBO_FRAME_BUFFER_ID];
        mLineFboTextureId = lineFboHandle[FrameBufferObject.FBO_TEXTURE_ID];


        int[] verticalBlurFboHandle = FrameBufferObject.createFrameBufferObject(frameBufferWidth / BLUR_RENDER_SCALE, frameBufferHeight / BLUR_RENDER_SCALE);
        mHorizontalBlurFboFrameBufferId = verticalBlurFboHandle[FrameBufferObject.FBO_FRAME_BUFFER_ID];
        mHorizontalBlurFboTextureId = verticalBlurFboHandle[FrameBufferObject.FBO_TEXTURE_ID];


        int[] blurFboHandle = FrameBufferObject.createFrameBufferObject(frameBufferWidth / BLUR_RENDER_SCALE, frameBufferHeight / BLUR_RENDER_SCALE);
        mBlurFrameBufferId = blurFboHandle[FrameBufferObject.FBO_FRAME_BUFFER_ID];
        mBlurTextureId = blurFboHandle[FrameBufferObject.FBO_TEXTURE_ID];

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mLineFboFrameBufferId);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mHorizontalBlurFboFrameBufferId);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlurFrameBufferId);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Deletes the three previous blur framebuffers and their textures when they exist, then
     * creates new ones at the current frame buffer size; must run on the renderer thread after the
     * viewport is set.
     */
    private void refreshFrameBufferObject() {
        GLUtils.checkGlError("refreshFrameBufferObject");
        Log.d(TAG, "refreshFrameBufferObject()");
        if (mFboForBlurPrepared) {
            mFboForBlurPrepared = false;
            GLES20.glDeleteFramebuffers(3, new int[]{mLineFboFrameBufferId, mHorizontalBlurFboFrameBufferId, mBlurFrameBufferId}, 0);
            removeFboTextures();
        }
        prepareFboForBlurEffect();
        mFboForBlurPrepared = true;
    }

    private void removeFboTextures() {
        TextureHelper.removeTexture(mLineFboTextureId);
        TextureHelper.removeTexture(mHorizontalBlurFboTextureId);
        TextureHelper.removeTexture(mBlurTextureId);
        // Texture ids are set to -1 after removal until prepareFboForBlurEffect stores new ones.
        mLineFboTextureId = -1;
        mHorizontalBlurFboTextureId = -1;
        mBlurTextureId = -1;
    }

    public interface CurrentSceneRenderListener {
        void onCurrentSceneRendered(Bitmap bitmap);
    }

    /**
     * Callbacks for background rendering: converted frames, interruption after stop, finish after
     * the after-taste delay, a single frame queued, and the end of a last-scene restore.
     */
    public interface BackgroundRenderListener {
        void onRender(Bitmap bitmap);

        void onRenderInterrupt();

        void onRenderFinish();

        void onCurrentFrameBufferDeposited();

        void onLastSceneRestored(int extraData);
    }

    /**
     * Supplies the stroke data that restore replays, and the event count used to reset effects.
     */
    public interface RendererRequestListener {
        List<Stroke> getAllStroke();

        int getAllEventCount();

        Bitmap getBackgroundBitmap();
    }


    /**
     * Given to every effect built by the factories; each getter reads the renderer's current
     * fields, and getFboIdsForBlur builds a new array in the order of the index constants.
     */
    private EffectRequester mEffectRequester = new EffectRequester() {
        @Override
        public void runOnRendererThread(RendererRunnable runnable) {
            if (mRenderThreadRequester != null) {
                mRenderThreadRequester.runOnRendererThread(runnable);
            }
        }

        @Override
        public boolean isRendererCreated() {
            return mIsSurfaceCreated;
        }

        @Override
        public Size getSurfaceSize() {
            return new Size(mSurfaceWidth, mSurfaceHeight);
        }

        @Override
        public float getScreenOffRenderWidth() {
            return mBackgroundRenderWidth;
        }

        @Override
        public float getGLPointObjectScale() {
            return mObjectScale;
        }

        @Override
        public int getOffScreenFrameBuffer() {
            return mOffscreenFrameBuffer;
        }

        @Override
        public boolean isScreenOffRenderMode() {
            return getBackgroundRenderState() == 2;
        }

        @Override
        public boolean isLastSceneRenderMode() {
            return EffectRenderer.this.shouldShowLastScene();
        }

        @Override
        public Size getFrameBufferSize() {
            return new Size(getFrameBufferWidth(), getFrameBufferHeight());
        }

        @Override
        public void updateViewPort(int width, int height) {
            adjustViewport(width, height);
        }

        @Override
        public boolean isFboForBlurPrepared() {
            return mFboForBlurPrepared;
        }

        @Override
        public int[] getFboIdsForBlur() {
            return new int[]{mLineFboFrameBufferId, mLineFboTextureId, mHorizontalBlurFboFrameBufferId, mHorizontalBlurFboTextureId, mBlurFrameBufferId, mBlurTextureId};
        }
    };

    /**
     * Renderer services an effect may call; getScreenOffRenderWidth returns the background render
     * width and updateViewPort recomputes the shared matrices.
     */
    public interface EffectRequester {
        void runOnRendererThread(RendererRunnable runnable);

        boolean isRendererCreated();

        Size getSurfaceSize();

        float getScreenOffRenderWidth();

        float getGLPointObjectScale();

        int getOffScreenFrameBuffer();

        boolean isScreenOffRenderMode();

        boolean isLastSceneRenderMode();

        Size getFrameBufferSize();

        void updateViewPort(int width, int height);

        boolean isFboForBlurPrepared();

        int[] getFboIdsForBlur();
    }

}
