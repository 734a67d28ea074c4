/*
 * Opens the composer from a sample name on the intent and checks three things: what it loads, how
 * its stroke is queued and drawn, and how SampleManager keeps samples in shared preferences. Each
 * test starts with the permissions granted and the EffectManager singleton cleared, and clears the
 * singleton again afterwards. The replay test waits on the wall clock for another thread to queue
 * render tasks, then gives the renderer a surface and runs those tasks on the test thread. The
 * storage test reads the same sample through fresh SampleManager instances, which tells the parsed
 * asset apart from the kept copy and from a stale one.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.beltevan.message.LiveMessageController;
import app.common.ComponentConstants;
import app.effect.BlurEffect;
import app.effect.ColorBackgroundEffect;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.effect.LineEffect;
import app.lighting.ColorArrayHolder;
import app.model.SampleManager;
import app.state.AppStateHolder;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import history.EventItem;
import history.EventList;
import input.MotionEvent2;
import sample.SampleItem;
import video.TimelineController;

import java.time.Duration;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped sample opens in the composer and its strokes replay. */
@RunWith(RobolectricTestRunner.class)
public class ComposerSampleTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // The storage singleton keeps the first application it saw; each test has its own.
        EffectManager.instance = null;
    }

    @After
    public void forgetTheStorage() {
        // So later tests do not write into this test's application.
        EffectManager.instance = null;
    }

    /**
     * Builds and resumes the activity with only sample_name on the intent, then idles once so that
     * posted start-up work has run.
     */
    private static LiveMessageActivity open(String sample) {
        LiveMessageActivity activity = Robolectric.buildActivity(LiveMessageActivity.class,
                new Intent().putExtra("sample_name", sample)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theSampleOpensAndItsStrokesReplay() throws Exception {
        LiveMessageActivity activity = open("hello");
        assertFalse(activity.isFinishing());
        LiveMessageController controller = activity.controller;
        // With the sample loaded, the state holder reads 9.
        assertEquals(9, AppStateHolder.instance.state);
        EffectRenderer renderer = controller.effectRenderer;
        // A "blue" colour background and the "glow" pen (1) with a 1.5 s timeline.
        assertTrue(renderer.backgroundEffect instanceof ColorBackgroundEffect);
        // The background's colour settings must equal entry 1 of the shared colour table.
        assertArrayEquals(ComponentConstants.colorTable[1], ((ColorArrayHolder) renderer.backgroundEffect.settings).values);
        assertEquals(1, renderer.effectType);
        // The duration is a float in milliseconds, compared with zero tolerance.
        assertEquals(1500f, ((TimelineController) renderer.timeline).getDuration(), 0f);
        EventList strokes = controller.undoHistory;
        // The sample's stroke lands in the undo history as a single EventItem of 30 motion events.
        assertEquals(1, strokes.size());
        EventItem stroke = (EventItem) strokes.get(0);
        assertEquals(30, stroke.size());
        for (MotionEvent2 event : stroke) {
            // On the drawing surface: normalized view coordinates.
            assertTrue(Math.abs(event.x) <= 1f && Math.abs(event.y) <= 1f);
        }

        // The dispatch thread queues one render task per event; the render thread then draws them.
        ConcurrentLinkedQueue<Runnable> queue = controller.composer.pad.drawingView.strokeLayer.pendingTasks;
        // Waits up to 10 s for all 30 tasks; another thread fills the queue while this thread
        // polls its size, which is why the queue is concurrent.
        long deadline = System.currentTimeMillis() + 10000;
        while (queue.size() < 30 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(30, queue.size());
        // The surface is created and sized first, the order a render thread would see, before any
        // queued task runs.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 470);
        Runnable task;
        // Drains the queue on the test thread in FIFO order; poll returns null once the queue is
        // empty, which ends the loop.
        while ((task = queue.poll()) != null) {
            task.run();
        }
        // The glow pen is a BlurEffect that wraps a LineEffect child, and both line objects must
        // have received points.
        BlurEffect glow = (BlurEffect) renderer.effect;
        assertTrue(glow.lineObject.pointCount > 0);
        assertTrue(((LineEffect) glow.child).lineObject.pointCount > 0);

        // 3.5 s of looper time is more than the 1.5 s timeline, and once it has passed the
        // composer reports undoable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(controller.composer.undoable);
    }

    @Test
    public void unknownSampleFinishes() {
        // A name that matches no sample finishes the activity during setup.
        assertTrue(open("nothing").isFinishing());
    }

    @Test
    public void samplesAreKeptForTheNextStartAndReadBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        // The first manager parses the asset and records version 5 in the BelteVanSamplePreference
        // file.
        SampleItem parsed = new SampleManager(context).findSample("hello");
        assertNotNull(parsed);
        assertEquals(5, context.getSharedPreferences("BelteVanSamplePreference", 0).getInt("version", 0));
        // The second manager reads the kept entry, not the asset.
        SampleItem kept = new SampleManager(context).findSample("hello");
        assertNotNull(kept);
        // The kept copy is a separate object, so the fields are compared one by one.
        assertEquals(parsed.category, kept.category);
        assertEquals(parsed.width, kept.width);
        assertEquals(parsed.colorCount, kept.colorCount);
        assertEquals(parsed.scale, kept.scale, 0f);
        assertEquals("new", kept.note);
        // Lookup is case-sensitive: "Hello" finds nothing even though "hello" exists.
        assertNull(new SampleManager(context).findSample("Hello"));

        // A kept list of another version is parsed again from the asset.
        context.getSharedPreferences("BelteVanSamplePreference", 0).edit().putInt("version", 4)
                .putString("sample_hello", "broken").commit();
        // A stale version 4 with an unparseable sample_hello entry is not used: the asset is
        // parsed again and the version is rewritten to 5.
        assertNotNull(new SampleManager(context).findSample("hello"));
        assertEquals(5, context.getSharedPreferences("BelteVanSamplePreference", 0).getInt("version", 0));
    }
}
