// Stand-in for the cache a Glide 4 model loader factory holds, renamed in the shrunk main version:
// only the constructor its caller (app/collection/MultiTypeHolder) uses; kind picks the merged class.
package loader;

public class LoaderCache {
    public final int kind;

    public LoaderCache(int kind) {
        this.kind = kind;
    }
}
