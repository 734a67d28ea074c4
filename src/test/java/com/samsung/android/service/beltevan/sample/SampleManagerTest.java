/*
 * Tests sample loading in two parts. SampleManager is checked against the asset shipped with the
 * app, including a second instance that must report the same count. SampleJsonParser is checked on
 * hand-built JSON, where the include and exclude locale lists decide which samples a country gets.
 */
package com.samsung.android.service.beltevan.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.samsung.android.service.beltevan.strokemanager.StrokeManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped samples: loaded from the asset, cached in preferences, filtered by locale. */
@RunWith(RobolectricTestRunner.class)
public class SampleManagerTest {

    @Test
    public void loadsTheShippedSampleAndItsStrokes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SampleManager manager = new SampleManager(context);
        assertEquals(1, manager.getSampleCount());
        Sample sample = manager.getSample("hello");
        assertEquals(1, sample.getEffectType());
        assertEquals("NONE", sample.getBackgroundImageFile());

        // The second manager reads the preferences cache, not the asset.
        assertEquals(1, new SampleManager(context).getSampleCount());

        // The stroke file named by the sample is read as UTF-8 and trimmed, so surrounding
        // whitespace in the asset is not handed to the stroke parser.
        try (InputStream in = context.getAssets().open(sample.getStrokeFile())) {
            StrokeManager strokes = new StrokeManager();
            strokes.restoreFromSerializedString(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            assertEquals(1, strokes.getStrokeCount());
        }
    }

    @Test
    public void includeListDecidesAloneThenExcludeList() {
        SampleJsonParser parser = new SampleJsonParser(RuntimeEnvironment.getApplication());
        String json = "{\"version\":5,\"samples\":[" + entry("a", "KR", "US") + "," + entry("b", "", "US")
                + "," + entry("c", "US,KR", "") + "," + entry("d", "", "KR") + ",{\"name\":\"broken\"}]}";
        // Traced for "US": a includes only KR and is dropped, and b excludes US and is dropped. c
        // includes US and d excludes only KR, so both stay, in input order. The entry with only a
        // name is skipped.
        List<Sample> us = parser.parse(json, "US");
        assertEquals(2, us.size());
        assertEquals("c", us.get(0).getName());
        assertEquals("d", us.get(1).getName());
        // Text that is not JSON gives null, not an empty list; JSON without a version field gives
        // -1.
        assertNull(parser.parse("not json", "US"));
        assertEquals(-1, parser.parseVersion("{}"));
    }

    private static String entry(String name, String include, String exclude) {
        return "{\"name\":\"" + name + "\",\"preview\":\"p\",\"strokes\":\"s\",\"effectType\":\"ink\","
                + "\"backgroundType\":\"color\",\"backgroundColor\":\"blue\",\"includeLocales\":\"" + include
                + "\",\"excludeLocales\":\"" + exclude + "\"}";
    }
}
