// Stand-in for Glide 4's merged MediaStore model loaders, renamed in the shrunk main version: only
// the constructor its caller (sample/PickerFactory) uses; kind picks the merged loader.
package v0;

import android.content.Context;

public class l_2 implements p_2 {
    public final Context context;
    public final int kind;

    public l_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
