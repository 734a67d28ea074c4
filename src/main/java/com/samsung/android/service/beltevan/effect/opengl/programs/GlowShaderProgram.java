/*
 * Wraps the glow texture shader pair loaded from raw resources, and caches its uniform and
 * attribute locations in the constructor. setUniforms loads the matrix, binds one texture to unit
 * 0 and sets the blur parameters for one draw. The direction argument is meant to be one of the
 * two public constants, 1 for horizontal or 2 for vertical. Calls need a current GL context with
 * this program in use.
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

public class GlowShaderProgram extends ShaderProgram{
    protected static final String U_BLUR_DIRECTION = "u_Direction";
    protected static final String U_BLUR_SCALE = "u_BlurScale";
    protected static final String U_BLUR_AMOUNT = "u_BlurAmount";
    protected static final String U_BLUR_STRENGTH = "u_BlurStrength";
    /**
     * These are the values for setUniforms' direction argument, which is sent unchanged to
     * u_Direction as an int.
     */
    public static final int BLUR_EFFECT_DIRECTION_HORIZONTAL = 1;
    public static final int BLUR_EFFECT_DIRECTION_VERTICAL = 2;
    
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uBlurDirectionLocation;
    private final int uBlurScaleLocation;
    private final int uBlurAmountLocation;
    private final int uBlurStrengthLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public GlowShaderProgram(Context context) {
        super(context,
                R.raw.glow_texture_vertex_shader,
                R.raw.glow_texture_fragment_shader);

        // Any name absent from the linked shader yields -1, and GL ignores uniform calls at -1
        // rather than failing.
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        uTextureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
        uBlurDirectionLocation = glGetUniformLocation(programId, U_BLUR_DIRECTION);
        uBlurScaleLocation = glGetUniformLocation(programId, U_BLUR_SCALE);
        uBlurAmountLocation = glGetUniformLocation(programId, U_BLUR_AMOUNT);
        uBlurStrengthLocation = glGetUniformLocation(programId, U_BLUR_STRENGTH);
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(programId, "a_TextureCoordinates");

    }

    /**
     * blurSize feeds the u_BlurScale uniform, and matrix needs 16 floats from index 0. Example:
     * setUniforms(m, tex, BLUR_EFFECT_DIRECTION_VERTICAL, 1f, 2f, 0.5f) sends 2 to u_Direction,
     * 1.0 to u_BlurScale, 2.0 to u_BlurAmount and 0.5 to u_BlurStrength.
     */
    public void setUniforms(float[] matrix, int textureId, int direction, float blurSize, float blurAmount, float blurStrength) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Set the active texture unit to texture unit 0.

        glActiveTexture(GL_TEXTURE0);
        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by
        // telling it to read from texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);

        glUniform1i(uBlurDirectionLocation, direction);
        glUniform1f(uBlurScaleLocation, blurSize);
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
