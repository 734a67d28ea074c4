// Stand-in for Glide 4's resource-id loader, renamed in the shrunk main version: the constructor its
// caller (app/model/ResourceUriLoaderFactory) uses and the ModelLoader members; it loads a resource
// id through the URI loader as an android.resource:// URI.
package app.loader;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import model.LoadData;
import model.ModelLoader;
import options.Options;

public class UriResourceLoader implements ModelLoader {
    public final Resources resources;
    public final ModelLoader uriLoader;

    public UriResourceLoader(Resources resources, ModelLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    // null when the id names no resource.
    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = resourceUri((Integer) model);
        return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    // Accepts every resource id; any other model type throws ClassCastException at the cast.
    @Override
    public boolean handles(Object model) {
        Integer id = (Integer) model;
        return true;
    }

    private Uri resourceUri(Integer id) {
        try {
            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(id) + '/'
                    + resources.getResourceTypeName(id) + '/'
                    + resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            if (Log.isLoggable("ResourceLoader", Log.WARN)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + id, e);
            }
            return null;
        }
    }
}
