package app.beltevan.preview;

/**
 * The view a VideoPlayer draws for (Mp4PlayerView).
 */
public interface VideoCallback {
}
