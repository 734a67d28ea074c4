package sample;

import android.content.Context;

import com.bumptech.glide.CommonHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Reads the bundled sample list (assets/sample.json).
 */
public final class SampleJsonLoader {
    public Context context;

    /**
     * The whole text, or null when the asset cannot be opened. A read error partway returns what
     * was read so far.
     */
    public final String readJson() {
        InputStream stream;
        try {
            stream = this.context.getAssets().open("sample.json");
        } catch (IOException e) {
            CommonHelpers.logError("SampleLoader", e.toString());
            return null;
        }
        StringWriter writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            CommonHelpers.logError("SampleLoader", e.toString());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                CommonHelpers.logError("SampleLoader", e.toString());
            }
        }
        return writer.toString();
    }
}
