/*
 * Builds the drawing effect for a pen type. Each builder constructs one or more effects from their
 * configs and links them with setNextDrawingEffect. It then gives the head the pen type number as
 * its id, calls create on the head once any linking is done, and returns the head. Every effect
 * built here shares the context and requester given to the constructor.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.content.Context;

import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class DrawingEffectFactory {
    private static final String TAG = DrawingEffectFactory.class.getSimpleName();

    private Context mContext;
    private EffectRenderer.EffectRequester mEffectRequester;

    public DrawingEffectFactory(Context context, EffectRenderer.EffectRequester effectRequester) {
        mContext = context;
        mEffectRequester = effectRequester;
    }

    /**
     * Pen types 0 to 6 each map to one builder. Any other value leaves effect null and ends in
     * IllegalArgumentException, so callers must pass a value in that range.
     */
    public DrawingEffect createDrawingEffect (int penType) {
        DrawingEffect effect = null;

        switch (penType) {
            case 0: effect = createInkEffect(); break;
            case 1: effect = createGlowEffect(); break;
            case 2: effect = createRoundSparkleEffect(); break;
            case 3: effect = createHeartTraceEffect(); break;
            case 4: effect = createSnowSparkleEffect(); break;
            case 5: effect = createColorPenEffect(); break;
            case 6: effect = createDrippingPenEffect(); break;
        }

        if (effect == null) {
            throw new IllegalArgumentException("effect create fail exception");
        }

        return effect;
    }

    private DrawingEffect createInkEffect() {
        Log.i(TAG, "createInkEffect");

        final LineEffectConfig lineInkEffectConfig = new InkLineEffectConfig();
        // A one-element chain: a plain LineEffect with the ink config, given id 0.
        final LineEffect renderer = new LineEffect(mContext, lineInkEffectConfig, mEffectRequester);

        renderer.setId(0);

        GLUtils.checkGlError("");
        renderer.create();

        return renderer;
    }

    private DrawingEffect createGlowEffect() {
        Log.i(TAG, "createGlowEffect");

        // Uses the same scale, amount and strength values as the BlurEffectConfig field defaults.
        final GlowBlurEffectConfig glowEffectConfig = new GlowBlurEffectConfig(1f, 100f, 0.1f);
        final BlurEffect glowEffect = new BlurEffect(mContext, glowEffectConfig, mEffectRequester);
        GLUtils.checkGlError("");

        final LineEffectConfig lineGlowEffectConfig = new GlowLineEffectConfig();
        final LineEffect lineGlowEffect = new LineEffect(mContext, lineGlowEffectConfig, mEffectRequester);

        // Both the blur head and the line effect after it carry id 1; the head's id is set only
        // after create has run.
        lineGlowEffect.setId(1);
        glowEffect.setNextDrawingEffect(lineGlowEffect);

        GLUtils.checkGlError("");
        glowEffect.create();
        glowEffect.setId(1);

        return glowEffect;
    }

    private DrawingEffect createRoundSparkleEffect() {
        Log.i(TAG, "createRoundSparkleEffect");

        final SparkleEffectConfig sparkleEffectConfig  = new SimpleSparkleEffectConfig();
        final SparkleEffect sparkleEffect = new SparkleEffect(mContext, sparkleEffectConfig, mEffectRequester);

        final GlowBlurEffectConfig glowEffectConfig = new GlowBlurEffectConfig(1f, 100f, 0.1f);
        final BlurEffect glowEffect = new BlurEffect(mContext, glowEffectConfig, mEffectRequester);
        final LineEffectConfig lineGlowEffectConfig = new GlowLinePressEffectConfig();
        final LineEffect lineGlowEffect = new LineEffect(mContext, lineGlowEffectConfig, mEffectRequester);

        // The chain order is blur, then the GlowLinePressEffectConfig line, then sparkle; only the
        // blur head gets id 2.
        glowEffect.setNextDrawingEffect(lineGlowEffect);
        lineGlowEffect.setNextDrawingEffect(sparkleEffect);

        glowEffect.setId(2);
        glowEffect.create();

        return glowEffect;
    }

    private DrawingEffect createColorPenEffect() {
        Log.i(TAG, "createColorPenEffect");

        // A single LineEffect with the gradation colour pen config, given id 5.
        final GradationColorPenEffectConfig colorPenEffectConfig = new GradationColorPenEffectConfig();
        final LineEffect renderer = new LineEffect(mContext, colorPenEffectConfig, mEffectRequester);

        renderer.setId(5);
        renderer.create();

        return renderer;
    }

    private DrawingEffect createDrippingPenEffect() {
        Log.i(TAG, "createDrippingPenEffect");

        final DrippingEffectConfig drippingEffectConfig = new DrippingEffectConfig();
        final DrippingEffect drippingEffect = new DrippingEffect(mContext, drippingEffectConfig, mEffectRequester);
        GLUtils.checkGlError("");

        final DrippingPenEffectConfig drippingLineEffectConfig = new DrippingPenEffectConfig();
        final LineEffect drippingLineEffect = new LineEffect(mContext, drippingLineEffectConfig, mEffectRequester);

        drippingEffect.setId(6);
        // The drip layer heads the chain and the dripping pen line effect follows it; only the
        // head gets id 6.
        drippingEffect.setNextDrawingEffect(drippingLineEffect);
        drippingEffect.create();

        return drippingEffect;
    }

    private DrawingEffect createHeartTraceEffect() {
        Log.i(TAG, "createHeartTraceEffect");

        final SparkleEffectConfig heartEffectConfig = new HeartTraceEffectConfig();
        final SparkleEffect heartEffect = new SparkleEffect(mContext, heartEffectConfig, mEffectRequester);

        final SparkleEffectConfig heartSparkleAlphaEffectConfig = new HeartSparkleAlphaEffectConfig();
        final SparkleEffect heartSparkleAlphaEffect = new SparkleEffect(mContext, heartSparkleAlphaEffectConfig, mEffectRequester);

        final SparkleEffectConfig heartSparkleBetaEffectConfig = new HeartSparkleBetaEffectConfig();
        final SparkleEffect heartSparkleBetaEffect = new SparkleEffect(mContext, heartSparkleBetaEffectConfig, mEffectRequester);

        heartEffect.setId(3);
        // Three sparkle layers are chained: heart trace, then the alpha and beta sparkle configs;
        // only the head holds id 3.
        heartEffect.setNextDrawingEffect(heartSparkleAlphaEffect);
        heartSparkleAlphaEffect.setNextDrawingEffect(heartSparkleBetaEffect);

        heartEffect.create();

        return heartEffect;
    }

    private DrawingEffect createSnowSparkleEffect() {
        Log.i(TAG, "createSnowSparkleEffect");

        final SparkleEffectConfig snowTraceAlphaLayerEffectConfig  = new SnowTraceAlphaLayerEffectConfig();
        final SparkleEffect snowTraceAlphaLayer = new SparkleEffect(mContext, snowTraceAlphaLayerEffectConfig, mEffectRequester);
        final SparkleEffectConfig snowTraceBetaLayerEffectConfig  = new SnowTraceBetaLayerEffectConfig();
        final SparkleEffect snowTraceBetaLayer = new SparkleEffect(mContext, snowTraceBetaLayerEffectConfig, mEffectRequester);
        final SparkleEffectConfig snowTraceGammaLayerEffectConfig = new SnowTraceGammaLayerEffectConfig();
        final SparkleEffect snowTraceGammaLayer = new SparkleEffect(mContext, snowTraceGammaLayerEffectConfig, mEffectRequester);

        final SparkleEffectConfig snowSparkleAlphaLayerEffectConfig = new SnowSparkleAlphaLayerEffectConfig();
        final SparkleEffect snowSparkleAlphaLayer = new SparkleEffect(mContext, snowSparkleAlphaLayerEffectConfig, mEffectRequester);
        final SparkleEffectConfig snowSparkleBetaLayerEffectConfig = new SnowSparkleBetaLayerEffectConfig();
        final SparkleEffect snowSparkleBetaLayer = new SparkleEffect(mContext, snowSparkleBetaLayerEffectConfig, mEffectRequester);
        final SparkleEffectConfig snowSparkleGammaLayerEffectConfig = new SnowSparkleGammaLayerEffectConfig();
        final SparkleEffect snowSparkleGammaLayer = new SparkleEffect(mContext, snowSparkleGammaLayerEffectConfig, mEffectRequester);

        // Six sparkle layers are chained in order: trace alpha, beta, gamma, then sparkle alpha,
        // beta, gamma. Only the first holds id 4 and is created and returned.
        snowTraceAlphaLayer.setId(4);
        snowTraceAlphaLayer.setNextDrawingEffect(snowTraceBetaLayer);
        snowTraceBetaLayer.setNextDrawingEffect(snowTraceGammaLayer);
        snowTraceGammaLayer.setNextDrawingEffect(snowSparkleAlphaLayer);
        snowSparkleAlphaLayer.setNextDrawingEffect(snowSparkleBetaLayer);
        snowSparkleBetaLayer.setNextDrawingEffect(snowSparkleGammaLayer);

        snowTraceAlphaLayer.create();

        return snowTraceAlphaLayer;
    }
}
