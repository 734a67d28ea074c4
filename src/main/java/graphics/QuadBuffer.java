package graphics;

/**
 * Holds what background effects are built with: the renderer's context and effect manager.
 */
public final class QuadBuffer {
    public final int kind;
    public Object context;
    public Object effectManager;

    public QuadBuffer(int kind, boolean shared) {
        this.kind = kind;
    }
}
