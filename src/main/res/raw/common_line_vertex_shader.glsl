// Line stroke vertex shader (LineShaderProgram); the blurred glow pass and the colour pen load it too (values/raw.xml).
// Stroke points are drawn as GL_POINTS sprites: position through u_Matrix, sprite size from the
// point thickness, colour passed on to the fragment shader.
uniform mat4 u_Matrix;
uniform float u_Time;

attribute vec4 a_Position;
attribute vec3 a_Color;
attribute float a_PointStartTime;
attribute float a_PointThickness;
attribute float a_Unused;

varying vec3 v_Color;

void main() {
    v_Color = a_Color;
    gl_Position = u_Matrix * a_Position;
    gl_PointSize = a_PointThickness;
}
