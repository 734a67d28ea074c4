// Stand-in for Lottie's animatable-value parser, renamed in the shrunk main version: parseFloat,
// parsePoint, parseColor and parseOpacity read a property's keyframes with the library's public value
// parsers. The shrinker also merged an analytics field here: sharedSender (app.util.CompatUtils).
package parser;

import android.util.JsonReader;

import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.utils.Utils;
import com.bumptech.glide.CommonHelpers;

import app.util.MessageSender;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;
import composition.AnimationComposition;
import parsing.ValueParser;

import java.io.IOException;

public class AnimatableValueParser {
    /** The analytics sender that CompatUtils.getOrCreateSender publishes and reuses (not Lottie's). */
    public static MessageSender sharedSender;

    private static final ValueParser FLOAT = FloatParser.INSTANCE::parse;
    private static final ValueParser POINT = PointFParser.INSTANCE::parse;
    private static final ValueParser COLOR = ColorParser.INSTANCE::parse;
    private static final ValueParser INTEGER = IntegerParser.INSTANCE::parse;

    /** With isDp the values are lengths and get the density scale. */
    public static AnimatableFloatValue parseFloat(JsonReader reader, AnimationComposition composition, boolean isDp) throws IOException {
        return new AnimatableFloatValue(CommonHelpers.parseKeyframes(reader, composition, isDp ? Utils.dpScale() : 1f, FLOAT));
    }

    /** Points are lengths and get the density scale (kind 3). */
    public static AnimatableListValue parsePoint(JsonReader reader, AnimationComposition composition) throws IOException {
        return new AnimatableListValue(CommonHelpers.parseKeyframes(reader, composition, Utils.dpScale(), POINT), 3);
    }

    /** Colours as ARGB ints (kind 0). */
    public static AnimatableListValue parseColor(JsonReader reader, AnimationComposition composition) throws IOException {
        return new AnimatableListValue(CommonHelpers.parseKeyframes(reader, composition, 1f, COLOR), 0);
    }

    /** Opacity percentages as ints (kind 2). */
    public static AnimatableListValue parseOpacity(JsonReader reader, AnimationComposition composition) throws IOException {
        return new AnimatableListValue(CommonHelpers.parseKeyframes(reader, composition, 1f, INTEGER), 2);
    }
}
