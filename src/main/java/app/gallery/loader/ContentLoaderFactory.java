/*
 * Passes a context and class straight to LoaderFactory and adds no behavior of its own.
 */
package app.gallery.loader;

import android.content.Context;

import base.LoaderFactory;

public final class ContentLoaderFactory extends LoaderFactory {
    public ContentLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
