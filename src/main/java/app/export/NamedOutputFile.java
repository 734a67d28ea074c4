package app.export;

import android.content.Context;

/**
 * Export output under a file name given by the caller.
 */
public final class NamedOutputFile extends DefaultOutputFile {
    public String fileName;

    public NamedOutputFile(Context context) {
        super(context);
    }

    @Override
    public String createFileName() {
        return this.fileName;
    }
}
