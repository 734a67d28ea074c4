/*
 * Holds every tunable value of the custom effect panel as public fields, serialized as one object
 * so the panel's settings persist between runs. Snow settings are per-group arrays of six, heart
 * settings are per-group arrays of three, and the rest are single values.
 */
package com.samsung.android.service.beltevan.EffectCustomizePanel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * one, and older save files then fail to load. On deserialization, field initializers do not run,
 * so the arrays take the lengths stored in the file.
 */
public class EffectCustomizeData implements Serializable {

    private final int HEART_GROUP_MAX_COUNT = 3;
    private final int SNOW_GROUP_MAX_COUNT = 6;

    // Common gif effect
    public int gifColorThreshold;

    // Snow, Heart effect common
    public float[] snowCount = new float[SNOW_GROUP_MAX_COUNT];
    public float[] heartCount = new float[HEART_GROUP_MAX_COUNT];

    // Snow effect
    public float[] snowSwayFactor = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowSize = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowSizeVariance = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowGravity = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowRatioOne = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowRatioTwo = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowRatioThree = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowRatioFour = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowSpeed = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowSpeedVariance = new float[SNOW_GROUP_MAX_COUNT];
    public float[] snowOpacityTime = new float[SNOW_GROUP_MAX_COUNT];

    /**
     * One value shared by all snow groups, not an array.
     */
    public float snowRgbTime;

    // Heart effect
    public float[] heartSwayFactor = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartSize = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartSizeVariance = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartGravity = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartRatioOne = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartRatioTwo = new float[HEART_GROUP_MAX_COUNT];
    public float[] heartRatioThree = new float[HEART_GROUP_MAX_COUNT];

    // Ink, Glow effect (defaults match BaseLineEffectRenderer and GlowEffectRenderer)
    public float inkTailLength = 100.0f;
    public boolean isAutoColorEffectOn = false;
    public float blurScale = 1.0f;
    public float blurAmount = 100.0f;
    public float blurStrength = 0.1f;
}
