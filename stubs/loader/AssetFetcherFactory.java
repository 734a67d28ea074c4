// Stand-in for Glide 4's asset fetcher factory, renamed in the shrunk main version: the member its
// implementer (app/collection/MultiTypeHolder) provides; the fetcher is Glide 3's DataFetcher.
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

public interface AssetFetcherFactory {
    DataFetcher buildFetcher(AssetManager assetManager, String path);
}
