/*
 * Wraps a GL shader program built from two fixed raw shader resources. It caches the locations of
 * its uniforms and vertex attributes once, at construction, so drawing code need not look them up
 * each frame. A caller makes the program current, calls setUniforms to load the matrix, texture
 * and blur parameters, and reads the two attribute getters to bind vertex data. Every GL call here
 * acts on the current GL context, so construction and use must happen on the thread that owns it.
 */
package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import app.shader.ShaderProgram;

import com.samsung.android.service.beltevan.R;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

public class BlurShaderProgram extends ShaderProgram {

    protected static final String U_BLUR_DIRECTION = "u_Direction";
    protected static final String U_BLUR_SCALE = "u_BlurScale";
    protected static final String U_BLUR_AMOUNT = "u_BlurAmount";
    protected static final String U_BLUR_STRENGTH = "u_BlurStrength";

    /**
     * Integer codes intended for the blurDirection argument of setUniforms; that method forwards
     * the value to u_Direction as given, without checking it against these constants.
     */
    public static final int BLUR_EFFECT_DIRECTION_HORIZONTAL = 1;
    public static final int BLUR_EFFECT_DIRECTION_VERTICAL = 2;

    // Uniform locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uBlurDirectionLocation;
    private final int uBlurScaleLocation;
    private final int uBlurAmountLocation;
    private final int uBlurStrengthLocation;

    // Attribute locations
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public BlurShaderProgram(Context context) {
        super(context, R.raw.glow_texture_vertex_shader,
                R.raw.glow_texture_fragment_shader);

        // Retrieve uniform locations for the shader program.
        int program = programId;
        // A name the linked shaders do not use as an active uniform yields -1, and GL silently
        // ignores uniform calls made with that location.
        uMatrixLocation = glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");

        uBlurDirectionLocation = glGetUniformLocation(program, U_BLUR_DIRECTION);
        uBlurScaleLocation = glGetUniformLocation(program, U_BLUR_SCALE);
        uBlurAmountLocation = glGetUniformLocation(program, U_BLUR_AMOUNT);
        uBlurStrengthLocation = glGetUniformLocation(program, U_BLUR_STRENGTH);

        // Retrieve attribute locations for the shader program.
        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
    }

    /**
     * Uniform calls affect the program currently in use, so this program must be made current
     * before calling; matrix must hold at least 16 floats, read from index 0 in column-major order
     * since transpose is false.
     */
    public void setUniforms(float[] matrix, int textureId, int blurDirection,
                            float blurScale, float blurAmount, float blurStrength) {
        // Pass the matrix into the shader program.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);

        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by
        // telling it to read from texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);

        // Blur values are written as given, with no range checks.
        glUniform1i(uBlurDirectionLocation, blurDirection);
        glUniform1f(uBlurScaleLocation, blurScale);
        glUniform1f(uBlurAmountLocation, blurAmount);
        glUniform1f(uBlurStrengthLocation, blurStrength);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
