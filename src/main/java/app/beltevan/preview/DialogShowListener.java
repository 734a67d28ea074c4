package app.beltevan.preview;

/**
 * The screen that hosts a PreviewController (PreviewActivity); the controller keeps it as its
 * listener.
 */
public interface DialogShowListener {
}
