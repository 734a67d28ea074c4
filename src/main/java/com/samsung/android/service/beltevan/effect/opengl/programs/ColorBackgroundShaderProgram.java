package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import com.samsung.android.service.beltevan.R;

/**
 * Gradient background: position and per-vertex colour through u_Matrix, the same program as the
 * dripping shapes' on the colour shaders.
 */
public class ColorBackgroundShaderProgram extends DrippingShaderProgram {

    public ColorBackgroundShaderProgram(Context context) {
        super(context, R.raw.color_vertex_shader, R.raw.color_fragment_shader);
    }
}
