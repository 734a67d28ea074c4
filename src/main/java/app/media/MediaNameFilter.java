/*
 * Accepts file names that MediaUtils.isLiveSample matches against the stored pattern; every
 * filterType value, 0 and 1 included, reaches the same check, so the type does not change the
 * result.
 */
package app.media;

import java.io.File;
import java.io.FilenameFilter;

public final class MediaNameFilter implements FilenameFilter {
    public final int filterType;
    public final CharSequence pattern;
    public MediaNameFilter(CharSequence pattern, int filterType) {
        this.filterType = filterType;
        this.pattern = pattern;
    }
    @Override
    public boolean accept(File imagePath, String fileName) {
        switch (this.filterType) {
            case 0:
            default:
                return MediaUtils.isLiveSample(fileName, pattern);
        }
    }

}
