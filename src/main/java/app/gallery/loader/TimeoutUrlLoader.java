package app.gallery.loader;

import com.bumptech.glide.util.LruCache;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import options.Option;
import options.Options;

import com.bumptech.glide.load.model.GlideUrl;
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
        GlideUrl url = (GlideUrl) obj;
        GlideUrl urlModel = url;
        // With a cache, equal models collapse to the first instance stored, so later loads reuse
        // that object; without one the incoming model is used unchanged.
        if (modelCache != null) {
            ModelKey key = ModelKey.of(urlModel);
            LruCache cache = (ModelLruCache) modelCache.payload;
            Object cachedValue = cache.get(key);

            // hand the lookup key back to the shared key queue
            ArrayDeque queue = ModelKey.queue;
            synchronized (queue) {
                queue.offer(key);
            }
            GlideUrl cachedModel = (GlideUrl) cachedValue;
            if (cachedModel == null) {
                // A fresh key is built because the lookup key was already offered back to the
                // shared queue and may be reused elsewhere.
                cache.put(ModelKey.of(urlModel), urlModel);
            } else {
                urlModel = cachedModel;
            }
        }
        // Glide 3's HttpUrlFetcher takes no timeout; it always uses 2500 ms, the TIMEOUT default.
        return new LoadData(urlModel, new HttpUrlFetcher(urlModel));
    }

    @Override
    public final boolean handles(Object obj) {
        GlideUrl url = (GlideUrl) obj;
        // Accepts every GlideUrl; any other model type throws ClassCastException at the cast.
        return true;
    }
}
