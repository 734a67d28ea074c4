/*
 * Static helpers for an Android app: copying raw resources and streams into files, reserving
 * temporary font files in the cache directory, and memory-mapping content URIs. It also builds a
 * GLES20 framebuffer backed by an RGBA texture, and lazily creates one shared MessageSender that
 * is cached in static volatile fields and created under the class lock. The largest part is a
 * recursive JSON parser that turns shape objects, tagged by their "ty" key, into ShapeItem
 * subclasses, recursing for groups and feeding gradient, dash and path keyframes through shared
 * parsers. Smaller helpers cover animator sets, theme attributes, reflective pointer icons and
 * SHA-256 hex digests. The class is abstract, leaves logEvent and release to subclasses, and gives
 * empty ViewListener callbacks.
 */
package app.util;

import ui.ViewListener;

import composition.AnimationComposition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.support.v4.media.session.a_2;
import android.util.JsonReader;
import android.util.Log;
import android.util.TypedValue;
import android.view.PointerIcon;
import android.view.View;

import com.bumptech.glide.CommonHelpers;
import com.bumptech.glide.d_2;
import com.bumptech.glide.LayerParser;
import com.bumptech.glide.f;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;
import animatable.AnimatableTransform;
import animatable.Transform;

import shape.Ellipse;
import shape.Fill;
import shape.GradientFill;
import shape.GradientStroke;
import shape.MergePaths;
import shape.ShapeBox;
import shape.ShapeGroup;
import shape.ShapeItem;
import shape.ShapePath;
import shape.Star;
import shape.Stroke;
import shape.TrimPath;

import app.logging.Logger;

import enums.AttributeTypes;

import parser.AnimatableValueParser;

import keyframe.ValueFactory;

import com.airbnb.lottie.utils.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import app.analytics.SenderCallback;
import basic.DefaultSender;
import sender.SocketSender;
import app.effect.ColorStopParser;

public abstract class CompatUtils implements ViewListener {
    /**
     * Shared sender cached across threads; getOrCreateSender reads it without the lock on its fast
     * path and writes it only inside its synchronized block, so volatile is what makes those
     * unlocked reads see a fully published value.
     */
    public static volatile MessageSender sender;
    /**
     * Callback the cached sender was last set up with; getOrCreateSender treats a non-null value,
     * or a true d_2.l(context), as the condition for reusing the cached sender.
     */
    public static volatile SenderCallback senderCallback;

    public abstract void logEvent(String str, String str2, String str3);

    public abstract void release();

    /**
     * Null is ignored and an IOException from close is swallowed, so this can sit in a finally
     * block without replacing the result or exception of the work that came before it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    /**
     * The resource id is opened as a raw stream and handed to copyStreamToFile; the finally block
     * closes the input whether the copy returns true, false or throws, and if openRawResource
     * itself throws, inputStream is still null and closeQuietly skips it.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Truncates or creates the target (append is false), copies the stream to it and returns true
     * at end of stream, or false after logging when any read or write throws an IOException. The
     * input stream is not closed here; the caller owns it.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // allowThreadDiskWrites returns the thread policy in force before relaxing it, and the
        // finally block puts that saved policy back, so disk writes are permitted only for the
        // span of this copy.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            // A 1024-byte buffer: a 2500-byte stream is written as chunks of 1024, 1024 and 452
            // bytes.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = inputStream.read(bArr);
                // read returns -1 only at end of stream; an empty stream therefore leaves an empty
                // file and still reports true.
                if (read == -1) {
                    return true;
                }
                // Only the count actually read is written, because the last chunk is usually
                // shorter than the buffer.
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            // On failure the file keeps whatever bytes were written before the exception; the
            // boolean result is the only signal to the caller.
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            // The output is closed before the saved policy is restored, so the flush and close
            // done by close also run under the relaxed policy.
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    /**
     * Needs a current GLES20 context on the calling thread. Returns a three-slot array: slot 0
     * holds the framebuffer name, slot 2 the colour texture name, and slot 1 is never written so
     * it stays 0; on an incomplete framebuffer slots 0 and 2 are -1. For 1920 by 1080 the texture
     * takes 1920 × 1080 × 4 = 8,294,400 bytes of RGBA storage.
     */
    public static int[] createFramebufferObject(int i, int i2) {
        CommonHelpers.logInfo("FrameBufferObject", "createFrameBufferObject width = " + i + ", height = " + i2);
        int[] iArr = new int[3];
        a_2.checkGlError("prepareFramebuffer start");
        // A single scratch slot is reused for both glGen calls, so the texture name is copied into
        // i3 before glGenFramebuffers overwrites the slot with the framebuffer name.
        int[] iArr2 = new int[1];
        GLES20.glGenTextures(1, iArr2, 0);
        a_2.checkGlError("glGenTextures");
        int i3 = iArr2[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i3);
        a_2.checkGlError("glBindTexture " + i3);
        // Passing null as the pixel pointer allocates storage of the given size without uploading
        // data; the contents are undefined until something renders into the framebuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, i, i2, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // No mipmaps are generated, so the minification filter must be a non-mipmap one, and GLES
        // 2.0 also requires clamp-to-edge wrapping for textures whose sides are not powers of two,
        // which lets arbitrary width and height values be used.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        a_2.checkGlError("glTexParameter");
        GLES20.glGenFramebuffers(1, iArr2, 0);
        a_2.checkGlError("glGenFramebuffers");
        int i4 = iArr2[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, i4);
        a_2.checkGlError("glBindFramebuffer " + i4);
        // Level 0 of the texture becomes colour attachment 0; no depth or stencil buffer is
        // attached, so only colour output reaches this target.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, i3, 0);
        a_2.checkGlError("glFramebufferTexture2D");
        // The status is queried while the new framebuffer is still bound, since
        // glCheckFramebufferStatus reports on whatever is bound to GL_FRAMEBUFFER.
        int glCheckFramebufferStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // Any other status returns early and leaves the texture and framebuffer bound.
        if (glCheckFramebufferStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            CommonHelpers.logError("FrameBufferObject", "Framebuffer not complete, status=" + glCheckFramebufferStatus);
            // -1 marks failure in both name slots, so callers have to test slot 0 before binding
            // it.
            iArr[0] = -1;
            iArr[2] = -1;
            a_2.checkGlError("prepareFramebuffer not completed");
            return iArr;
        }
        // Binding 0 to each target restores the defaults, so later draw calls go to the window
        // surface rather than into this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        a_2.checkGlError("prepareFramebuffer done");
        // On success the names are returned for the caller to bind and to delete later.
        iArr[0] = i4;
        iArr[2] = i3;
        return iArr;
    }

    // Type 0 creates a DefaultSender, types 2 and 3 a SocketSender.
    public static MessageSender getOrCreateSender(Context context, int i, SenderCallback senderCallback2) {
        // Fast path without locking: a cached sender is returned when either d_2.l(context) is
        // true or a callback is already stored. For example, after one call with type 0 and
        // callback cb, a later call with any type returns the same sender here because
        // senderCallback is cb.
        MessageSender cachedSender = sender;
        if (cachedSender != null) {
            SenderCallback currentCallback = senderCallback;
            if (d_2.l(context) || currentCallback != null) {
                return cachedSender;
            }
        }
        // Slow path under the class lock, so only one thread at a time can replace or create the
        // shared sender.
        synchronized (CompatUtils.class) {
            SenderCallback currentCallback = senderCallback;
            // When d_2.l(context) is false and no callback is stored, the cache is reset: with a
            // new callback it takes AnimatableValueParser.sharedSender, which may itself be null;
            // without one it becomes null, forcing a fresh sender below.
            if (!d_2.l(context) && currentCallback == null) {
                sender = senderCallback2 == null ? null : AnimatableValueParser.sharedSender;
                senderCallback = senderCallback2;
            }
            // A sender is built only when none survives the steps above; the fields are re-read
            // under the lock so a sender set by another thread in the meantime is reused.
            if (sender == null) {
                if (i != 0) {
                    if (i != 2 && i != 3) {
                        // Types other than 0, 2 and 3 only pass a message to a_2.t; if that call
                        // returns, sender stays null and null is returned.
                        a_2.t("Sender type is invalid : " + i);
                    } else {
                        sender = new SocketSender(context, senderCallback2);
                    }
                } else {
                    sender = new DefaultSender(context, senderCallback2);
                }
                MessageSender messageSender = sender;
                if (senderCallback2 != null) {
                    AnimatableValueParser.sharedSender = messageSender;
                }
                senderCallback = senderCallback2;
            }
            // Returned while still holding the lock, so the value is the one this thread saw after
            // its own updates.
            return sender;
        }
    }

    /**
     * Returns a newly created, empty file in the cache directory, or null when there is no cache
     * directory or none of the 100 candidate names could be created.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process id and thread id go into the prefix, so threads of different processes or of the
        // same process do not compete for the same names; pid 1234 and tid 5678 give
        // ".font1234-5678-" followed by 0 to 99.
        String str = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, str + i);
            try {
                // createNewFile creates the file only if it did not exist and reports whether it
                // did, so a name left over from earlier is skipped rather than reused.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        // Reached after all 100 suffixes either existed or threw an IOException.
        return null;
    }

    public static boolean isMediaContentUri(Uri uri) {
        // True only for a URI whose scheme is "content" and whose authority is "media"; a null URI
        // gives false rather than an exception.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static MappedByteBuffer mapFileToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // The descriptor is opened read-only with no cancellation signal; try-with-resources
        // closes it on every exit, including after the mapping is returned.
        try (ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (openFileDescriptor == null) {
                return null;
            }
            // The stream shares the descriptor; closing it and its channel does not undo the
            // mapping, which per FileChannel.map stays valid until the buffer itself is garbage
            // collected.
            try (FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // Maps from offset 0 for the channel's full size, so the buffer covers the whole
                // file as it was at this moment.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException unused) {
            // Any IOException, including a FileNotFoundException from openFileDescriptor, is
            // turned into a null result.
            return null;
        }
    }

    /**
     * Reads one JSON object and returns the ShapeItem it describes, or null. The first loop scans
     * keys only until "ty" is found; the chosen case then reads the keys that follow "ty" in the
     * same object. Any IOException from the reader propagates, as does the
     * IllegalArgumentException from the "tm" case.
     */
    public static ShapeItem parseShapeItem(JsonReader jsonReader, AnimationComposition animationComposition) throws IOException {
        jsonReader.beginObject();
        // Default for the "d" key; only the "el" case looks at it, treating the value 3 as true.
        int i = 2;
        String str;
        while (true) {
            if (!jsonReader.hasNext()) {
                str = null;
                break;
            }
            String nextName = jsonReader.nextName();
            // A "d" seen before "ty" is kept here; a "d" after "ty" is read again inside the "el"
            // case and overrides this one.
            if (nextName.equals("d")) {
                i = jsonReader.nextInt();
                continue;
            }
            if (nextName.equals("ty")) {
                str = jsonReader.nextString();
                break;
            }
            // Keys other than "d" that come before "ty" are discarded, so a case never sees them;
            // for example, an "nm" placed before "ty" leaves the name null.
            jsonReader.skipValue();
        }
        // An object without any "ty" key yields null.
        if (str == null) {
            return null;
        }
        ShapeItem shapeItem;
        switch (str) {
            case "el": {
                boolean z2 = i == 3;
                boolean z = false;
                String str3 = null;
                Transform transform = null;
                AnimatableListValue animatableListValue = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "d":
                            z2 = jsonReader.nextInt() == 3;
                            break;
                        case "p":
                            transform = LayerParser.parseTransform(jsonReader, animationComposition);
                            break;
                        case "s":
                            animatableListValue = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            str3 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Fields whose keys never appear stay null or false and are passed to the
                // constructor as such.
                shapeItem = new Ellipse(str3, transform, animatableListValue, z2, z);
                break;
            }
            // Solid fill: "r" equal to 1, or absent (default 1), selects WINDING; any other value
            // selects EVEN_ODD.
            case "fl": {
                boolean z3 = false;
                boolean z = false;
                int i2 = 1;
                String str4 = null;
                AnimatableListValue animatableListValue2 = null;
                AnimatableListValue animatableListValue3 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "fillEnabled":
                            z3 = jsonReader.nextBoolean();
                            break;
                        case "c":
                            animatableListValue2 = AnimatableValueParser.parseColor(jsonReader, animationComposition);
                            break;
                        case "o":
                            animatableListValue3 = AnimatableValueParser.parseOpacity(jsonReader, animationComposition);
                            break;
                        case "r":
                            i2 = jsonReader.nextInt();
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            str4 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                Path.FillType fillType = i2 == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                shapeItem = new Fill(str4, z3, fillType, animatableListValue2, animatableListValue3, z);
                break;
            }
            // Gradient fill: "t" equal to 1 gives type 1 and any other value gives 2, while an
            // absent "t" leaves 0; "r" picks the fill rule as in the "fl" case, with WINDING when
            // absent.
            case "gf": {
                Path.FillType fillType = Path.FillType.WINDING;
                int i2 = 0;
                boolean z = false;
                String str5 = null;
                AnimatableListValue animatableListValue5 = null;
                AnimatableListValue animatableListValue3 = null;
                AnimatableListValue startPoint = null;
                AnimatableListValue animatableListValue4 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "e":
                            animatableListValue4 = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "g": {
                            jsonReader.beginObject();
                            // Number of colour stops from "p"; it starts at -1 and is copied into
                            // the ColorStopParser when "k" is reached, so "p" must come before "k"
                            // in the object or the parser receives -1.
                            int i4 = -1;
                            while (jsonReader.hasNext()) {
                                String nextName5 = jsonReader.nextName();
                                if (nextName5.equals("k")) {
                                    ColorStopParser colorStopParser = new ColorStopParser();
                                    colorStopParser.stopCount = i4;
                                    // Colour stop keyframes use a scale of 1.0f, so their values
                                    // are taken unscaled.
                                    ArrayList keyframes = CommonHelpers.parseKeyframes(jsonReader, animationComposition, 1.0f, colorStopParser);
                                    animatableListValue5 = new AnimatableListValue(keyframes, 1);
                                } else if (!nextName5.equals("p")) {
                                    jsonReader.skipValue();
                                } else {
                                    i4 = jsonReader.nextInt();
                                }
                            }
                            jsonReader.endObject();
                            break;
                        }
                        case "o":
                            animatableListValue3 = AnimatableValueParser.parseOpacity(jsonReader, animationComposition);
                            break;
                        case "r":
                            fillType = jsonReader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                            break;
                        case "s":
                            startPoint = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "t":
                            i2 = jsonReader.nextInt() == 1 ? 1 : 2;
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            str5 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Start point comes from "s" and end point from "e"; either stays null when
                // absent.
                shapeItem = new GradientFill(str5, i2, fillType, animatableListValue5, animatableListValue3, startPoint, animatableListValue4, z);
                break;
            }
            // Group: each element of "it" is parsed by a recursive call, so nesting depth is
            // bounded only by the call stack.
            case "gr": {
                ArrayList<ShapeItem> arrayList = new ArrayList<>();
                boolean z = false;
                String str6 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "it":
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                ShapeItem parseShapeItem = parseShapeItem(jsonReader, animationComposition);
                                // Null results, such as elements of unknown type or without "ty",
                                // are dropped, so the group holds only parsed items in their
                                // original order.
                                if (parseShapeItem != null) {
                                    arrayList.add(parseShapeItem);
                                }
                            }
                            jsonReader.endArray();
                            break;
                        case "nm":
                            str6 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                shapeItem = new ShapeGroup(str6, arrayList, z);
                break;
            }
            // Gradient stroke: combines the gradient keys of "gf" with width, cap, join, the "ml"
            // float and a dash list; every key that never appears keeps its zero or null default.
            case "gs": {
                ArrayList arrayList2 = new ArrayList();
                float f2 = 0.0f;
                String str6 = null;
                int i2 = 0;
                AnimatableListValue animatableListValue8 = null;
                AnimatableListValue animatableListValue6 = null;
                AnimatableListValue startPoint = null;
                AnimatableListValue animatableListValue7 = null;
                AnimatableFloatValue animatableFloatValue = null;
                int i5 = 0;
                int i6 = 0;
                AnimatableFloatValue animatableFloatValue2 = null;
                boolean z = false;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "d":
                            jsonReader.beginArray();
                            // Each dash entry is an object with a name "n" and a value "v"; "o"
                            // becomes the dash offset, "d" and "g" are appended to the dash list,
                            // and other names are read but dropped.
                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject();
                                String str8 = null;
                                AnimatableFloatValue dashValue = null;
                                while (jsonReader.hasNext()) {
                                    String nextName8 = jsonReader.nextName();
                                    if (nextName8.equals("n")) {
                                        str8 = jsonReader.nextString();
                                    } else if (!nextName8.equals("v")) {
                                        jsonReader.skipValue();
                                    } else {
                                        dashValue = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                                    }
                                }
                                jsonReader.endObject();
                                if (str8.equals("o")) {
                                    animatableFloatValue2 = dashValue;
                                } else if (str8.equals("d") || str8.equals("g")) {
                                    // hasDashPattern is set on the shared composition as soon as
                                    // one dash or gap value is seen, and no later step resets it.
                                    animationComposition.hasDashPattern = true;
                                    arrayList2.add(dashValue);
                                }
                            }
                            jsonReader.endArray();
                            // A lone value is repeated to form a pair, so [4] becomes [4, 4].
                            if (arrayList2.size() == 1) {
                                arrayList2.add(arrayList2.get(0));
                            }
                            break;
                        case "e":
                            animatableListValue7 = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "g": {
                            jsonReader.beginObject();
                            int i8 = -1;
                            while (jsonReader.hasNext()) {
                                String nextName9 = jsonReader.nextName();
                                if (nextName9.equals("k")) {
                                    ColorStopParser colorStopParser2 = new ColorStopParser();
                                    colorStopParser2.stopCount = i8;
                                    ArrayList keyframes = CommonHelpers.parseKeyframes(jsonReader, animationComposition, 1.0f, colorStopParser2);
                                    animatableListValue8 = new AnimatableListValue(keyframes, 1);
                                } else if (!nextName9.equals("p")) {
                                    jsonReader.skipValue();
                                } else {
                                    i8 = jsonReader.nextInt();
                                }
                            }
                            jsonReader.endObject();
                            break;
                        }
                        case "o":
                            animatableListValue6 = AnimatableValueParser.parseOpacity(jsonReader, animationComposition);
                            break;
                        case "s":
                            startPoint = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "t":
                            i2 = jsonReader.nextInt() == 1 ? 1 : 2;
                            break;
                        case "w":
                            animatableFloatValue = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "lc":
                            // The read number is one-based: 1 selects index 0 of
                            // AttributeTypes.values(3), 2 selects index 1.
                            i5 = AttributeTypes.values(3)[jsonReader.nextInt() - 1];
                            break;
                        case "lj":
                            i6 = AttributeTypes.values(3)[jsonReader.nextInt() - 1];
                            break;
                        case "ml":
                            // Read as a double and narrowed to float; it stays 0 when the key is
                            // absent.
                            f2 = (float) jsonReader.nextDouble();
                            break;
                        case "nm":
                            str6 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                shapeItem = new GradientStroke(str6, i2, animatableListValue8, animatableListValue6, startPoint, animatableListValue7, animatableFloatValue, i5, i6, f2, arrayList2, animatableFloatValue2, z);
                break;
            }
            // The inner "mm" key maps 2, 3, 4 and 5 to themselves and any other number to 1; when
            // the key is missing the mode stays 0.
            case "mm": {
                boolean z = false;
                int i2 = 0;
                String mergeName = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "mm": {
                            int nextInt = jsonReader.nextInt();
                            if (nextInt == 2) {
                                i2 = 2;
                            } else if (nextInt == 3) {
                                i2 = 3;
                            } else if (nextInt == 4) {
                                i2 = 4;
                            } else if (nextInt == 5) {
                                i2 = 5;
                            } else {
                                i2 = 1;
                            }
                            break;
                        }
                        case "nm":
                            mergeName = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                MergePaths mergePaths = new MergePaths(mergeName, i2, z);
                // The warning is added once for every merge item parsed, whatever its mode or
                // hidden flag.
                animationComposition.addWarning("Animation contains merge paths. Merge paths are only supported on KitKat+ and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
                shapeItem = mergePaths;
                break;
            }
            // Rounded box: transform from "p", size point from "s" and corner value from "r", all
            // optional.
            case "rc": {
                AnimatableFloatValue cornerRadius = null;
                String str9 = null;
                Transform transform2 = null;
                AnimatableListValue animatableListValue9 = null;
                boolean z4 = false;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "p":
                            transform2 = LayerParser.parseTransform(jsonReader, animationComposition);
                            break;
                        case "r":
                            cornerRadius = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                            break;
                        case "s":
                            animatableListValue9 = AnimatableValueParser.parsePoint(jsonReader, animationComposition);
                            break;
                        case "hd":
                            z4 = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            str9 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                shapeItem = new ShapeBox(str9, transform2, animatableListValue9, cornerRadius, z4);
                break;
            }
            case "rp": {
                boolean z = false;
                AnimatableTransform animatableTransform = null;
                AnimatableFloatValue animatableFloatValue = null;
                AnimatableFloatValue animatableFloatValue2 = null;
                String repeaterName = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "c":
                            animatableFloatValue = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "o":
                            animatableFloatValue2 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            repeaterName = jsonReader.nextString();
                            break;
                        case "tr":
                            // The "tr" value is parsed by f.parseAnimatableTransform into the
                            // transform passed to the constructor below.
                            animatableTransform = f.parseAnimatableTransform(jsonReader, animationComposition);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Unlike "rc", this uses the five-argument ShapeBox constructor taking two float
                // values, a transform and the hidden flag.
                shapeItem = new ShapeBox(repeaterName, animatableFloatValue, animatableFloatValue2, animatableTransform, z);
                break;
            }
            // Path shape: "ind" is an integer index defaulting to 0 and "ks" holds the path
            // keyframes.
            case "sh": {
                AnimatableListValue animatableListValue5 = null;
                int i2 = 0;
                boolean z = false;
                String str5 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "ks": {
                            // Path keyframes get Utils.dpScale() as their scale argument, whereas
                            // gradient colour stops use 1.0f.
                            ArrayList keyframes = CommonHelpers.parseKeyframes(jsonReader, animationComposition, Utils.dpScale(), ValueFactory.shapeParser);
                            animatableListValue5 = new AnimatableListValue(keyframes, 5);
                            break;
                        }
                        case "nm":
                            str5 = jsonReader.nextString();
                            break;
                        case "ind":
                            i2 = jsonReader.nextInt();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                shapeItem = new ShapePath(str5, i2, animatableListValue5, z);
                break;
            }
            case "sr": {
                // Stays 0 when "sy" is absent or when no entry of AttributeTypes.values(2) matches
                // the number read.
                int starType = 0;
                AnimatableFloatValue points = null;
                Transform transform3 = null;
                AnimatableFloatValue rotation = null;
                AnimatableFloatValue innerRadius = null;
                AnimatableFloatValue outerRadius = null;
                AnimatableFloatValue innerRoundness = null;
                AnimatableFloatValue outerRoundness = null;
                boolean z5 = false;
                String str10 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "p":
                            transform3 = LayerParser.parseTransform(jsonReader, animationComposition);
                            break;
                        case "r":
                            rotation = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "hd":
                            z5 = jsonReader.nextBoolean();
                            break;
                        case "ir":
                            innerRadius = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                            break;
                        case "is":
                            innerRoundness = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "nm":
                            str10 = jsonReader.nextString();
                            break;
                        case "or":
                            outerRadius = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                            break;
                        case "os":
                            outerRoundness = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "pt":
                            points = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "sy": {
                            // Picks the star type whose value matches the read number, or 0 if none does.
                            int nextInt2 = jsonReader.nextInt();
                            starType = 0;
                            // Entries are tried in array order and the first whose Logger.getValue
                            // equals the read number wins.
                            for (int type : AttributeTypes.values(2)) {
                                if (Logger.getValue(type) == nextInt2) {
                                    starType = type;
                                    break;
                                }
                            }
                            break;
                        }
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Radii and roundness values stay null when their keys are missing, as does the
                // point count.
                shapeItem = new Star(str10, starType, points, transform3, rotation, innerRadius, outerRadius, innerRoundness, outerRoundness, z5);
                break;
            }
            // Plain stroke: same dash, cap, join and "ml" handling as "gs", but with a solid
            // colour from "c" instead of a gradient.
            case "st": {
                ArrayList arrayList3 = new ArrayList();
                float f2 = 0.0f;
                String strokeName = null;
                AnimatableFloatValue dashOffset = null;
                AnimatableListValue color = null;
                AnimatableListValue opacity = null;
                AnimatableFloatValue width = null;
                int lineCap = 0;
                int lineJoin = 0;
                boolean z2 = false;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "c":
                            color = AnimatableValueParser.parseColor(jsonReader, animationComposition);
                            break;
                        case "d":
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject();
                                String str11 = null;
                                AnimatableFloatValue animatableFloatValue3 = null;
                                while (jsonReader.hasNext()) {
                                    String nextName16 = jsonReader.nextName();
                                    if (nextName16.equals("n")) {
                                        str11 = jsonReader.nextString();
                                    } else if (!nextName16.equals("v")) {
                                        jsonReader.skipValue();
                                    } else {
                                        animatableFloatValue3 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                                    }
                                }
                                jsonReader.endObject();
                                // Names other than "d", "g" and "o" are read and then ignored.
                                switch (str11) {
                                    case "d":
                                    case "g":
                                        animationComposition.hasDashPattern = true;
                                        arrayList3.add(animatableFloatValue3);
                                        break;
                                    case "o":
                                        dashOffset = animatableFloatValue3;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            jsonReader.endArray();
                            // As in "gs", a single dash value is doubled into a pair.
                            if (arrayList3.size() == 1) {
                                arrayList3.add(arrayList3.get(0));
                            }
                            break;
                        case "o":
                            opacity = AnimatableValueParser.parseOpacity(jsonReader, animationComposition);
                            break;
                        case "w":
                            width = AnimatableValueParser.parseFloat(jsonReader, animationComposition, true);
                            break;
                        case "hd":
                            z2 = jsonReader.nextBoolean();
                            break;
                        case "lc":
                            // One-based like the "gs" case: "lc" 1 maps to the first entry of
                            // AttributeTypes.values(3).
                            lineCap = AttributeTypes.values(3)[jsonReader.nextInt() - 1];
                            break;
                        case "lj":
                            lineJoin = AttributeTypes.values(3)[jsonReader.nextInt() - 1];
                            break;
                        case "ml":
                            f2 = (float) jsonReader.nextDouble();
                            break;
                        case "nm":
                            strokeName = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // The offset, colour, opacity and width stay null when their keys are absent.
                shapeItem = new Stroke(strokeName, dashOffset, arrayList3, color, opacity, width, lineCap, lineJoin, f2, z2);
                break;
            }
            case "tm": {
                int trimType = 0;
                AnimatableFloatValue animatableFloatValue6 = null;
                String str7 = null;
                AnimatableFloatValue animatableFloatValue5 = null;
                boolean z = false;
                AnimatableFloatValue animatableFloatValue4 = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "e":
                            animatableFloatValue5 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "m": {
                            // Only 1 and 2 are accepted; an absent "m" leaves 0.
                            int nextInt3 = jsonReader.nextInt();
                            if (nextInt3 == 1) {
                                trimType = 1;
                            } else if (nextInt3 == 2) {
                                trimType = 2;
                            } else {
                                // The exception leaves the reader mid-object and propagates out of
                                // any enclosing group parse, so a bad trim mode fails the whole
                                // parse instead of dropping one item.
                                throw new IllegalArgumentException("Unknown trim path type " + nextInt3);
                            }
                            break;
                        }
                        case "o":
                            animatableFloatValue6 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "s":
                            animatableFloatValue4 = AnimatableValueParser.parseFloat(jsonReader, animationComposition, false);
                            break;
                        case "hd":
                            z = jsonReader.nextBoolean();
                            break;
                        case "nm":
                            str7 = jsonReader.nextString();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Start comes from "s", end from "e" and the "o" value comes last; each stays null
                // when absent.
                shapeItem = new TrimPath(str7, trimType, animatableFloatValue4, animatableFloatValue5, animatableFloatValue6, z);
                break;
            }
            case "tr":
                // The rest of the object is handed to f.parseAnimatableTransform and whatever it
                // returns becomes the shape item.
                shapeItem = f.parseAnimatableTransform(jsonReader, animationComposition);
                break;
            default:
                // An unknown type is logged and yields null; its remaining keys are drained below,
                // so parsing of the next sibling continues.
                Log.w("LOTTIE", "Unknown shape type " + str);
                shapeItem = null;
                break;
        }
        // Each explicit case already reads until the object has no keys left, so this loop only
        // drains what is left for an unknown type or after the "tr" parser; endObject then leaves
        // the reader ready for the next array element of a group.
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return shapeItem;
    }

    /**
     * Adds a placeholder animator at index 0 of the given list, lasting as long as the latest end
     * time among the animators, then plays all of them together. The list passed in is changed.
     * For animators with delay 100 and duration 300, and delay 0 and duration 250, the placeholder
     * lasts max(400, 250) = 400; an empty list gives a placeholder of duration 0.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList arrayList) {
        int size = arrayList.size();
        long j = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            // End time is start delay plus duration, and the running maximum starts at 0.
            j = Math.max(j, animator.getStartDelay() + animator.getDuration());
        }
        // Animating from 0 to 0 produces no value change; it only contributes its duration to the
        // set.
        ValueAnimator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(j);
        arrayList.add(0, ofInt);
        animatorSet.playTogether(arrayList);
    }

    public static TypedValue resolveThemeAttribute(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so an attribute pointing at another resource yields
        // the final value; null means the theme does not define the attribute.
        if (context.getTheme().resolveAttribute(i, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Returns the data field of the resolved attribute; when the theme lacks it, throws an
     * IllegalArgumentException naming the caller-supplied component str and the attribute's
     * resource name.
     */
    public static int getRequiredThemeValue(int i, Context context, String str) {
        TypedValue resolveThemeAttribute = resolveThemeAttribute(context, i);
        if (resolveThemeAttribute != null) {
            return resolveThemeAttribute.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));
    }

    public static void setPointerIconCompat(View view, PointerIcon pointerIcon) {
        // From API 29 onward the lookup goes through d_2.findHiddenMethod with the name
        // "hidden_semSetPointerIcon", below that through d_2.findMethod with "semSetPointerIcon";
        // both look for a method on View taking an int and a PointerIcon.
        Method method = Build.VERSION.SDK_INT >= 29 ? d_2.findHiddenMethod(View.class, "hidden_semSetPointerIcon", new Class[]{Integer.TYPE, PointerIcon.class}) : d_2.findMethod(View.class, "semSetPointerIcon", new Class[]{Integer.TYPE, PointerIcon.class});
        if (method != null) {
            // The found method is invoked on the view with the int 2 and the icon; when the lookup
            // returns null, the call does nothing.
            d_2.invokeMethod(view, method, 2, pointerIcon);
        }
    }

    /**
     * Empty ViewListener callback; subclasses that need it override it.
     */
    @Override
    public void clear() {
    }

    /**
     * Empty ViewListener callback; the view argument is ignored here.
     */
    @Override
    public void bindView(View view) {
    }

    /**
     * Null input gives null. The string is encoded as UTF-8 and hashed with SHA-256; a failure to
     * obtain the algorithm passes the message to a_2.t and returns null.
     */
    public static String sha256Hex(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(str.getBytes(StandardCharsets.UTF_8));
            // The 32-byte digest is read as a non-negative BigInteger (signum 1), and %064x pads
            // with zeros to 64 lowercase hex digits, so a digest whose first byte is 0x0a still
            // begins with "0a" and every result has length 64.
            return String.format(Locale.US, "%064x", new BigInteger(1, instance.digest()));
        } catch (NoSuchAlgorithmException e) {
            a_2.t("failed to hash : " + e.getMessage());
            return null;
        }
    }
}
