/*
 * Receives the result of an asynchronous media query and turns it into the picker's grid contents.
 * Paths containing "LiveMessage" whose base name is not among the picker's sampleTags become
 * files. When that file list differs from the picker's current one, or is empty, the adapter's
 * three lists are rebuilt with files first and samples after, and selection is reset. The select
 * button is then made visible only when files exist.
 */
package app.collection;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaUtils;

import sample.SampleItem;

public final class MediaQueryHandler extends AsyncQueryHandler {
    public final CollectionPickerView picker;

    public MediaQueryHandler(CollectionPickerView collectionPickerView, ContentResolver contentResolver) {
        super(contentResolver);
        this.picker = collectionPickerView;
    }

    @Override
    public final void onQueryComplete(int i, Object obj, Cursor cursor) {
        super.onQueryComplete(i, obj, cursor);
        // A null cursor leaves the picker, its adapter and its button untouched.
        if (cursor != null) {
            cursor.moveToFirst();
            ArrayList arrayList = new ArrayList();
            arrayList.clear();
            // The loop walks rows by count and moveToNext without checking their results, relying
            // on moveToFirst having placed the cursor on row zero.
            for (int i2 = 0; i2 < cursor.getCount(); i2++) {
                String string = cursor.getString(cursor.getColumnIndex("_data"));
                String baseName = MediaUtils.baseName(string);
                // Files whose base name already appears in the picker's sampleTags are skipped.
                if (string.contains("LiveMessage") && !this.picker.sampleTags.contains(baseName)) {
                    arrayList.add(new File(string));
                }
                cursor.moveToNext();
            }
            cursor.close();
            // Logs the file count after MediaUtils groups it into a bucket, not the raw count.
            MediaUtils.sendEventLog("1803", MediaUtils.countBucket(arrayList.size()), null);
            // Rebuilds only when the files changed or nothing was found. The same files keep the
            // old list and its selection.
            if (!this.picker.selectedFiles.equals(arrayList) || arrayList.isEmpty()) {
                this.picker.selectedFiles = arrayList;
                PickerAdapter adapter = this.picker.adapter;
                List sampleList = this.picker.sampleList;
                ArrayList files = adapter.files;
                // The adapter's lists are final fields read by getView and the selection methods,
                // so they are cleared and refilled in place rather than replaced.
                files.clear();
                ArrayList assets = adapter.assets;
                assets.clear();
                ArrayList items = adapter.items;
                items.clear();
                for (File file : (ArrayList<File>) arrayList) {
                    PickerItem pickerItem = new PickerItem();
                    pickerItem.file = file;
                    pickerItem.selected = false;
                    files.add(pickerItem);
                }
                for (SampleItem sampleItem : (List<SampleItem>) sampleList) {
                    PickerItem pickerItem = new PickerItem();
                    pickerItem.asset = sampleItem;
                    pickerItem.selected = false;
                    assets.add(pickerItem);
                }
                // Files come before assets in items, so positions below files.size() are files and
                // the rest index assets at position minus files.size().
                items.addAll(files);
                items.addAll(assets);
                this.picker.adapter.notifyDataSetChanged();
                this.picker.adapter.notifyDataSetInvalidated();
                // Every rebuilt item starts unselected, so the all-checked flag and selection mode
                // are cleared to match.
                this.picker.allChecked = false;
                this.picker.setSelectionMode(false);
            }
            if (this.picker.selectedFiles.isEmpty()) {
                // 4 is INVISIBLE, which keeps the button's layout space.
                this.picker.selectButton.setVisibility(android.view.View.INVISIBLE);
                return;
            }
            this.picker.selectButton.setVisibility(android.view.View.VISIBLE);
        }
    }
}
