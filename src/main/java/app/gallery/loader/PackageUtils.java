/*
 * Asks the package manager whether one fixed gallery package is suspended; NameNotFoundException
 * propagates to the caller.
 */
package app.gallery.loader;

import android.content.pm.PackageManager;

public abstract class PackageUtils {
    public static boolean isGallerySuspended(PackageManager packageManager) throws PackageManager.NameNotFoundException {
        return packageManager.isPackageSuspended("com.sec.android.gallery3d");
    }
}
