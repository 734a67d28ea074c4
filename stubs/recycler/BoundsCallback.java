// Stand-in for RecyclerView's ViewBoundsCheck callback, renamed in the shrunk main version: only
// the methods that app.collection.MultiTypeHolder and app.effect.EffectManager implement.
package recycler;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
