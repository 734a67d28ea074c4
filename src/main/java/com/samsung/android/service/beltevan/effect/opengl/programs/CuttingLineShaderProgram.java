/*
 * Caches uniform and attribute locations for a line-drawing shader program whose vertex and
 * fragment shader resources are chosen by the caller. setUniform loads the matrix, time, mode
 * flags and two textures per draw. The getters give the attribute locations callers need to attach
 * per-vertex data such as position, color, start time, thickness, angle and mode. Unlike the
 * single-texture line program, this one samples two textures, on units 0 and 1.
 */
package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import app.shader.ShaderProgram;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE1;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

public class CuttingLineShaderProgram extends ShaderProgram {

    protected static final String A_COLOR_CHANGER_MODE = "a_ColorChanger";
    protected static final String A_ANGLE = "a_Angle";
    protected static final String A_UNUSED = "a_Unused";
    protected static final String U_LINE_FOR_EFFECT = "u_LineForEffect";
    protected static final String U_TEXTURE_UNIT0 = "u_TextureUnit0";
    protected static final String U_TEXTURE_UNIT1 = "u_TextureUnit1";
    protected static final String U_RENDERING_MODE = "u_RenderingMode";
    protected static final String U_AUTO_COLOR_EFFECT_ON = "u_AutoColorEffectOn";
    protected static final String A_POINT_START_TIME = "a_PointStartTime";
    protected static final String A_POINT_THICKNESS = "a_PointThickness";

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTimeLocation;
    private final int uLineForEffect;
    private final int uTextureLocation0;
    private final int uTextureLocation1;
    private final int uLastSceneRestoreMode;
    private final int uRenderingMode;
    private final int uAutoColorEffectOn;

    // Attribute locations
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aPointStartTimeLocation;
    private final int aPointThicknessLocation;
    private final int aColorChangerModeLocation;
    private final int aAngleLocation;
    private final int aUnusedLocation;

    /**
     * vertexShader and fragmentShader are passed straight to the base class, which builds
     * programId from them; every lookup below reads that id after super returns.
     */
    public CuttingLineShaderProgram(Context context, int vertexShader, int fragmentShader) {
        super(context, vertexShader, fragmentShader);

        // Retrieve uniform locations for the shader program.
        int program = programId;
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        uTimeLocation = glGetUniformLocation(program, "u_Time");
        uLastSceneRestoreMode = glGetUniformLocation(program, "u_LastSceneRestoreMode");
        uLineForEffect = glGetUniformLocation(program, U_LINE_FOR_EFFECT);
        uTextureLocation0 = glGetUniformLocation(program, U_TEXTURE_UNIT0);
        uTextureLocation1 = glGetUniformLocation(program, U_TEXTURE_UNIT1);
        uRenderingMode = glGetUniformLocation(program, U_RENDERING_MODE);
        uAutoColorEffectOn = glGetUniformLocation(program, U_AUTO_COLOR_EFFECT_ON);

        // Retrieve attribute locations for the shader program.
        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aColorLocation = glGetAttribLocation(program, "a_Color");
        // Each attribute location is -1 when the linked program has no active attribute of that
        // name.
        aPointStartTimeLocation = glGetAttribLocation(program, A_POINT_START_TIME);
        aPointThicknessLocation = glGetAttribLocation(program, A_POINT_THICKNESS);
        aColorChangerModeLocation = glGetAttribLocation(program, A_COLOR_CHANGER_MODE);
        aAngleLocation = glGetAttribLocation(program, A_ANGLE);
        aUnusedLocation = glGetAttribLocation(program, A_UNUSED);
    }

    /**
     * textureId must hold at least two ids, index 0 for unit 0 and index 1 for unit 1, and matrix
     * needs 16 floats. The program must be current, since uniform calls go to the program in use.
     */
    public void setUniform(float[] matrix, float time, int[] textureId, boolean restoreMode,
                           boolean lineForEffect, boolean renderingMode, boolean enableAutoColor) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass the elapsed time into the shader program.
        glUniform1f(uTimeLocation, restoreMode ? 10 : time);
        glUniform1i(uTextureLocation0, 0);
        // Booleans are sent as 1 or 0; lineForEffect goes through the float setter, so its uniform
        // receives 1.0 or 0.0.
        glUniform1i(uLastSceneRestoreMode, (restoreMode ? 1 : 0));
        glUniform1f(uLineForEffect, lineForEffect ? 1 : 0);
        glUniform1i(uRenderingMode, (renderingMode) ? 1 : 0);
        glUniform1i(uAutoColorEffectOn, (enableAutoColor ? 1 : 0));
        glUniform1i(uRenderingMode, renderingMode ? 1 : 0);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId[0]);

        // Tell the second texture sampler to read from texture unit 1.
        glUniform1i(uTextureLocation1, 1);

        // After this returns, texture unit 1 remains active, so any later bind by the caller lands
        // on unit 1 unless it selects another unit first.
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, textureId[1]);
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

    public int getColorChangerModeLocation() {
        return aColorChangerModeLocation;
    }

    public int getAngleAttributeLocation() {
        return aAngleLocation;
    }

    public int getUnusedAttributeLocation() {
        return aUnusedLocation;
    }
}
