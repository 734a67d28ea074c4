// Stand-in for the maker's (Sesl) AlertController, renamed in the shrunk main version: only the
// fields its button click handler (app.beltevan.preview.ClickDispatcher, kind 2) reads and the
// fields app.handler.TaskRunnable (kind 12) reads and writes.
package message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ToolbarController {
    public View leftButton;
    // Sent (as a copy) when leftButton is clicked, if not null.
    public Message leftMessage;
    public View rightButton;
    public Message rightMessage;
    public View menuButton;
    // Receives message 1 with extra after every click.
    public Handler handler;
    public Object extra;
    public Context context;
    // The dialog's root view; holds the panels whose paddings are re-applied.
    public View rootView;
    // A custom view set on the dialog, or null.
    public View extraView;
    // Configuration orientation recorded at the last padding pass.
    public int lastOrientation;
}
