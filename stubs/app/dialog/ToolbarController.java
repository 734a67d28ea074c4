// Stand-in for the maker's (Sesl) AlertController, renamed in the shrunk main version: only the
// fields app.handler.TaskRunnable (kind 12) reads and writes.
package app.dialog;

import android.content.Context;
import android.view.View;

public class ToolbarController {
    public Context context;
    // The dialog's root view; holds the panels whose paddings are re-applied.
    public View rootView;
    // A custom view set on the dialog, or null.
    public View extraView;
    // Configuration orientation recorded at the last padding pass.
    public int lastOrientation;
}
