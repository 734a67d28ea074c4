/*
 * Field-only holders with no behavior, grouping particle settings into StaticFeatures and
 * DynamicFeatures; ParticleObject.addParticle copies one DynamicFeatures into one particle vertex.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;

public class ParticleFeatures {
    public static class StaticFeatures {

        public float glPointObjectScale;
        public boolean rotateTexture;
        public float rotationSpeedVariance;
        public float speed;
        public float speedVariance;
        public float angleVarianceInDegrees;
        public float gravityFactor;
        public float swayingFactor;
        public float layerIndex;
        public float rgbTime;
        public float opacityTime;
        public float lessenOpacityVariance;
        public float[] textureFrequency;
        public boolean hasCenterBrightSpot;
        public boolean hasShinyEffect;
    }

    /**
     * addParticle reads every field here. position, direction and acceleration must be non-null,
     * and only the x and y of direction and acceleration reach the vertex, with z stored as 0.
     */
    public static class DynamicFeatures {
        public Geometry.Point position;
        public int color;
        public float lessenOpacity;
        public float size;
        public Geometry.Vector direction;
        public Geometry.Vector acceleration;
        public float particleStartTime;
        public float rotationAngle;
        public float rotationSpeed = 0f;
        /**
         * isShiny is a float so it can go straight into the float vertex; rotationSpeed, isShiny
         * and textureId default to 0.
         */
        public float isShiny = 0f;
        public float gravityFactor;
        public float swayingStartValue;
        public float layerIndex;
        public float randSeed;
        public float rgbTime;
        public float opacityTime;
        public float textureId = 0;
    }
}
