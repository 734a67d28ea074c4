package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.activity.BelteVanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Image backgrounds: a recent photo or one given by the caller (bg_image), cropped, then set on the pad. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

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
        FakeMediaStore.rows.clear();
        FakeMediaStore.rows.add(new Object[]{99L, png.getPath(), png.getName(), "recent", "image/png", "1", 99L});
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);

        activity.findViewById(R.id.gallery_picker_gallery).performClick();
        android.view.ViewGroup strip = null;
        for (int i = 0; i < 500 && (strip == null || strip.getChildCount() < 2); i++) {
            Thread.sleep(20);
            OlderPadHost.idle(1);
            strip = activity.findViewById(R.id.picker_list_view);
        }
        // Item 0 opens the album browser; item 1 is the newest photo.
        strip.getChildAt(1).performClick();
        OlderPadHost.idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_crop_layout).getVisibility());
        activity.findViewById(R.id.crop_done).performClick();
        OlderPadHost.idle(2);

        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getInt("background_type", -1));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background").exists());
    }

    @Test
    public void givenImageIsCroppedIntoTheBackground() throws Exception {
        OlderPadHost.prepare();
        File png = photo("photo.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelteVanActivity.class)
                .putExtra("bg_image", Uri.fromFile(png));
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class, intent).setup().get();
        OlderPadHost.idle(2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_crop_layout).getVisibility());
        activity.findViewById(R.id.crop_done).performClick();
        OlderPadHost.idle(2);

        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getInt("background_type", -1));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "background").exists());
    }
}
