// Triangle-strip line fragment shader (TriStripLineShaderProgram).
precision mediump float;

varying vec4 v_Color;

void main() {
    if (v_Color.a <= 0.0) discard;
    gl_FragColor = v_Color;
}
