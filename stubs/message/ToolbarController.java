// Stand-in for AlertController's button state (its button click handler), renamed in the shrunk
// main version: only the fields app.beltevan.preview.ClickDispatcher (kind 2) reads.
package message;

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
}
