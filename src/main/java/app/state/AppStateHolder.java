package app.state;

import android.graphics.Bitmap;

import com.bumptech.glide.CommonHelpers;

/**
 * Process-wide state of the message screens (3 drawing, 5 exporting, 7 preview, 8 paused, ...)
 * and the last captured screen bitmap, which the next screen uses once as its background.
 */
public final class AppStateHolder {
    public static final AppStateHolder instance = new AppStateHolder();
    public static final AppStateHolder INSTANCE = instance;

    public int state;
    public Bitmap bitmap;

    private AppStateHolder() {
    }

    public final void setState(int newState) {
        CommonHelpers.logInfo("AppStateHolder", "setState : " + this.state + " to " + newState);
        this.state = newState;
    }

    public final Bitmap getCachedBitmap() {
        return this.bitmap;
    }

    public final void clearCachedBitmap() {
        this.bitmap = null;
    }

    public final Bitmap getCachedBackground() {
        return getCachedBitmap();
    }

    public final void clearCachedBackground() {
        clearCachedBitmap();
    }
}
