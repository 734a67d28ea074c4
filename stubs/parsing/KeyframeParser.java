// Stand-in for Lottie's keyframe parser, renamed in the shrunk main version: reads one keyframe, either
// a plain value or an animated keyframe object.
package parsing;

import android.graphics.PointF;
import android.util.JsonReader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.airbnb.lottie.parser.PathParser;

import composition.AnimationComposition;

import app.animation2.Keyframe;

import java.io.IOException;

public final class KeyframeParser {
    private KeyframeParser() {
    }

    /**
     * Without animated the value at the reader is read as a static keyframe. Otherwise the reader is
     * at a keyframe object: "t" start frame, "s"/"e" start and end values, "o"/"i" the easing curve's
     * control points, "h" 1 for a hold (end value = start value, no interpolator), "to"/"ti" the
     * tangents of a spatial path (kept as startPoint/endPoint). The end frame is left for the caller
     * to link.
     */
    public static Keyframe parse(JsonReader reader, AnimationComposition composition, float scale, ValueParser valueParser, boolean animated) throws IOException {
        if (!animated) {
            return new Keyframe(valueParser.parse(reader, scale));
        }
        float startFrame = 0f;
        Object startValue = null;
        Object endValue = null;
        PointF cp1 = null;
        PointF cp2 = null;
        PointF pathCp1 = null;
        PointF pathCp2 = null;
        boolean hold = false;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "t":
                    startFrame = (float) reader.nextDouble();
                    break;
                case "s":
                    startValue = valueParser.parse(reader, scale);
                    break;
                case "e":
                    endValue = valueParser.parse(reader, scale);
                    break;
                case "o":
                    cp1 = PathParser.INSTANCE.parse(reader, 1f);
                    break;
                case "i":
                    cp2 = PathParser.INSTANCE.parse(reader, 1f);
                    break;
                case "h":
                    hold = reader.nextInt() == 1;
                    break;
                case "to":
                    pathCp1 = PathParser.INSTANCE.parse(reader, scale);
                    break;
                case "ti":
                    pathCp2 = PathParser.INSTANCE.parse(reader, scale);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        Interpolator interpolator;
        if (hold) {
            endValue = startValue;
            interpolator = null;
        } else if (cp1 != null && cp2 != null) {
            // The curve's x must stay within 0..1 for the path to run forwards in time.
            interpolator = new PathInterpolator(clamp01(cp1.x), cp1.y, clamp01(cp2.x), cp2.y);
        } else {
            interpolator = new LinearInterpolator();
        }
        Keyframe keyframe = new Keyframe(composition, startValue, endValue, interpolator, startFrame, null);
        keyframe.startPoint = pathCp1;
        keyframe.endPoint = pathCp2;
        return keyframe;
    }

    private static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
