// Stand-in for Lottie's layer model, renamed in the shrunk main version: only the id and type that the
// composition parser reads (built by com.bumptech.glide.ReflectionUtils.parseLayer).
package layer;

public class Layer {
    /** The layer index ("ind"). */
    public final long id;
    /**
     * The layer type as the shrinker's unboxed enum: the JSON "ty" plus one, i.e. 1 precomp, 2 solid,
     * 3 image, 4 null, 5 shape, 6 text, 7 any other type; 0 when there is no "ty".
     */
    public final int layerType;

    public Layer(long id, int layerType) {
        this.id = id;
        this.layerType = layerType;
    }
}
