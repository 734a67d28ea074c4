// Stand-in for a Glide 4 model loader that hands work to a delegate, renamed in the shrunk main
// version: only the constructor its caller (video/Controller) uses; kind picks the merged loader.
package loader;

public class DelegatingLoader implements Loader {
    public final int kind;
    public final LoaderDelegate delegate;

    public DelegatingLoader(int kind, LoaderDelegate delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
