/*
 * Wraps a particle shader program and caches the locations of its uniforms and per-particle vertex
 * attributes, so drawing code can bind particle data and per-frame values by stored index. The
 * first constructor loads fixed shader resources and covers eight texture samplers. The other
 * takes caller-chosen resources and two flags and covers four. Both run the ShaderProgram compile
 * and link first and then look up the same uniform and attribute names, so every location field is
 * set either way.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

public  final class ParticleShaderProgram extends ShaderProgram
{
    /**
     * Taken from the second constructor's paramBoolean1; the first constructor fixes it to false.
     */
    public final boolean traceEnabled;
    /**
     * Taken from paramBoolean2 in the second constructor and false otherwise; this class only
     * stores it.
     */
    public final boolean extraFlag;
    public final int traceModeLocation;
    public final int matrixLocation;
    public final int timeLocation;
    /**
     * Holds one sampler uniform location per texture unit, indexed by unit number. Its length, 8
     * or 4 depending on the constructor, bounds the units a caller may address, and any higher
     * index throws ArrayIndexOutOfBoundsException.
     */
    public final int[] textureUnitLocations;
    public final int hasCenterBrightSpotLocation;
    public final int swayingValueLocation;
    public final int renderingModeLocation;
    public final int scaleRatioLocation;
    public final int textureIdLocation;
    public final int positionLocation;
    public final int colorLocation;
    public final int sizeLocation;
    public final int directionVectorLocation;
    public final int accelerationVectorLocation;
    public final int particleTimeLocation;
    public final int rotationAngleLocation;
    public final int rotationSpeedLocation;
    public final int isShinyLocation;
    public final int gravityFactorLocation;
    public final int swayingStartValueLocation;
    public final int layerIndexLocation;
    public final int randSeedLocation;
    public final int rgbTimeLocation;
    public final int opacityTimeLocation;

    public ParticleShaderProgram(Context context)
    {
        super(context, 2131689484, 2131689483);

        // The -1 fill sets the array to eight slots before lookup; each slot is then overwritten
        // with the location of u_TextureUnit0 to u_TextureUnit7.
        this.textureUnitLocations = new int[]{ -1, -1, -1, -1, -1, -1, -1, -1 };
        this.traceEnabled = false;
        this.extraFlag = false;

        // The superclass constructor has already set programId, so the lookups below read the
        // linked program. If linking failed, programId is 0 and every lookup returns -1.
        int i = this.programId;

        // Uniforms hold per-draw values, and writes to them affect only the program made current
        // by use().
        this.traceModeLocation = GLES20.glGetUniformLocation(i, "u_TraceMode");
        this.matrixLocation = GLES20.glGetUniformLocation(i, "u_Matrix");
        this.timeLocation = GLES20.glGetUniformLocation(i, "u_Time");
        this.textureUnitLocations[0] = GLES20.glGetUniformLocation(i, "u_TextureUnit0");
        this.textureUnitLocations[1] = GLES20.glGetUniformLocation(i, "u_TextureUnit1");
        this.textureUnitLocations[2] = GLES20.glGetUniformLocation(i, "u_TextureUnit2");
        this.textureUnitLocations[3] = GLES20.glGetUniformLocation(i, "u_TextureUnit3");
        this.textureUnitLocations[4] = GLES20.glGetUniformLocation(i, "u_TextureUnit4");
        this.textureUnitLocations[5] = GLES20.glGetUniformLocation(i, "u_TextureUnit5");
        this.textureUnitLocations[6] = GLES20.glGetUniformLocation(i, "u_TextureUnit6");
        this.textureUnitLocations[7] = GLES20.glGetUniformLocation(i, "u_TextureUnit7");
        this.hasCenterBrightSpotLocation = GLES20.glGetUniformLocation(i, "u_HasCenterBrightSpot");
        this.swayingValueLocation = GLES20.glGetUniformLocation(i, "u_SwayingValue");
        this.renderingModeLocation = GLES20.glGetUniformLocation(i, "u_RenderingMode");
        this.scaleRatioLocation = GLES20.glGetUniformLocation(i, "u_ScaleRatio");
        GLES20.glGetAttribLocation(i, "a_Type");
        // Attribute locations index per-particle vertex data. A name the linked shader does not
        // use returns -1, and passing -1 to the vertex attribute calls raises GL_INVALID_VALUE.
        this.textureIdLocation = GLES20.glGetAttribLocation(i, "a_TextureId");
        this.positionLocation = GLES20.glGetAttribLocation(i, "a_Position");
        this.colorLocation = GLES20.glGetAttribLocation(i, "a_Color");
        this.sizeLocation = GLES20.glGetAttribLocation(i, "a_Size");
        this.directionVectorLocation = GLES20.glGetAttribLocation(i, "a_DirectionVector");
        this.accelerationVectorLocation = GLES20.glGetAttribLocation(i, "a_AccelerationVector");
        this.particleTimeLocation = GLES20.glGetAttribLocation(i, "a_ParticleTime");
        this.rotationAngleLocation = GLES20.glGetAttribLocation(i, "a_RotationAngle");
        this.rotationSpeedLocation = GLES20.glGetAttribLocation(i, "a_RotationSpeed");
        this.isShinyLocation = GLES20.glGetAttribLocation(i, "a_IsShiny");
        this.gravityFactorLocation = GLES20.glGetAttribLocation(i, "a_GravityFactor");
        this.swayingStartValueLocation = GLES20.glGetAttribLocation(i, "a_SwayingStartValue");
        this.layerIndexLocation = GLES20.glGetAttribLocation(i, "a_LayerIndex");
        this.randSeedLocation = GLES20.glGetAttribLocation(i, "a_RandSeed");
        this.rgbTimeLocation = GLES20.glGetAttribLocation(i, "a_RgbTime");
        this.opacityTimeLocation = GLES20.glGetAttribLocation(i, "a_OpacityTime");
    }

    public ParticleShaderProgram(Context paramContext, boolean paramBoolean1, int paramInt1, int paramInt2, boolean paramBoolean2)
    {
        super(paramContext, paramInt1, paramInt2);

        // This constructor reserves four sampler slots, so only u_TextureUnit0 to u_TextureUnit3
        // are looked up.
        this.textureUnitLocations = new int[]{ -1, -1, -1, -1 };
        // Both flags are stored as given; the lookups below do not depend on them.
        this.traceEnabled = paramBoolean1;
        this.extraFlag = paramBoolean2;

        int i = this.programId;

        // The uniform names match the first constructor's, so drawing code can treat either
        // instance alike apart from the sampler count.
        this.traceModeLocation = GLES20.glGetUniformLocation(i, "u_TraceMode");
        this.matrixLocation = GLES20.glGetUniformLocation(i, "u_Matrix");
        this.timeLocation = GLES20.glGetUniformLocation(i, "u_Time");
        this.textureUnitLocations[0] = GLES20.glGetUniformLocation(i, "u_TextureUnit0");
        this.textureUnitLocations[1] = GLES20.glGetUniformLocation(i, "u_TextureUnit1");
        this.textureUnitLocations[2] = GLES20.glGetUniformLocation(i, "u_TextureUnit2");
        this.textureUnitLocations[3] = GLES20.glGetUniformLocation(i, "u_TextureUnit3");
        this.hasCenterBrightSpotLocation = GLES20.glGetUniformLocation(i, "u_HasCenterBrightSpot");
        this.swayingValueLocation = GLES20.glGetUniformLocation(i, "u_SwayingValue");
        this.renderingModeLocation = GLES20.glGetUniformLocation(i, "u_RenderingMode");
        this.scaleRatioLocation = GLES20.glGetUniformLocation(i, "u_ScaleRatio");
        // Unlike the first constructor, this one does not look up a_Type; the sixteen attribute
        // lookups that follow match the first constructor's set.
        this.textureIdLocation = GLES20.glGetAttribLocation(i, "a_TextureId");
        this.positionLocation = GLES20.glGetAttribLocation(i, "a_Position");
        this.colorLocation = GLES20.glGetAttribLocation(i, "a_Color");
        this.sizeLocation = GLES20.glGetAttribLocation(i, "a_Size");
        this.directionVectorLocation = GLES20.glGetAttribLocation(i, "a_DirectionVector");
        this.accelerationVectorLocation = GLES20.glGetAttribLocation(i, "a_AccelerationVector");
        this.particleTimeLocation = GLES20.glGetAttribLocation(i, "a_ParticleTime");
        this.rotationAngleLocation = GLES20.glGetAttribLocation(i, "a_RotationAngle");
        this.rotationSpeedLocation = GLES20.glGetAttribLocation(i, "a_RotationSpeed");
        this.isShinyLocation = GLES20.glGetAttribLocation(i, "a_IsShiny");
        this.gravityFactorLocation = GLES20.glGetAttribLocation(i, "a_GravityFactor");
        this.swayingStartValueLocation = GLES20.glGetAttribLocation(i, "a_SwayingStartValue");
        this.layerIndexLocation = GLES20.glGetAttribLocation(i, "a_LayerIndex");
        this.randSeedLocation = GLES20.glGetAttribLocation(i, "a_RandSeed");
        this.rgbTimeLocation = GLES20.glGetAttribLocation(i, "a_RgbTime");
        this.opacityTimeLocation = GLES20.glGetAttribLocation(i, "a_OpacityTime");
    }
}
