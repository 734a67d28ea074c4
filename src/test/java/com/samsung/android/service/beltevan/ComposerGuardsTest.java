/*
 * Checks how the composer reacts to a thermal broadcast, to the loss of audio focus and to the
 * back key, each time on a fresh activity that ComposerHost starts on a red-and-blue colour
 * background. Thermal levels are sent as real broadcasts and read back as the renderer's
 * drawInterval. Focus loss is simulated by calling the listener the controller keeps. Back is
 * pressed directly, and the confirmation dialog is fetched through ShadowDialog. Every step idles
 * the main looper so that posted work runs before the asserts.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import app.beltevan.message.LiveMessageController;
import app.state.AppStateHolder;
import app.ui.base.ImageDrawingFooter;

import video.TimelineController;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The composer's guards: the thermal level slows the drawing, audio-focus loss stops playback, back asks before discarding strokes. */
@RunWith(RobolectricTestRunner.class)
public class ComposerGuardsTest {

    private LiveMessageActivity activity;
    private LiveMessageController controller;

    @Before
    public void startComposerOnAColour() {
        // Opaque red and opaque blue as ARGB ints; ComposerHost also gives the renderer a 320x470
        // surface.
        activity = ComposerHost.startOnColour(new int[]{0xffff0000, 0xff0000ff});
        controller = activity.controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drawStroke() {
        ComposerHost.drawStroke(controller.composer.pad.view);
    }

    private void siop(int level) {
        // Sends the broadcast with the given level, then idles so that the registered receiver has
        // run before the test reads the renderer.
        activity.sendBroadcast(new Intent("com.samsung.intent.action.CHECK_SIOP_LEVEL").putExtra("siop_level_broadcast", level));
        idle();
    }

    @Test
    public void thermalLevelSetsTheFrameRate() {
        // drawInterval is a frame period in milliseconds: level 2 gives 1000/20 = 50, level 0
        // gives 1000/25 = 40, and -1 gives 1000/30, which integer division truncates to 33.
        siop(2);
        assertEquals(1000 / 20, controller.effectRenderer.drawInterval);
        siop(0);
        assertEquals(1000 / 25, controller.effectRenderer.drawInterval);
        siop(-1);
        assertEquals(1000 / 30, controller.effectRenderer.drawInterval);
    }

    @Test
    public void audioFocusLossStopsThePlayback() {
        // A stroke gives undo something to act on; after the undo click, the state holder reads 4
        // and the timeline's scrolling flag is false.
        drawStroke();
        ((ImageDrawingFooter) controller.composer.menu.footer).undoButton.performClick();
        idle();
        assertEquals(4, AppStateHolder.instance.state);
        TimelineController timeline = (TimelineController) controller.effectRenderer.timeline;
        assertFalse(timeline.scrolling);
        // The host takes the audio focus away: the listener the composer holds it with hears so.
        AudioManager.OnAudioFocusChangeListener listener = controller.audioFocus.listener;
        // The test calls the listener directly with AUDIOFOCUS_LOSS instead of going through
        // AudioManager, so it relies on the controller exposing that listener.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        // The replay task is dropped.
        assertTrue(timeline.scrolling);
        // Focus loss moves the state holder from 4 to 8.
        assertEquals(8, AppStateHolder.instance.state);
    }

    @Test
    public void backWithStrokesAsksBeforeDiscarding() {
        // Once a stroke exists, back shows a dialog instead of finishing: the negative button
        // keeps the activity open, and a second back followed by the positive button finishes it.
        drawStroke();
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // getLatestDialog returns the most recently shown dialog, so the second back's dialog is
        // fetched afresh for the positive click.
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutStrokesCloses() {
        // With no stroke drawn, back finishes without a dialog; the 600 ms idle gives any delayed
        // finish time to run.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }
}
