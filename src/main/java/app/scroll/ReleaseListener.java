package app.scroll;

/**
 * Told when a held press or scroll is released.
 */
public interface ReleaseListener {
    void onRelease();
}
