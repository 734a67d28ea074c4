// Stand-in for Glide 4's ModelLoaderFactory, renamed in the shrunk main version: the member its
// implementers (app/collection/MultiTypeHolder, app/effect/EffectManager, video/Controller) provide.
package loader;

public interface LoaderFactory {
    Loader build(LoaderRegistry registry);
}
