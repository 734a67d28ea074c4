package app.collection;

/**
 * Marks the cover's controller as the receiver of samples chosen in the collection picker.
 */
public interface CoverSampleListener {
}
