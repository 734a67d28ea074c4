/*
 * Routes one DataSetObserver's change and invalidation callbacks to one of three owners, chosen by
 * kind: a CursorAdapter, a ViewPager or a ListPopupWindow. The owner is cast inside each callback,
 * so kind and owner must agree at construction or the callback throws ClassCastException.
 */
package cursor;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

public final class AdapterDataObserver extends DataSetObserver {
    // 0: owner is a CursorAdapter, 1: a ViewPager, otherwise a popup
    public final int kind;
    public final Object owner;

    public AdapterDataObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                CursorAdapter cursorAdapter = (CursorAdapter) this.owner;
                // dataValid is set before notifying so that getCount and the view methods read
                // from the cursor again during the refresh.
                cursorAdapter.dataValid = true;
                cursorAdapter.notifyDataSetChanged();
                return;
            case 1:
                ClassReflectorUtils.invoke((ViewPager) this.owner, "dataSetChanged");
                return;
            default:
                ListPopupWindow popup = (ListPopupWindow) this.owner;
                // A popup that is already showing is shown again so it picks up the new data,
                // while a hidden popup stays hidden.
                if (popup.isShowing()) {
                    popup.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                CursorAdapter cursorAdapter = (CursorAdapter) this.owner;
                cursorAdapter.dataValid = false;
                cursorAdapter.notifyDataSetInvalidated();
                return;
            case 1:
                // The ViewPager gets the same call on invalidation as on change.
                ClassReflectorUtils.invoke((ViewPager) this.owner, "dataSetChanged");
                return;
            default:
                ((ListPopupWindow) this.owner).dismiss();
                return;
        }
    }
}
