// Stand-in for Glide 4's MultiModelLoaderFactory, renamed in the shrunk main version: its callers
// (the loader.LoaderFactory implementers) only receive one, so it declares no member.
package loader;

public final class LoaderRegistry {
}
