// Stand-in for Glide 4's merged MediaStore model loaders, renamed in the shrunk main version: only
// the constructor its caller (sample/PickerFactory) uses; kind picks the merged loader.
package v0;

import android.content.Context;

public class MediaStoreLoader implements ModelLoader {
    public final Context context;
    public final int kind;

    public MediaStoreLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
