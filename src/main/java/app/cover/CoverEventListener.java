package app.cover;

/**
 * Marks the receiver of cover page events (the pager and its adapter hold it).
 */
public interface CoverEventListener {
}
