/*
 * Runs the pad activity with the avatar feature flag set as a system property, and checks the
 * avatar picker's two outcomes. Choosing a sticker served by StickerCentre stores its GIF and sets
 * background type 2. With no sticker provider, the camera button starts the camera and keeps the
 * drawing. StickerCentre answers every query with the same single row and writes the GIF bytes
 * whenever openFile is called. The GifMovie shadow lets Movie.decodeStream read that GIF's size
 * under Robolectric. setUp sets the property before OlderPadHost.prepare, and tearDown releases
 * the host and clears the property.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Movie;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.activity.BelteVanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;

/** The older pad's avatar stickers on a device with the AR-emoji feature: a sticker background, or make one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeMediaStore.Queries.class, AvatarPickerTest.GifMovie.class})
public class AvatarPickerTest {
    // A 64x64 GIF of two frames.
    static final byte[] GIF = Base64.getDecoder().decode(
            "R0lGODlhQABAAIAAAAAAAP///yH5BAAKAAAALAAAAABAAEAAAAICRAEAIfkEAAoAAAAsAAAAAEAAQAAAAgJMAQA7");
    // Assigned by openAvatarPicker, and prefs reads through it, so prefs works only after that
    // call.
    BelteVanActivity activity;

    /** The sticker centre's provider: one avatar package holding one sticker, its large image a GIF. */
    public static class StickerCentre extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection, selection and order, so every query gets this one row.
            // The PREVIEW_IMAGE column holds the GIF bytes directly as a blob.
            MatrixCursor cursor = new MatrixCursor(new String[]{"PKG_NAME", "PREVIEW_IMAGE", "FILE_NAME"});
            cursor.addRow(new Object[]{"com.example.avatar", GIF, "sticker1"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The cache file is named after the Uri's fragment, so the Uri must carry one. The GIF
            // is rewritten on every open.
            File file = new File(getContext().getCacheDir(), uri.getFragment());
            try {
                Files.write(file.toPath(), GIF);
            } catch (java.io.IOException e) {
                // The IOException is wrapped because openFile's signature allows only
                // FileNotFoundException.
                throw new java.io.FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/gif";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's GIF movie decoder, which Robolectric lacks: a movie the size in the GIF's header. */
    @Implements(Movie.class)
    public static class GifMovie {
        int width;
        int height;

        @Implementation
        protected static Movie decodeStream(InputStream in) throws java.io.IOException {
            // Reads the first ten bytes of the GIF header: three signature bytes, three version
            // bytes, then the logical screen width and height.
            byte[] head = new byte[10];
            // Returns null when fewer than ten bytes come back or when the first three are not the
            // ASCII signature "GIF".
            if (in.read(head) < 10 || !new String(head, 0, 3, "US-ASCII").equals("GIF")) {
                return null;
            }
            // Movie is created by reflection through its constructor that takes a long, and its
            // shadow is extracted to hold the parsed size.
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            GifMovie shadow = Shadow.extract(movie);
            // Width and height are little-endian 16-bit fields. Masking with 255 stops a byte such
            // as -128 from sign-extending. For example, header bytes 0x2C and 0x01 give 44 | 1 <<
            // 8 = 300.
            shadow.width = (head[6] & 255) | (head[7] & 255) << 8;
            shadow.height = (head[8] & 255) | (head[9] & 255) << 8;
            return movie;
        }

        @Implementation
        protected int width() {
            // Returns the size that decodeStream stored on this movie's shadow.
            return width;
        }

        @Implementation
        protected int height() {
            return height;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Set before prepare and cleared in tearDown, so other test classes run without the flag.
        System.setProperty("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_AVATAR", "true");
        OlderPadHost.prepare();
    }

    @After
    public void tearDown() {
        OlderPadHost.release();
        System.clearProperty("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_AVATAR");
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("BelteVanPreference", 0);
    }

    void openAvatarPicker() {
        activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        // Lets start-up work run so the picker bar exists before it is clicked.
        OlderPadHost.idle(2);
        activity.findViewById(R.id.gallery_picker_avatar).performClick();
        OlderPadHost.idle(1);
    }

    @Test
    public void chosenStickerBecomesTheAnimatedBackground() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.samsung.android.stickercenter.provider";
        info.packageName = "com.samsung.android.stickercenter";
        // Registers the provider under the sticker centre's authority before the activity starts,
        // so the picker lists the one sticker.
        Robolectric.buildContentProvider(StickerCentre.class).create(info);
        openAvatarPicker();
        ((ViewGroup) activity.findViewById(R.id.picker_list_view)).getChildAt(0).performClick();
        OlderPadHost.idle(1);

        // The avatar file holds exactly the bytes that openFile wrote.
        assertArrayEquals(GIF, Files.readAllBytes(new File(activity.getFilesDir(), "avatar").toPath()));
        // Type 2 here, compared with 1 for cropped images in ImageCropTest.
        assertEquals(2, prefs().getInt("background_type", -1));
        assertTrue(new File(activity.getFilesDir(), "background").exists());
    }

    @Test
    public void cameraButtonWithNoStickerStartsTheCameraAndClosesKeepingTheDraft() throws Exception {
        // No sticker provider is registered in this test, so the picker has no stickers and shows
        // the camera button.
        openAvatarPicker();
        // Draws a stroke first, so there is a draft whose saving can be checked.
        OlderPadHost.drawStroke(activity, 10);
        View camera = activity.findViewById(R.id.camera_button);
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.performClick();
        OlderPadHost.idle(1);

        // Robolectric records started activities instead of launching them, and this takes the
        // first one recorded.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.sec.android.app.camera.Camera", started.getComponent().getClassName());
        assertEquals("com.sec.android.app.camera.shootingmode.sticker", started.getStringExtra("activity_name"));
        assertEquals(100, StateManager.getInstance().getState());
        // A non-null stroke_data shows the stroke was written to preferences when the pad closed.
        assertNotNull(prefs().getString("stroke_data", null));
    }
}
