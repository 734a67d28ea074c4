/*
 * Wraps a point-effect shader built from caller-chosen resources and caches the locations of seven
 * uniforms, two sampler uniforms and seven per-point attributes. setUniforms, called after use(),
 * writes one draw's matrix, time and scale and fixes three other uniforms at zero. It also sets
 * the rendering mode from a flag and binds up to two textures to consecutive units.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

public  final class PointEffectShaderProgram extends ShaderProgram
{
    public final int matrixLocation;
    public final int timeLocation;
    /**
     * Two sampler slots, so setUniforms accepts at most two texture ids.
     */
    public final int[] textureUnitLocations;
    public final int lastSceneRestoreModeLocation;
    public final int lineForEffectLocation;
    public final int renderingModeLocation;
    public final int autoColorEffectOnLocation;
    public final int scaleRatioLocation;
    public final int typeLocation;
    public final int positionLocation;
    public final int colorLocation;
    public final int pointStartTimeLocation;
    public final int pointEndTimeLocation;
    public final int pointThicknessLocation;
    public final int unusedLocation;

    public PointEffectShaderProgram(Context context, int vertexShaderResId, int fragmentShaderResId)
    {
        super(context, vertexShaderResId, fragmentShaderResId);

        this.textureUnitLocations = new int[]{ -1, -1 };

        int programId = this.programId;

        this.matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        this.timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
        this.textureUnitLocations[0] = GLES20.glGetUniformLocation(programId, "u_TextureUnit0");
        this.textureUnitLocations[1] = GLES20.glGetUniformLocation(programId, "u_TextureUnit1");
        this.scaleRatioLocation = GLES20.glGetUniformLocation(programId, "u_ScaleRatio");
        this.lastSceneRestoreModeLocation = GLES20.glGetUniformLocation(programId, "u_LastSceneRestoreMode");
        this.lineForEffectLocation = GLES20.glGetUniformLocation(programId, "u_LineForEffect");
        this.renderingModeLocation = GLES20.glGetUniformLocation(programId, "u_RenderingMode");
        this.autoColorEffectOnLocation = GLES20.glGetUniformLocation(programId, "u_AutoColorEffectOn");

        this.typeLocation = GLES20.glGetAttribLocation(programId, "a_Type");
        this.positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        this.colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        this.pointStartTimeLocation = GLES20.glGetAttribLocation(programId, "a_PointStartTime");
        this.pointEndTimeLocation = GLES20.glGetAttribLocation(programId, "a_PointEndTime");
        this.pointThicknessLocation = GLES20.glGetAttribLocation(programId, "a_PointThickness");
        this.unusedLocation = GLES20.glGetAttribLocation(programId, "a_Unused");
    }

    public final void setUniforms(float[] paramArrayOfFloat, float paramFloat1, int[] paramArrayOfInt, float paramFloat2, boolean paramBoolean)
    {
        GLES20.glUniformMatrix4fv(this.matrixLocation, 1, false, paramArrayOfFloat, 0);
        GLES20.glUniform1f(this.timeLocation, paramFloat1);
        // These three uniforms are always written as zero whatever the arguments; the boolean maps
        // to 1 or 0 for u_RenderingMode.
        GLES20.glUniform1i(this.lastSceneRestoreModeLocation, 0);
        GLES20.glUniform1f(this.lineForEffectLocation, 0.0F);
        GLES20.glUniform1i(this.renderingModeLocation, paramBoolean ? 1 : 0);
        GLES20.glUniform1i(this.autoColorEffectOnLocation, 0);
        GLES20.glUniform1f(this.scaleRatioLocation, paramFloat2);

        // Binds texture paramArrayOfInt[i] to unit i and points sampler i at that unit, so ids {7,
        // 9} put 7 on unit 0 and 9 on unit 1. An empty array binds nothing, and more than two ids
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < paramArrayOfInt.length; ++i)
        {
            GLES20.glUniform1i(this.textureUnitLocations[i], i);
            // Because i is always below the length, the modulo leaves it unchanged. Activating the
            // unit before the bind is what sends the bind to unit i, and the last unit stays
            // active afterward.
            GLES20.glActiveTexture(i % paramArrayOfInt.length + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, paramArrayOfInt[i]);
        }
    }
}
