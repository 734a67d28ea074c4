/*
 * Parses a flat list of numbers into a GradientColor: stopCount groups of position, red, green and
 * blue, optionally followed by position–opacity pairs that set each stop's alpha. The list may be
 * wrapped in a JSON array or read from the reader's current sequence of values. stopCount is
 * shared state: -1 makes parse derive it from the list length, and setStatus overwrites it.
 */
package app.effect;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import parsing.ValueParser;
import com.airbnb.lottie.model.content.GradientColor;
import app.point.PointFHolder;
import com.bumptech.glide.CommonHelpers;

public final class ColorStopParser implements ValueParser {

    public int stopCount;

    @Override
    public Object parse(JsonReader reader, float multiplier) throws IOException {
        List<Float> array = new ArrayList<>();
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }

        while (reader.hasNext()) {
            array.add((float) reader.nextDouble());
        }
        if (isArray) {
            reader.endArray();
        }

        // With -1, a list of 10 numbers gives 2 stops, and the remaining 2 numbers become one
        // opacity pair.
        if (stopCount == -1) {
            stopCount = array.size() / 4;
        }

        float[] positions = new float[stopCount];
        int[] colors = new int[stopCount];
        int r = 0, g = 0, b = 0;

        // Red and green carry over between iterations until the blue entry completes the stop;
        // components in 0..1 become 0..255 by truncation, so 0.5 gives 127.
        for (int i = 0; i < stopCount * 4; ++i) {
            int value = i / 4;
            double position = array.get(i).doubleValue();
            switch (i % 4) {
                case 0:
                    positions[value] = (float) position;
                    break;

                case 1:
                    r = (int) (position * 255.0D);
                    break;

                case 2:
                    g = (int) (position * 255.0D);
                    break;

                case 3:
                    b = (int) (position * 255.0D);
                    colors[value] = Color.argb(255, r, g, b);
                    break;
            }
        }

        GradientColor gradientColor = new GradientColor(positions, colors);
        // [position, alpha, position, alpha...]
        if (array.size() > stopCount * 4) {
            int oCount = (array.size() - (stopCount * 4)) / 2;
            double[] opacityPositions = new double[oCount];
            double[] opacityValues = new double[oCount];
            int index = 0;

            for (int i = stopCount * 4; i < array.size(); ++i) {
                // Parity uses the absolute list index; stopCount*4 is even, so the first extra
                // value is read as a position.
                if (i % 2 == 0) {
                    opacityPositions[index] = (float) array.get(i);
                } else {
                    opacityValues[index] = (float) array.get(i);
                    ++index;
                }
            }

            for (int i = 0; i < gradientColor.getColors().length; ++i) {
                int color = gradientColor.getColors()[i];
                double position = gradientColor.getPositions()[i];

                // The default alpha is the last opacity value, which applies when the stop lies
                // beyond every opacity position.
                double alpha = opacityValues[oCount - 1] * 255.0D;
                for (int k = 1; k < oCount; ++k) {
                    int s = k - 1;
                    double prevP = opacityPositions[s];
                    double nextP = opacityPositions[k];
                    // Takes the first opacity position at or beyond the stop and interpolates from
                    // the previous one, with progress clamped to 0..1 and set to 0 when both
                    // positions are equal. For example, opacity pairs (0,1) and (1,0.5) give a
                    // stop at 0.5 an alpha of (1+(0.5-1)*0.5)*255 = 191.
                    if (nextP >= position) {
                        s = k - 1;
                        double prevAlpha = opacityValues[s];
                        double nextAlpha = opacityValues[k];
                        PointF point = PointFHolder.point;
                        double progress = nextP == prevP ? 0.0D
                                : Math.max(0.0D, Math.min(1.0D, (position - prevP) / (nextP - prevP)));
                        alpha = (prevAlpha + (nextAlpha - prevAlpha) * progress) * 255.0D;
                        break;
                    }
                }

                gradientColor.getColors()[i] = Color.argb(
                        (int) alpha,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                );
            }
        }

        return gradientColor;
    }

    /**
     * Logs a name for states 0 to 3 and stores state in stopCount, which the next parse then uses
     * as its stop count.
     */
    public void setStatus(int state) {
        String s = "";
        switch (state) {
            case 0:
                s = "BACKGROUND_RENDER_STATE_NONE";
                break;
            case 1:
                s = "BACKGROUND_RENDER_STATE_PREPARING";
                break;
            case 2:
                s = "BACKGROUND_RENDER_STATE_RENDERING";
                break;
            case 3:
                s = "BACKGROUND_RENDER_STATE_INTERRUPTED";
                break;
            default:
                break;
        }
        CommonHelpers.logDebug("BackgroundRenderStateManager", "setState = " + s);
        stopCount = state;

    }
}
