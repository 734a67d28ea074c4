/*
 * Supplies the dripping shader raw resource ids that DrippingEffect loads in onSubCreate, and a
 * 6000 ms after-taste in place of the 1000 ms default.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;

public class DrippingEffectConfig extends DrawingEffectConfig {
    public int getVertexShaderResourceId() {
        return R.raw.dripping_vertex_shader;
    }

    public int getFragmentShaderResourceId() {
        return R.raw.dripping_fragment_shader;
    }

    @Override
    public int getAfterTasteInMills() {
        return 6000;
    }

}
