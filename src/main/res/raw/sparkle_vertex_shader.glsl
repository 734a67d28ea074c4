// Particle vertex shader (ParticleShaderProgram); the heart and snow effects load it too (values/raw.xml).
// Each particle is a GL_POINTS sprite that starts at a_Position at a_ParticleTime and moves with
// its direction and acceleration (trace mode keeps it in place), sways sideways, and fades out.
uniform mat4 u_Matrix;
uniform float u_Time;
uniform int u_TraceMode;
uniform float u_SwayingValue;
uniform float u_ScaleRatio;

attribute vec3 a_Position;
attribute float a_TextureId;
attribute vec4 a_Color;            // rgb, and in a the amount of opacity to take away
attribute float a_Size;
attribute vec3 a_DirectionVector;
attribute vec3 a_AccelerationVector;
attribute float a_ParticleTime;
attribute float a_RotationAngle;   // degrees
attribute float a_RotationSpeed;   // degrees per second
attribute float a_IsShiny;
attribute float a_GravityFactor;
attribute float a_SwayingStartValue;
attribute float a_LayerIndex;
attribute float a_RandSeed;
attribute float a_RgbTime;
attribute float a_OpacityTime;     // seconds before the fade starts

varying vec3 v_Color;
varying float v_Alpha;
varying float v_TextureId;
varying float v_Rotation;

const float FADE_TIME = 2.0;

void main() {
    float t = max(u_Time - a_ParticleTime, 0.0);
    vec3 position = a_Position;
    if (u_TraceMode == 0) {
        position += a_DirectionVector * t + 0.5 * a_AccelerationVector * t * t;
        position.y -= a_GravityFactor * t * t;
    }
    position.x += 0.001 * a_SwayingStartValue * sin(2.0 * t + 6.2832 * (a_RandSeed + u_SwayingValue));

    float alpha = clamp(1.0 - (t - max(a_OpacityTime, 0.0)) / FADE_TIME, 0.0, 1.0);
    alpha *= clamp(1.0 - a_Color.a, 0.0, 1.0);
    alpha *= mix(1.0, 0.6 + 0.4 * sin(10.0 * t + 6.2832 * a_RandSeed), a_IsShiny);

    v_Color = a_Color.rgb;
    v_Alpha = alpha;
    v_TextureId = a_TextureId;
    v_Rotation = radians(a_RotationAngle + a_RotationSpeed * t);

    gl_Position = u_Matrix * vec4(position, 1.0);
    gl_PointSize = a_Size * u_ScaleRatio;
}
