/*
 * Base for effects that paint the scene's backdrop. onDraw turns blending off, moves the
 * view-projection matrix to the far depth Z_POSITION_BACKGROUND, hands it to the subclass's
 * drawBackground, then turns blending back on. The stroke, clear, undo and timing hooks default to
 * doing nothing, so a subclass overrides only those it reacts to.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.content.Context;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.Effect;
import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public abstract class BackgroundEffect extends Effect {
    private static final String TAG = BackgroundEffect.class.getSimpleName();
    protected static final float Z_POSITION_BACKGROUND = -0.99f;

    public BackgroundEffect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
    }

    abstract void drawBackground(float[] vpMatrix);

    @Override
    public void onDraw(float[] vpMatrix, boolean usingdoubleBuffering) {
        // The opaque backdrop is drawn without blending, and re-enabling it afterwards leaves
        // blending on for whatever is drawn after the background.
        GLES20.glDisable(GLES20.GL_BLEND);
        float[] vp = GLUtils.setZOrder(vpMatrix, Z_POSITION_BACKGROUND);
        drawBackground(vp);
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    @Override
    public void clearAll() {

    }

    @Override
    public void dispatchDrawingEvent(DrawingEvent drawingEvent, StrokeColor strokeColor, int size) {
    }

    @Override
    public void undoLastStroke(int remainedStrokeCount) {
    }

    /**
     * Returns zero, so a background without animation adds no remaining time.
     */
    @Override
    public int getAfterTasteInMills() {
        return 0;
    }

    public void showLastFrame() {
    }
}
