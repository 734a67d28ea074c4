// Stand-in for Lottie's composition (the parsed animation), renamed in the shrunk main version: only
// the fields its parser fills and reads, the dash-pattern flag and addWarning.
package composition;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;

import app.collections.SparseObjectArray;

import font.Font;
import font.Marker;
import layer.Layer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationComposition {
    /** Canvas size in pixels (the JSON "w" and "h" times the density scale). */
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public List<Layer> layers;
    /** The same layers keyed by their id. */
    public LongSparseArray<Layer> layerMap;
    /** Precomposition layer lists keyed by asset id. */
    public Map<String, List<Layer>> precomps;
    public Map<String, ImageAsset> images;
    /** FontCharacter values keyed by their hashCode. */
    public SparseObjectArray characters;
    /** Fonts keyed by name. */
    public Map<String, Font> fonts;
    public List<Marker> markers;
    /** Set when a stroke has dashes. */
    public boolean hasDashPattern;

    private final Set<String> warnings = new HashSet<>();

    /** Logs the warning and keeps it with this composition. */
    public void addWarning(String warning) {
        AnimationLog.warning(warning);
        warnings.add(warning);
    }
}
