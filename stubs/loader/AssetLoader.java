// Stand-in for Glide 4's asset URI loader, renamed in the shrunk main version: only the constructor
// its callers (app/collection/MultiTypeHolder, app/effect/EffectManager) use.
package loader;

import android.content.res.AssetManager;

public class AssetLoader implements AttributeIds {
    public final AssetManager assetManager;
    // Makes the fetcher for each asset path.
    public final AssetFetcherFactory factory;
    public final int kind;

    public AssetLoader(AssetManager assetManager, AssetFetcherFactory factory, int kind) {
        this.assetManager = assetManager;
        this.factory = factory;
        this.kind = kind;
    }
}
