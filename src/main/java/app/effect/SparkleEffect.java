/*
 * Turns touch samples in mode 2 into particles and draws them. onProcess skips samples too close
 * to the last accepted point, writes getCount() records of 26 floats per accepted sample into the
 * ParticleBuffer ring and uploads each one. onDraw binds those same 26 fields as vertex attributes
 * with a 104-byte stride (26 × 4 bytes) and draws the live particles. onSubCreate must run first
 * to build the shader, textures and generator, and onSubDestroy frees the textures and shader. The
 * queue's pendingCount counts the particles of the open stroke, a release records it, and undo,
 * redo and flush move count and writeIndex by those stroke sizes.
 */
package app.effect;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.beltevan.preview.ConstraintInfo;
import app.collection.MultiTypeHolder;
import app.effect.buffer.ParticleQueue;
import app.lighting.ModeConfig;
import app.shader.ParticleShaderProgram;
import input.MotionEvent2;
import render.ParticleBuffer;
import render.ParticleConfig;
import render.ParticleGenerator;

import java.util.Random;

/**
 * Sparkle pen (touch mode 2). Every accepted touch sample shoots particles into a ring buffer laid
 * out like FlourEffect's (26 floats each), and the per-stroke counts kept in the queue drive undo
 * and redo. All features come from the one ModeConfig.
 */
public final class SparkleEffect extends ChainedEffect {
    // -9.8765434E08F marks a position that is not set
    public static final float UNSET = -9.8765434E08F;

    /**
     * Source of every tunable here: shader resources, textures, blend mode, per-level minimum
     * distance and size, size range and particles per sample.
     */
    public ModeConfig config;
    public Random random;
    /**
     * Swaying uniform value, advanced after each draw and kept within 0..1 by the wrap at the end
     * of onDraw.
     */
    public float elapsedTime;
    public ParticleShaderProgram particleShader;
    public ParticleGenerator generator;
    /**
     * Ring of particle records: count is how many are live, capped at capacity, and writeIndex is
     * the slot the next record goes to.
     */
    public ParticleBuffer particles;
    /**
     * Loaded in onSubCreate; texture i is bound to unit i, which is what the texture index in each
     * record selects.
     */
    public int[] textureIds;
    /**
     * Packed color int for the current sample; only its red, green and blue go into the records.
     */
    public int color;
    /**
     * Last accepted sample position; samples skipped for being too close leave lastX and lastY as
     * they were.
     */
    public float lastX;
    public float lastY;

    public SparkleEffect(final Context context, final ModeConfig config, final EffectManager manager) {
        super(context, config, manager);
    }

    @Override
    public final void onSizeChange(final int width, final int height) {
    }

    @Override
    public final void onReset() {
        // Zeroing count and writeIndex empties the ring; the queue's stroke history is left as it
        // is.
        if (this.particles != null) {
            this.particles.count = 0;
            this.particles.writeIndex = 0;
        }
    }

    @Override
    public final void onSubCreate() {
        com.bumptech.glide.CommonHelpers.logDebug("SparkleEffect", "onSubCreate()");
        final ModeConfig config = this.config;
        // The label id is the fragment shader and the layout id the vertex shader of the pair.
        this.particleShader = new ParticleShaderProgram(super.context, config.isInverted(), config.getLayoutResId(), config.getLabelResId(), config.isLooping());
        // An existing buffer is reused, so particles drawn before a re-create are kept.
        if (this.particles == null) {
            this.particles = new ParticleBuffer(config.getDefaultKelvin());
        }
        this.textureIds = com.bumptech.glide.d_2.loadTextures(super.context, config.getIconResIds());
        // The generator is rebuilt on each create, so it picks up the renderer's current object
        // scale.
        initParticles();
    }

    @Override
    public final void onSubDestroy() {
        // The null checks let destroy run even when create did not finish.
        if (this.textureIds != null) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        }
        if (this.particleShader != null) {
            this.particleShader.delete();
        }
    }

    /**
     * Copies the config once; a later config change reaches new particles only after this runs
     * again.
     */
    public final void initParticles() {
        // manager.source is cast to EffectRenderer to read objectScale.
        final ParticleConfig particleConfig = new ParticleConfig(this.config, ((EffectRenderer) super.manager.source).objectScale);
        this.generator = new ParticleGenerator(new ParticleConfig[]{particleConfig});
    }

    @Override
    public final void onProcess(final MotionEvent2 motionEvent, final int n, final ConstraintInfo loc, final int n2) {
        if (n != 2) {
            return;
        }
        this.color = loc.layoutId;
        // A press starts a new stroke; its first particles get no finger motion.
        final boolean newStroke = motionEvent.action == 0;
        if (newStroke) {
            // A press discards any count left from a stroke that was never closed by a release.
            this.particles.queue.pendingCount = 0;
        }
        final float x = motionEvent.x;
        final float y = motionEvent.y;
        if (this.generator == null) {
            this.initParticles();
        }
        final ModeConfig modeConfig = this.config;
        // If either position is UNSET, no particles are emitted, but the sample is still stored as
        // the last position so the next sample measures from it.
        if (x != UNSET && this.lastX != UNSET) {
            // Samples closer than the level's distance are skipped without moving lastX/lastY.
            if ((float) Math.sqrt(Math.pow(x - this.lastX, 2.0) + Math.pow(y - this.lastY, 2.0)) < modeConfig.getAlphaForLevel(n2)) {
                // A release that lands too close still closes the stroke, so its count reaches the
                // undo history.
                if (motionEvent.action == 1) {
                    this.particles.queue.endStroke();
                }
                return;
            }
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            // On a press the delta would be measured from the end of the previous stroke, so it is
            // zeroed.
            if (newStroke) {
                dx = 0.0f;
                dy = 0.0f;
            }
            // Size is the level size plus a random share of the range: range 4 and level size 10
            // give 10 up to just under 14.
            float baseSize = this.random.nextFloat() * modeConfig.getRange() + modeConfig.getSizeForValue(n2);
            if (this.isRecording()) {
                // Example: frame width 1080 and scaledWidth 540 give 2, halving the size while
                // recording.
                baseSize /= (float) this.getFrameSize().getWidth() / ((EffectRenderer) super.manager.source).scaledWidth;
            }
            final float timeOffset = motionEvent.time;
            // Each particle lives from the event time to that time plus scaleY.
            final float endTime = timeOffset + super.scaleY;
            final ParticleGenerator generator = this.generator;
            final ParticleConfig config = generator.configs[0];
            final Random generatorRandom = generator.random;
            final ParticleBuffer particles = this.particles;
            final int count = modeConfig.getCount();
            for (int j = 0; j < count; ++j) {
                // Each Euler angle is random in -size/2..size/2 degrees (size 60 gives ±30); the
                // rotated direction becomes the particle's velocity.
                Matrix.setRotateEulerM(generator.rotationMatrix, 0,
                        config.size * (generatorRandom.nextFloat() - 0.5f),
                        config.size * (generatorRandom.nextFloat() - 0.5f),
                        config.size * (generatorRandom.nextFloat() - 0.5f));
                Matrix.multiplyMV(generator.rotated, 0, generator.rotationMatrix, 0, generator.direction, 0);
                // velocityScale is random in scale..scale+strength; motionScale is that upper
                // bound and scales the finger motion.
                final float velocityScale = generatorRandom.nextFloat() * config.strength + config.scale;
                final float motionScale = config.scale + config.strength;
                final float spread = config.maxValue > 0.0f ? config.maxValue * generatorRandom.nextFloat() : 0.0f;
                final float rotation = config.enabled ? generatorRandom.nextFloat() * 360.0f : 0.0f;
                final float threshold = generatorRandom.nextFloat() * config.threshold;
                // nextInt(40) + 10 gives 10..49 before the density factor.
                final float density = (generatorRandom.nextInt(40) + 10.0f) * config.density;
                final float randomValue = generatorRandom.nextFloat();
                // The first weight not below the roll picks the texture; none gives texture 0.
                final float weightRoll = generatorRandom.nextFloat();
                float textureIndex = 0.0f;
                // Example: weights {0.5, 0.8, 1.0} and a roll of 0.6 give texture 1.
                for (int l = 0; l < config.weights.length; ++l) {
                    if (weightRoll <= config.weights[l]) {
                        textureIndex = l;
                        break;
                    }
                }
                // The slot is taken before the index moves; at capacity the index wraps to 0 and
                // the oldest records are overwritten while count stays at capacity.
                final int base = particles.writeIndex * 26;
                particles.writeIndex++;
                if (particles.count < particles.capacity) {
                    ++particles.count;
                }
                if (particles.writeIndex == particles.capacity) {
                    particles.writeIndex = 0;
                }
                final float[] data = particles.data;
                // Field positions must match the offsets bound in onDraw; index 7 is read as the
                // fourth color component.
                data[base] = x;
                data[base + 1] = y;
                data[base + 2] = 0.5f;
                data[base + 3] = textureIndex;
                data[base + 4] = Color.red(this.color) / 255.0f;
                data[base + 5] = Color.green(this.color) / 255.0f;
                data[base + 6] = Color.blue(this.color) / 255.0f;
                data[base + 7] = threshold;
                data[base + 8] = config.objectScale * baseSize;
                data[base + 9] = generator.rotated[0] * velocityScale;
                data[base + 10] = generator.rotated[1] * velocityScale;
                data[base + 11] = 0.0f;
                data[base + 12] = motionScale * dx;
                data[base + 13] = motionScale * dy;
                data[base + 14] = 0.0f;
                data[base + 15] = timeOffset;
                data[base + 16] = endTime;
                data[base + 17] = rotation;
                data[base + 18] = spread;
                data[base + 19] = config.shiny ? 1.0f : 0.0f;
                data[base + 20] = config.offset;
                data[base + 21] = density;
                data[base + 22] = config.speed;
                data[base + 23] = randomValue;
                data[base + 24] = config.minValue;
                data[base + 25] = config.bias;
                // Only this record's 26 floats are uploaded, and pendingCount counts particles, so
                // stroke sizes are particle counts.
                particles.buffer.putVertices(data, base, 26);
                ++particles.queue.pendingCount;
            }
        }
        this.lastX = x;
        this.lastY = y;
        // Release records the stroke's particle count for undo.
        if (motionEvent.action == 1) {
            this.particles.queue.endStroke();
        }
    }

    @Override
    public final void onDraw(final float[] array, final float n, final boolean b) {
        if (this.particleShader == null) {
            return;
        }
        final float[] v = android.support.v4.media.session.a_2.setZOrder(array, 0.0f);
        // Depth writes are off so overlapping particles do not hide each other, and they are
        // turned back on after drawing.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source alpha is paired with a destination factor chosen by the mode.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, this.config.getBlendMode());
        final ParticleShaderProgram shader = this.particleShader;
        shader.use();
        GLES20.glUniform1i(shader.traceModeLocation, shader.traceEnabled ? 1 : 0);
        GLES20.glUniformMatrix4fv(shader.matrixLocation, 1, false, v, 0);
        GLES20.glUniform1f(shader.timeLocation, n);
        GLES20.glUniform1i(shader.hasCenterBrightSpotLocation, shader.extraFlag ? 1 : 0);
        GLES20.glUniform1f(shader.swayingValueLocation, this.elapsedTime);
        GLES20.glUniform1i(shader.renderingModeLocation, this.isRecording() ? 1 : 0);
        // The scale ratio is super.scale only when b is true, otherwise 1.
        GLES20.glUniform1f(shader.scaleRatioLocation, b ? super.scale : 1.0f);
        // Texture i is bound to unit GL_TEXTURE0 + i; the program has four sampler slots.
        for (int i = 0; i < this.textureIds.length; i++) {
            GLES20.glUniform1i(shader.textureUnitLocations[i], i);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
        }
        final MultiTypeHolder buffer = this.particles.buffer;
        // The first argument is the field's float index in the record as written in onProcess, and
        // 104 is the record size in bytes.
        buffer.bindAttribute(0, shader.positionLocation, 3, 104);
        buffer.bindAttribute(3, shader.textureIdLocation, 1, 104);
        buffer.bindAttribute(4, shader.colorLocation, 4, 104);
        buffer.bindAttribute(8, shader.sizeLocation, 1, 104);
        buffer.bindAttribute(9, shader.directionVectorLocation, 3, 104);
        buffer.bindAttribute(12, shader.accelerationVectorLocation, 3, 104);
        buffer.bindAttribute(15, shader.particleTimeLocation, 2, 104);
        buffer.bindAttribute(17, shader.rotationAngleLocation, 1, 104);
        buffer.bindAttribute(18, shader.rotationSpeedLocation, 1, 104);
        buffer.bindAttribute(19, shader.isShinyLocation, 1, 104);
        buffer.bindAttribute(20, shader.gravityFactorLocation, 1, 104);
        buffer.bindAttribute(21, shader.swayingStartValueLocation, 1, 104);
        buffer.bindAttribute(22, shader.layerIndexLocation, 1, 104);
        buffer.bindAttribute(23, shader.randSeedLocation, 1, 104);
        buffer.bindAttribute(24, shader.rgbTimeLocation, 1, 104);
        buffer.bindAttribute(25, shader.opacityTimeLocation, 1, 104);
        this.particles.drawLive();
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
        // The swaying value follows the frame time while recording, otherwise it creeps up each
        // frame, wrapping to 0 past 1.
        if (this.isRecording()) {
            // Example: n = 100 gives 0.5; n = 300 gives 1.5, which the check below resets to 0.
            this.elapsedTime = n / 200.0f;
        } else {
            // At 0.00015 per frame the value takes about 6667 frames to pass 1.
            this.elapsedTime = (float) (this.elapsedTime + 0.00015);
        }
        if (this.elapsedTime > 1.0f) {
            this.elapsedTime = 0.0f;
        }
    }

    /**
     * Mode 2 only: n is the touch mode, as in onProcess.
     */
    @Override
    public final void onTouchEnd(final int n) {
        // Redo: the newest undone stroke's particles are shown again.
        if (n == 2 && this.particles != null) {
            final int count = this.particles.queue.redo();
            // Example: capacity 1000, count 990 and a redo of 30 give 1000.
            this.particles.count = Math.min(this.particles.capacity, this.particles.count + count);
            this.particles.writeIndex = this.particles.wrap(this.particles.writeIndex + count);
        }
    }

    @Override
    public final void flushLine() {
        if (this.particles != null) {
            final ParticleBuffer particles = this.particles;
            // Strokes are dropped newest first until the newest has size 0 or none is left; each
            // drop goes to the undone stack, so redo can bring it back.
            while (particles.queue.lastStrokeSize() > 0) {
                dropStroke(particles.queue);
            }
        }
    }

    @Override
    public final void onTouchUndo(final int n) {
        // Undo removes the newest finished stroke's particles from the ring.
        if (n == 2 && this.particles != null) {
            dropStroke(this.particles.queue);
        }
    }

    /**
     * Removes the newest stroke's particles, clamping the count at 0; the write index wraps around
     * the ring.
     */
    public final void dropStroke(final ParticleQueue queue) {
        // undo also zeroes pendingCount, so a stroke in progress loses its count.
        final int count = queue.undo();
        // Example: count 50 and a stroke of 30 give 20; wrap brings writeIndex - 30 back into the
        // ring.
        this.particles.count = Math.max(0, this.particles.count - count);
        this.particles.writeIndex = this.particles.wrap(this.particles.writeIndex - count);
    }
}
