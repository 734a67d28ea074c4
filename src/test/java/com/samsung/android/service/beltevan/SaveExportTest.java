package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.android.service.beltevan.activity.BelteVanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Export quality and save on the older pad (the frames come from the GL host, absent here). */
@RunWith(RobolectricTestRunner.class)
public class SaveExportTest {
    BelteVanActivity activity;

    @Before
    public void setUp() throws Exception {
        OlderPadHost.prepare();
        activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        OlderPadHost.drawStroke(activity, 30);
    }

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

    @Test
    public void qualityChooserStoresTheChosenFormat() {
        activity.findViewById(R.id.quality_button).performClick();
        OlderPadHost.idle(1);
        activity.findViewById(R.id.export_format_chooser_radio_button_mp4).performClick();
        OlderPadHost.idle(1);
        assertEquals("mp4", RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("export_quality", null));

        activity.findViewById(R.id.quality_button).performClick();
        OlderPadHost.idle(1);
        activity.findViewById(R.id.export_format_chooser_radio_button_gif_standard).performClick();
        OlderPadHost.idle(1);
        assertEquals("mid", RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("export_quality", null));
    }

    @Test
    public void doneStartsTheExport() {
        activity.findViewById(R.id.done_button).performClick();
        OlderPadHost.idle(1);

        assertEquals(2, StateManager.getInstance().getState());
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);
    }
}
