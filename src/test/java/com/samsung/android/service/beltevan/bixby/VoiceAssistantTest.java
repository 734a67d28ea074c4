/*
 * Checks how the app answers the voice assistant when the assistant's support flag is set as a
 * system property. The Answers shadow replaces BixbyApi.sendResponse and appends each result to a
 * static list. The test saves one GIF in the live message folder, registers it in FakeMediaStore,
 * opens the older pad activity, opens its collection and taps the first tile so it plays. It then
 * feeds two states to the listener the app registered and expects two successes and a chooser that
 * offers the playing file. tearDown releases OlderPadHost and clears the property so no later test
 * sees the flag.
 */
package com.samsung.android.service.beltevan.bixby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.bixby.BixbyApi;
import com.samsung.android.sdk.bixby.data.Parameter;
import com.samsung.android.sdk.bixby.data.State;
import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.activity.BelteVanActivity;
import com.samsung.android.service.beltevan.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The voice assistant's states on a device that has it, with an item playing in the older collection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceAssistantTest.Answers.class)
public class VoiceAssistantTest {
    /** The assistant's side of the responses the app sends. */
    @Implements(BixbyApi.class)
    public static class Answers {
        /**
         * Static, so it outlives each shadow instance and each test; the test clears it just
         * before sending states.
         */
        static final List<BixbyApi.ResponseResults> sent = new ArrayList<>();

        @Implementation
        protected void sendResponse(BixbyApi.ResponseResults result) {
            // Records the result instead of passing it on, so the test can compare the exact
            // sequence of answers.
            sent.add(result);
        }
    }

    @After
    public void tearDown() {
        // Undoes prepare and the property set in the test, in that order, even when the test
        // fails.
        OlderPadHost.release();
        System.clearProperty("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY");
    }

    @Test
    public void ownScreenStateSucceedsAndCrossShareOffersThePlayingFile() throws Exception {
        // The flag is set before OlderPadHost.prepare and before the activity is built.
        System.setProperty("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY", "true");
        OlderPadHost.prepare();
        FakeMediaStore.rows.clear();
        // Registers FakeMediaStore under the "media" authority, so the app's media store queries
        // and inserts reach the fake table cleared above.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        File file = new File(Utils.getLiveMessageDirectoryPath(), "LiveMessage_2026-01-01-10-00-00.gif");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Six header bytes give the GIF real content, so the file is not empty.
            out.write("GIF89a".getBytes());
        }
        // The uri the fake store assigns here is the one the chooser must carry at the end.
        Uri uri = FakeMediaStore.scan(file.getPath());
        BelteVanActivity activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        activity.findViewById(R.id.drawing_pad_toolbar_collection).performClick();
        OlderPadHost.idle(2);
        ((android.widget.GridView) activity.findViewById(R.id.collection_list)).getChildAt(0)
                .findViewById(R.id.collection_list_item_border).performClick();
        OlderPadHost.idle(2);

        // Drops any answers sent while the activity started, so only the two states below are
        // compared.
        Answers.sent.clear();
        // The listener the app registered with the SDK singleton; calling it directly simulates
        // the assistant.
        BixbyApi.InterimStateListener assistant = BixbyApi.getInstance().getInterimStateListener();
        assistant.onStateReceived(new State("LiveMessage", null, true));
        // The single parameter is a package name; the app must pass it through to the chooser
        // unchanged.
        assistant.onStateReceived(new State("CrossShare", List.of(new Parameter("com.example.chat")), true));
        // Both states must succeed, in the order they were sent.
        assertEquals(List.of(BixbyApi.ResponseResults.STATE_SUCCESS, BixbyApi.ResponseResults.STATE_SUCCESS), Answers.sent);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.example.chat", chooser.getStringExtra("extra_chooser_bixby_applist"));
        // The chooser wraps a send intent whose stream extra is the uri of the item being played.
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
