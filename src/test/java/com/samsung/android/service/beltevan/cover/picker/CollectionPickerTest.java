/*
 * Tests the collection picker activity, whose CollectionPickerView shows the saved GIF and MP4
 * files followed by the samples in one grid. saved writes a file into the output folder and
 * registers it in FakeMediaStore, start launches the picker, and tile lays the grid out so a
 * position's child view exists. The tests open the preview, enter selection mode, share one item,
 * select all and delete, and check that a rescan swaps changed files while the count stays the
 * same. Deletion and reloads finish off the main thread, so the tests poll the main looper until
 * the view's state changes.
 */
package com.samsung.android.service.beltevan.cover.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.collection.CollectionPickerView;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.preview.PreviewActivity;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The collection lists the folder's GIF and MP4 items with the samples, opens, selects and deletes them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class CollectionPickerTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // Creates the public DCIM folder before any item is saved.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /**
     * Writes 16 zero bytes into the output folder and registers the path, so the picker's query
     * finds it.
     */
    static File saved(String name) throws Exception {
        File file = new File(DeviceUtil.getOutputDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        FakeMediaStore.scan(file.getPath());
        return file;
    }

    static CollectionPicker start() {
        CollectionPicker picker = Robolectric.buildActivity(CollectionPicker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Without a measure and a layout the grid has no child views; measuring and laying it out at
     * 1080 by 2000 creates them.
     */
    static View tile(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        // Children are indexed from the first visible position: position 1 with first visible 0
        // gives child 1.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void showsItemsOpensSelectsAndDeletes() throws Exception {
        File gif = saved("LiveMessage_2026-01-01-10-00-00.gif");
        File mp4 = saved("LiveMessage_2026-01-01-10-00-01.mp4");
        // Looked up before the picker starts, so the share intent below can be compared with the
        // store's own uri.
        Uri mp4Uri = MediaUtils.findMediaUri(RuntimeEnvironment.getApplication(), mp4.getPath());
        CollectionPicker picker = start();
        CollectionPickerView view = picker.pickerView;
        // Newest first, then the samples.
        assertEquals(2, view.selectedFiles.size());
        // The MP4 was saved second and must be at index 0.
        assertEquals(mp4, view.selectedFiles.get(0));
        assertFalse(view.sampleList.isEmpty());
        // Two files plus the samples make up every grid item.
        assertEquals(2 + view.sampleList.size(), view.adapter.items.size());

        GridView grid = view.gridView;
        // Position 1 is the GIF, so the preview opens at selectIndex 1 and its fileList holds the
        // GIF at index 1.
        grid.performItemClick(tile(grid, 1), 1, 1);
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("selectIndex", -1));
        assertEquals(gif, ((ArrayList) preview.getSerializableExtra("fileList")).get(1));

        assertTrue(view.selectButton.isShown());
        view.selectButton.performClick();
        assertTrue(view.selectionMode);
        // One item selected: the share button beside delete shares it.
        grid.performItemClick(tile(grid, 0), 0, 0);
        assertEquals(1, view.adapter.getSelectedCount());
        assertTrue(view.infoButton.isShown());
        view.infoButton.performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mp4Uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Toggle all selects both files, giving a count of 2; the samples are not counted.
        view.toggleAllButton.performClick();
        assertEquals(2, view.adapter.getSelectedCount());
        view.deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The task deletes on its own thread and reloads the grid when it is done.
        for (int i = 0; i < 500 && (view.selectionMode || !view.selectedFiles.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(gif.exists());
        assertFalse(mp4.exists());
        // Deleting must also remove both rows from the fake media store.
        assertTrue(FakeMediaStore.paths().isEmpty());
        assertTrue(view.selectedFiles.isEmpty());
        assertFalse(view.selectionMode);

        // Done closes the picker.
        view.doneButton.performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void emptyCollectionShowsOnlyTheSamples() throws Exception {
        CollectionPicker picker = start();
        CollectionPickerView view = picker.pickerView;
        assertTrue(view.selectedFiles.isEmpty());
        assertEquals(view.sampleList.size(), view.adapter.items.size());
        // With no file listed the select button is invisible, not gone.
        assertEquals(View.INVISIBLE, view.selectButton.getVisibility());
        // A long press selects nothing while no file is listed.
        GridView grid = view.gridView;
        // The long press still returns true, as handled, but selection mode stays off.
        assertTrue(view.onItemLongClick(grid, tile(grid, 0), 0, 0));
        assertFalse(view.selectionMode);
        // The sample's tile asks Glide for the sample's preview image. The view's tag is Glide's
        // request, which keeps what it loads as its model.
        Object request = tile(grid, 0).findViewById(app.R.id.picker_item_image).getTag();
        // Glide's request keeps its model in a private field, read here by reflection.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(Uri.parse("file:///android_asset/samples/Sample_hello.png"), model.get(request));
    }

    @Test
    public void aRescanShowsChangedFilesAtTheSameCount() throws Exception {
        File gif = saved("LiveMessage_2026-01-01-10-00-00.gif");
        CollectionPicker picker = start();
        CollectionPickerView view = picker.pickerView;
        assertEquals(Collections.singletonList(gif), view.selectedFiles);
        // The GIF is removed and its path scanned again, then an MP4 is saved, so the collection
        // still holds one file but a different one.
        gif.delete();
        FakeMediaStore.scan(gif.getPath());
        File mp4 = saved("LiveMessage_2026-01-01-10-00-01.mp4");
        // queryFiles reloads in the background; the loop idles until the GIF has left the list,
        // for at most about five seconds.
        view.queryFiles();
        for (int i = 0; i < 500 && view.selectedFiles.contains(gif); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(mp4), view.selectedFiles);
        // The adapter must show the new file too, not only the view's list.
        assertEquals(mp4, ((app.collection.PickerItem) view.adapter.files.get(0)).getFile());
    }
}
