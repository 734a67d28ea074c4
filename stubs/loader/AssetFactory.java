// Stand-in for Glide 4's asset fetcher factory under its second shrunk name
// (app/effect/EffectManager); it is the same interface as AssetFetcherFactory.
package loader;

public interface AssetFactory extends AssetFetcherFactory {
}
