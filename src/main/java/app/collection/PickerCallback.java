package app.collection;

/**
 * The activity that hosts a CollectionPickerView (CollectionPicker); the view reaches it through
 * its listener field.
 */
public interface PickerCallback {
}
