package app.export;

import android.content.Context;

import app.util.MessageAction;

import java.util.Map;

/**
 * Export output named by the time of the export. Performing it scans the file into the media
 * store and opens the preview.
 */
public class DefaultOutputFile extends MessageAction {

    public DefaultOutputFile(Context context) {
        super(context);
    }

    @Override
    public int getCount(Map<String, String> map) {
        return 0;
    }

    @Override
    public Map<String, String> getParams(Map<String, String> map) {
        return map;
    }

    @Override
    public void perform() {
        insertToMediaStore();
        showPreview();
    }
}
