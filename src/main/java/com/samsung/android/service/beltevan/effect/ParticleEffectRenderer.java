package com.samsung.android.service.beltevan.effect;

import android.content.Context;

/**
 * Renderer of effect type 2 (particles). It adds nothing to EffectRenderer, whose drawing effect
 * does the particle work.
 */
public class ParticleEffectRenderer extends EffectRenderer {

    public ParticleEffectRenderer(Context context) {
        super(context);
    }

    public int getEffectType() {
        return 2;
    }
}
