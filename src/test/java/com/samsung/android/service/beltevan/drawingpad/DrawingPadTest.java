/*
 * Tests drawing on the older pad inside BelteVanActivity, prepared by OlderPadHost before each
 * test and released after. Choices are checked through the "BelteVanPreference" shared
 * preferences, and the amount drawn through the stroke_progress bar, which events reads. press
 * sends a raw touch pair to a toolbar button and idles, and strokes come from
 * OlderPadHost.drawStroke. The tests cover the pen effects, colours and size, the colour
 * background, undo and reset, the 3000-event limit, and play back stopped by a touch.
 */
package com.samsung.android.service.beltevan.drawingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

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
import org.robolectric.RuntimeEnvironment;

/** Drawing on the older pad: pen effect, colour and size, undo and clear, the event limit, play back. */
@RunWith(RobolectricTestRunner.class)
public class DrawingPadTest {
    /**
     * Rebuilt for each test in setUp, after OlderPadHost.prepare.
     */
    BelteVanActivity activity;

    @Before
    public void setUp() throws Exception {
        OlderPadHost.prepare();
        activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
    }

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

    /**
     * Opens the same preferences file the app writes, in mode 0 (private).
     */
    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0);
    }

    /**
     * Sends an ACTION_DOWN and an ACTION_UP 1 ms apart at (1, 1) instead of calling performClick,
     * then idles once.
     */
    void press(int toolbarButton) {
        View button = activity.findViewById(toolbarButton);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 1, 1, 0));
        OlderPadHost.idle(1);
    }

    /**
     * The progress bar's value is the count of recorded drawing events.
     */
    int events() {
        return ((ProgressBar) activity.findViewById(R.id.stroke_progress)).getProgress();
    }

    @Test
    public void eachPenEffectIsChosenFromTheEffectChooser() {
        // The order matches the stored index: the button at index i must leave effect_type set to
        // i, so glow stores 1.
        int[] buttons = {R.id.effect_calligraphy, R.id.effect_glow, R.id.effect_particle, R.id.effect_heart,
                R.id.effect_snow, R.id.effect_gradient, R.id.effect_dripping};
        for (int effect = 0; effect < buttons.length; effect++) {
            press(R.id.drawing_pad_toolbar_effect_type);
            activity.findViewById(buttons[effect]).performClick();
            OlderPadHost.idle(1);
            assertEquals(effect, prefs().getInt("effect_type", -1));
        }
        // After the last effect is chosen, a 20-step stroke must still record events.
        OlderPadHost.drawStroke(activity, 20);
        assertTrue(events() > 0);
    }

    @Test
    public void penColourCustomColourAndSizeAreChosenAndKept() {
        press(R.id.drawing_pad_toolbar_pen_color);
        activity.findViewById(R.id.stroke_color_03).performClick();
        OlderPadHost.idle(1);
        // stroke_color_03 stores palette index 3.
        assertEquals(3, prefs().getInt("pen_color_index", -1));

        // The custom colour from the colour dialog; it joins the recent colours.
        press(R.id.drawing_pad_toolbar_pen_color);
        activity.findViewById(R.id.stroke_color_picker).performClick();
        OlderPadHost.idle(1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> red = new java.util.ArrayList<>();
        // The colour dialog's swatches are found by their content description.
        dialog.getWindow().getDecorView().findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        red.get(0).performClick();
        OlderPadHost.idle(1);
        // A custom colour sets the palette index to 0 and keeps the colour itself in
        // custom_pen_color.
        assertEquals(0, prefs().getInt("pen_color_index", -1));
        assertEquals(0xFFFF0000, prefs().getInt("custom_pen_color", 0));
        // The recent list is matched on its text form, which must contain 0xFFFF0000 as a signed
        // int, -65536.
        assertTrue(prefs().getAll().get("recent_pen_color").toString().contains(String.valueOf(0xFFFF0000)));
        // Back to a palette colour, the pen button loses the custom colour's ring.
        press(R.id.drawing_pad_toolbar_pen_color);
        activity.findViewById(R.id.stroke_color_03).performClick();
        OlderPadHost.idle(1);
        // A palette colour removes the foreground ring the custom colour had put on the pen
        // button.
        assertNull(activity.findViewById(R.id.drawing_pad_toolbar_pen_color).getForeground());

        press(R.id.drawing_pad_toolbar_pen_size);
        SeekBar seekBar = activity.findViewById(R.id.stroke_size_chooser_seekbar);
        assertNotNull(seekBar);
        seekBar.setProgress(70);
        long t = SystemClock.uptimeMillis();
        // The up event lands far past the bar's right end, and the stored size is 100, not the 70
        // set just before.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100000, 0, 0));
        OlderPadHost.idle(1);
        assertEquals(100, prefs().getInt("pen_size", -1));
    }

    @Test
    public void colourBackgroundIsChosenFromThePicker() {
        activity.findViewById(R.id.gallery_picker_color).performClick();
        OlderPadHost.idle(1);
        android.view.ViewGroup list = activity.findViewById(R.id.picker_list_view);
        // Tapping the fifth swatch, index 4, stores background_color 4 with background_type 0.
        list.getChildAt(4).performClick();
        OlderPadHost.idle(1);
        assertEquals(0, prefs().getInt("background_type", -1));
        assertEquals(4, prefs().getInt("background_color", -1));
    }

    @Test
    public void undoRemovesTheLastStrokeAndClearRemovesAll() {
        OlderPadHost.drawStroke(activity, 10);
        // Two strokes of the same length give about twice this count, so after an undo the count
        // must be below afterFirst * 2.
        int afterFirst = events();
        OlderPadHost.drawStroke(activity, 10);
        assertTrue(events() > afterFirst);

        activity.findViewById(R.id.drawing_pad_toolbar_undo_button).performClick();
        OlderPadHost.idle(1);
        assertTrue(events() < afterFirst * 2);

        activity.findViewById(R.id.drawing_pad_toolbar_reset_button).performClick();
        OlderPadHost.idle(1);
        // Reset empties the event count and hides the action menu.
        assertEquals(0, events());
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void drawingStopsAtThreeThousandEvents() {
        // A 3500-step stroke is cut off at exactly 3000 events, and the limit text view is then
        // present.
        OlderPadHost.drawStroke(activity, 3500);
        assertEquals(3000, events());
        assertNotNull(activity.findViewById(R.id.stroke_limit_chooser_text));

        OlderPadHost.drawStroke(activity, 10);
        // At the limit a further stroke adds nothing.
        assertEquals(3000, events());
    }

    @Test
    public void playBackReplaysAndATouchStopsIt() throws Exception {
        OlderPadHost.drawStroke(activity, 2500);
        activity.findViewById(R.id.drawing_pad_toolbar_preview_button).performClick();
        OlderPadHost.idle(0);
        // Preview puts the StateManager singleton into state 1 and hides the action menu.
        assertEquals(1, StateManager.getInstance().getState());
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);

        // The drawing surface is the container's first child; a touch on it stops play back.
        View pad = ((android.view.ViewGroup) activity.findViewById(R.id.drawing_view_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Polls up to 500 times at 20 ms (about ten seconds) until the state returns to 0.
        for (int i = 0; i < 500 && StateManager.getInstance().getState() != 0; i++) {
            Thread.sleep(20);
            OlderPadHost.idle(1);
        }
        assertEquals(0, StateManager.getInstance().getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_menu_layout).getVisibility());
    }
}
