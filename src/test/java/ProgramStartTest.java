/*
 * Launches the older pad through ProgramStart.launch, the same path the start command takes, so
 * the manifest's permissions are granted and OlderPadHost is prepared before the activity is
 * built. A stroke drawn through OlderPadHost must then move the pad's stroke progress bar.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;

import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command's older pad, as -Dstart.activity names it: it shows and takes a stroke. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

    @Test
    public void startedOlderPadTakesAStroke() throws Exception {
        Activity pad = ProgramStart.launch("com.samsung.android.service.beltevan.activity.BelteVanActivity");
        assertFalse(pad.isFinishing());
        OlderPadHost.drawStroke(pad, 20);
        // Any progress above zero counts as the stroke having reached the pad.
        assertTrue(((ProgressBar) pad.findViewById(R.id.stroke_progress)).getProgress() > 0);
    }
}
