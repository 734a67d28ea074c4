package app.media;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the public DCIM directory that hold the saved messages.
 */
public final class PickerCallback {
    private PickerCallback() {
    }

    /**
     * "<DCIM>/Live message". The folder is made when missing; the path is returned either way.
     */
    public static String getBaseDirectory() {
        File dir = new File(getSubdirectory("Live message"));
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getPath();
    }

    /**
     * "<DCIM>/<name>", without checking that it exists.
     */
    public static String getSubdirectory(String name) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separatorChar + name;
    }
}
