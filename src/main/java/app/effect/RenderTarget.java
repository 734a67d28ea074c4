package app.effect;

/**
 * Type of the renderer's cached texture slot; nothing reads from it.
 */
public final class RenderTarget {
}
