package app.crop;

/**
 * Listens to the crop view's editing (CropContainer).
 */
public interface CropHost {
}
