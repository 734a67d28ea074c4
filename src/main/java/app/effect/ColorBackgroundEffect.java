/*
 * Fills the view with a two-colour gradient drawn as a six-vertex triangle fan through a flat
 * colour shader. The class-level colorVertices array packs five floats per vertex, two position
 * values followed by red, green and blue, which matches the 20-byte stride used in draw. onCreate
 * colours the vertices from the two settings colours, and onSizeChanged rewrites the first float
 * of each vertex from the aspect ratio. Both upload into the quad's vertex holder, which only
 * onCreate creates, so onCreate must come first.
 */
package app.effect;

import android.content.Context;
import android.opengl.GLES20;
import android.support.v4.media.session.a_2;

import app.collection.MultiTypeHolder;
import app.effect.buffer.ImageState;
import app.lighting.ColorArrayHolder;
import app.lighting.ColorSource;
import app.shader.ColorShaderProgram;
import com.bumptech.glide.CommonHelpers;

public final class ColorBackgroundEffect extends ShaderEffect {

    public ColorShaderProgram colorProgram;
    public ImageState quad;

    public ColorBackgroundEffect(
            Context context,
            ColorSource source,
            EffectManager manager
    ) {
        super(context, source, manager);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        ImageState quad = this.quad;

        // Uses the same aspect mapping as BlurEffect but on the 5-float layout: 1080x1920 gives 0,
        // -0.5625, 0.5625, 0.5625, -0.5625, -0.5625.
        float ratio = width / (float) height;
        float f = -ratio;
        float[] v = new float[]{0.0F, f, ratio, ratio, f, f};

        for (int i = 0; i < 6; i++) {
            int pos = i * 5;
            ImageState.colorVertices[pos] = v[i];
            MultiTypeHolder vb = quad.vertexBuffer;
            vb.putVertices(ImageState.colorVertices, pos, 1);
        }

    }

    @Override
    public final void onCreate() {
        CommonHelpers.logDebug("ColorBackgroundEffect", "onCreate");

        this.colorProgram = new ColorShaderProgram(this.context);
        ImageState imageState = new ImageState();
        imageState.vertexBuffer = new MultiTypeHolder(ImageState.colorVertices);
        this.quad = imageState;

        int[] c = ((ColorArrayHolder) this.settings).values;
        int startColor = c[0];
        int endColor = c[1];

        float[] startRgb = a_2.colorToRgb(startColor);
        float[] endRgb = a_2.colorToRgb(endColor);

        float redStart = startRgb[0];
        float greenStart = startRgb[1];
        float blueStart = startRgb[2];
        float redEnd = endRgb[0];
        float greenEnd = endRgb[1];
        float blueEnd = endRgb[2];

        ImageState quad = this.quad;
        // Converted components must not exceed 1; any above 1 throws IllegalArgumentException
        // after the program and quad are already created.
        if (redStart <= 1.0F &&
                greenStart <= (float) 1 &&
                blueStart <= (float) 1 &&
                redEnd <= (float) 1 &&
                greenEnd <= (float) 1 &&
                blueEnd <= (float) 1) {
            // Vertex 4 takes the start colour, vertex 2 the end colour and every other vertex the
            // average: start (1,0,0) and end (0,0,1) give (0.5,0,0.5) at vertices 0, 1, 3 and 5.
            for (int i = 0; i < 6; i++) {
                if (i == 4) {
                    ImageState.colorVertices[(i * 5) + 2] = redStart;
                    ImageState.colorVertices[(i * 5) + 3] = greenStart;
                    ImageState.colorVertices[(i * 5) + 4] = blueStart;
                } else if (i == 2) {
                    ImageState.colorVertices[(i * 5) + 2] = redEnd;
                    ImageState.colorVertices[(i * 5) + 3] = greenEnd;
                    ImageState.colorVertices[(i * 5) + 4] = blueEnd;
                } else {
                    ImageState.colorVertices[(i * 5) + 2] = (redStart + redEnd) / 2.0f;
                    ImageState.colorVertices[(i * 5) + 3] = (greenStart + greenEnd) / 2.0f;
                    ImageState.colorVertices[(i * 5) + 4] = (blueStart + blueEnd) / 2.0f;
                }

                MultiTypeHolder vb = quad.vertexBuffer;
                // Only the three colour floats of each vertex are uploaded, so the position data
                // written by onSizeChanged is kept.
                vb.putVertices(ImageState.colorVertices, (i * 5) + 2, 3);
            }
        } else {
            throw new IllegalArgumentException("color range must be 0 ~ 1.0f");
        }
    }

    @Override
    public final void onDestroy() {
        if (this.colorProgram != null) {
            this.colorProgram.delete();
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void draw(float[] matrix) {
        if (this.colorProgram == null) {
            return;
        }

        this.colorProgram.use();
        GLES20.glUniformMatrix4fv(this.colorProgram.matrixLocation,
                1, false, matrix, 0);
        ImageState quad = this.quad;
        ColorShaderProgram colorShader = this.colorProgram;
        int positionLocation = colorShader.positionLocation;
        MultiTypeHolder vb = quad.vertexBuffer;
        // Offsets are in floats: position starts at float 0 with 2 components and colour at float
        // 2 with 3, over 20 bytes per vertex.
        vb.bindAttribute(0, positionLocation, 2, 20);
        vb.bindAttribute(2, colorShader.colorLocation, 3, 20);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }

}
