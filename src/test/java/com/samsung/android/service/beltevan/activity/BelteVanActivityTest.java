/*
 * Drives the activity through start-up and system events under Robolectric. Each test calls
 * OlderPadHost.prepare to register free storage and serve the persona service, builds the
 * activity, and idles the main looper so posted start-up work runs. Tests then touch the guide or
 * pad, send broadcasts (screen off, close-system-dialogs with reason homekey, a heat-level
 * action), change configuration, or start with an edge_image_path extra. Results are read from
 * StateManager, the BelteVanPreference preferences, toasts, renderer fields read by reflection, an
 * analytics log deque and view visibility; state 100 is what the closing paths are expected to
 * reach.
 */
package com.samsung.android.service.beltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Map;

/** The older version's activity: the drawing pad as a dim dialog, storage check, draft, system-event close, start item. */
@RunWith(RobolectricTestRunner.class)
public class BelteVanActivityTest {

    @After
    public void tearDown() {
        // The fetcher map is a static field of SystemServiceRegistry, so services added by prepare
        // would otherwise remain for later tests in the same process.
        OlderPadHost.release();
    }

    @Test
    public void startShowsThePadAsADimDialog() throws Exception {
        // The storage figures and the served service have to exist before the activity is built,
        // since onCreate runs inside setup().
        OlderPadHost.prepare();
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);

        // 10 is the launch mode a plain start without extras is expected to give; the
        // edge_image_path test below starts differently.
        assertEquals(10, StateManager.getInstance().getLaunchMode());
        // FLAG_DIM_BEHIND is a bit in the window flags, so it is tested by masking rather than by
        // equality.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        ViewGroup container = activity.findViewById(R.id.drawing_view_container);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawing_pad_toolbar_layout).getVisibility());
        // An empty pad offers no save yet.
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void guideHintShowsOnceUntilTheFirstTouch() throws Exception {
        OlderPadHost.prepare();
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        View guide = activity.findViewById(R.id.guide_popup_layout);
        assertNotNull(guide);

        long t = SystemClock.uptimeMillis();
        // A single DOWN on the guide is enough to dismiss it and set switch_background_popup_guide
        // in the preferences.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        OlderPadHost.idle(1);
        assertNull(activity.findViewById(R.id.guide_popup_layout));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getBoolean("switch_background_popup_guide", false));

        // The second activity reads the same application preferences, so the flag written above is
        // what keeps the guide from showing again.
        BelteVanActivity again = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        assertNull(again.findViewById(R.id.guide_popup_layout));
    }

    @Test
    public void screenOffClosesAndKeepsTheDrawing() throws Exception {
        OlderPadHost.prepare();
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        // Ten moves leave a stroke, so the close path has a drawing to keep under stroke_data.
        OlderPadHost.drawStroke(activity, 10);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        OlderPadHost.idle(1);
        assertEquals(100, StateManager.getInstance().getState());
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("stroke_data", null));
    }

    @Test
    public void homeKeyClosesAndKeepsTheDrawing() throws Exception {
        OlderPadHost.prepare();
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        OlderPadHost.drawStroke(activity, 10);

        // The reason extra "homekey" singles out the home key among close-system-dialogs
        // broadcasts; the test expects it to close with the draft_saved toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra("reason", "homekey"));
        OlderPadHost.idle(1);
        assertEquals(100, StateManager.getInstance().getState());
        assertEquals(activity.getString(R.string.draft_saved), ShadowToast.getTextOfLatestToast());
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("stroke_data", null));
    }

    @Test
    public void heatLevelLowersTheFrameRateWithoutClosing() throws Exception {
        OlderPadHost.prepare();
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mBelteVanController"),
                "mEffectRenderer");

        // Level above 0 → 20 fps, 0 → 25 fps, below 0 (or none) → 30 fps: 1000 / fps ms a frame.
        int[][] levels = {{2, 50}, {0, 40}, {-1, 33}, {1, 50}};
        for (int[] level : levels) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent("com.samsung.intent.action.CHECK_SIOP_LEVEL").putExtra("siop_level_broadcast", level[0]));
            OlderPadHost.idle(1);
            assertEquals(level[1], (int) ReflectionHelpers.getField(renderer, "mDrawInterval"));
        }
        // Without the siop_level_broadcast extra the level counts as below 0, so the interval
        // returns to 33.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.samsung.intent.action.CHECK_SIOP_LEVEL"));
        OlderPadHost.idle(1);
        assertEquals(33, (int) ReflectionHelpers.getField(renderer, "mDrawInterval"));
        // Only the frame rate changes: the state never reaches closing 100 and the activity is not
        // finishing.
        assertTrue(StateManager.getInstance().getState() != 100);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheDrawingOnAResizedPad() throws Exception {
        OlderPadHost.prepare();
        ActivityController<BelteVanActivity> controller = Robolectric.buildActivity(BelteVanActivity.class).setup();
        BelteVanActivity activity = controller.get();
        OlderPadHost.idle(2);
        OlderPadHost.drawStroke(activity, 10);
        View pad = activity.findViewById(R.id.live_drawing);
        // A phone in portrait shows the square pad as a dialog; in landscape it fills the height.
        assertTrue(pad.getLayoutParams().height > 0);
        // The analytics singleton's recent-log deque is emptied so that, after rotation, peekLast
        // returns the event logged by the rotation and not one from start-up or drawing.
        ArrayDeque<Map<String, String>> logs = ReflectionHelpers.getField(SamsungAnalytics.getInstance(), "mRecentLogs");
        logs.clear();

        // "+land" adds landscape to the current qualifiers; configurationChange delivers the new
        // configuration, and assertSame below shows the same activity instance handles it rather
        // than being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        OlderPadHost.idle(1);

        assertSame(activity, controller.get());
        assertTrue(StateManager.getInstance().getState() != 100);
        // Progress above 0 after the change shows the stroke drawn before rotation survived.
        assertTrue(((ProgressBar) activity.findViewById(R.id.stroke_progress)).getProgress() > 0);
        // In portrait the pad has a fixed positive height; in landscape it is expected to stretch
        // to the parent's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pad.getLayoutParams().height);
        // Portrait to landscape after drawing.
        assertEquals("2012", logs.peekLast().get("en"));
    }

    @Test
    public void tooLittleStorageWarnsAndFinishes() throws Exception {
        OlderPadHost.prepare();
        // Registering the same path again replaces prepare's 50000 free blocks with 10, below what
        // the activity accepts at start.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParentFile(), 100000, 10, 10);
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The pad layout is never set up when storage is short, so its container does not exist.
        assertNull(activity.findViewById(R.id.drawing_view_container));
        // Finishing happens only once the warning is dismissed, not when it is shown.
        dialog.dismiss();
        OlderPadHost.idle(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfinishedDrawingIsKeptAsDraftAndRestored() throws Exception {
        OlderPadHost.prepare();
        ActivityController<BelteVanActivity> first = Robolectric.buildActivity(BelteVanActivity.class).setup();
        OlderPadHost.idle(2);
        OlderPadHost.drawStroke(first.get(), 10);
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.action_menu_layout).getVisibility());

        // Back is pressed twice before the looper idles; the checks below cover only the combined
        // result: closing state, draft toast and stored stroke_data.
        first.get().onBackPressed();
        first.get().onBackPressed();
        OlderPadHost.idle(2);
        // Closing (state 100); the window goes once the GL host hands over the last frame.
        assertEquals(100, StateManager.getInstance().getState());
        assertEquals(first.get().getString(R.string.draft_saved), ShadowToast.getTextOfLatestToast());
        assertNotNull(RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("stroke_data", null));
        // The first activity is destroyed before the second is built, so only the preferences
        // carry the drawing across.
        first.destroy();

        BelteVanActivity second = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        ProgressBar progress = second.findViewById(R.id.stroke_progress);
        assertTrue(progress.getProgress() > 0);
        // The action menu is hidden on an empty pad, so its visibility here also shows the draft
        // was loaded as a drawing.
        assertEquals(View.VISIBLE, second.findViewById(R.id.action_menu_layout).getVisibility());
    }

    @Test
    public void startOnEdgeImagePathPlaysThatItem() throws Exception {
        OlderPadHost.prepare();
        // The file goes in the collection folder and holds only the six-byte GIF signature, so the
        // start is checked by visibility rather than by decoded frames.
        File gif = new File(Utils.getLiveMessageDirectoryPath(), "LiveMessage_2026-01-01-10-00-00.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelteVanActivity.class)
                .putExtra("edge_image_path", gif.getAbsolutePath());
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class, intent).setup().get();
        OlderPadHost.idle(3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.collection_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif_player).getVisibility());
    }
}
