/*
 * Fills a ParticleObject with a batch of particles from one emitter point. For each particle a
 * fixed base direction is turned by a random rotation, scaled by a random speed, and packed with
 * the emitter's static settings and per-particle random values into a DynamicFeatures record. The
 * texture is then picked from cumulative thresholds.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.Matrix;

import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;

import java.util.Random;

/**
 * Every time {@link #addParticles} is called, this class adds
 * new particles to the given {@link ParticleObject}.
 */
public class ParticleShooter {
    private final Random mRandom = new Random();

    /**
     * Scratch matrix and vectors are reused for every particle, so each loop pass overwrites the
     * previous pass's values.
     */
    private float[] mRotationMatrix = new float[16];
    private float[] mResultVector = new float[4];
    private float[] mDirectionVector = {0, 0, 0.5f, 0};

    private ParticleFeatures.StaticFeatures mStaticFeatures;

    public ParticleShooter(ParticleFeatures.StaticFeatures staticFeatures) {
        mStaticFeatures = staticFeatures;
    }

    /**
     * Generates a set number of particles for this point or line.
     */
    public void addParticles(ParticleObject particleSystem, float size, int color, float currentTime, Geometry.Point position, int count, Geometry.Vector acceleration) {
        for (int i = 0; i < count; i++) {
            // Each Euler angle is uniform in [-variance/2, variance/2); for example, a variance of
            // 20 gives -10 to +10 degrees per axis.
            Matrix.setRotateEulerM(mRotationMatrix, 0,
                    (mRandom.nextFloat() - 0.5f) * mStaticFeatures.angleVarianceInDegrees,
                    (mRandom.nextFloat() - 0.5f) * mStaticFeatures.angleVarianceInDegrees,
                    (mRandom.nextFloat() - 0.5f) * mStaticFeatures.angleVarianceInDegrees);

            // The base vector has w = 0, so only rotation applies; the result keeps the base
            // length 0.5.
            Matrix.multiplyMV(mResultVector, 0, mRotationMatrix, 0, mDirectionVector, 0);

            // Random speed between speed and speed + speedVariance
            float speedAdjustment = mStaticFeatures.speed + (mRandom.nextFloat() * mStaticFeatures.speedVariance);
            // With speed 2, variance 1 and a random value of 0.5, the factor is 2.5, so the
            // direction vector has length 1.25.
            Geometry.Vector thisDirection = new Geometry.Vector(mResultVector[0] * speedAdjustment, mResultVector[1] * speedAdjustment, mResultVector[2] * speedAdjustment);
            // Acceleration is scaled by the largest possible speed (speed + speedVariance), not by
            // this particle's random speed.
            Geometry.Vector thisAcceleration = new Geometry.Vector(acceleration.x * (mStaticFeatures.speed + mStaticFeatures.speedVariance), acceleration.y * (mStaticFeatures.speed + mStaticFeatures.speedVariance), acceleration.z * (mStaticFeatures.speed + mStaticFeatures.speedVariance));
            float sizeAdjustment = size * mStaticFeatures.glPointObjectScale;
            float rotationSpeed = 0.0f;
            // When the variance is above zero, the rotation speed is uniform in [0, variance);
            // otherwise it stays 0.
            if (mStaticFeatures.rotationSpeedVariance > 0.0f) {
                rotationSpeed = mStaticFeatures.rotationSpeedVariance * mRandom.nextFloat();
            }

            ParticleFeatures.DynamicFeatures features = new ParticleFeatures.DynamicFeatures();
            // The same Point reference is stored for every particle in this batch.
            features.position = position;
            features.color = color;
            features.size = sizeAdjustment;
            features.direction = thisDirection;
            features.acceleration = thisAcceleration;
            features.particleStartTime = currentTime;
            features.rotationAngle = mStaticFeatures.rotateTexture ? mRandom.nextFloat() * 360.0f : 0.0f;
            features.rotationSpeed = rotationSpeed;
            features.isShiny = mStaticFeatures.hasShinyEffect ? 1.0f : 0.0f;
            features.gravityFactor = mStaticFeatures.gravityFactor;
            features.lessenOpacity = mStaticFeatures.lessenOpacityVariance * mRandom.nextFloat();
            // The sway start is swayingFactor times a whole number from 10 to 49.
            features.swayingStartValue = mStaticFeatures.swayingFactor * (10.0f + mRandom.nextInt(40));
            features.layerIndex = mStaticFeatures.layerIndex;
            features.randSeed = mRandom.nextFloat();
            features.rgbTime = mStaticFeatures.rgbTime;
            features.opacityTime = mStaticFeatures.opacityTime;

            // randomly pick the texture
            float ran = mRandom.nextFloat();
            // Thresholds are read as ascending cumulative limits; with {0.3, 1.0} and ran 0.5,
            // texture 1 is chosen. If no threshold reaches ran, textureId is not set here.
            for (int j = 0; j < mStaticFeatures.textureFrequency.length; j++) {
                if (ran <= mStaticFeatures.textureFrequency[j]) {
                    features.textureId = j;
                    break;
                }
            }

            particleSystem.addParticle(features);
        }
    }
}
