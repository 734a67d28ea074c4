/*
 * Holds one grid entry with a selected flag and either a file or a sample asset; the adapter sets
 * exactly one of the two.
 */
package app.collection;

import java.io.File;
import java.io.Serializable;

import sample.SampleItem;

public final class PickerItem implements Serializable {
    public File file;
    public SampleItem asset;
    public boolean selected;

    public final File getFile() {
        return this.file;
    }

    public final SampleItem getAsset() {
        return this.asset;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
