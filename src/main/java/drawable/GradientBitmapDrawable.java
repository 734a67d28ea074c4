/*
 * Adds nothing to BitmapDrawable; only the subclass type sets these drawables apart from other
 * bitmap drawables.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable of a pre-drawn gradient.
 */
public class GradientBitmapDrawable extends BitmapDrawable {
    public GradientBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
