/*
 * Holds the picker's chosen background and flattens it into a Parcel. Fields are written in a
 * fixed order, kind, title, offsets, subtitle, imageUri, flags, and any reader must read them back
 * in that same order.
 */
package app.collection;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public final class PickerBackground implements Parcelable {
    public static final Creator<PickerBackground> CREATOR = new ParcelCreator(20);
    public int flags;
    public Uri imageUri;
    public int kind;
    public int[] offsets;
    public String subtitle;
    public String title;

    @Override
    public final int describeContents() {
        // No file descriptors are flagged, so 0.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeInt(this.kind);
        parcel.writeString(this.title);
        parcel.writeIntArray(this.offsets);
        parcel.writeString(this.subtitle);
        parcel.writeParcelable((Parcelable)this.imageUri, n);
        parcel.writeInt(this.flags);
    }
}
