// Video background vertex shader (app.effect.VideoBackgroundEffect): u_STMatrix is the
// SurfaceTexture transform of the current frame.
uniform mat4 u_Matrix;
uniform mat4 u_STMatrix;

attribute vec4 a_Position;
attribute vec4 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = (u_STMatrix * a_TextureCoordinates).xy;
    gl_Position = u_Matrix * a_Position;
}
