/*
 * Wraps a blur shader program. The constructor compiles and links fixed vertex and fragment
 * resources through ShaderProgram. It then caches the locations of six uniforms and two
 * attributes, so drawing needs no name lookups. setUniforms writes one draw's matrix, texture and
 * blur values into those uniforms.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

public  final class BlurShaderProgram extends ShaderProgram
{
    public final int blurAmountLocation;
    public final int blurScaleLocation;
    public final int blurStrengthLocation;
    public final int directionLocation;
    public final int matrixLocation;
    public final int positionLocation;
    public final int textureCoordinatesLocation;
    public final int textureUnitLocation;

    public BlurShaderProgram(Context paramContext)
    {
        super(paramContext, 2131689486, 2131689485);

        // A location comes back as -1 when the linked program lacks the name or programId is 0,
        // and GLES20 ignores uniform writes to -1.
        int i = this.programId;

        this.matrixLocation = GLES20.glGetUniformLocation(i, "u_Matrix");
        this.textureUnitLocation = GLES20.glGetUniformLocation(i, "u_TextureUnit");
        this.directionLocation = GLES20.glGetUniformLocation(i, "u_Direction");
        this.blurScaleLocation = GLES20.glGetUniformLocation(i, "u_BlurScale");
        this.blurAmountLocation = GLES20.glGetUniformLocation(i, "u_BlurAmount");
        this.blurStrengthLocation = GLES20.glGetUniformLocation(i, "u_BlurStrength");
        this.positionLocation = GLES20.glGetAttribLocation(i, "a_Position");
        this.textureCoordinatesLocation = GLES20.glGetAttribLocation(i, "a_TextureCoordinates");
    }

    public  final   void setUniforms(float[] paramArrayOfFloat, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, float paramFloat3)
    {
        // Uniform calls act on the current program, so use() must run first. Because transpose is
        // false, paramArrayOfFloat supplies 16 column-major floats from index 0.
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, paramArrayOfFloat, 0);
        // The sampler uniform is set to 0 to match this unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, paramInt1);
        GLES20.glUniform1i(this.textureUnitLocation, 0);
        GLES20.glUniform1i(this.directionLocation, paramInt2);
        GLES20.glUniform1f(this.blurScaleLocation, paramFloat1);
        GLES20.glUniform1f(this.blurAmountLocation, paramFloat2);
        GLES20.glUniform1f(this.blurStrengthLocation, paramFloat3);
    }
}
