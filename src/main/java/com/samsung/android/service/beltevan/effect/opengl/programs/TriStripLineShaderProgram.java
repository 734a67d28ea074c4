/*
 * Specializes the line program for a fixed pair of polygon-line shader resources and adds a
 * draw-start-time attribute. The parent constructor compiles the program and caches its own
 * locations. This constructor then looks up the matrix, time and restore-mode uniforms and three
 * attribute locations again, into its own private fields, which its setUniforms and getters use.
 */
package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import com.samsung.android.service.beltevan.R;

import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

public class TriStripLineShaderProgram extends LineShaderProgram {

    protected static final String A_DRAW_START_TIME = "a_DrawStartTime";

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTimeLocation;
    private final int uLastSceneRestoreMode;

    // Attribute locations
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aDrawStartTimeLocation;

    /**
     * Both constructors query the same programId with the same names, so the position and color
     * locations here equal the parent's.
     */
    public TriStripLineShaderProgram(Context context) {
        super(context, R.raw.polygon_line_vertex_shader, R.raw.polygon_line_fragment_shader);

        // Retrieve uniform locations for the shader program.
        int program = programId;
        uMatrixLocation = glGetUniformLocation(program, "u_Matrix");
        uTimeLocation = glGetUniformLocation(program, "u_Time");
        uLastSceneRestoreMode = glGetUniformLocation(program, "u_LastSceneRestoreMode");

        // Retrieve attribute locations for the shader program.
        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aColorLocation = glGetAttribLocation(program, "a_Color");
        aDrawStartTimeLocation = glGetAttribLocation(program, A_DRAW_START_TIME);
    }

    /**
     * Unlike the parent's setUniform, time is sent unchanged even when restoreMode is true, and no
     * texture is bound.
     */
    public void setUniforms(float[] matrix, float time, boolean restoreMode) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Pass the elapsed time into the shader program.
        glUniform1f(uTimeLocation, time);
        glUniform1i(uLastSceneRestoreMode, (restoreMode) ? 1 : 0);
    }

    /**
     * These getters override the parent's and return the locations cached by this class.
     */
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getDrawStartTimeAttributeLocation() {
        return aDrawStartTimeLocation;
    }
}
