/*
 * A queued unit of GL work that carries a mode and an untyped target, and dispatches on the mode
 * in onRun. The target's type must match the mode: a renderer for modes 0 to 2, an EffectBase
 * otherwise. A wrong pairing throws ClassCastException. The capture mode returns nothing and
 * instead publishes its bitmap through AppStateHolder.instance.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLException;

import java.nio.IntBuffer;

import app.state.AppStateHolder;
import com.samsung.android.service.beltevan.effect.RendererRunnable;

/**
 * Runs on the GL thread. Mode 0 resets the projection and rebuilds framebuffers; mode 1 starts the
 * background effect, then rebuilds. Mode 2 reads the screen into CaptureResult, and any other mode
 * calls onCreate on an EffectBase target.
 */
public final class EffectTask extends RendererRunnable
{
    public final Object target;
    public final int mode;

    public EffectTask(int mode, Object target)
    {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onRun()
    {
        switch (mode)
        {
            case 0:
            {
                EffectRenderer renderer = (EffectRenderer) target;
                int width = renderer.getFrameBufferWidth();
                int height = renderer.getFrameBufferHeight();
                // The projection uses the framebuffer size, not the view size, so when the scaled
                // size is active the viewport matches the rebuilt framebuffers.
                renderer.updateProjection(width, height);
                EffectRenderer.refreshFrameBufferObject(renderer);
                break;
            }
            case 1:
            {
                EffectRenderer renderer = (EffectRenderer) target;

                // The background is started before the framebuffers are rebuilt.
                renderer.backgroundEffect.start();
                EffectRenderer.refreshFrameBufferObject(renderer);

                break;
            }
            case 2:
            {
                EffectRenderer renderer = (EffectRenderer) target;

                Bitmap bitmap = null;
                int w = renderer.viewWidth;
                int h = renderer.viewHeight;
                int count = 0;
                int[] buffer = null;
                // At most 10 reads are tried, with 50 ms pauses after failures, so about 500 ms of
                // waiting at most. After the tenth failure the last buffer is still used, unless
                // that read threw.
                while (count < 10)
                {
                    int pixelCount = w * h;
                    buffer = new int[pixelCount];

                    IntBuffer intBuffer = IntBuffer.wrap(buffer);
                    intBuffer.position(0);

                    long startTime = System.currentTimeMillis();

                    try
                    {
                        // Reads the currently bound framebuffer. GL rows start at the bottom of
                        // the image.
                        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
                    }
                    catch (GLException e)
                    {
                        buffer = null;
                    }

                    if (buffer != null)
                    {
                        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "glReadPixels elapsed time = " + (System.currentTimeMillis() - startTime));
                    }

                    com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "getIntBufferFromGL");
                    int[] readPixels = buffer;

                    // The read is valid once a sampled pixel is not opaque black
                    boolean found = false;
                    if (readPixels != null && readPixels.length > 0)
                    {
                        // Only every fourth pixel is sampled. Color.BLACK is opaque black, so a
                        // fully black frame counts as a failed read.
                        for (int index = 0; index < pixelCount; index += 4)
                        {
                            int black = Color.BLACK;
                            int validPixel = 0;
                            try
                            {
                                validPixel = readPixels[index];
                            }
                            catch (Exception e)
                            {
                                com.bumptech.glide.CommonHelpers.logError("EffectRenderer", "checkInvalidData Exception e : " + e);
                                break;
                            }

                            if (validPixel != black)
                            {
                                found = true;
                                break;
                            }
                        }
                    }

                    if (found)
                    {
                        com.bumptech.glide.CommonHelpers.logInfo("EffectRenderer", "read pixels from GL Successfully!!");
                        break;
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(50L);
                        }
                        catch (InterruptedException e)
                        {
                            com.bumptech.glide.CommonHelpers.logError("EffectRenderer", e.toString());
                        }

                        ++count;
                        com.bumptech.glide.CommonHelpers.logError("EffectRenderer", "invalid intBuffer!! retry count = " + count);
                    }
                }

                int[] argb = buffer;
                if (argb != null)
                {
                    int[] pixels = buffer;
                    int w1 = renderer.viewWidth;
                    int h1 = renderer.viewHeight;

                    // A zero width or height gives a null bitmap.
                    if (w1 != 0 && h1 != 0)
                    {
                        int[] iat = new int[w1 * h1];

                        // Flip vertically and swap the red and blue channels
                        for (int y = 0; y < h1; ++y)
                        {
                            int src = w1 * y;
                            // Source row y lands on row h1 - 1 - y, so with h1 = 1000 row 0
                            // becomes row 999.
                            int destI = w1 * (h1 - y - 1);
                            for (int x = 0; x < w1; ++x)
                            {
                                int pixel = pixels[src + x];
                                // Bytes 0 and 2 swap, and green and alpha stay: 0xFF102030 becomes
                                // 0xFF302010.
                                iat[destI + x] = (pixel << 16 & 0xFF0000) | (pixel >> 16 & 0xFF) | (pixel & 0xFF00) | (pixel & 0xFF00FF00);
                            }
                        }

                        bitmap = Bitmap.createBitmap(iat, w1, h1, Bitmap.Config.ARGB_8888);
                    }
                    else
                    {
                        bitmap = null;
                    }
                }

                // Written even when null, which replaces any earlier capture.
                AppStateHolder.instance.bitmap = bitmap;
                break;
            }
            default:
            {
                com.bumptech.glide.CommonHelpers.logDebug("Effect", "createInternal()");
                EffectBase effectBase = (EffectBase) target;
                effectBase.onCreate();
                break;
            }
        }
    }
}
