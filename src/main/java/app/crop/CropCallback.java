package app.crop;

/**
 * Listens to the crop view's gestures (CropContainer).
 */
public interface CropCallback {
}
