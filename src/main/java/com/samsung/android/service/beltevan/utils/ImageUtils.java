/*
 * Bitmap helpers that read, save, resize and style images used as message backgrounds. The reading
 * paths cap the longer side at 5000 pixels and apply EXIF rotation. loadBitmap resolves a content
 * URI to a file path and falls back to a stream. Background drawables are built either from a
 * two-color gradient or from a cropped, downscaled photo that is dimmed, blurred and tinted by a
 * sampled brightness estimate, then given a corner radius from resources. GIF files become a list
 * of frame bitmaps wrapped in a Background.
 */
package com.samsung.android.service.beltevan.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.drawingpad.imagecrop.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Upper bound, in pixels, on the longer side of a decoded bitmap.
     */
    private static final int IMAGE_MAX_SIZE = 5000;

    /**
     * Writes the bitmap as a quality-100 JPEG, but only when FileUtils.checkStorageAvailable
     * accepts the path. Returns false when that check fails, when opening or compressing throws,
     * or when closing the stream throws.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (FileUtils.checkStorageAvailable(filePath, 25)) {
            boolean result = true;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                result = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                        result = false;
                    }
                }
            }
            return result;
        }

        Log.e(TAG, "Storage full!");
        return false;
    }

    /**
     * Decodes the file as ARGB_8888, downscales it so the longer side is at most IMAGE_MAX_SIZE,
     * then rotates it by the EXIF orientation. Returns null when the file cannot be decoded.
     */
    public static Bitmap readBitmap(String filePath) {
        Log.i(TAG, "readBitmap() : " + filePath);
        Bitmap retBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        retBitmap = BitmapFactory.decodeFile(filePath, options);

        if (retBitmap == null) {
            Log.e(TAG, "readBitmap() : decode bitmap file is NULL.");
            return null;
        }

        int width = retBitmap.getWidth();
        int height = retBitmap.getHeight();
        int originalSize = (width > height) ? width : height;
        if (originalSize > IMAGE_MAX_SIZE) {
            // Example: 8000x6000 gives a ratio of 0.625 and a 5000x3750 result. The original is
            // recycled once the scaled copy exists.
            float ratio = IMAGE_MAX_SIZE / (float) originalSize;
            width = (int) (retBitmap.getWidth() * ratio);
            height = (int) (retBitmap.getHeight() * ratio);
            Log.d(TAG, "readBitmap scaled width : " + width + " , height : " + height);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(retBitmap, width, height, true);
            retBitmap.recycle();
            retBitmap = scaledBitmap;
        }

        if (retBitmap == null) {
            return null;
        }

        // An unreadable EXIF block is only logged, and the bitmap comes back unrotated.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch(IOException ie) {
            Log.e(TAG, ie.toString());
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Orientations other than the three pure rotations, including flips and undefined,
            // leave rotate at 0, and rotateBitmap treats 0 as no change.
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    rotate = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    rotate = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    rotate = 270;
                    break;
                }
            }

            // width and height match the current bitmap here: either the decoded size or the
            // scaled one.
            retBitmap = rotateBitmap(retBitmap, rotate, width, height);
        }
        return retBitmap;
    }

    /**
     * Rotates the region that starts at the origin and is width by height, so the caller must pass
     * sizes that fit within the bitmap. A null bitmap or non-positive degrees return the input
     * unchanged. The source is recycled only when createBitmap returned a new object, since it can
     * hand back the same instance.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, int width, int height) {
        if (bitmap != null && degrees > 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
            if (!bitmap.equals(rotated)) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Returns a Background of frame bitmaps when the file decodes as a movie with positive width
     * and height, and null otherwise. IO errors are logged and also give null.
     */
    public static Background getAvatarBackground(String path) {
        try {
            InputStream is = new FileInputStream(path);
            Movie gifMovie;
            try {
                gifMovie = Movie.decodeStream(is);
            } finally {
                is.close();
            }

            if (gifMovie != null && gifMovie.width() > 0 && gifMovie.height() > 0) {
                File file = new File(path);
                InputStream imageStream = null;
                // A second stream is opened because Movie.decodeStream consumed the first one,
                // which was then closed.
                imageStream = new FileInputStream(file);

                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(imageStream, 0);
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                    // Each frame is advanced to and then copied with createBitmap, so the list
                    // holds its own bitmaps rather than the decoder's current frame.
                    gifDecoder.advance();
                    Bitmap bitmap = Bitmap.createBitmap(gifDecoder.getNextFrame());
                    bitmaps.add(bitmap);
                }
                return new Background(bitmaps, 10);
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Paints a top-left to bottom-right gradient into a 300x300 bitmap, optionally covers it with
     * an overlay color, and returns it with the corner radius from resources.
     */
    public static RoundedBitmapDrawable createColorBackgroundDrawable(Context context, int startColor, int endColor, boolean isColorOverlay) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int size = 300;

        gradientDrawable.setBounds(new Rect(0, 0, size, size));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.draw(canvas);

        if (isColorOverlay) {
            Paint p = new Paint(Color.RED);
            // Only the exact pair of equal 0xfffafafa colors gets the first overlay color; every
            // other pair gets the second.
            if (startColor == 0xfffafafa && endColor == 0xfffafafa) {
                p.setColor(0x26252525);
            } else {
                p.setColor(0x33fafafa);
            }
            canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), p);
        }

        RoundedBitmapDrawable dr =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.live_message_background_radius));
        return dr;
    }

    public static RoundedBitmapDrawable createImageBackgroundDrawable(Context context, Bitmap background) {
        if (background == null) {
            Log.e(TAG, "getBlurredBitmap() : backgroudn bitmap is NULL");
            return null;
        }

        // Crops an inset border so the kept region is about 1/1.224 of each side. Example: a width
        // of 1000 gives xPadding (1224 - 1000) / 2 = 112 and cropWidth 776.
        float ratio = 1.224f;
        int xPadding = (int) (((background.getWidth() * ratio) - background.getWidth()) / 2);
        int yPadding = (int) (((background.getHeight() * ratio) - background.getHeight()) / 2);
        int cropWidth = background.getWidth() - (xPadding * 2);
        int cropHeight = background.getHeight() - (yPadding * 2);

        Bitmap bitmap = Bitmap.createBitmap(background, xPadding, yPadding, cropWidth, cropHeight);
        // Scales to one eighth of the original size, not the cropped size, so a width of 1000
        // becomes 125. Because the blur radius later is fixed at 10 pixels, a smaller bitmap blurs
        // relatively more.
        bitmap = Bitmap.createScaledBitmap(bitmap, background.getWidth() / 8, background.getHeight() / 8, true);
        return convertToBackgroundDrawable(context, bitmap, true);
    }

    /**
     * Applies contrast 0.7 with a brightness offset of 1 into a new bitmap. When isBlur is set, it
     * then blurs that bitmap in place through RenderScript and draws a tint chosen by
     * calculateBrightnessEstimate over the whole area.
     */
    private static RoundedBitmapDrawable convertToBackgroundDrawable(Context context, Bitmap source, boolean isBlur) {
        float contrast = 0.7f;
        float brightness = 1f;
        Bitmap bitmap = contrastAndBrightnessController(source, contrast, brightness);
        Canvas clipCanvas = new Canvas(bitmap);

        if (isBlur) {
            RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(10.0f);
            script.setInput(input);
            script.forEach(output);
            // The blurred output is copied back into the same bitmap that clipCanvas draws on, so
            // the tint lands on the blurred pixels.
            output.copyTo(bitmap);
            rs.destroy();
            input.destroy();
            output.destroy();
            script.destroy();

            Paint p = new Paint(Color.RED);
            // A dark estimate picks the first tint and a bright one picks the second.
            if (calculateBrightnessEstimate(bitmap, 10)) {
                p.setColor(0x33fafafa);
            } else {
                p.setColor(0x26252525);
            }

            clipCanvas.drawRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), p);
        }

        RoundedBitmapDrawable dr =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.live_message_background_radius));
        return dr;
    }

    /**
     * Returns true when the image counts as dark. It samples every pixelSpacing-th pixel in the
     * first fifth of the pixel array, and an average channel value above 77 returns false at once.
     * Otherwise samples from the last fifth are added to the same sums, and the combined average
     * decides. Example: a first-fifth average of 60 goes on to the second pass, and if the last
     * fifth lifts the combined average to 80, the result is false.
     */
    public static boolean calculateBrightnessEstimate(Bitmap bitmap, int pixelSpacing) {
        int R = 0;
        int G = 0;
        int B = 0;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int n = 0;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int searchlimit = pixels.length / 5;
        for (int i = 0; i < searchlimit; i += pixelSpacing) {
            int color = pixels[i];
            R += Color.red(color);
            G += Color.green(color);
            B += Color.blue(color);
            n++;
        }

        if (((R + B + G) / (n * 3)) > 77) {
            return false;
        }
        for (int i = pixels.length - searchlimit; i < pixels.length; i += pixelSpacing) {
            int color = pixels[i];
            R += Color.red(color);
            G += Color.green(color);
            B += Color.blue(color);
            n++;
        }
        return ((R + B + G) / (n * 3)) <= 77;
    }

    /**
     * The matrix multiplies R, G and B by contrast and adds brightness as an offset on the 0-255
     * scale, leaving alpha unchanged. With 0.7 and 1, a channel value of 200 becomes 141. The
     * source is drawn into a new bitmap of the same size and config and is itself not changed.
     */
    public static Bitmap contrastAndBrightnessController(Bitmap src, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[] {
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });

        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }

    public static Bitmap loadBitmap(Context context, Uri path) {
        Log.i(TAG, "loadBitmap() : " + path);
        String file = path.toString();
        String fileSrc = null;

        // Try to take load file from gallery if any
        if (file.startsWith("content://")) {
            try {
                Cursor c = context.getContentResolver().query(path, null, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToNext();
                    if (c.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                        fileSrc = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                }
                if (c != null) {
                    c.close();
                }
                // A missing or unreadable path is cleared so the stream fallback below runs.
                if (fileSrc != null) {
                    if (new File(fileSrc).exists() && new File(fileSrc).canRead()) {
                        return readBitmap(fileSrc);
                    }
                    Log.d(TAG, "Cannot open file by path: " + fileSrc);
                    fileSrc = null;
                }
            } catch (Exception ex) {
                Log.e(TAG, "File to get file from " + file + ' ' + ex);
                fileSrc = null;
            }

            // We can not access file directly, let's try request input stream
            if (fileSrc == null) {
                try {
                    Log.e(TAG, "loadBitmap() : start input stream");
                    InputStream source = context.getContentResolver().openInputStream(path);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(source);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int originalSize = (width > height) ? width : height;
                        if (originalSize > IMAGE_MAX_SIZE) {
                            float ratio = IMAGE_MAX_SIZE / (float) originalSize;
                            width = (int) (bitmap.getWidth() * ratio);
                            height = (int) (bitmap.getHeight() * ratio);
                            Log.d(TAG, "readBitmap scaled width : " + width + " , height : " + height);
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            bitmap.recycle();
                            bitmap = scaledBitmap;
                        }
                        // Any exception in this branch, including a failed decode, is logged, and
                        // the method then returns null.
                        return bitmap;
                    } finally {
                        source.close();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "can not get stream: " + ex);
                }
            }
        }
        return null;
    }
}
