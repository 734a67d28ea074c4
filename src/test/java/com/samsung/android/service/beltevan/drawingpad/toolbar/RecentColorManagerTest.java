/*
 * Checks RecentColorManager on a fresh app context: first the empty state, then the list after
 * eight distinct colours and one repeat.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recent pen colours: most recent first, each once, at most seven kept. */
@RunWith(RobolectricTestRunner.class)
public class RecentColorManagerTest {

    @Test
    public void keepsColorsMostRecentFirstWithoutRepeats() {
        RecentColorManager manager = new RecentColorManager(RuntimeEnvironment.getApplication());
        assertNull(manager.getColorList());
        assertEquals(0xFFFAFAFA, manager.getCurrentColor());

        // Adds colours 1 through 8 in order, then adds 5 again.
        for (int color = 1; color <= 8; color++) manager.addColor(color);
        manager.addColor(5);
        assertEquals(5, manager.getCurrentColor());
        // The repeat moves 5 to the front instead of appearing twice, and the expected list runs
        // 5, 8, 7, 6, 4, 3, so colours 1 and 2 are no longer listed.
        assertArrayEquals(new int[]{5, 8, 7, 6, 4, 3}, manager.getColorList());
    }
}
