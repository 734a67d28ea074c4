/*
 * Stand-in for the vendor's animated-GIF encoder, which no registry serves: a small GIF89a writer
 * written from its only caller (drawingpad/imagecrop/CropGifImageView). It has just the members
 * that caller uses. Frames map onto one fixed global palette: a 6x6x6 colour cube (216 entries),
 * 39 greys, and index 255 kept for transparency. Dithering, when on, is a 4x4 ordered (Bayer)
 * dither. Image data is LZW-compressed the standard way. Methods are synchronized because the
 * caller may call finish() from the UI thread while its encoding thread is adding frames.
 */
package com.quramsoft.agifEncoder;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class QuramAGIFEncoder {
    private static final int TRANSPARENT_INDEX = 255;
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    private int repeat = -1;            // < 0: no NETSCAPE2.0 block (play once); 0: loop forever
    private boolean hasTransparent;
    private int transparentColor;
    private int dither;
    private int writeFunc, maxTaskTP;   // vendor's write-path/thread-count tuning: kept but not used
    private int globalWidth, globalHeight, width, height, left, top;
    private int delayMs, dispose;
    private OutputStream out;
    private final byte[] block = new byte[255];
    private int blockLen, bitBuf, bitCount;

    public QuramAGIFEncoder() {
    }

    public synchronized void setRepeat(int count) { repeat = count; }

    /**
     * An ARGB colour to write as transparent. The caller passes 0, which is 0x00000000 (fully
     * transparent black): the clear canvas area around the cropped movie. So a colour with zero
     * alpha selects every pixel with alpha below 128. Any other colour is matched on its RGB.
     */
    public synchronized void setTransparent(int color) {
        hasTransparent = true;
        transparentColor = color;
    }

    /** Vendor output-path selector. Stored only: this writer always uses one buffered stream. */
    public synchronized void setWriteFunc(int func) { writeFunc = func; }

    /** Any non-zero value turns on 4x4 ordered dithering. */
    public synchronized void setDither(int mode) { dither = mode; }

    /** Vendor's maximum number of encoding tasks. Stored only: this writer runs on the caller's thread. */
    public synchronized void setMaxTaskTP(int tasks) { maxTaskTP = tasks; }

    public synchronized void setGlobalSize(int w, int h) { globalWidth = w; globalHeight = h; }

    public synchronized void setSize(int w, int h) { width = w; height = h; }

    public synchronized void setPosition(int x, int y) { left = x; top = y; }

    /** Frame delay in milliseconds (the caller passes its 50 ms frame step); stored as 1/100 s. */
    public synchronized void setDelay(int ms) { delayMs = ms; }

    /** GIF disposal method 0-7 (0 = unspecified, 1 = keep, 2 = restore to background, 3 = restore previous). */
    public synchronized void setDispose(int method) { dispose = method; }

    /** Opens the file and writes the header, the global palette and the loop block. */
    public synchronized boolean start(String path) {
        if (out != null) finish();
        int gw = globalWidth > 0 ? globalWidth : width, gh = globalHeight > 0 ? globalHeight : height;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write(new byte[] {'G', 'I', 'F', '8', '9', 'a'});
            writeShort(gw);
            writeShort(gh);
            out.write(0xF7);                                    // global table, 8-bit, 256 entries
            out.write(hasTransparent ? TRANSPARENT_INDEX : 0);  // background index
            out.write(0);                                       // aspect ratio unspecified
            for (int i = 0; i < 256; i++) {
                int r, g, b;
                if (i < 216) { r = i / 36 * 51; g = i / 6 % 6 * 51; b = i % 6 * 51; }
                else if (i < 255) { r = g = b = (i - 216) * 255 / 38; }
                else { r = g = b = 0; }
                out.write(r);
                out.write(g);
                out.write(b);
            }
            if (repeat >= 0) {
                out.write(new byte[] {0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1});
                writeShort(repeat);
                out.write(0);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            closeQuietly();
            return false;
        }
    }

    /** Quantizes the bitmap and writes it as one frame at setPosition, setSize big. */
    public synchronized boolean addFrameTP(Bitmap bitmap) {
        if (out == null || bitmap == null) return false;
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        int w = width > 0 ? width : bw, h = height > 0 ? height : bh;
        if (w <= 0 || h <= 0) return false;
        try {
            int cw = Math.min(w, bw), ch = Math.min(h, bh);
            int[] argb = new int[w * h];                        // uncovered area stays 0 (transparent)
            if (cw > 0 && ch > 0) bitmap.getPixels(argb, 0, w, 0, 0, cw, ch);
            byte[] indices = new byte[w * h];
            for (int y = 0, p = 0; y < h; y++) {
                for (int x = 0; x < w; x++, p++) {
                    indices[p] = (byte) quantize(argb[p], dither != 0 ? 2 * BAYER[(y & 3) * 4 + (x & 3)] + 1 : 16);
                }
            }
            int delay = (delayMs + 5) / 10;
            out.write(new byte[] {0x21, (byte) 0xF9, 4, (byte) (((dispose & 7) << 2) | (hasTransparent ? 1 : 0))});
            writeShort(delay);
            out.write(hasTransparent ? TRANSPARENT_INDEX : 0);
            out.write(0);
            out.write(0x2C);                                    // image descriptor
            writeShort(left);
            writeShort(top);
            writeShort(w);
            writeShort(h);
            out.write(0);                                       // no local table, not interlaced
            writeLzw(indices);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Writes the trailer and closes the file. False if not started or on I/O failure. */
    public synchronized boolean finish() {
        if (out == null) return false;
        try {
            out.write(0x3B);
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            closeQuietly();
            return false;
        }
    }

    /** k is the dither threshold 2t+1 for t in 0..15; 16 means plain rounding. */
    private int quantize(int c, int k) {
        if (hasTransparent && ((transparentColor >>> 24) == 0
                ? (c >>> 24) < 128 : ((c ^ transparentColor) & 0xFFFFFF) == 0)) {
            return TRANSPARENT_INDEX;
        }
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 16) {
            return 216 + level((r * 77 + g * 150 + b * 29) >> 8, 38, k);
        }
        return 36 * level(r, 5, k) + 6 * level(g, 5, k) + level(b, 5, k);
    }

    /** floor(v * n / 255 + k / 32), kept within 0..n. */
    private static int level(int v, int n, int k) {
        return Math.min(n, (v * n * 32 + k * 255) / 8160);
    }

    /** GIF LZW with 8-bit minimum code size, a clear code first, and a reset when the table is full. */
    private void writeLzw(byte[] data) throws IOException {
        final int clear = 256, eoi = 257;
        int[] keys = new int[8192];
        short[] codes = new short[8192];
        Arrays.fill(keys, -1);
        int bits = 9, next = 258;
        blockLen = bitBuf = bitCount = 0;
        out.write(8);
        emit(clear, bits);
        int prefix = data[0] & 255;
        for (int i = 1; i < data.length; i++) {
            int k = data[i] & 255, key = (prefix << 8) | k;
            int slot = (key * 0x9E3779B1) >>> 19;
            while (keys[slot] != -1 && keys[slot] != key) slot = (slot + 1) & 8191;
            if (keys[slot] == key) { prefix = codes[slot]; continue; }
            emit(prefix, bits);
            if (next >= (1 << bits) && bits < 12) bits++;       // the decoder widens here too
            if (next < 4096) {
                keys[slot] = key;
                codes[slot] = (short) next++;
            } else {
                emit(clear, bits);
                Arrays.fill(keys, -1);
                bits = 9;
                next = 258;
            }
            prefix = k;
        }
        emit(prefix, bits);
        if (next >= (1 << bits) && bits < 12) bits++;
        emit(eoi, bits);
        if (bitCount > 0) putByte(bitBuf & 255);
        if (blockLen > 0) flushBlock();
        out.write(0);                                           // block terminator
    }

    private void emit(int code, int bits) throws IOException {
        bitBuf |= code << bitCount;
        bitCount += bits;
        while (bitCount >= 8) {
            putByte(bitBuf & 255);
            bitBuf >>>= 8;
            bitCount -= 8;
        }
    }

    private void putByte(int b) throws IOException {
        block[blockLen++] = (byte) b;
        if (blockLen == 255) flushBlock();
    }

    private void flushBlock() throws IOException {
        out.write(blockLen);
        out.write(block, 0, blockLen);
        blockLen = 0;
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 255);
        out.write((v >> 8) & 255);
    }

    private void closeQuietly() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }
}
