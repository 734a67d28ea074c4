package com.samsung.android.service.beltevan.export;

/**
 * Settings handed to the GIF encoder.
 */
public class EncodingOptions {
    /** 0 = plain colour mapping; above 0 the encoder dithers, for photos and soft gradients. */
    public int compressLevel;
}
