/*
 * Color source that wraps one Android Bitmap in a public, mutable field.
 */
package app.lighting;

import android.graphics.Bitmap;

public final class BitmapHolder implements ColorSource {
    public Bitmap bitmap;
}
