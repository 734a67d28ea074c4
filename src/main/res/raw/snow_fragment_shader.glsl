// Snow and heart particle fragment shader: a_TextureId picks one of the effect's textures (units
// 0-3: four snowflakes, or three hearts).
precision mediump float;

uniform sampler2D u_TextureUnit0;
uniform sampler2D u_TextureUnit1;
uniform sampler2D u_TextureUnit2;
uniform sampler2D u_TextureUnit3;
uniform int u_HasCenterBrightSpot;
uniform int u_RenderingMode;

varying vec3 v_Color;
varying float v_Alpha;
varying float v_TextureId;
varying float v_Rotation;

void main() {
    // Turn the sprite around its centre.
    vec2 p = gl_PointCoord - 0.5;
    float c = cos(v_Rotation);
    float s = sin(v_Rotation);
    vec2 uv = vec2(c * p.x - s * p.y, s * p.x + c * p.y) + 0.5;

    vec4 tex;
    if (v_TextureId < 0.5) {
        tex = texture2D(u_TextureUnit0, uv);
    } else if (v_TextureId < 1.5) {
        tex = texture2D(u_TextureUnit1, uv);
    } else if (v_TextureId < 2.5) {
        tex = texture2D(u_TextureUnit2, uv);
    } else {
        tex = texture2D(u_TextureUnit3, uv);
    }
    vec4 color = vec4(v_Color, v_Alpha) * tex;
    if (u_HasCenterBrightSpot == 1) {
        // Whiten the middle of the sprite.
        color.rgb = mix(vec3(1.0), color.rgb, smoothstep(0.0, 0.3, length(p)));
    }
    // Screen-off rendering blends with GL_ONE, which expects premultiplied alpha.
    if (u_RenderingMode == 1) {
        color.rgb *= color.a;
    }
    gl_FragColor = color;
}
