// Stand-in for the phone maker's horizontal ListView, which this host lacks: the left-to-right
// list of SemHorizontalAbsListView, used as is.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SemHorizontalListView extends SemHorizontalAbsListView {
    public SemHorizontalListView(Context context) {
        super(context);
    }

    public SemHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
