package storage;

import android.content.Context;
import android.content.SharedPreferences;

import sample.SampleItem;

/**
 * Keeps each sample in the sample preference file under "sample_" plus its name, as the
 * ';'-joined fields SampleItem.deserialize reads back.
 */
public final class SampleStore {
    public Context context;

    public SampleStore() {
    }

    public SampleStore(Context context, int kind) {
        this.context = context;
    }

    /**
     * Field order: name, format, author, category, width, height, colorCount, imagePath, scale,
     * favorite, note. A sample with an equal name is overwritten.
     */
    public final void save(SampleItem item) {
        String serialized = item.sampleName + ";" + item.format + ";" + item.author + ";" + item.category + ";"
                + item.width + ";" + item.height + ";" + item.colorCount + ";" + item.imagePath + ";"
                + item.scale + ";" + (item.favorite ? "true" : "false") + ";" + item.note;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("BelteVanSamplePreference", 0).edit();
        editor.putString("sample_" + item.sampleName, serialized);
        editor.apply();
    }

    public final void add(SampleItem item) {
        save(item);
    }

    public final void update(SampleItem item) {
        save(item);
    }
}
