/*
 * Drives the composer from a gallery pick to the crop view under Robolectric, then checks what
 * confirm and cancel do. The setup grants the permissions, clears the EffectManager singleton,
 * encodes a 40x60 green PNG and registers it with the shadow content resolver under a content URI,
 * then packs that URI into a PickerBackground of kind 2 inside the launch intent. Because the
 * picture is decoded on another thread, setup keeps idling the main looper until the crop
 * container reports cropReady. Each test then clicks a crop footer button and idles the looper for
 * 600 ms so that delayed transitions run before the asserts.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.beltevan.message.LiveMessageController;
import app.collection.PickerBackground;
import app.crop.CropContainer;
import app.drawing.menu.Menu;
import app.effect.EffectManager;
import app.effect.ImageBackgroundEffect;
import app.state.AppStateHolder;
import app.ui.base.CropFooter;
import app.ui.base.ImageDrawingFooter;
import app.ui.header.ImageDrawingHeader;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture picked in the gallery opens in the crop view; the crop becomes the background, cancel goes back to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ComposerGalleryTest {

    /**
     * Authority of the content URI the picked picture is served under; the shadow resolver matches
     * the whole URI built from it.
     */
    private static final String AUTHORITY = "com.sec.android.gallery3d.fileprovider";

    private LiveMessageActivity activity;
    private LiveMessageController controller;
    private Menu menu;

    @Before
    public void pickAPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // Cleared before the activity starts, so the singleton is created again for this test's
        // application instead of keeping an earlier one.
        EffectManager.instance = null;
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are kept and replayed as
        // a new stream each time the URI is opened.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://" + AUTHORITY + "/picked.png");
        // The gallery's file provider serves the picked picture.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // As GalleryPicker.onPictureLoaded hands the picked picture on.
        PickerBackground background = new PickerBackground();
        background.kind = 2;
        background.title = "gallery";
        // The URI travels as a plain string in subtitle, and the activity has to parse it back to
        // reach the stream registered above.
        background.subtitle = picked.toString();
        Bundle extras = new Bundle();
        extras.putParcelable("PickerBackground", background);
        // The PickerBackground goes into its own Bundle under bg_image rather than onto the intent
        // directly.
        Intent intent = new Intent().putExtra("bg_image", extras).putExtra("isCoverSkip", false);
        // setup() runs create, start and resume, so the picture load has begun before the polling
        // loop below starts.
        activity = Robolectric.buildActivity(LiveMessageActivity.class, intent).setup().get();
        controller = activity.controller;
        menu = controller.composer.menu;
        // The picture loads off the main thread and is handed back to it.
        long deadline = System.currentTimeMillis() + 10000;
        CropContainer crop = cropContainer();
        while (!crop.cropReady && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void forgetTheStorage() {
        // So later tests do not write into this test's application.
        EffectManager.instance = null;
    }

    /**
     * The cast expects the gallery start to have put a CropContainer behind the crop controller's
     * source field.
     */
    private CropContainer cropContainer() {
        return (CropContainer) controller.composer.pad.cropController.source;
    }

    @Test
    public void theCropBecomesTheBackground() {
        // Before confirming, the shared state holder reads 2 and the drawing pad is hidden behind
        // the crop view.
        assertFalse(activity.isFinishing());
        assertEquals(2, AppStateHolder.instance.state);
        CropContainer crop = cropContainer();
        assertTrue(crop.cropReady);
        assertEquals(View.INVISIBLE, controller.composer.pad.view.getVisibility());
        CropFooter footer = (CropFooter) menu.footer;

        footer.confirmButton.performClick();
        // The 600 ms idle lets work posted with a delay after the click run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Confirming moves the shared state from 2 to 3 and installs an ImageBackgroundEffect that
        // holds the cropped bitmap.
        assertEquals(3, AppStateHolder.instance.state);
        Bitmap background = ((ImageBackgroundEffect) controller.effectRenderer.backgroundEffect).bitmap;
        assertNotNull(background);
        // The crop is the size of the crop view.
        assertEquals(crop.cropView.getWidth(), background.getWidth());
        assertEquals(crop.cropView.getHeight(), background.getHeight());
        // The crop view is removed from layout (GONE, not INVISIBLE), the pad is shown again, and
        // the crop footer gives way to the drawing header and footer.
        assertEquals(View.GONE, crop.cropView.getVisibility());
        assertEquals(View.VISIBLE, controller.composer.pad.view.getVisibility());
        assertTrue(menu.footer instanceof ImageDrawingFooter);
        assertTrue(menu.header instanceof ImageDrawingHeader);
    }

    @Test
    public void cancelGoesBackToTheGallery() {
        ((CropFooter) menu.footer).cancelButton.performClick();
        // The shadow records the gallery launch straight away; the looper is idled afterwards so
        // that the activity can finish once it has handed off.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryPicker.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }
}
