/*
 * createFromParcel and newArray both switch on the kind fixed at construction. Kind 20 rebuilds a
 * PickerBackground field by field, and any other kind makes either method throw
 * IllegalStateException.
 */
package parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.collection.PickerBackground;

/**
 * Parcelable.Creator whose kind says which class it reads. Kind 20: PickerBackground, read in
 * its writeToParcel order.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 20: {
                // Reads must match the writer's order and types exactly: int, string, int array,
                // string, Uri, int; reordering either side shifts every later field.
                PickerBackground background = new PickerBackground();
                background.kind = parcel.readInt();
                background.title = parcel.readString();
                background.offsets = parcel.createIntArray();
                background.subtitle = parcel.readString();
                // Passing Uri's class loader lets the parcel find the Uri creator.
                background.imageUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
                background.flags = parcel.readInt();
                return background;
            }
            default:
                throw new IllegalStateException("Unknown creator kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 20:
                // A typed array, so a PickerBackground array can be read with this creator.
                return new PickerBackground[size];
            default:
                throw new IllegalStateException("Unknown creator kind " + this.kind);
        }
    }
}
