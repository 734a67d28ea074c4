package render;

import app.lighting.ModeConfig;

/**
 * Fixed features of one particle group, copied from its settings when the generator is built.
 */
public final class ParticleConfig {
    public float size;
    public float scale;
    public float strength;
    public float[] weights;
    public boolean enabled;
    public float maxValue;
    public boolean shiny;
    public float offset;
    public float threshold;
    public float objectScale;
    public float density;
    public float speed;
    public float minValue;
    public float bias;

    /** Copies one settings entry; objectScale is shared from the renderer and shiny stays false. */
    public ParticleConfig(ModeConfig settings, float objectScale) {
        size = settings.getSize();
        scale = settings.getScale();
        strength = settings.getStrength();
        weights = settings.getWeights();
        enabled = settings.isEnabled();
        maxValue = settings.getMaxValue();
        offset = settings.getOffset();
        threshold = settings.getThreshold();
        this.objectScale = objectScale;
        density = settings.getDensity();
        speed = settings.getSpeed();
        minValue = settings.getMinValue();
        bias = settings.getBias();
    }
}
