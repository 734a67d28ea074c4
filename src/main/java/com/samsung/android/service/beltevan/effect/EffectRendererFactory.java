/*
 * Creates the effect renderer for a numeric effect type.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;

public class EffectRendererFactory {

	private Context mContext;

	public EffectRendererFactory(Context context) {
		mContext = context;
	}

	/**
	 * 0 gives ink, 1 gives glow and 2 gives particle; any other value returns null.
	 */
	public EffectRenderer createEffectRenderer(int effectType) {
		EffectRenderer effectRenderer = null;
		switch (effectType) {
		case 0:
			effectRenderer = new InkEffectRenderer(mContext);
			break;

		case 1:
			effectRenderer = new GlowEffectRenderer(mContext);
			break;

		case 2:
			effectRenderer = new ParticleEffectRenderer(mContext);
			break;
		}

		return effectRenderer;
	}
}
