// Stand-in for RecyclerView's ChildHelper callback, renamed in the shrunk main version: only the
// field the child-helper role of app.model.SampleManager reads.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public class ChildCallback {
    // The RecyclerView whose raw children the helper indexes.
    public RecyclerView recyclerView;
}
