/*
 * Draws one texture over a six-vertex quad with a texture shader. onCreate builds the shader and
 * the quad's vertex state. When the renderer's drawing surface and its stroke layer exist, it
 * queues a TextureUpdateTask for the settings bitmap on that layer. draw binds textureId to unit 0
 * and draws the quad, and onDestroy deletes the texture and the shader.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.collection.MultiTypeHolder;
import app.lighting.BitmapHolder;
import app.shader.TextureShaderProgram;
import app.drawing.stroke.StrokeLayer;
import app.effect.buffer.ImageState;
import app.drawing.view.DrawingView;

public final class ImageBackgroundEffect extends ShaderEffect {
    public TextureShaderProgram imageShader;
    public ImageState imageState;
    public int textureId;
    public Bitmap bitmap;

    @Override
    public final void onSizeChanged(final int n, final int n2) {
        // Width over height kept in the quad state. A zero height gives an infinite or NaN ratio,
        // not an exception, and onCreate must run first so that imageState exists.
        this.imageState.setAspectRatio((float) n / n2);
    }

    @Override
    public final void onCreate() {
        com.bumptech.glide.CommonHelpers.logDebug("ImageBackgroundEffect", "onCreate");
        this.imageShader = new TextureShaderProgram(super.context);
        final ImageState imageState = new ImageState();
        imageState.vertexBuffer = new MultiTypeHolder(ImageState.VERTICES);
        this.imageState = imageState;
        // Settings are read as a BitmapHolder. A null bitmap means no load task is queued.
        final Bitmap bitmap = ((BitmapHolder) super.settings).bitmap;
        // The texture load task is registered as a stroke-layer listener. It is only added when
        // both the drawing surface and its stroke layer exist.
        final TextureUpdateTask textureLoadTask = new TextureUpdateTask(this, bitmap, 1);
        final MultiTypeHolder overlaySurface = ((EffectRenderer) super.manager.source).drawingSurface;
        if (overlaySurface != null && bitmap != null) {
            final StrokeLayer strokeLayer = ((DrawingView) overlaySurface.payload).strokeLayer;
            if (strokeLayer != null) {
                strokeLayer.pendingTasks.add(textureLoadTask);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Setting the id to -1 after deletion stops a second onDestroy from deleting it again.
        if (this.textureId >= 0) {
            GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            this.textureId = -1;
        }
        if (this.imageShader != null) {
            this.imageShader.delete();
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void draw(final float[] array) {
        if (this.imageShader != null) {
            this.imageShader.use();
            final TextureShaderProgram imageShader = this.imageShader;
            final int textureId = this.textureId;
            GLES20.glUniformMatrix4fv(imageShader.matrixLocation, 1, false, array, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(imageShader.textureUnitLocation, 0);
            final MultiTypeHolder buffer = this.imageState.vertexBuffer;
            // The stride is 16 bytes: two position floats followed by two texture coordinate
            // floats per vertex.
            buffer.bindAttribute(0, imageShader.positionLocation, 2, 16);
            buffer.bindAttribute(2, imageShader.textureCoordinatesLocation, 2, 16);
            // Drawn over the six quad vertices.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
        }
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageBackgroundEffect(final Context context, final BitmapHolder settings, final EffectManager manager) {
        super(context, settings, manager);
    }
}
