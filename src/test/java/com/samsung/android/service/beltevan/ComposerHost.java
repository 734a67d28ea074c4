package com.samsung.android.service.beltevan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.collection.PickerBackground;
import app.effect.EffectManager;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import drawingpad.CropSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The composer for the tests: started on a colour background with the permissions granted, and a
 * finger on its drawing surface.
 */
public final class ComposerHost {
    private ComposerHost() {
    }

    /**
     * Starts the composer on the colours as ColorPicker.onColorClick and
     * MultiTypeHolder.sendCoverBackground hand a colour on, and gives its render thread the first
     * surface (the host has none under Robolectric).
     */
    public static LiveMessageActivity startOnColour(int[] colours) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // The storage singleton keeps the first application it saw; each test has its own.
        EffectManager.instance = null;
        PickerBackground background = new PickerBackground();
        background.kind = 1;
        background.title = "color";
        background.offsets = colours;
        Bundle extras = new Bundle();
        extras.putParcelable("PickerBackground", background);
        LiveMessageActivity activity = Robolectric.buildActivity(LiveMessageActivity.class,
                new Intent().putExtra("bg_image", extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CropSession pad = activity.controller.composer.pad;
        pad.renderer.onSurfaceCreated(null, null);
        pad.renderer.onSurfaceChanged(null, 320, 470);
        return activity;
    }

    /** A finger stroke on the drawing surface: down, six moves, up. */
    public static void drawStroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 40 + 20 * i, 100 + 15 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 190, 220, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
