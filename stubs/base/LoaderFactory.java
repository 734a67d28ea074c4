// Stand-in for Glide 4's MediaStore URI loader factory base, renamed in the shrunk main version: only
// the constructor its subclass (app/gallery/loader/ContentLoaderFactory) calls.
package base;

import android.content.Context;

public class LoaderFactory {
    public final Context context;
    public final Class dataClass;

    public LoaderFactory(Context context, Class dataClass) {
        this.context = context;
        this.dataClass = dataClass;
    }
}
