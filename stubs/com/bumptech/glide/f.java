// Stand-in for a shrunk merged static class (no relation to the Glide library whose package name it
// carries): parseAnimatableTransform is Lottie's transform parser; i gives the app's version name
// for usage analytics.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.JsonReader;
import android.util.JsonToken;

import com.airbnb.lottie.parser.ScaleXYParser;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;
import animatable.AnimatableTransform;
import animatable.Transform;
import composition.AnimationComposition;
import parser.AnimatableValueParser;

import java.io.IOException;

public final class f {
    private f() {
    }

    /**
     * Reads a transform: "a" anchor point (an object whose "k" holds the keyframes), "p" position,
     * "s" scale in percent (kind 4, as fractions), "r" rotation ("rz" too, with a warning: 3D layers
     * are not supported), "o" opacity, "so"/"eo" start and end opacity. The reader is either at the
     * transform object or already inside it (a shape item of type "tr"); in that case the caller
     * closes the object.
     */
    public static AnimatableTransform parseAnimatableTransform(JsonReader reader, AnimationComposition composition) throws IOException {
        Transform anchorPoint = null;
        Transform position = null;
        AnimatableListValue scale = null;
        AnimatableFloatValue rotation = null;
        AnimatableListValue opacity = null;
        AnimatableFloatValue startOpacity = null;
        AnimatableFloatValue endOpacity = null;
        boolean isObject = reader.peek() == JsonToken.BEGIN_OBJECT;
        if (isObject) {
            reader.beginObject();
        }
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "a":
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (reader.nextName().equals("k")) {
                            anchorPoint = LayerParser.parseKeyframeProperty(reader, composition);
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                case "p":
                    position = LayerParser.parseTransform(reader, composition);
                    break;
                case "s":
                    scale = new AnimatableListValue(CommonHelpers.parseKeyframes(reader, composition, 1f, ScaleXYParser.INSTANCE::parse), 4);
                    break;
                case "rz":
                    composition.addWarning("Lottie doesn't support 3D layers.");
                    rotation = AnimatableValueParser.parseFloat(reader, composition, false);
                    break;
                case "r":
                    rotation = AnimatableValueParser.parseFloat(reader, composition, false);
                    break;
                case "o":
                    opacity = AnimatableValueParser.parseOpacity(reader, composition);
                    break;
                case "so":
                    startOpacity = AnimatableValueParser.parseFloat(reader, composition, false);
                    break;
                case "eo":
                    endOpacity = AnimatableValueParser.parseFloat(reader, composition, false);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        if (isObject) {
            reader.endObject();
        }
        return new AnimatableTransform(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity);
    }

    /** The app's version name, or "" when the package cannot be found. */
    public static String i(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
