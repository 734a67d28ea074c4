package app.gallery.loader;

import cache.MemoryCache;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import options.Option;
import options.Options;

import model.UrlModel;
import model.ModelKey;
import model.LoadData;
import model.ModelLoader;
import model.ModelLruCache;

import app.collection.MultiTypeHolder;

public final class TimeoutUrlLoader implements ModelLoader {

    /**
     * Default timeout of 2500, passed to HttpUrlFetcher (Glide reads it as milliseconds) whenever
     * the options carry no TIMEOUT value.
     */
    public static final Option TIMEOUT = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final MultiTypeHolder modelCache;

    public TimeoutUrlLoader(MultiTypeHolder multiTypeHolder) {
        modelCache = multiTypeHolder;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i2, int i3, Options options) {
        UrlModel url = (UrlModel) obj;
        UrlModel urlModel = url;
        // With a cache, equal models collapse to the first instance stored, so later loads reuse
        // that object; without one the incoming model is used unchanged.
        if (modelCache != null) {
            ModelKey key = ModelKey.of(urlModel);
            MemoryCache cache = (ModelLruCache) modelCache.cache;
            Object cachedValue = cache.get(key);

            // hand the lookup key back to the shared key queue
            ArrayDeque queue = ModelKey.queue;
            synchronized (queue) {
                queue.offer(key);
            }
            UrlModel cachedModel = (UrlModel) cachedValue;
            if (cachedModel == null) {
                // A fresh key is built because the lookup key was already offered back to the
                // shared queue and may be reused elsewhere.
                cache.put(ModelKey.of(urlModel), urlModel);
            } else {
                urlModel = cachedModel;
            }
        }
        return new LoadData(urlModel, new HttpUrlFetcher(urlModel, ((Integer) options.get(TIMEOUT)).intValue()));
    }

    @Override
    public final boolean handles(Object obj) {
        UrlModel url = (UrlModel) obj;
        // Accepts every UrlModel; any other model type throws ClassCastException at the cast.
        return true;
    }
}
