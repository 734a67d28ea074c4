// Stand-in for Glide 4's resource-id loader, renamed in the shrunk main version: only the
// constructor its caller (app/model/ResourceUriLoaderFactory) uses; it loads through the URI loader.
package app.loader;

import android.content.res.Resources;

public class UriResourceLoader implements ModelLoader {
    public final Resources resources;
    public final ModelLoader uriLoader;

    public UriResourceLoader(Resources resources, ModelLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
