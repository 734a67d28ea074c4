/*
 * SparkleEffect turns pen strokes into textured point particles and draws them with a particle
 * shader program. onSubCreate builds the program, the particle store, the textures and the shooter
 * from the config, so it must run before any drawing or drawing event. Each drawing event may ask
 * the shooter to add particles into mParticleObject at the touch point, and each frame onSubDraw
 * draws that store and advances the sway value. All timing uniforms and particle birth times share
 * one clock, counted from the creation time. onSubDestroy deletes the GL program and textures.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.content.Context;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.opengl.objects.ParticleFeatures;
import com.samsung.android.service.beltevan.effect.opengl.objects.ParticleObject;
import com.samsung.android.service.beltevan.effect.opengl.objects.ParticleShooter;
import app.shader.ParticleShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.Random;

public class SparkleEffect extends DrawingEffect {
    private static final String TAG = SparkleEffect.class.getSimpleName();

    protected static final float Z_POSITION_EFFECT = 0.0F;
    private ParticleShaderProgram mParticleProgram;
    private ParticleObject mParticleObject;
    private int[] mParticleTextures;
    private long mGlobalStartTime;
    private int mEffectColor;
    private ParticleShooter mParticleShooter;
    /**
     * Kept in [0, 1]: it grows by 0.00015 per drawn frame and falls back to 0 once it passes 1, so
     * one full cycle takes about 6667 frames.
     */
    private float mSwayingValue = 0.0F;
    private float mOldPosX;
    private float mOldPosY;
    /**
     * Marks a position with no valid touch. An event at this x adds nothing and, once stored as
     * the previous position, keeps the next event from adding anything too.
     */
    private static final float INVALID_TOUCH_POSITION = -987654321;
    private SparkleEffectConfig mConfig;
    private Random mRandom = new Random();

    public SparkleEffect(Context context, EffectConfig effectConfig,
                         EffectRenderer.EffectRequester requester) {
        super(context, effectConfig, requester);
        mConfig = (SparkleEffectConfig) effectConfig;
    }

    @Override
    public void onSubCreate() {
        Log.d(TAG, "onSubCreate()");

        // Base of the shared clock: getCurrentTime returns the seconds since this moment, so 2.5e9
        // ns later it gives 2.5.
        mGlobalStartTime = System.nanoTime();

        //create particle program
        mParticleProgram = new ParticleShaderProgram(
            getContext(), mConfig.isTraceMode(),
            mConfig.getVertexShaderResourceId(),
            mConfig.getFragmentShaderResourceId(), mConfig.hasCenterBrightSpot());

        //create particle object
        mParticleObject = new ParticleObject(mConfig.getObjectMaxCount());

        //read textures from resources
        int[] textureResources = mConfig.getTextureResources();
        // These texture ids stay in use until onSubDestroy deletes them.
        mParticleTextures = TextureHelper.loadTextures(getContext(), textureResources);

        initParticleShooter();
    }

    private void initParticleShooter() {
        //create particle shooter
        mParticleShooter = new ParticleShooter(convert2ParticleFeature(mConfig));
    }

    /**
     * glPointObjectScale comes from the effect itself, not the config. This is rebuilt on
     * creation, after a customization change, and whenever the shooter is missing.
     */
    private ParticleFeatures.StaticFeatures convert2ParticleFeature(SparkleEffectConfig config) {
        ParticleFeatures.StaticFeatures features = new ParticleFeatures.StaticFeatures();

        features.angleVarianceInDegrees = config.getAngleVariance();
        features.speed = config.getSpeed();
        features.speedVariance = config.getSpeedVariance();
        features.textureFrequency = config.getTextureFrequency();

        features.rotateTexture = config.rotateTexture();
        features.rotationSpeedVariance = config.getRotationSpeedVariance();

        features.hasShinyEffect = config.hasShinyEffect();
        features.gravityFactor = config.getGravityFactor();

        features.lessenOpacityVariance = config.getLessonOpacityVariance();
        features.hasCenterBrightSpot = config.hasCenterBrightSpot();

        features.glPointObjectScale = getGLPointObjectScale();
        features.swayingFactor = config.getSwayingFactor();
        features.layerIndex = config.getLayerIndex();

        features.rgbTime = config.getRgbWaitTime();
        features.opacityTime = config.getOpacityWaitTime();

        return features;
    }

    @Override
    public void onSubChange(int width, int height) {
    }

    @Override
    public void onSubPause() {
    }

    @Override
    public void onSubDraw(float[] viewProjectionMatrix, boolean isScreenOffRenderMode) {
        // Particles are drawn with the current sway value, and the value is advanced only
        // afterwards.
        drawParticles(viewProjectionMatrix);
        updateSwayingValue();
    }

    private void updateSwayingValue() {
        mSwayingValue += 0.00015;
        if (mSwayingValue > 1) {
            mSwayingValue = 0.0f;
        }
    }

    /**
     * Depth writes are turned off while drawing so overlapping particles blend rather than hide
     * one another. Afterwards blending is left off and depth writes left on.
     */
    private void drawParticles(float[] viewProjectionMatrix) {
        float[] myViewProjectionMatrix =
                GLUtils.setZOrder(viewProjectionMatrix, Z_POSITION_EFFECT);

        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(mConfig.getBlendSrcFactor(isScreenOffRenderMode()), mConfig.getBlendDestFactor());

        //draw start
        mParticleProgram.use();
        // Trace mode and the center bright spot are the flags the program was built with. The
        // scale ratio stays 1, and at most 4 textures have a sampler.
        GLES20.glUniform1i(mParticleProgram.traceModeLocation, mParticleProgram.traceEnabled ? 1 : 0);
        GLES20.glUniformMatrix4fv(mParticleProgram.matrixLocation, 1, false, myViewProjectionMatrix, 0);
        GLES20.glUniform1f(mParticleProgram.timeLocation, getCurrentTime());
        GLES20.glUniform1i(mParticleProgram.hasCenterBrightSpotLocation, mParticleProgram.extraFlag ? 1 : 0);
        GLES20.glUniform1f(mParticleProgram.swayingValueLocation, mSwayingValue);
        GLES20.glUniform1i(mParticleProgram.renderingModeLocation, isScreenOffRenderMode() ? 1 : 0);
        GLES20.glUniform1f(mParticleProgram.scaleRatioLocation, 1.0f);
        // Texture i is bound to unit i and its sampler is told to read unit i, so
        // textureUnitLocations must have at least as many entries as there are textures.
        for (int i = 0; i < mParticleTextures.length; i++) {
            GLES20.glUniform1i(mParticleProgram.textureUnitLocations[i], i);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mParticleTextures[i]);
        }

        mParticleObject.bindData(mParticleProgram);
        mParticleObject.draw();
        //draw end

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    @Override
    public void onSubDispatchDrawingEvent(DrawingEvent event, StrokeColor color, int weight) {
        if (!mConfig.isTraceMode() && isLastSceneRenderMode()) {
            //no new particles while redrawing the last scene, unless in trace mode
            return;
        }

        boolean newStroke = false;
        // The colour is read on every event, so a colour change takes effect from the next
        // particles added.
        mEffectColor = color.getEffectColor();
        // type 0: stroke start
        if (event.getType() == 0) {
            mParticleObject.drawStart();
            newStroke = true;
        }

        // While the last scene is being redrawn, new particles are given a birth time 30 seconds
        // in the past.
        float currentTime = getCurrentTime();
        if (isLastSceneRenderMode()) {
            currentTime = currentTime - 30.0f;
        }

        addParticles(event.getX(), event.getY(), weight, currentTime, newStroke);

        // type 1: stroke end
        if (event.getType() == 1) {
            mParticleObject.drawEnd();
        }
    }

    private float getCurrentTime() {
        return (System.nanoTime() - mGlobalStartTime) / 1000000000f;
    }

    private boolean addParticles(float x, float y, int penWeight, float currentTime,
                                 boolean newStroke) {
        //when error,reinit particleShooter again
        if (mParticleShooter == null) {
            initParticleShooter();
        }

        SparkleEffectConfig config = (SparkleEffectConfig) getEffectConfig();

        // A move shorter than the config's threshold for this pen weight adds nothing and returns
        // before the previous position is updated, so distance is measured from the last point
        // that added particles. For example, with a threshold of 10, a move from (0,0) to (6,8)
        // has distance 10, which is not below it, so particles are added.
        if (x != INVALID_TOUCH_POSITION && mOldPosX != INVALID_TOUCH_POSITION) {
            if (distanceBetweenPoint(mOldPosX, mOldPosY, x, y) <
                    config.getDistanceThreshold(penWeight)) {
                return false;
            }


            // The direction is the movement since the last point, with z at 0.5. It is zeroed at a
            // stroke start so the new stroke's first particles take no direction from the gap
            // after the previous stroke.
            Geometry.Vector buf = new Geometry.Vector(x - mOldPosX, y - mOldPosY, Z_POSITION_EFFECT + 0.5f);
            if (newStroke) {
                buf.x = 0;
                buf.y = 0;
            }

            mParticleShooter.addParticles(mParticleObject,
                    getSparkleSize(config, penWeight), mEffectColor,
                    currentTime, new Geometry.Point(x, y, Z_POSITION_EFFECT + 0.5f),
                    config.getParticleCount(), buf);
        }

        mOldPosX = x;
        mOldPosY = y;
        return true;
    }

    private float distanceBetweenPoint(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    private float getSparkleSize(SparkleEffectConfig config, int penWeight) {
        // The size is the base size plus a random fraction of the variance. For example, 20 + 10 ×
        // 0.5 = 25, which becomes 17 on a tablet after the 0.68 factor.
        float size = config.getSize(penWeight) + config.getSizeVariance(penWeight) * mRandom.nextFloat();

        size = adjustSizeForCurrentMode(size);

        if (Utils.isTablet(getContext())) {
            size *= 0.68;
        }

        return size;
    }

    private float adjustSizeForCurrentMode(float size) {
        if (isScreenOffRenderMode()) {
            // In screen-off mode the size shrinks by the ratio of surface width to screen-off
            // render width: a 1080 surface over a 540 render width turns 25 into 12.5.
            return size / (getSurfaceSize().getWidth() / getScreenOffRenderWidth());
        } else {
            return size;
        }
    }

    @Override
    public void onSubRestoreLastScene() {
        // With no config the effect is treated as not in trace mode, so its particles are cleared.
        boolean isTraceMode = false;
        if (mConfig != null) {
            isTraceMode = mConfig.isTraceMode();
        }

        //if trace mode, no need clear particle again
        if (!isTraceMode) {
            if (mParticleObject != null) {
                mParticleObject.clearAll();
            }
        }
    }

    @Override
    public void onSubClearAll() {
        if (mParticleObject != null) {
            mParticleObject.clearAll();
        }
    }

    @Override
    public void onSubDestroy() {
        // mParticleTextures is set to null, so a second call skips deleting the textures.
        if (mParticleProgram != null) {
            mParticleProgram.delete();
        }
        if (mParticleTextures != null) {
            GLES20.glDeleteTextures(mParticleTextures.length, mParticleTextures, 0);
            mParticleTextures = null;
        }
    }

    @Override
    public int getAfterTasteInMills() {
        return mConfig.getAfterTasteInMills();
    }

    @Override
    public void onSubUndoLastStroke() {
        if (mParticleObject != null) {
            // Undo removes only the particles of the most recent stroke, as tracked by
            // mParticleObject.
            mParticleObject.removeLastStroke();
        }
    }

    @Override
    public void onSubSaveFinished() {
        //not used
    }

    @Override
    public void onSubSetEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        // The shooter is rebuilt because it copied its features from the config when it was
        // created, so particles added after this use the new settings.
        mConfig.setEffectCustomizeData(effectCustomizeData);
        initParticleShooter();
    }

}
