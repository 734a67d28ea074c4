package handle;

/**
 * Marks that the renderer's effect chain was built; kind tells the merged uses apart.
 */
public final class EffectHandle {
    public final int kind;

    public EffectHandle(int kind) {
        this.kind = kind;
    }
}
