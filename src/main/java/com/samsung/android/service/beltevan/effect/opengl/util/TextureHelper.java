package com.samsung.android.service.beltevan.effect.opengl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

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
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] == 0) {
            Log.e(TAG, "Could not generate a new OpenGL texture object.");
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }

    /** Decodes each drawable resource unscaled and uploads it. */
    public static int[] loadTextures(Context context, int[] resourceIds) {
        if (resourceIds == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        int[] textureIds = new int[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceIds[i], options);
            if (bitmap == null) {
                Log.e(TAG, "Resource ID " + resourceIds[i] + " could not be decoded.");
                continue;
            }
            textureIds[i] = loadTexture(bitmap);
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
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public static void removeTextures(int[] textureIds) {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }
}
