/*
 * Keeps particles in a fixed-capacity ring buffer of 25 floats each, mirrored into a VertexArray
 * that bindData maps attribute by attribute onto ParticleShaderProgram and draw renders as GL
 * points. addParticle writes at mNextParticle and wraps it to 0 at capacity, while
 * mCurrentParticleCount saturates at capacity, so once the buffer is full each new particle
 * overwrites the oldest. drawStart and drawEnd bracket strokes in a StrokeHistoryManager notified
 * once per particle, and removeLastStroke steps both counters back by the count undo returns. draw
 * renders the live range oldest first, in one or two calls depending on wrap.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import app.shader.ParticleShaderProgram;

public class ParticleObject {

    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int TEXTURE_ID_COUNT = 1;
    private static final int COLOR_COMPONENT_COUNT = 4;
    private static final int SIZE_COMPONENT_COUNT = 1;
    private static final int VECTOR_COMPONENT_COUNT = 3;
    private static final int ACCELERATION_COMPONENT_COUNT = 3;
    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    private static final int ROTATION_ANGLE_COUNT = 1;
    private static final int ROTATION_SPEED_COMPONENT_COUNT = 1;
    private static final int IS_SHINY_COMPONENT_COUNT = 1;
    private static final int GRAVITY_FACTOR_COMPONENT_COUNT = 1;
    private static final int SWAYING_START_FACTOR_COMPONENT_COUNT = 1;
    private static final int LAYER_INDEX_COMPONENT_COUNT = 1;
    private static final int RANDOM_SEED_COMPONENT_COUNT = 1;
    private static final int RGB_TIME_COMPONENT_COUNT = 1;
    private static final int OPACITY_TIME_COMPONENT_COUNT = 1;

    /**
     * Sums to 25 floats per particle, so STRIDE is 100 bytes; the write order in addParticle and
     * the offsets in bindData must both follow this layout.
     */
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT
                    + TEXTURE_ID_COUNT
                    + COLOR_COMPONENT_COUNT
                    + SIZE_COMPONENT_COUNT
                    + VECTOR_COMPONENT_COUNT
                    + ACCELERATION_COMPONENT_COUNT
                    + PARTICLE_START_TIME_COMPONENT_COUNT
                    + ROTATION_ANGLE_COUNT
                    + ROTATION_SPEED_COMPONENT_COUNT
                    + IS_SHINY_COMPONENT_COUNT
                    + GRAVITY_FACTOR_COMPONENT_COUNT
                    + SWAYING_START_FACTOR_COMPONENT_COUNT
                    + LAYER_INDEX_COMPONENT_COUNT
                    + RANDOM_SEED_COMPONENT_COUNT
                    + RGB_TIME_COMPONENT_COUNT
                    + OPACITY_TIME_COMPONENT_COUNT;
    // 4 bytes per float
    private static final int STRIDE = (TOTAL_COMPONENT_COUNT) * 4;

    private final VertexArray mVertexArray;
    private final float[] mParticles;
    private final int mMaxParticleCount;
    /**
     * Live particles, from 0 up to mMaxParticleCount; it never passes capacity however many
     * particles are added.
     */
    private int mCurrentParticleCount;
    /**
     * Slot the next addParticle writes; it stays within 0 to mMaxParticleCount-1 after every add
     * and undo.
     */
    private int mNextParticle;
    private StrokeHistoryManager mStrokeHistoryManager;

    public ParticleObject(int maxParticleCount) {
        mParticles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mParticles);
        mMaxParticleCount = maxParticleCount;
        mStrokeHistoryManager = new StrokeHistoryManager();
    }

    public void addParticle(ParticleFeatures.DynamicFeatures dynamicFeatures) {
        // The offset is taken before the index advances, e.g. with capacity 100 and mNextParticle
        // 99 the particle fills floats 2475 to 2499 and the index wraps to 0.
        final int particleOffset = mNextParticle * TOTAL_COMPONENT_COUNT;
        mNextParticle++;

        if (mCurrentParticleCount < mMaxParticleCount) {
            mCurrentParticleCount++;
        }

        if (mNextParticle == mMaxParticleCount) {
            // Start over at the beginning. This is a ring buffer.
            mNextParticle = 0;
        }

        int currentOffset = particleOffset;
        // position, direction and acceleration are dereferenced here, so a null in any of them
        // throws.
        mParticles[currentOffset++] = dynamicFeatures.position.x;
        mParticles[currentOffset++] = dynamicFeatures.position.y;
        mParticles[currentOffset++] = dynamicFeatures.position.z;
        mParticles[currentOffset++] = dynamicFeatures.textureId;
        mParticles[currentOffset++] = Color.red(dynamicFeatures.color) / 255f;
        mParticles[currentOffset++] = Color.green(dynamicFeatures.color) / 255f;
        mParticles[currentOffset++] = Color.blue(dynamicFeatures.color) / 255f;
        // The fourth color component carries lessenOpacity, filling the slot that bindData maps as
        // part of the 4-component color.
        mParticles[currentOffset++] = dynamicFeatures.lessenOpacity;
        mParticles[currentOffset++] = dynamicFeatures.size;
        mParticles[currentOffset++] = dynamicFeatures.direction.x;
        mParticles[currentOffset++] = dynamicFeatures.direction.y;
        // The shader gets 0 as z for direction and acceleration whatever the input vectors hold.
        mParticles[currentOffset++] = 0f;// direction.z
        mParticles[currentOffset++] = dynamicFeatures.acceleration.x;
        mParticles[currentOffset++] = dynamicFeatures.acceleration.y;
        mParticles[currentOffset++] = 0f; // accel.z
        mParticles[currentOffset++] = dynamicFeatures.particleStartTime; // time
        mParticles[currentOffset++] = dynamicFeatures.rotationAngle;    //rotation angle
        mParticles[currentOffset++] = dynamicFeatures.rotationSpeed;    //rotation speed
        mParticles[currentOffset++] = dynamicFeatures.isShiny;            // is shiny?
        mParticles[currentOffset++] = dynamicFeatures.gravityFactor;    // gravity factor
        mParticles[currentOffset++] = dynamicFeatures.swayingStartValue;    // swaying start factor
        mParticles[currentOffset++] = dynamicFeatures.layerIndex;
        mParticles[currentOffset++] = dynamicFeatures.randSeed;
        mParticles[currentOffset++] = dynamicFeatures.rgbTime;
        mParticles[currentOffset++] = dynamicFeatures.opacityTime;
        // Only this particle's 25 floats are uploaded.
        mVertexArray.updateBuffer(mParticles, particleOffset,
                TOTAL_COMPONENT_COUNT);
        // Called once per particle after the upload, matching how removeLastStroke subtracts
        // undo's result from both particle counters.
        mStrokeHistoryManager.onDrawStroke();
    }

    /**
     * Offsets run 0 position, 3 texture id, 4 color, 8 size, 9 direction and 12 acceleration, then
     * one float each for start time 15, rotation angle 16, rotation speed 17, shiny 18, gravity
     * 19, swaying 20, layer 21, seed 22, rgb time 23 and opacity time 24, matching the writes in
     * addParticle.
     */
    public void bindData(ParticleShaderProgram particleProgram) {
        int dataOffset = 0;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.positionLocation,
                POSITION_COMPONENT_COUNT, STRIDE);
        dataOffset += POSITION_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.textureIdLocation,
                TEXTURE_ID_COUNT, STRIDE);
        dataOffset += TEXTURE_ID_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.colorLocation,
                COLOR_COMPONENT_COUNT, STRIDE);
        dataOffset += COLOR_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.sizeLocation,
                SIZE_COMPONENT_COUNT, STRIDE);
        dataOffset += SIZE_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.directionVectorLocation,
                VECTOR_COMPONENT_COUNT,
                STRIDE);
        dataOffset += VECTOR_COMPONENT_COUNT;

        // The size passed is VECTOR_COMPONENT_COUNT, which equals ACCELERATION_COMPONENT_COUNT at
        // 3, so the step after it lines up with the layout.
        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.accelerationVectorLocation,
                VECTOR_COMPONENT_COUNT,
                STRIDE);
        dataOffset += ACCELERATION_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.particleTimeLocation,
                PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);


        dataOffset += PARTICLE_START_TIME_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.rotationAngleLocation,
                ROTATION_ANGLE_COUNT, STRIDE);
        dataOffset += ROTATION_ANGLE_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.rotationSpeedLocation,
                ROTATION_SPEED_COMPONENT_COUNT, STRIDE);
        dataOffset += ROTATION_SPEED_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.isShinyLocation,
                IS_SHINY_COMPONENT_COUNT, STRIDE);
        dataOffset += IS_SHINY_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.gravityFactorLocation,
                GRAVITY_FACTOR_COMPONENT_COUNT, STRIDE);
        dataOffset += GRAVITY_FACTOR_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.swayingStartValueLocation,
                SWAYING_START_FACTOR_COMPONENT_COUNT, STRIDE);
        dataOffset += SWAYING_START_FACTOR_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.layerIndexLocation,
                LAYER_INDEX_COMPONENT_COUNT, STRIDE);
        dataOffset += LAYER_INDEX_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.randSeedLocation,
                RANDOM_SEED_COMPONENT_COUNT, STRIDE);
        dataOffset += RANDOM_SEED_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.rgbTimeLocation,
                RGB_TIME_COMPONENT_COUNT, STRIDE);
        dataOffset += RGB_TIME_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                particleProgram.opacityTimeLocation,
                OPACITY_TIME_COMPONENT_COUNT, STRIDE);
    }

    public void drawStart() {
        mStrokeHistoryManager.startStroke();
    }

    public void drawEnd() {
        mStrokeHistoryManager.endStroke();
    }

    public void removeLastStroke() {    //Stroke가 없어진다.
        // Both counters step back by the particle count of the last stroke; the count is clamped
        // at 0 and the write index wraps around the ring buffer.
        // Old data stays in the buffer until it is overwritten.
        int undoParticleCount = mStrokeHistoryManager.undo();
        mCurrentParticleCount -= undoParticleCount;
        mNextParticle -= undoParticleCount;
        if (mCurrentParticleCount < 0) {
            mCurrentParticleCount = 0;
        }
        // e.g. capacity 100, mNextParticle 2 and an undo of 5 give -3, which ((-3 % 100) + 100) %
        // 100 turns into 97.
        if (mNextParticle < 0) {
            mNextParticle = ((mNextParticle % mMaxParticleCount) + mMaxParticleCount)
                    % mMaxParticleCount;
        }
        draw();
    }

    public void draw() {
        // start is the oldest live slot: mNextParticle minus the live count, wrapped up by
        // capacity when negative.
        int start = mNextParticle - mCurrentParticleCount;
        if (start < 0) {
            start += mMaxParticleCount;
        }
        // e.g. capacity 100, mNextParticle 1 and 3 live give start 98, so the first call draws
        // slots 98 and 99 and the second draws slot 0. When the buffer is full with mNextParticle
        // 1, start is 1, 99 are drawn from there and the last one from slot 0. With 0 live, the
        // first call draws nothing and the second is skipped.
        int firstCount = Math.min(mCurrentParticleCount, mMaxParticleCount - start);
        GLES20.glDrawArrays(GLES20.GL_POINTS, start, firstCount);
        if (firstCount < mCurrentParticleCount) {
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mCurrentParticleCount - firstCount);
        }
    }

    /**
     * Only the counters reset; the old floats stay in the array, draw renders nothing, and the
     * next addParticle writes from slot 0.
     */
    public void clearAll() {
        mCurrentParticleCount = 0;
        mNextParticle = 0;
    }

}
