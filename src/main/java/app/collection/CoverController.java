package app.collection;

/**
 * Marks the cover's controller as the receiver of picker backgrounds (MultiTypeHolder payload).
 */
public interface CoverController {
}
