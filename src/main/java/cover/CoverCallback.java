package cover;

/**
 * Implemented by the cover activity; the presenter keeps it to start the next screens.
 */
public interface CoverCallback {
}
