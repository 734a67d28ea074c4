package render;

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
}
