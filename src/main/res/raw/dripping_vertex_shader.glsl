// Dripping shapes (triangle fans and strips): position through u_Matrix, colour passed on.
uniform mat4 u_Matrix;

attribute vec4 a_Position;
attribute vec3 a_Color;

varying vec3 v_Color;

void main() {
    v_Color = a_Color;
    gl_Position = u_Matrix * a_Position;
}
