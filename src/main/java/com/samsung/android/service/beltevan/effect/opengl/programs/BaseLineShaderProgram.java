/*
 * Wraps a linked GLES 2.0 line shader that the ShaderProgram superclass builds from the two raw
 * resource ids passed in. The constructor looks up each uniform and attribute location once and
 * keeps it in a final field. setUniform pushes the per-draw values and binds a texture on unit 0,
 * and the getters hand attribute locations to whatever code sets up the vertex arrays. Both the
 * constructor and setUniform issue GL calls, so they need a current GL context, and setUniform
 * also needs this program in use.
 */
package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import app.shader.ShaderProgram;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

public class BaseLineShaderProgram extends ShaderProgram {
    protected static final String U_TEXTURE_UNIT0 = "u_TextureUnit0";
    protected static final String U_LINE_FOR_EFFECT = "u_LineForEffect";
    protected static final String U_RENDERING_MODE = "u_RenderingMode";
    protected static final String U_AUTO_COLOR_EFFECT_ON = "u_AutoColorEffectOn";

    protected static final String A_POINT_START_TIME = "a_PointStartTime";
    protected static final String A_POINT_THICKNESS = "a_PointThickness";
    protected static final String A_UNUSED = "a_Unused";

    private final int uMatrixLocation;
    private final int uTimeLocation;
    private final int uTextureLocation0;
    private final int uLastSceneRestoreMode;
    private final int uLineForEffect;
    private final int uRenderingMode;
    private final int uAutoColorEffectOn;

    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aPointStartTimeLocation;
    private final int aPointThicknessLocation;
    private final int aUnusedLocation;


    public BaseLineShaderProgram(Context context, int vertexShaderResourceId,
                                 int fragmentShaderResourceId) {
        super(context, vertexShaderResourceId, fragmentShaderResourceId);

        // programId is the superclass field holding the linked program. A name the linker dropped
        // or never saw comes back as -1, and GL silently ignores uniform calls made at location
        // -1.
        final int program = programId;
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        uTimeLocation = glGetUniformLocation(program, "u_Time");
        uTextureLocation0 = glGetUniformLocation(program, U_TEXTURE_UNIT0);
        uLastSceneRestoreMode = glGetUniformLocation(program, "u_LastSceneRestoreMode");
        uLineForEffect = glGetUniformLocation(program, U_LINE_FOR_EFFECT);
        uRenderingMode = glGetUniformLocation(program, U_RENDERING_MODE);
        uAutoColorEffectOn = glGetUniformLocation(program, U_AUTO_COLOR_EFFECT_ON);

        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aColorLocation = glGetAttribLocation(program, "a_Color");
        aPointStartTimeLocation = glGetAttribLocation(program, A_POINT_START_TIME);
        aPointThicknessLocation = glGetAttribLocation(program, A_POINT_THICKNESS);
        aUnusedLocation = glGetAttribLocation(program, A_UNUSED);
    }

    /**
     * matrix must hold at least 16 floats, read column-major from index 0. Only textureId[0] is
     * read, so a null or empty array throws. Example: elapsedTime 3.2 with lastSceneRestoreMode
     * true sends 10.0 to u_Time and 1 to u_LastSceneRestoreMode.
     */
    public void setUniform(float[] matrix, float elapsedTime, int[] textureId, boolean lastSceneRestoreMode, boolean isEffect, boolean mode, boolean autoColorEffect) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass the elapsed time into the shader program.
        glUniform1f(uTimeLocation, lastSceneRestoreMode ? 10f : elapsedTime);

        glUniform1i(uTextureLocation0, 0);

        glUniform1i(uLastSceneRestoreMode, lastSceneRestoreMode ? 1 : 0);

        // This value is sent with glUniform1f, so the shader must declare the uniform as a float,
        // unlike the int flags around it.
        glUniform1f(uLineForEffect, isEffect ? 1.0f: 0.0f);

        glUniform1i(uRenderingMode, mode? 1: 0);

        glUniform1i(uAutoColorEffectOn, autoColorEffect ? 1 : 0);

        // Unit 0 is made active before the bind so the texture lands on the unit the sampler was
        // pointed at above.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId[0]);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getPointStartTimeAttributeLocation() {
        return aPointStartTimeLocation;
    }

    public int getPointThicknessAttributeLocation() {
        return aPointThicknessLocation;
    }

    public int getUnusedAttributeLocation() {
        return aUnusedLocation;
    }
}
