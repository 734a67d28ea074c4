/*
 * Reads the bundled sample.json asset as text and passes it to SampleJsonParser, either for its
 * version number or for the locale-filtered sample list. Each public call rereads the asset and
 * builds a new parser.
 */
package com.samsung.android.service.beltevan.sample;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.samsung.android.service.beltevan.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class SampleLoader {
    private static final String TAG = SampleLoader.class.getSimpleName();

    private Context mContext;

    private SampleJsonParser sampleParser;

    private static final String JSON_RESOURCE = "sample.json";

    public SampleLoader(Context context) {
        this.mContext = context;
    }

    /**
     * Gives -1 when the asset cannot be opened or is empty, matching the parser's own failure
     * value.
     */
    public int getSampleVersion() {
        String smJson = loadJsonFromResource();
        if (TextUtils.isEmpty(smJson)) {
            return -1;
        }
        SampleJsonParser parser = new SampleJsonParser(mContext);
        return parser.parseVersion(smJson);
    }

    /**
     * Gives an empty list when the asset is missing or empty. It gives null when the text is
     * present but is not a JSON object, because the parser's null is passed through.
     */
    public List<Sample> load(String locale) {
        Log.i(TAG, "locale = " + locale);
        String smJson = loadJsonFromResource();
        List<Sample> list = new ArrayList<>();
        if (!TextUtils.isEmpty(smJson)) {
            SampleJsonParser parser = new SampleJsonParser(mContext);
            list = parser.parse(smJson, locale);
        }

        return list;
    }

    /**
     * Decodes the asset as UTF-8 in chunks of up to 1024 chars.
     */
    private String loadJsonFromResource() {
        AssetManager assetMgr = mContext.getAssets();

        InputStream is = null;
        try {
            is = assetMgr.open(JSON_RESOURCE);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        // Null is reached only when open threw. Callers treat it like empty text through
        // TextUtils.isEmpty.
        if (is == null) {
            return null;
        }

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            // The stream is closed whether or not reading failed.
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }

        // After a read error this returns whatever text was read before the error, possibly an
        // empty string.
        return writer.toString();
    }
}
