/*
 * Tests the hub activity, a pager of four pages (camera, collection, gallery, colour) that each
 * show a thumbnail or a prompt. setUp grants the permissions and installs FakeMediaStore; file
 * writes a 16-byte file and registers it, start launches the hub from a launcher intent, and page
 * finds a page's view. The tests check which image each page takes from the store and the samples,
 * which picker a tap starts, and how a resume reloads the thumbnails or reopens the last picker.
 * Results are read from fields on the presenter and the CoverLayout.
 */
package com.samsung.android.service.beltevan.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.cover.CoverLayout;
import app.media.DeviceUtil;
import app.state.AppStateHolder;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.picker.CollectionPicker;
import com.samsung.android.service.beltevan.cover.picker.ColorPicker;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The hub: four pages with their thumbnails (collection or sample, newest media); a tap opens the page's picker. */
@RunWith(RobolectricTestRunner.class)
public class CoverStartTest {

    @Before
    public void setUp() {
        // Grants every permission in RuntimePermissionActivity.PERMISSIONS before any activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /**
     * Creates the folder if needed, writes 16 zero bytes and registers the path in FakeMediaStore,
     * so the file is both on disk and queryable.
     */
    static File file(String dir, String name) throws Exception {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        FakeMediaStore.scan(file.getPath());
        return file;
    }

    /**
     * Launches from a launcher intent, then advances the main looper's clock one second so work
     * the hub posts with a delay has run.
     */
    static ActivityController<CoverActivity> start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /**
     * The camera page is held by the adapter; the other pages are found in the pager by a tag
     * equal to their name.
     */
    static View page(CoverLayout layout, String name) {
        return "camera".equals(name) ? layout.adapter.cameraView : layout.viewPager.findViewWithTag(name);
    }

    @Test
    public void showsFourPagesAndTapOpensThePicker() throws Exception {
        File photo = file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), "photo.jpg");
        CoverActivity cover = start().get();
        CoverLayout layout = cover.presenter.coverView;
        assertEquals(4, layout.viewPager.getChildCount());
        assertEquals("camera", layout.currentPage);
        assertEquals(cover.getString(R.string.collection_title_camera), layout.titleView.getText().toString());
        // No saved item yet: the collection page shows the first sample's preview; the gallery page the newest image.
        assertEquals("samples/Sample_hello.png", layout.adapter.collectionImage);
        // With one image saved in Pictures, the gallery page's image is that file's path.
        assertEquals(photo.getPath(), layout.adapter.galleryImage);
        for (String name : new String[]{"collection", "gallery", "color"}) {
            assertEquals(name, View.VISIBLE, page(layout, name).findViewById(R.id.item_thumbnail).getVisibility());
        }

        // Parallel to names below: tapping names[i] must start pickers[i].
        Class<?>[] pickers = {CollectionPicker.class, GalleryPicker.class, ColorPicker.class};
        String[] names = {"collection", "gallery", "color"};
        for (int i = 0; i < names.length; i++) {
            page(layout, names[i]).performClick();
            Intent picker = shadowOf(cover).getNextStartedActivity();
            assertEquals(pickers[i].getName(), picker.getComponent().getClassName());
            // Advances the clock a second between taps, before the next page is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The camera page opens the camera picker in place.
        page(layout, "camera").performClick();
        // Null means the camera tap started no activity.
        assertNull(shadowOf(cover).getNextStartedActivity());
        assertTrue(cover.presenter.cameraThread.isPickerOn);
        assertEquals(View.VISIBLE, page(layout, "camera").findViewById(R.id.camera_picker_layout).getVisibility());
    }

    @Test
    public void savedItemReplacesTheSampleAndNoMediaShowsThePrompt() throws Exception {
        // Nothing was saved, so the store has no media at all.
        ActivityController<CoverActivity> controller = start();
        CoverLayout layout = controller.get().presenter.coverView;
        View gallery = page(layout, "gallery");
        assertNull(layout.adapter.galleryImage);
        assertEquals(View.GONE, gallery.findViewById(R.id.item_thumbnail).getVisibility());
        // With no image the thumbnail is gone and the prompt text reads
        // cover_select_image_from_sd.
        assertEquals(controller.get().getString(R.string.cover_select_image_from_sd),
                ((TextView) gallery.findViewById(R.id.item_prompt_text)).getText().toString());

        // A saved message shows as the collection's newest item on the next resume; the gallery page
        // takes no GIF, so it keeps the prompt.
        File saved = file(DeviceUtil.getOutputDirectory(), "LiveMessage_2026-01-01-10-00-00.gif");
        // The pause and resume pair is what makes the hub reload its thumbnails.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved.getPath(), layout.adapter.collectionImage);
        // The only new file is a GIF, so the gallery image stays null.
        assertNull(layout.adapter.galleryImage);
        assertEquals(View.GONE, gallery.findViewById(R.id.item_thumbnail).getVisibility());
    }

    @Test
    public void returningFromTheComposerReopensThePicker() {
        ActivityController<CoverActivity> controller = start();
        CoverActivity cover = controller.get();
        page(cover.presenter.coverView, "color").performClick();
        assertEquals(ColorPicker.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        // The composer, closed, leaves state 8; back on the hub the same picker opens again, once.
        AppStateHolder.instance.setState(8);
        controller.pause().resume();
        assertEquals(ColorPicker.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        // The resume that reopened the picker reset the state to 0, which is why the second resume
        // below starts nothing.
        assertEquals(0, AppStateHolder.instance.state);
        controller.pause().resume();
        assertNull(shadowOf(cover).getNextStartedActivity());
    }
}
