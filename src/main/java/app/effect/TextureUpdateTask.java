/*
 * A GL-thread task tied to one effect. Mode 0 takes a Size and calls onSizeChanged, as queued by
 * EffectBase.initialize. Any other mode takes a Bitmap, as queued by EffectRenderer.setBitmap with
 * mode 1, and replaces the texture of an ImageBackgroundEffect.
 */
package app.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Size;

import com.samsung.android.service.beltevan.effect.RendererRunnable;

public final class TextureUpdateTask extends RendererRunnable
{
    public final EffectBase owner;
    public final Object data;
    public final int mode;

    public TextureUpdateTask(EffectBase owner, Object data, int mode)
    {
        super();
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onRun()
    {
        switch (mode)
        {
            case 0:
            {
                Size size = (Size) data;
                int w = size.getWidth();
                int h = size.getHeight();

                owner.onSizeChanged(w, h);
                break;
            }
            default:
            {
                Bitmap bitmap = (Bitmap) data;
                // For a recycled bitmap only an error is logged, and the existing texture stays.
                if (bitmap.isRecycled())
                {
                    com.bumptech.glide.CommonHelpers.logError("ImageBackgroundEffect", "bitmap is recycled!, unable to draw image background");
                }
                else
                {
                    ImageBackgroundEffect effect = (ImageBackgroundEffect) owner;
                    // The old texture is deleted before a new one is loaded. -1 means there is no
                    // texture.
                    if (effect.textureId >= 0)
                    {
                        int[] oldTextures = new int[1];
                        int offset = 0;
                        oldTextures[offset] = effect.textureId;
                        GLES20.glDeleteTextures(1, oldTextures, offset);
                        effect.textureId = -1;
                    }
                    // The effect's own bitmap field takes precedence. The bitmap carried by this
                    // task is uploaded only when that field is null.
                    if (effect.bitmap != null)
                    {
                        effect.textureId = com.bumptech.glide.d_2.loadTexture(effect.bitmap);
                    }
                    else
                    {
                        effect.textureId = com.bumptech.glide.d_2.loadTexture(bitmap);
                    }

                    com.bumptech.glide.CommonHelpers.logDebug("ImageBackgroundEffect", "mBackgroundTextureId = " + effect.textureId);
                }

                break;
            }
        }
    }
}
