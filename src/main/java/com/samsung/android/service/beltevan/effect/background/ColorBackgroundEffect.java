/*
 * Draws a full-screen quad shaded between two colors taken from a ColorBackgroundEffectConfig.
 * onCreate builds the shader program and quad, then queues the color setup. The colors are
 * converted and written into the quad on the render thread, and drawBackground binds the program
 * and draws the quad. Restoring a scene reapplies the same colors, and destroying deletes the
 * program.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.effect.opengl.objects.ColorBackgroundObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.ColorBackgroundShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class ColorBackgroundEffect extends BackgroundEffect {
    private static final String TAG = ColorBackgroundEffect.class.getSimpleName();
    private ColorBackgroundObject mColorBackgroundObject;
    private ColorBackgroundShaderProgram mColorBackgroundProgram;
    private Handler mHandler;

    public ColorBackgroundEffect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
        mHandler = new Handler();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        mColorBackgroundProgram = new ColorBackgroundShaderProgram(getContext());
        mColorBackgroundObject = new ColorBackgroundObject();
        setBackgroundColor();
    }

    @Override
    public void onChange(int width, int height) {
        // Passes width over height as a float so the quad matches the surface's shape; for
        // example, 1080 by 1920 gives 0.5625.
        mColorBackgroundObject.applyAspectRatio((float)width / height);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestoreLastScene(int allEventCount) {
        // Queues the same two colors again so the quad is repainted from the config on restore.
        setBackgroundColor();
    }

    @Override
    public void onDestroy() {
        if (mColorBackgroundProgram != null) {
            mColorBackgroundProgram.delete();
        }
    }

    private void setBackgroundColor() {
        // The cast assumes a ColorBackgroundEffectConfig, which the factory always pairs with this
        // effect.
        ColorBackgroundEffectConfig colorBackgroundEffectConfig = (ColorBackgroundEffectConfig) this.getEffectConfig();
        // Element 0 becomes the first diagonal color and element 1 the second, so the array needs
        // at least two entries.
        final int[] color = colorBackgroundEffectConfig.getColor();

        // Guards calls made before onCreate has built the quad; in that case no color is queued.
        if (mColorBackgroundObject != null) {
            RendererRunnable renderer = new RendererRunnable() {
                @Override
                public void onRun() {
                    // Each packed color int is split into float channels, and only red, green and
                    // blue are passed on, so alpha is dropped.
                    float[] prevColorRGBA = GLUtils.covertToRGBA(color[0]);
                    float[] nextColorRGBA = GLUtils.covertToRGBA(color[1]);
                    mColorBackgroundObject.setDiagonalColor(
                            prevColorRGBA[0],
                            prevColorRGBA[1],
                            prevColorRGBA[2],
                            nextColorRGBA[0],
                            nextColorRGBA[1],
                            nextColorRGBA[2]);
                }
            };

            runOnRenderThread(renderer);
        }
    }

    @Override
    void drawBackground(float[] vpMatrix) {
        // Nothing is drawn until onCreate has created the program.
        if (mColorBackgroundProgram != null) {
            mColorBackgroundProgram.use();
            mColorBackgroundProgram.setUniforms(vpMatrix);
            mColorBackgroundObject.bindData(mColorBackgroundProgram);
            mColorBackgroundObject.draw();
        }
    }
}
