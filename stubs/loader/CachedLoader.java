// Stand-in for a Glide 4 model loader that keeps a cache, renamed in the shrunk main version: only
// the constructor its caller (app/collection/MultiTypeHolder) uses; kind picks the merged loader.
package loader;

public class CachedLoader implements AttributeIds {
    public final int kind;
    public final LoaderCache cache;

    public CachedLoader(int kind, LoaderCache cache) {
        this.kind = kind;
        this.cache = cache;
    }
}
