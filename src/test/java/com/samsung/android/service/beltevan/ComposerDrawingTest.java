/*
 * Drives the drawing composer opened on a two-colour background and checks what the pad's history,
 * renderer, timeline, footer buttons and shared preferences hold after each user action. Before
 * each test the preferences are set to pen effect 0 and ComposerHost starts the composer, whose
 * pad, menu and controller the tests reach directly; after each test EffectManager's singleton is
 * cleared. Strokes come from ComposerHost.drawStroke or from hand-built MotionEvents, and the main
 * looper is idled so posted UI work runs before the checks. Render-side results are checked by
 * running the stroke layer's queued tasks and one frame on the test thread.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.common.ComponentConstants;
import app.drawing.DrawingController;
import app.drawing.menu.Menu;
import app.drawing.slider.EffectChooser;
import app.effect.BlurEffect;
import app.effect.ColorBackgroundEffect;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.effect.FlourEffect;
import app.effect.LineEffect;
import app.effect.SparkleEffect;
import app.lighting.ColorArrayHolder;
import app.state.AppStateHolder;
import app.ui.base.ImageDrawingFooter;
import app.ui.header.ImageDrawingHeader;
import drawingpad.CropSession;
import history.EventItem;
import history.EventList;
import video.TimelineController;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The composer on a colour background: pen effects, pen colour and size, undo and clear, play back, format. */
@RunWith(RobolectricTestRunner.class)
public class ComposerDrawingTest {

    /**
     * Two opaque colours, red then blue, given to the composer as its background;
     * colourBackgroundBecomesTheColourEffect expects this exact array back.
     */
    private static final int[] COLOURS = {0xffff0000, 0xff0000ff};

    private LiveMessageActivity activity;
    private DrawingController composer;
    private CropSession pad;
    private Menu menu;

    @Before
    public void startComposerOnAColour() {
        // The user last drew with the plain pen (0), whose strokes leave no tail on the timeline.
        prefs().edit().putInt("effect_type", 0).commit();
        activity = ComposerHost.startOnColour(COLOURS);
        composer = activity.controller.composer;
        pad = composer.pad;
        menu = composer.menu;
    }

    @After
    public void forgetTheStorage() {
        // So later tests do not write into this test's application.
        EffectManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0);
    }

    private void drawStroke() {
        ComposerHost.drawStroke(pad.view);
    }

    private void press(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling afterwards runs the work the button posted.
        idle();
    }

    /** A chooser closes itself 400 ms after a pick. */
    private static void afterPick() {
        // 500 ms passes the 400 ms close delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Does the render thread's work: the queued stroke tasks, then a frame. */
    private void renderQueued() {
        Runnable task;
        // Tasks are polled until the queue is empty, so any task added while others run is also
        // run before the single frame.
        while ((task = pad.drawingView.strokeLayer.pendingTasks.poll()) != null) {
            task.run();
        }
        // null is passed for the GL10 argument.
        pad.renderer.onDrawFrame(null);
    }

    private EventItem lastStroke() {
        EventList strokes = pad.history.events;
        // There must be at least one stroke; with an empty list the index is -1 and get fails.
        return (EventItem) strokes.get(strokes.size() - 1);
    }

    @Test
    public void colourBackgroundBecomesTheColourEffect() {
        // State 3 is also the value playback returns to in
        // playBackReplaysTheStrokesAlongTheTimeline.
        assertEquals(3, AppStateHolder.instance.state);
        EffectRenderer renderer = activity.controller.effectRenderer;
        assertTrue(renderer.backgroundEffect instanceof ColorBackgroundEffect);
        assertArrayEquals(COLOURS, ((ColorArrayHolder) renderer.backgroundEffect.settings).values);
        assertTrue(menu.header instanceof ImageDrawingHeader);
        assertTrue(menu.footer instanceof ImageDrawingFooter);
    }

    @Test
    public void aStylusStrokeKeepsEachMovePoint() {
        MotionEvent.PointerProperties[] stylus = {new MotionEvent.PointerProperties()};
        // The stylus tool type, together with SOURCE_STYLUS below, makes the events pen input
        // rather than a finger.
        stylus[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
            // Points step 20 in x and 15 in y from (40, 100): i = 0 is the down, 1 to 3 the moves,
            // and 4 the up at (120, 160).
            at.x = 40 + 20 * i;
            at.y = 100 + 15 * i;
            at.pressure = 0.5f;
            pad.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 1, stylus,
                    new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0));
        }
        idle();
        // Down, the three moves, up.
        assertEquals(5, lastStroke().size());
    }

    @Test
    public void eachPenEffectDrawsTheTouchedStroke() {
        EffectRenderer renderer = pad.renderer;
        // The renderer's effect is a chain of blur, then its child line, then sparkle, then flour;
        // the casts fail if that order changes.
        BlurEffect blur = (BlurEffect) renderer.effect;
        LineEffect line = (LineEffect) blur.child;
        SparkleEffect sparkle = (SparkleEffect) line.child;
        FlourEffect flour = (FlourEffect) sparkle.child;
        ImageDrawingHeader header = (ImageDrawingHeader) menu.header;
        for (int effect = 0; effect < 6; effect++) {
            // The chooser is reopened from the header for each of the six effects.
            press(header.effectButton);
            EffectChooser chooser = menu.effectChooser;
            assertTrue(chooser.isEnabled());
            View[] options = {chooser.effect0View, chooser.effect1View, chooser.effect2View,
                    chooser.effect3View, chooser.effect4View, chooser.effect5View};
            options[effect].performClick();
            afterPick();
            assertEquals(effect, renderer.effectType);
            assertEquals(effect, prefs().getInt("effect_type", -1));

            // Line points and particle counts are read before and after, so only growth caused by
            // this one stroke is judged.
            int[] before = {blur.lineObject.pointCount, line.lineObject.pointCount, sparkle.particles.count, flour.particles.count};
            drawStroke();
            assertEquals(effect, lastStroke().penType);
            renderQueued();
            int[] after = {blur.lineObject.pointCount, line.lineObject.pointCount, sparkle.particles.count, flour.particles.count};
            // Pens 0 and 5 draw lines, 1 glows (blur and line), 2 sparkles on a glowing line, 3 and 4 throw particles.
            boolean[][] drawn = {{false, true, false, false}, {true, true, false, false}, {true, true, true, false},
                    {false, false, false, true}, {false, false, false, true}, {false, true, false, false}};
            for (int part = 0; part < 4; part++) {
                // The message names the pen and the part, so a failure shows which case broke.
                assertEquals("pen " + effect + " part " + part, drawn[effect][part], after[part] > before[part]);
            }
        }
        // One stroke per effect gives six in all.
        assertEquals(6, pad.history.events.size());
    }

    @Test
    public void penColourAndSizeGoToTheNextStrokeAndThePreferences() {
        ImageDrawingHeader header = (ImageDrawingHeader) menu.header;
        press(header.penColorButton);
        // Swatch 3 maps to PEN_COLORS[3], which both the preference and the next stroke must
        // carry.
        ImageView swatch = menu.penColorChooser.colorViews.get(3);
        swatch.performClick();
        afterPick();
        int palette = ComponentConstants.PEN_COLORS[3];
        assertEquals(palette, prefs().getInt("custom_pen_color", 0));
        drawStroke();
        // The stroke keeps its pen colour in constraintInfo.anchorId.
        assertEquals(palette, lastStroke().constraintInfo.anchorId);

        // The seventh swatch opens the custom colour dialog; a colour picked there is the next pen.
        press(header.penColorButton);
        menu.penColorChooser.colorViews.get(6).performClick();
        afterPick();
        Dialog dialog = menu.colorPickerDialog;
        assertTrue(dialog.isShowing());
        ArrayList<View> yellow = new ArrayList<>();
        // The yellow cell is found by its content description, the ARGB hex string.
        dialog.getWindow().getDecorView().findViewsWithText(yellow, "#FFFFFF00", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        yellow.get(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Color.YELLOW, prefs().getInt("custom_pen_color", 0));
        // colorIndex 6 is the seventh swatch, the one that opened the dialog.
        assertEquals(6, menu.colorIndex);
        drawStroke();
        assertEquals(Color.YELLOW, lastStroke().constraintInfo.anchorId);

        press(header.penSizeView);
        SeekBar bar = menu.penSizeChooser.seekBar;
        bar.setProgress(55);
        long t = SystemClock.uptimeMillis();
        // The touch at x = 100000 is far past the bar's end; after it the stored pen size is 100,
        // not the 55 set just before.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100000, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100000, 0, 0));
        afterPick();
        assertEquals(100, prefs().getInt("pen_size", 0));
        drawStroke();
        assertEquals(100, lastStroke().param);
    }

    @Test
    public void undoAndClearChangeTheHistoryAndTheButtons() {
        ImageDrawingFooter footer = (ImageDrawingFooter) menu.footer;
        // With an empty history the erase button starts disabled.
        assertFalse(footer.eraseButton.isEnabled());
        drawStroke();
        drawStroke();
        assertEquals(2, pad.history.events.size());
        assertTrue(footer.eraseButton.isEnabled());
        assertTrue(footer.clearButton.isEnabled());

        // Each erase click undoes one stroke, and that stroke moves to the redo stack.
        footer.eraseButton.performClick();
        idle();
        assertEquals(1, pad.history.events.size());
        assertEquals(1, pad.history.events.redoStack.size());
        assertTrue(footer.eraseButton.isEnabled());
        footer.eraseButton.performClick();
        idle();
        assertEquals(0, pad.history.events.size());
        assertFalse(footer.eraseButton.isEnabled());
        assertFalse(footer.undoButton.isEnabled());

        drawStroke();
        drawStroke();
        // Clear empties the history and resets the timeline speed to 0.3, the same value that
        // undoing the only timed stroke leaves.
        footer.clearButton.performClick();
        idle();
        assertEquals(0, pad.history.events.size());
        assertFalse(footer.clearButton.isEnabled());
        assertEquals(0.3f, ((TimelineController) pad.renderer.timeline).currentSpeed, 0f);
    }

    @Test
    public void undoAndRedoStopAtTheEndsOfTheHistory() {
        // With nothing drawn, undoLastStroke returns -1, and so does getNextIndex.
        assertEquals(-1, composer.undoLastStroke());
        assertEquals(-1, pad.getNextIndex());
        drawStroke();
        EventItem stroke = lastStroke();
        composer.undoLastStroke();
        // The second undo finds an empty history and changes nothing, so the redo stack still
        // holds one stroke.
        composer.undoLastStroke();
        idle();
        assertEquals(0, pad.history.events.size());
        assertEquals(1, pad.history.events.redoStack.size());
        // The first getNextIndex brings the stroke back, and the second finds the redo stack empty
        // and returns -1.
        pad.getNextIndex();
        assertEquals(-1, pad.getNextIndex());
        idle();
        // The redone stroke is the same object, not a copy.
        assertSame(stroke, lastStroke());
        assertTrue(((ImageDrawingFooter) menu.footer).eraseButton.isEnabled());
    }

    @Test
    public void playBackReplaysTheStrokesAlongTheTimeline() throws Exception {
        TimelineController timeline = (TimelineController) pad.renderer.timeline;
        ImageDrawingFooter footer = (ImageDrawingFooter) menu.footer;
        // A stroke drawn over about half a second of the timeline.
        View view = pad.view;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        idle();
        for (int i = 1; i <= 5; i++) {
            // Both real time (sleep) and looper time (idleFor) advance between moves: five steps
            // of about 100 ms, about half a second in all.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 40 + 30 * i, 100 + 20 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 220, 230, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        float end = timeline.currentSpeed;
        // Half a second of drawing lifts currentSpeed above 0.5 from the 0.3 it rests at when the
        // timeline is empty.
        assertTrue(end > 0.5f);
        assertEquals(1, timeline.speedStack.size());
        assertTrue(footer.progressBar.getProgress() > 300);

        // Here the undo button's click moves the app into state 4, the state the loop below waits
        // on.
        footer.undoButton.performClick();
        idle();
        assertEquals(4, AppStateHolder.instance.state);
        assertFalse(timeline.scrolling);
        float middle = -1;
        // The loop polls for up to 10 s of real time, idling 10 ms of looper time per pass, until
        // the state leaves 4.
        long deadline = System.currentTimeMillis() + 10000;
        while (AppStateHolder.instance.state == 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The first position past 0.1 is kept, to show that playback passed through a middle
            // point.
            if (middle < 0 && timeline.position > 0.1f) {
                middle = timeline.position;
            }
        }
        assertTrue(middle > 0 && middle < timeline.maxSpeed);
        // Playback ends with the position exactly at maxSpeed and the state back at 3.
        assertEquals(timeline.maxSpeed, timeline.position, 0f);
        assertEquals(3, AppStateHolder.instance.state);

        // Undo takes the stroke's time off the timeline again.
        composer.undoLastStroke();
        // Undoing the stroke pops its entry off speedStack and returns the speed to 0.3.
        assertEquals(0, timeline.speedStack.size());
        assertEquals(0.3f, timeline.currentSpeed, 0f);
    }

    @Test
    public void formatToggleSwitchesGifAndMp4AndIsKept() {
        ImageDrawingHeader header = (ImageDrawingHeader) menu.header;
        // mp4 is the format shown on a fresh start.
        assertEquals("mp4", header.formatText.getText().toString());
        header.formatText.performClick();
        assertEquals("gif", header.formatText.getText().toString());
        // Choosing GIF stores export_type 2 and also sets the composer's penWidth to 2.
        assertEquals(2, prefs().getInt("export_type", 0));
        assertEquals(2, composer.penWidth);

        // The next composer opens on the kept format.
        startComposerOnAColour();
        header = (ImageDrawingHeader) menu.header;
        assertEquals("gif", header.formatText.getText().toString());
        header.formatText.performClick();
        assertEquals("mp4", header.formatText.getText().toString());
        // Switching back stores export_type 1.
        assertEquals(1, prefs().getInt("export_type", 0));
    }
}
