/*
 * Checks that resources resolve in the test runtime: two animation resources named only by plain
 * integer ids load as path interpolators, one anim constant and the app name hold the expected
 * values, and two raw shader resources return the same bytes. Each test reads from the Robolectric
 * application context and nothing is shared between them.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource build: numeric ids in the code resolve to the pinned resources after the type swap. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numericAnimIdsLoadTheirInterpolators() {
        Context context = RuntimeEnvironment.getApplication();
        // The check passes only if the integer resolves to an interpolator resource that inflates
        // to a PathInterpolator; an id pointing at nothing fails the test instead.
        assertTrue(AnimationUtils.loadInterpolator(context, 2130772024) instanceof PathInterpolator);
        assertTrue(AnimationUtils.loadInterpolator(context, 2130772026) instanceof PathInterpolator);
        assertEquals(0x7f010038, R.anim.sine_in_out_33);
        assertEquals("Live message", context.getString(R.string.app_name));
    }

    @Test
    public void aliasedShadersOpenTheSharedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream alias = context.getResources().openRawResource(R.raw.heart_vertex_shader);
             InputStream shared = context.getResources().openRawResource(R.raw.sparkle_vertex_shader)) {
            // Both streams are read to the end and compared byte for byte, so the two raw ids must
            // name resources with identical content.
            assertArrayEquals(shared.readAllBytes(), alias.readAllBytes());
        }
    }
}
