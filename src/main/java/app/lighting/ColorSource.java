package app.lighting;

/**
 * Marker for the settings an effect is built with.
 */
public interface ColorSource {
}
