/*
 * Loads content URIs on Android 10 and later by wrapping each one in a ContentLoadData that
 * carries both inner loaders, the size, the options and the data class. handles accepts only media
 * content URIs on those versions, and buildLoadData keys each load on the URI itself.
 */
package app.gallery.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import options.Options;

import model.LoadData;
import model.ModelLoader;

import key.ObjectKey;

import app.util.CompatUtils;

public final class UriModelLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader primaryLoader;
    public final ModelLoader fallbackLoader;
    public final Class dataClass;

    public UriModelLoader(final Context context, final ModelLoader primary, final ModelLoader secondary, final Class dataClass
    ) {
        // Keeps the application context rather than the caller's, so a long-lived loader does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        primaryLoader = primary;
        fallbackLoader = secondary;
        this.dataClass = dataClass;
    }


    @Override
    public final LoadData buildLoadData(final Object model, final int width, final int height,
                                        final Options options
    ) {
        final Uri url = (Uri) model;
        return new LoadData(new ObjectKey(url), new ContentLoadData(appContext,
                primaryLoader, fallbackLoader,
                url, width, height, options, dataClass
        ));
    }

    @Override
    public final boolean handles(final Object model) {
        final Uri url = (Uri) model;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CompatUtils.isMediaContentUri(url);
    }
}
