package render;

import java.util.Random;

/**
 * One random source and shared scratch arrays for emitting particles, so emission must not
 * overlap. direction is the base emission vector that rotationMatrix turns into rotated.
 */
public final class ParticleGenerator {
    public final Random random = new Random();
    public final float[] rotationMatrix = new float[16];
    public final float[] rotated = new float[4];
    public final float[] direction = {0f, 0f, 0.5f, 0f};
    public final ParticleConfig[] configs;

    public ParticleGenerator(ParticleConfig[] configs) {
        this.configs = configs;
    }
}
