/*
 * Scatters flour-like point particles along a touch stroke and draws them with a particle shader.
 * onSubCreate builds the shader, the particle buffer, the textures and the per-group generator
 * state. For touch types 3 and 4, onProcess walks a fixed range of particle groups. Each group
 * that the pointer has moved far enough from writes a batch of 26-float records into a ring
 * buffer. onDraw sets uniforms, binds every loaded texture and sixteen slices of the same record
 * as attributes, then draws the live particles. Undo, redo and flush shift count and writeIndex by
 * stroke sizes kept in the buffer's queue, so those two fields must stay in step with that queue.
 */
package app.effect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.R;
import app.collection.MultiTypeHolder;
import app.lighting.Effect;
import app.lighting.ModeConfig;
import app.beltevan.preview.ConstraintInfo;
import app.media.DeviceUtil;
import app.shader.ParticleShaderProgram;
import input.MotionEvent2;
import render.ParticleBuffer;
import render.ParticleConfig;
import render.ParticleGenerator;
import app.effect.buffer.ParticleQueue;

import java.util.Random;

public final class FlourEffect extends ChainedEffect {
    public ParticleShaderProgram flourShader;
    public ParticleGenerator particleState;
    /**
     * One entry per particle group. This must be set before onSubCreate, which reads its length;
     * group i here pairs with configs[i] of the generator and with lastX[i] and lastY[i].
     */
    public ModeConfig[] particleSettings;
    public int particleCount;
    public ParticleBuffer particles;
    public int color;
    /**
     * Last emitting position of each group, allocated zero-filled in onSubCreate. A group's entry
     * is only updated when the group was not skipped by the distance check.
     */
    public float[] lastX;
    public float[] lastY;
    /**
     * Swaying value sent to the shader; onDraw keeps it within 0..1 by wrapping it back to 0.
     */
    public float time;
    public int[] textureIds;
    public Random random;

    @Override
    public final int getPointCapacity() {
        return 2300;
    }

    @Override
    public final void onSizeChange(int width, int height) {
    }

    @Override
    public final void onReset() {
        final ParticleBuffer particles = this.particles;
        if (particles != null) {
            particles.count = 0;
            particles.writeIndex = 0;
        }
    }

    @Override
    public final void onSubCreate() {
        com.bumptech.glide.CommonHelpers.logDebug("FlourEffect", "onSubCreate()");
        final Context context = super.context;
        flourShader = new ParticleShaderProgram(context);
        if (particles == null) {
            particles = new ParticleBuffer();
        }
        // The position of each drawable in this array is its texture slot. Slot 0 serves group 0,
        // slots 1..3 serve groups 1 to 3, and slots from 4 up serve the later groups, matching
        // textureBase in onProcess.
        textureIds = com.bumptech.glide.d_2.loadTextures(context, new int[]{R.drawable.texture_flour_clean, R.drawable.sparkle_01, R.drawable.sparkle_02, R.drawable.sparkle_03, R.drawable.flour_sparkle_01, R.drawable.flour_sparkle_02, R.drawable.flour_sparkle_03, R.drawable.flour_sparkle_04});
        final ModeConfig[] particleSettings = this.particleSettings;
        particleCount = particleSettings.length;
        initParticles();
        lastX = new float[particleSettings.length];
        lastY = new float[particleSettings.length];
    }

    @Override
    public final void onSubDestroy() {
        if (flourShader != null) {
            flourShader.delete();
        }
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
    }

    @Override
    public final void onProcess(final MotionEvent2 motionEvent, final int n, final ConstraintInfo loc, final int n2) {
        switch (n) {
            default: {
                return;
            }
            case 3:
            case 4:
                this.color = loc.layoutId;
                int n3;
                // Action 0 restarts the queue's pending count for a new stroke. It also sets n3,
                // which zeroes the motion vector of every particle this event emits.
                if (motionEvent.action == 0) {
                    this.particles.queue.pendingCount = 0;
                    n3 = 1;
                } else {
                    n3 = 0;
                }
                final Point point = new Point();
                // The group ranges are inclusive: type 3 covers groups 0..2 and type 4 covers
                // groups 3..8, so particleSettings needs at least nine entries for type 4.
                switch (n) {
                    case 3: {
                        point.set(0, 2);
                        break;
                    }
                    case 4: {
                        point.set(3, 8);
                        break;
                    }
                }
                final float timeOffset = motionEvent.time;
                // The event time and this shifted time are stored as the pair in slots 15 and 16,
                // which the shader reads as one two-component attribute.
                final float n4 = timeOffset + super.scaleY;
                for (int i = point.x; i <= point.y; ++i) {
                    final float x = motionEvent.x;
                    final float y = motionEvent.y;
                    if (this.particleState == null) {
                        this.initParticles();
                    }
                    final ModeConfig modeConfig = this.particleSettings[i];
                    // -9.8765434E08F marks a position that is not set
                    if (x != -9.8765434E08F && this.lastX[i] != -9.8765434E08F) {
                        final double distanceX = Math.pow(x - this.lastX[i], 2.0);
                        // If the pointer is closer than the level's threshold to the group's last
                        // emitting position, the group emits nothing and keeps that position, so
                        // small moves add up. Example: last (0,0) and threshold 6; a move to (3,4)
                        // is 5 away and is skipped, and a later move to (6,0) is 6 away and emits.
                        if ((float) Math.sqrt(Math.pow(y - this.lastY[i], 2.0) + distanceX) < modeConfig.getAlphaForLevel(n2)) {
                            continue;
                        }
                        float dx = x - this.lastX[i];
                        float dy = y - this.lastY[i];
                        if (n3 != 0) {
                            dx = 0.0f;
                            dy = 0.0f;
                        }
                        final ParticleGenerator particleState = this.particleState;
                        final ParticleBuffer particles = this.particles;
                        final float sizeForValue = modeConfig.getSizeForValue(n2);
                        final float range = modeConfig.getRange();
                        // The base size for the level plus a random amount in [0, range). While
                        // recording it is divided by frame width over scaledWidth: 2160 / 1080
                        // halves it. Small screens then scale it by 0.68.
                        float n5 = this.random.nextFloat() * range + sizeForValue;
                        if (this.isRecording()) {
                            n5 /= (float) this.getFrameSize().getWidth() / ((EffectRenderer) super.manager.source).scaledWidth;
                        }
                        if (DeviceUtil.isSmallScreen(super.context)) {
                            n5 = (float) (n5 * 0.68);
                        }
                        final int color = this.color;
                        final int count = modeConfig.getCount();
                        // Each qualifying group emits getCount() particles. Every particle draws
                        // its own random values from the generator's Random.
                        for (int j = 0; j < count; ++j) {
                            final Random generatorRandom = particleState.random;
                            // Three values in [-0.5, 0.5) scaled by the group's size give Euler
                            // angles in degrees. With size 60 each angle lies in [-30, 30), which
                            // jitters the generator's base direction.
                            final float v1 = generatorRandom.nextFloat() - 0.5f;
                            final ParticleConfig[] configs = particleState.configs;
                            final float angleX = configs[i].size * v1;
                            final float v2 = generatorRandom.nextFloat() - 0.5f;
                            final float angleY = configs[i].size * v2;
                            final float v3 = generatorRandom.nextFloat() - 0.5f;
                            final float angleZ = configs[i].size * v3;
                            Matrix.setRotateEulerM(particleState.rotationMatrix, 0, angleX, angleY, angleZ);
                            final float[] direction = particleState.direction;
                            Matrix.multiplyMV(particleState.rotated, 0, particleState.rotationMatrix, 0, direction, 0);
                            final float scale = configs[i].scale;
                            final float strengthRoll = generatorRandom.nextFloat();
                            final ParticleConfig config = configs[i];
                            final float strength = config.strength;
                            // The speed lies in [scale, scale + strength). Only the x and y of the
                            // rotated direction are kept, and slot 11 is zero.
                            final float velocityScale = strengthRoll * strength + scale;
                            final float[] rotated = particleState.rotated;
                            final float velocityX = rotated[0] * velocityScale;
                            final float velocityY = rotated[1] * velocityScale;
                            final float motionScale = config.scale + strength;
                            final float motionX = motionScale * dx;
                            final float motionY = motionScale * dy;
                            final float size = config.objectScale * n5;
                            final float maxValue = config.maxValue;
                            // spread is random in [0, maxValue), or 0 when maxValue is not
                            // positive. The start rotation is a random angle in degrees only for
                            // enabled groups.
                            final float spread = maxValue > 0.0f ? maxValue * generatorRandom.nextFloat() : 0.0f;
                            final float rotation = configs[i].enabled ? generatorRandom.nextFloat() * 360.0f : 0.0f;
                            final float shiny = configs[i].shiny ? 1.0f : 0.0f;
                            final float offset = configs[i].offset;
                            final float threshold = generatorRandom.nextFloat() * configs[i].threshold;
                            // nextInt(40) + 10 gives a whole number from 10 to 49, which is then
                            // multiplied by the group's density.
                            final float density = (generatorRandom.nextInt(40) + 10.0f) * configs[i].density;
                            final float speed = configs[i].speed;
                            final float randomValue = generatorRandom.nextFloat();
                            final float minValue = configs[i].minValue;
                            final float bias = configs[i].bias;
                            // first texture slot of this particle group
                            final int textureBase = i == 0 ? 0 : i >= 1 && i <= 3 ? 1 : 4;
                            // The weights act as ascending cumulative bounds, and the first bound
                            // at or above the roll picks the slot. Example: weights {0.5, 1.0},
                            // group 4 (base 4) and roll 0.7 give slot 5. A roll above every bound
                            // falls back to slot 0 for any group.
                            final float weightRoll = generatorRandom.nextFloat();
                            int l = 0;
                            float textureIndex;
                            while (true) {
                                final float[] weights = configs[i].weights;
                                if (l >= weights.length) {
                                    textureIndex = 0.0f;
                                    break;
                                }
                                if (weightRoll <= weights[l]) {
                                    textureIndex = (float) l + textureBase;
                                    break;
                                }
                                ++l;
                            }
                            // ring buffer of 26 floats per particle
                            final int writeIndex = particles.writeIndex;
                            final int base = writeIndex * 26;
                            // base comes from the index before it advances. count stops at
                            // capacity while the index wraps to 0, so once the ring is full each
                            // new record overwrites the oldest one.
                            final int nextIndex = writeIndex + 1;
                            particles.writeIndex = nextIndex;
                            final int capacity = particles.capacity;
                            if (particles.count < capacity) {
                                ++particles.count;
                            }
                            if (nextIndex == capacity) {
                                particles.writeIndex = 0;
                            }
                            final float[] data = particles.data;
                            data[base] = x;
                            data[base + 1] = y;
                            data[base + 2] = 0.5f;
                            data[base + 3] = textureIndex;
                            // The color attribute reads four floats from slot 4, so its fourth
                            // component is the random threshold in slot 7 rather than the color's
                            // alpha.
                            data[base + 4] = Color.red(color) / 255.0f;
                            data[base + 5] = Color.green(color) / 255.0f;
                            data[base + 6] = Color.blue(color) / 255.0f;
                            data[base + 7] = threshold;
                            data[base + 8] = size;
                            data[base + 9] = velocityX;
                            data[base + 10] = velocityY;
                            data[base + 11] = 0.0f;
                            data[base + 12] = motionX;
                            data[base + 13] = motionY;
                            data[base + 14] = 0.0f;
                            data[base + 15] = timeOffset;
                            data[base + 16] = n4;
                            data[base + 17] = rotation;
                            data[base + 18] = spread;
                            data[base + 19] = shiny;
                            data[base + 20] = offset;
                            data[base + 21] = density;
                            data[base + 22] = speed;
                            data[base + 23] = randomValue;
                            data[base + 24] = minValue;
                            data[base + 25] = bias;
                            // Copies the finished record into the vertex holder and counts it
                            // toward the stroke's pending size, which endStroke and undo later
                            // use.
                            particles.buffer.putVertices(data, base, 26);
                            ++particles.queue.pendingCount;
                        }
                    }
                    this.lastX[i] = x;
                    this.lastY[i] = y;
                }
                // Action 1 ends the stroke, closing its pending count as one undoable unit in the
                // queue.
                if (motionEvent.action == 1) {
                    this.particles.queue.endStroke();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onDraw(final float[] array, final float n, final boolean b) {
        if (this.flourShader != null) {
            final float[] v = android.support.v4.media.session.a_2.setZOrder(array, 0.0f);
            GLES20.glDepthMask(false);
            // Depth writes are turned off so overlapping translucent particles do not hide each
            // other.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.flourShader.use();
            final ParticleShaderProgram shader = this.flourShader;
            final int[] textureIds = this.textureIds;
            final float time = this.time;
            // While recording, the shader gets rendering mode 1 and the swaying time advances from
            // n instead of per frame.
            final int recording = this.isRecording() ? 1 : 0;
            GLES20.glUniform1i(shader.traceModeLocation, shader.traceEnabled ? 1 : 0);
            GLES20.glUniformMatrix4fv(shader.matrixLocation, 1, false, v, 0);
            GLES20.glUniform1f(shader.timeLocation, n);
            GLES20.glUniform1i(shader.hasCenterBrightSpotLocation, shader.extraFlag ? 1 : 0);
            GLES20.glUniform1f(shader.swayingValueLocation, time);
            GLES20.glUniform1i(shader.renderingModeLocation, recording);
            final int scaleHandle = shader.scaleRatioLocation;
            if (b) {
                GLES20.glUniform1f(scaleHandle, super.scale);
            } else {
                GLES20.glUniform1f(scaleHandle, 1.0f);
            }
            // Texture i is bound to unit GL_TEXTURE0 + i and sampler i reads that unit. i % length
            // is always i here.
            for (int i = 0; i < textureIds.length; i++) {
                GLES20.glUniform1i(shader.textureUnitLocations[i], i);
                GLES20.glActiveTexture(i % textureIds.length + GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            }
            final ParticleShaderProgram attributes = this.flourShader;
            final MultiTypeHolder buffer = this.particles.buffer;
            // Each stride is 104 bytes, which is 26 floats of 4 bytes. The first argument matches
            // the float slot written for that value in onProcess.
            buffer.bindAttribute(0, attributes.positionLocation, 3, 104);
            buffer.bindAttribute(3, attributes.textureIdLocation, 1, 104);
            buffer.bindAttribute(4, attributes.colorLocation, 4, 104);
            buffer.bindAttribute(8, attributes.sizeLocation, 1, 104);
            buffer.bindAttribute(9, attributes.directionVectorLocation, 3, 104);
            buffer.bindAttribute(12, attributes.accelerationVectorLocation, 3, 104);
            buffer.bindAttribute(15, attributes.particleTimeLocation, 2, 104);
            buffer.bindAttribute(17, attributes.rotationAngleLocation, 1, 104);
            buffer.bindAttribute(18, attributes.rotationSpeedLocation, 1, 104);
            buffer.bindAttribute(19, attributes.isShinyLocation, 1, 104);
            buffer.bindAttribute(20, attributes.gravityFactorLocation, 1, 104);
            buffer.bindAttribute(21, attributes.swayingStartValueLocation, 1, 104);
            buffer.bindAttribute(22, attributes.layerIndexLocation, 1, 104);
            buffer.bindAttribute(23, attributes.randSeedLocation, 1, 104);
            buffer.bindAttribute(24, attributes.rgbTimeLocation, 1, 104);
            buffer.bindAttribute(25, attributes.opacityTimeLocation, 1, 104);
            this.particles.drawLive();
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDepthMask(true);
            // While recording, time follows n / 200, so n = 100 gives 0.5. Otherwise it grows by
            // 0.00015 per draw and passes 1.0 after about 6,667 draws, when it wraps to 0.
            if (this.isRecording()) {
                this.time = n / 200.0f;
            }
            else {
                this.time = (float) (this.time + 0.00015);
            }
            if (this.time > 1.0f) {
                this.time = 0.0f;
            }
        }
    }

    public final void initParticles() {
        // Builds one config per setting with the renderer's objectScale and replaces the whole
        // generator, so configs[i] always matches particleSettings[i].
        final ParticleConfig[] array = new ParticleConfig[this.particleCount];
        for (int i = 0; i < this.particleCount; ++i) {
            array[i] = new ParticleConfig(this.particleSettings[i], ((EffectRenderer) super.manager.source).objectScale);
        }
        this.particleState = new ParticleGenerator(array);
    }

    @Override
    public final void onTouchEnd(final int i) {
        switch (i) {
            case 3:
            case 4: {
                if (this.particles != null) {
                    final ParticleBuffer particles = this.particles;
                    final int pendingCount = particles.queue.redo();
                    particles.count = Math.min(particles.capacity, particles.count + pendingCount);
                    particles.writeIndex = particles.wrap(particles.writeIndex + pendingCount);
                    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particles.count);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void flushLine() {
        if (this.particles != null) {
            final ParticleBuffer particles = this.particles;
            // Pops every recorded stroke; the count clamps at 0, the write index wraps around the
            // ring.
            while (particles.queue.lastStrokeSize() > 0) {
                final ParticleQueue queue = particles.queue;
                final int pollCount = queue.undo();
                particles.count -= pollCount;
                particles.writeIndex -= pollCount;
                if (particles.count < 0) {
                    particles.count = 0;
                }
                if (particles.writeIndex < 0) {
                    particles.writeIndex = particles.wrap(particles.writeIndex);
                }
            }
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particles.count);
        }
    }

    @Override
    public final void onTouchUndo(final int n) {
        switch (n) {
            case 3:
            case 4: {
                if (this.particles != null) {
                    final ParticleBuffer particles = this.particles;
                    // Removes the most recent stroke's particles; the count clamps at 0, the write
                    // index wraps around the ring.
                    final int pollCount = particles.queue.undo();
                    particles.count -= pollCount;
                    particles.writeIndex -= pollCount;
                    if (particles.count < 0) {
                        particles.count = 0;
                    }
                    if (particles.writeIndex < 0) {
                        particles.writeIndex = particles.wrap(particles.writeIndex);
                    }
                    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particles.count);
                    break;
                }
                break;
            }
        }
    }

    public FlourEffect(final Context context, final Effect effect, final EffectManager manager) {
        super(context, effect, manager);
    }
}
