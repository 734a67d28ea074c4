/*
 * Maps a Background's type code to a matching effect and config pair. Code 0 builds a two-color
 * background, 1 a single image, and 2 an animation stepped by drawing events. Each branch fills
 * its config before constructing the effect, and create() is called only on the finished effect.
 * An unknown type code returns null without calling create().
 */
package com.samsung.android.service.beltevan.effect.background;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.effect.EffectRenderer;

public class BackgroundEffectFactory {
    private Context mContext;
    private EffectRenderer.EffectRequester mEffectRequester;

    public BackgroundEffectFactory(Context context, EffectRenderer.EffectRequester effectRequester) {
        mContext = context;
        mEffectRequester = effectRequester;
    }

    public BackgroundEffect createBackgroundEffect(Background background) {

        // Stays null for any type code other than 0, 1 or 2, and callers must handle that.
        BackgroundEffect backgroundEffect = null;

        switch (background.getType()) {
            case 0: {
                int[] color = background.getColor();
                ColorBackgroundEffectConfig effectConfig = new ColorBackgroundEffectConfig();
                effectConfig.setColor(color);
                backgroundEffect = new ColorBackgroundEffect(mContext, effectConfig, mEffectRequester);
                break;
            }
            case 1: {
                Bitmap bitmap = background.getBitmap();
                ImageBackgroundEffectConfig effectConfig = new ImageBackgroundEffectConfig();
                effectConfig.setBitmap(bitmap);
                backgroundEffect = new ImageBackgroundEffect(mContext, effectConfig, mEffectRequester);
                break;
            }
            case 2: {
                AnimatedBackgroundEffectConfig effectConfig = new AnimatedBackgroundEffectConfig();
                // Setting events per second before fps and bitmaps means the frame length is 300 /
                // fps by the time setBitmaps records the image count; at 10 fps a frame spans 30
                // events.
                effectConfig.setEventPerSecond(300);
                effectConfig.setFramePerSecond(background.getAnimationFps());
                effectConfig.setBitmaps(background.getAnimatedBitmaps());
                backgroundEffect = new AnimatedBackgroundEffect(mContext, effectConfig, mEffectRequester);
                break;
            }
        }

        if (backgroundEffect != null) {
            backgroundEffect.create();
        }

        return backgroundEffect;
    }


}
