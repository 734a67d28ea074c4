/*
 * Builds the plain texture shader from fixed raw resources and caches its matrix and sampler
 * uniforms and its position and texture-coordinate attributes. Unlike BlurShaderProgram it has no
 * setUniforms, so callers write the uniforms themselves.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

public  final class TextureShaderProgram extends ShaderProgram
{
    public final int matrixLocation;
    public final int positionLocation;
    public final int textureCoordinatesLocation;
    public final int textureUnitLocation;

    public TextureShaderProgram(Context paramContext)
    {
        super(paramContext, 2131689490, 2131689489);

         int i;
         i= this.programId;

        this.matrixLocation = GLES20.glGetUniformLocation(i, "u_Matrix");
        this.textureUnitLocation = GLES20.glGetUniformLocation(i, "u_TextureUnit");
        this.positionLocation = GLES20.glGetAttribLocation(i, "a_Position");
        this.textureCoordinatesLocation = GLES20.glGetAttribLocation(i, "a_TextureCoordinates");
    }
}
