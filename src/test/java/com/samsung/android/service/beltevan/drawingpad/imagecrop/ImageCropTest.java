/*
 * Drives the pad activity under Robolectric through each way of picking an image background, and
 * checks that finishing the crop writes a background file and stores the image type. Each test
 * calls OlderPadHost.prepare and fills the static FakeMediaStore.rows before the provider is
 * registered and the activity is built. The helpers follow that order: photo and albumPhoto write
 * files and rows, openGallery registers the provider and opens the album browser, waitForChildren
 * polls until a list view has enough children, and cropDone presses done on an open crop view. One
 * test reads the analytics instance's recent-log queue to check the screen and event records the
 * browser emits.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.activity.BelteVanActivity;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Map;

/**
 * Image backgrounds: a recent photo, a picture from the album browser or one given by the caller
 * (bg_image), cropped, then set on the pad; the browser's screen and event logs.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, and pairs with the OlderPadHost.prepare call that
        // each test makes first.
        OlderPadHost.release();
    }

    /**
     * Writes a 400x300 opaque blue PNG into the app's cache directory under the given name and
     * returns it. The solid colour lets givenImageIsCroppedIntoTheBackground check the saved
     * centre pixel, and albumPhoto moves the file elsewhere after it is written.
     */
    static File photo(String name) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void recentPhotoFromTheGalleryStripIsCroppedIntoTheBackground() throws Exception {
        OlderPadHost.prepare();
        File png = photo("recent.png");
        // The rows are static, so clearing them drops rows left by an earlier test.
        FakeMediaStore.rows.clear();
        // Uses the same seven-column layout that albumPhoto builds, with "recent" in the slot
        // where albumPhoto repeats the name, and bucket id "1".
        FakeMediaStore.rows.add(new Object[]{99L, png.getPath(), png.getName(), "recent", "image/png", "1", 99L});
        // Registered before the activity is built, so the activity's first queries reach the
        // provider and see the row above.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        // Lets queued start-up work run before the picker bar is clicked.
        OlderPadHost.idle(2);

        activity.findViewById(R.id.gallery_picker_gallery).performClick();
        // Item 0 opens the album browser; item 1 is the newest photo.
        waitForChildren(activity, R.id.picker_list_view, 2).getChildAt(1).performClick();
        OlderPadHost.idle(2);
        // cropDone asserts that the crop view opened and that background_type became 1.
        cropDone(activity);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background").exists());
    }

    @Test
    @Config(shadows = FakeMediaStore.Queries.class)
    public void albumPictureFromTheGalleryBrowserIsCroppedIntoTheBackground() throws Exception {
        OlderPadHost.prepare();
        FakeMediaStore.rows.clear();
        // Two folders with bucket ids "10" and "20". Only the second file is kept, for the path
        // check on the album's item.
        albumPhoto("DCIM/Camera", "shot.png", 1L, "10");
        File trip = albumPhoto("Pictures/Trip", "view.png", 2L, "20");
        BelteVanActivity activity = openGallery();
        View gallery = activity.findViewById(R.id.gallery_view_layout);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(activity.getString(R.string.pictures), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.albums), tabs.getTabAt(1).getText());

        // Albums tab: the camera album first, then "more albums" and the other folder.
        tabs.getTabAt(1).select();
        // Three children are expected here, and index 2 is identified as the Trip folder by its
        // tag, which equals the bucket id passed to albumPhoto.
        ViewGroup albums = waitForChildren(activity, R.id.gallery_scene_album, 3);
        assertEquals("20", albums.getChildAt(2).getTag());
        albums.getChildAt(2).performClick();
        ViewGroup albumItems = waitForChildren(activity, R.id.gallery_scene_album_item, 1);
        // Opening an album sets the tab pager to GONE, so the album's item list takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.viewpager).getVisibility());
        // The thumbnail's tag under R.id.INSERT_BG_IMAGE_CHANGE holds the path of the file that
        // the click sends to the crop view.
        assertEquals(trip.getPath(), ((ViewGroup) albumItems.getChildAt(0)).getChildAt(0)
                .getTag(R.id.INSERT_BG_IMAGE_CHANGE));

        ((ViewGroup) albumItems.getChildAt(0)).getChildAt(0).performClick();
        OlderPadHost.idle(2);
        // After a picture is chosen, the browser ends INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, gallery.getVisibility());
        cropDone(activity);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background").exists());
    }

    @Test
    @Config(shadows = FakeMediaStore.Queries.class)
    public void galleryBackLeavesAnAlbumFirstAndCropCancelReturnsToTheGallery() throws Exception {
        OlderPadHost.prepare();
        FakeMediaStore.rows.clear();
        albumPhoto("DCIM/Camera", "shot.png", 1L, "10");
        BelteVanActivity activity = openGallery();
        View gallery = activity.findViewById(R.id.gallery_view_layout);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // With a single album registered, the camera album is child 0.
        waitForChildren(activity, R.id.gallery_scene_album, 1).getChildAt(0).performClick();
        waitForChildren(activity, R.id.gallery_scene_album_item, 1);

        // BACK in an album returns to the album list; the gallery stays.
        activity.onBackPressed();
        OlderPadHost.idle(1);
        // Pressing back reverses what opening the album did: the pager returns to VISIBLE and the
        // item list to GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_scene_album_item).getVisibility());
        assertEquals(View.VISIBLE, gallery.getVisibility());

        // Cancelling the crop of a gallery picture goes back to the gallery.
        tabs.getTabAt(0).select();
        ViewGroup pictures = waitForChildren(activity, R.id.gallery_scene_picture, 1);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).performClick();
        OlderPadHost.idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_crop_layout).getVisibility());
        activity.findViewById(R.id.crop_cancel).performClick();
        OlderPadHost.idle(2);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Checked as not VISIBLE rather than as a specific value, so either GONE or INVISIBLE
        // passes.
        assertTrue(activity.findViewById(R.id.image_crop_layout).getVisibility() != View.VISIBLE);

        // The back button closes the gallery.
        activity.findViewById(R.id.back_button).performClick();
        OlderPadHost.idle(1);
        // Closing with the back button leaves the browser INVISIBLE, the same state that choosing
        // a picture produces.
        assertEquals(View.INVISIBLE, gallery.getVisibility());
    }

    @Test
    @Config(shadows = FakeMediaStore.Queries.class)
    public void galleryScreensAndTabEventReachTheAnalytics() throws Exception {
        OlderPadHost.prepare();
        FakeMediaStore.rows.clear();
        albumPhoto("DCIM/Camera", "shot.png", 1L, "10");
        // Reads the analytics singleton's private recent-log deque by reflection. Each entry is a
        // map of string fields, such as "t", "pn" and "en".
        ArrayDeque<Map<String, String>> logs = ReflectionHelpers.getField(SamsungAnalytics.getInstance(), "mRecentLogs");
        // Cleared before the activity starts, so only records from this test are polled below.
        logs.clear();
        BelteVanActivity activity = openGallery();
        // The browser opens on the pictures screen (151), where the strip's "Gallery" item is logged.
        Map<String, String> select = logs.pollLast();
        Map<String, String> photos = logs.pollLast();
        assertEquals("pv", photos.get("t"));
        assertEquals("151", photos.get("pn"));
        assertEquals("ev", select.get("t"));
        assertEquals("151", select.get("pn"));
        assertEquals("1633", select.get("en"));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        OlderPadHost.idle(1);
        // The order is the same after switching tabs. The newest record is the albums screen
        // "152", and the one before it is the tab event, still logged against screen "151".
        Map<String, String> albums = logs.pollLast();
        Map<String, String> tab = logs.pollLast();
        assertEquals("ev", tab.get("t"));
        assertEquals("151", tab.get("pn"));
        assertEquals("1642", tab.get("en"));
        assertEquals("pv", albums.get("t"));
        assertEquals("152", albums.get("pn"));
    }

    /** A picture in a folder of the device's storage, with its media-store row. */
    static File albumPhoto(String folder, String name, long id, String bucketId) throws Exception {
        // Folders sit under the external storage directory that Robolectric provides.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        File file = new File(dir, name);
        // mkdirs returns false when the folder already exists, so a given folder can be created
        // only once per test. The picture is first written to the cache under the same name, then
        // moved into the folder.
        assertTrue(dir.mkdirs() && photo(name).renameTo(file));
        // The id fills both the first and last slots and the name fills two slots. Pictures that
        // share a bucketId form one album, as the albums test's tag check shows.
        FakeMediaStore.rows.add(new Object[]{id, file.getPath(), name, name, "image/png", bucketId, id});
        return file;
    }

    /** Starts the pad and opens the album browser: the first item of the picker bar's gallery strip. */
    static BelteVanActivity openGallery() throws Exception {
        // Callers add their rows with albumPhoto before calling this. The provider is registered
        // before the activity is built.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        activity.findViewById(R.id.gallery_picker_gallery).performClick();
        // Waiting for one child is enough because the album-browser entry is child 0.
        waitForChildren(activity, R.id.picker_list_view, 1).getChildAt(0).performClick();
        OlderPadHost.idle(2);
        return activity;
    }

    /** The crop view is open; done saves the crop as the image background (type 1). */
    static void cropDone(BelteVanActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_crop_layout).getVisibility());
        activity.findViewById(R.id.crop_done).performClick();
        OlderPadHost.idle(2);
        // The default of -1 makes a missing preference fail the check instead of matching.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getInt("background_type", -1));
    }

    /**
     * Polls up to 500 rounds, each sleeping 20 ms and then idling the host, which gives roughly
     * ten seconds. It stops once the view exists and has at least count children. If the rounds
     * run out, it returns the last lookup, which may be null or have too few children, and the
     * caller's next child access or assert reports the failure.
     */
    static ViewGroup waitForChildren(BelteVanActivity activity, int id, int count) throws Exception {
        ViewGroup list = null;
        for (int i = 0; i < 500 && (list == null || list.getChildCount() < count); i++) {
            Thread.sleep(20);
            OlderPadHost.idle(1);
            list = activity.findViewById(id);
        }
        return list;
    }

    @Test
    public void givenImageIsCroppedIntoTheBackground() throws Exception {
        OlderPadHost.prepare();
        // The gallery hands over a media-store image.
        FakeMediaStore.rows.clear();
        // scan returns the media-store Uri, which is handed to the activity as the bg_image extra.
        Uri image = FakeMediaStore.scan(photo("photo.png").getPath());
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelteVanActivity.class)
                .putExtra("bg_image", image);
        // Built with the intent, so the crop view opens from the extra with no gallery clicks.
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class, intent).setup().get();
        OlderPadHost.idle(2);

        cropDone(activity);
        // The saved background holds the picture's colour (its blue may round by one).
        Bitmap saved = BitmapFactory.decodeFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background").getPath());
        // This resolves to the double overload, with a delta of 1 on the packed colour int.
        // Color.BLUE is 0xFF0000FF, so a blue channel of 254 gives 0xFF0000FE, which is one less
        // and passes. Any change in alpha, red or green moves the value by at least 256 and fails.
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), 1);
    }
}
