// Stand-in for Glide 4's MediaStore URI fetcher, renamed in the shrunk main version: only the
// constructor its caller (app/gallery/loader/UriModelLoader) uses. As a Glide 3 DataFetcher it
// loads the URI through the primary loader and, if that fails, through the fallback loader.
package app.gallery.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;

import model.LoadData;
import model.ModelLoader;

import options.Options;

public final class ContentLoadData implements DataFetcher {
    public final Context context;
    public final ModelLoader primaryLoader;
    public final ModelLoader fallbackLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    private volatile DataFetcher current;

    public ContentLoadData(Context context, ModelLoader primaryLoader, ModelLoader fallbackLoader, Uri uri,
            int width, int height, Options options, Class dataClass) {
        this.context = context;
        this.primaryLoader = primaryLoader;
        this.fallbackLoader = fallbackLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        // This stub tries the primary loader first and builds the fallback's fetcher only after
        // the primary throws, cleaning up the failed fetcher first; Glide's MediaStore fetcher
        // instead chooses one delegate before loading and does not retry.
        try {
            current = fetcherFrom(primaryLoader);
            return current.loadData(priority);
        } catch (Exception primaryFailure) {
            cleanup();
            current = fetcherFrom(fallbackLoader);
            return current.loadData(priority);
        }
    }

    private DataFetcher fetcherFrom(ModelLoader loader) throws FileNotFoundException {
        LoadData loadData = loader.buildLoadData(uri, width, height, options);
        if (loadData == null) {
            throw new FileNotFoundException("No fetcher for " + uri);
        }
        return loadData.fetcher;
    }

    @Override
    public void cleanup() {
        DataFetcher fetcher = current;
        if (fetcher != null) {
            fetcher.cleanup();
        }
    }

    @Override
    public String getId() {
        return uri.toString();
    }

    @Override
    public void cancel() {
        DataFetcher fetcher = current;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }
}
