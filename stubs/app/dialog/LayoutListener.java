// Stand-in for the maker's (Sesl) AlertController layout listener, renamed in the shrunk main
// version: only the fields app.handler.TaskRunnable (kind 12) reads.
package app.dialog;

import android.view.View;

import message.ToolbarController;

public class LayoutListener {
    public ToolbarController toolbar;
    // The view that is asked for a new layout after the paddings change.
    public View container;
}
