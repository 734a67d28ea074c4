/*
 * Turns bitmaps into GL texture ids and deletes textures by id. Both loadTextures overloads return
 * one id per input, in input order, and pass each bitmap through loadTexture, which turns away a
 * null or recycled bitmap before the upload. The resource overload decodes and recycles its own
 * bitmaps; the list overload leaves them with the caller.
 */
package com.samsung.android.service.beltevan.effect.opengl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.bumptech.glide.d_2;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.List;

/**
 * Uploads bitmaps as GL_TEXTURE_2D textures and deletes them. Must run on the GL thread.
 * A texture that fails to load gets id 0.
 */
public class TextureHelper {
    private static final String TAG = "TextureHelper";

    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "bitmap is null or recycled");
            return 0;
        }
        return d_2.loadTexture(bitmap);
    }

    /** Decodes each drawable resource unscaled and uploads it. */
    public static int[] loadTextures(Context context, int[] resourceIds) {
        // A null list gives null rather than an empty array.
        if (resourceIds == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the pixel size stored in the resource instead of scaling it for the screen
        // density.
        options.inScaled = false;
        int[] textureIds = new int[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceIds[i], options);
            if (bitmap == null) {
                Log.e(TAG, "Resource ID " + resourceIds[i] + " could not be decoded.");
                // This slot stays 0, the array's default, so the result keeps the same length and
                // order as resourceIds.
                continue;
            }
            textureIds[i] = loadTexture(bitmap);
            // Recycled right after upload because this method created the bitmap.
            bitmap.recycle();
        }
        return textureIds;
    }

    /** Uploads each bitmap; the bitmaps stay owned by the caller. */
    public static int[] loadTextures(Context context, List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        int[] textureIds = new int[bitmaps.size()];
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = loadTexture(bitmaps.get(i));
        }
        return textureIds;
    }

    public static void removeTexture(int textureId) {
        // GL silently ignores an id of 0, so ids from failed loads can be passed here.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public static void removeTextures(int[] textureIds) {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }
}
