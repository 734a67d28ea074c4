/*
 * Base for render effects that share a context, a config and an EffectRequester through which all
 * renderer access goes. create() posts onCreate and then onChange onto the renderer thread in that
 * order, so a subclass is set up before it is sized. If the requester is null or its renderer
 * isn't created yet, create() does nothing. The protected helpers simply forward to the requester.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;
import android.util.Size;

import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

public abstract class Effect{
    private static final String TAG = Effect.class.getSimpleName();

    private Context mContext;
    private EffectConfig mEffectConfig;
    private EffectRenderer.EffectRequester mEffectRequester;


    /**
     * Computed once in the constructor from the context through Utils, separately from the
     * requester-based getGLPointObjectScale() helper.
     */
    private float mObjectScale;

    public Effect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        mContext = context;
        mEffectConfig = effectConfig;
        mEffectRequester = effectRequester;

        mObjectScale = Utils.getGLPointObjectScale(getContext());
    }

    public abstract void onCreate();

    public abstract void onChange(int width, int height);

    public abstract void onDraw(float[] projMatrix, boolean lastSceneMode);

    public abstract void dispatchDrawingEvent(DrawingEvent event, StrokeColor strokeColor, int strokeWidth);

    public abstract void onPause();

    public abstract void onDestroy();

    public void create() {
        createInternal();
    }

    public abstract void clearAll();

    public abstract void onRestoreLastScene(int resId);

    public abstract int getAfterTasteInMills();

    public abstract void undoLastStroke(int sceneNumber);

    private void createInternal() {
        // A null requester is treated the same as a renderer that isn't created yet, so nothing
        // gets posted.
        boolean isRendererCreated = mEffectRequester != null && mEffectRequester.isRendererCreated();
        if (!isRendererCreated) {
            return;
        }

        // ask onCreate to renderer
        mEffectRequester.runOnRendererThread(new RendererRunnable(){
            @Override
            public void onRun() {
                Log.d(TAG, "createInternal()");

                Effect.this.onCreate();
            }
        });

        // The size is read on the calling thread when create() runs, so onChange receives that
        // captured size even if the surface changes before the runnable executes.
        final Size surfaceSize = getSurfaceSize();

        // ask onChange to renderer
        mEffectRequester.runOnRendererThread(new RendererRunnable(){
            @Override
            public void onRun() {
                Effect.this.onChange(surfaceSize.getWidth(), surfaceSize.getHeight());
            }
        });
    }

    // shortcuts
    public Context getContext(){
        return mContext;
    }

    public EffectConfig getEffectConfig(){
        return mEffectConfig;
    }

    /**
     * These forwarding helpers assume a non-null requester; unlike create() they don't check it,
     * and a null one throws NullPointerException.
     */
    protected void runOnRenderThread(RendererRunnable runnable){
        mEffectRequester.runOnRendererThread(runnable);
    }

    protected Size getSurfaceSize(){
        return mEffectRequester.getSurfaceSize();
    }

    protected float getScreenOffRenderWidth(){
        return mEffectRequester.getScreenOffRenderWidth();
    }

    protected float getGLPointObjectScale() {
        return mEffectRequester.getGLPointObjectScale();
    }

    protected  boolean isScreenOffRenderMode() {
        return mEffectRequester.isScreenOffRenderMode();
    }

    protected boolean isLastSceneRenderMode(){
        return mEffectRequester.isLastSceneRenderMode();
    }

    protected Size getFrameBufferSize() {
        return mEffectRequester.getFrameBufferSize();
    }

    protected int getOffScreenFrameBuffer() {
        return mEffectRequester.getOffScreenFrameBuffer();
    }

    protected void adjustViewport(int width, int height) {
        mEffectRequester.updateViewPort(width, height);
    }

    protected boolean isFboForBlurPrepared() {
        return mEffectRequester.isFboForBlurPrepared();
    }

    protected int[] getFboIdsForBlur() {
        return mEffectRequester.getFboIdsForBlur();
    }

}
