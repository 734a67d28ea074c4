// Stand-in for Glide 4's ModelLoader.LoadData, renamed in the shrunk main version: only the
// constructor its callers (app/gallery/loader/*) use, a cache key and Glide 3's DataFetcher.
package model;

import com.bumptech.glide.load.data.DataFetcher;

public final class LoadData {
    public final Object sourceKey;
    public final DataFetcher fetcher;

    public LoadData(Object sourceKey, DataFetcher fetcher) {
        java.util.Objects.requireNonNull(sourceKey, "Argument must not be null");
        java.util.Objects.requireNonNull(fetcher, "Argument must not be null");
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
