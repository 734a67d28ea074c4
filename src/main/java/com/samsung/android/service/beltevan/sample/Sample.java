/*
 * Holds one sample's settings and converts them to and from a single semicolon-joined string. The
 * settings are name, version, preview and stroke file names, effect, background type, theme index,
 * background image file and an exported flag. getSerializedString writes the nine values in a
 * fixed order, and deserialize reads them back by position, so the two methods must change
 * together. SampleStorage keeps one such string per sample.
 */
package com.samsung.android.service.beltevan.sample;

import android.support.annotation.NonNull;

import com.samsung.android.service.beltevan.utils.Log;

public class Sample {

    private static final String TAG = Sample.class.getSimpleName();
    /**
     * String fields must not contain ';'. Otherwise deserialize sees more than nine parts and
     * throws.
     */
    private static final String SEPARATOR = ";";

    private String mName;
    /**
     * Defaults to 1 until setVersion or deserialize changes it.
     */
    private int mVersion = 1;
    private String mPreviewImageFile;
    private String mStrokeFile;
    private int mEffectType;
    private int mBackgroundType;
    private int mThemeIndex;
    private String mBackgroundImageFile;
    private boolean mIsExported = false;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getPreviewImageFile() {
        return mPreviewImageFile;
    }

    public void setPreviewImageFile(String previewImageFile) {
        mPreviewImageFile = previewImageFile;
    }

    public String getStrokeFile() {
        return mStrokeFile;
    }

    public void setStrokeFile(String strokeFile) {
        mStrokeFile = strokeFile;
    }

    public int getEffectType() {
        return mEffectType;
    }

    public void setEffectType(int effectType) {
        mEffectType = effectType;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        mBackgroundType = backgroundType;
    }

    public int getThemeIndex() {
        return mThemeIndex;
    }

    public void setThemeIndex(int themeIndex) {
        mThemeIndex = themeIndex;
    }

    public String getBackgroundImageFile() {
        return mBackgroundImageFile;
    }

    public void setBackgroundImageFile(String backgroundImageFile) {
        mBackgroundImageFile = backgroundImageFile;
    }

    public boolean isExported() {
        return mIsExported;
    }

    public void setExported(boolean exported) {
        mIsExported = exported;
    }

    /**
     * Null string fields are appended as the text "null" by StringBuilder. Example: name "A",
     * version 1, preview "p.png", strokes "s.json", effect 0, background 0, theme 3, image "NONE",
     * not exported gives "A;1;p.png;s.json;0;0;3;NONE;false".
     */
    public String getSerializedString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mName).append(SEPARATOR)
                .append(mVersion).append(SEPARATOR)
                .append(mPreviewImageFile).append(SEPARATOR)
                .append(mStrokeFile).append(SEPARATOR)
                .append(mEffectType).append(SEPARATOR)
                .append(mBackgroundType).append(SEPARATOR)
                .append(mThemeIndex).append(SEPARATOR)
                .append(mBackgroundImageFile).append(SEPARATOR)
                .append(mIsExported ? "true" : "false");

        return sb.toString();
    }

    /**
     * split treats ";" as a regex and drops trailing empty strings. An empty last part therefore
     * gives fewer than nine parts and throws.
     */
    public void deserialize(@NonNull String serializedString) throws RuntimeException {
        final int splitCount = 9;
        String[] splited = serializedString.split(SEPARATOR);
        if (splited.length != splitCount) {
            Log.e(TAG, "serializedString is not split to " + splitCount + " parts : " + serializedString);
            throw new RuntimeException();
        }

        // A parse failure part way through leaves the fields assigned before it holding their new
        // values. The rethrown exception carries no message or cause.
        try {
            mName = splited[0];
            mVersion = Integer.parseInt(splited[1]);
            mPreviewImageFile = splited[2];
            mStrokeFile = splited[3];
            mEffectType = Integer.parseInt(splited[4]);
            mBackgroundType = Integer.parseInt(splited[5]);
            mThemeIndex = Integer.parseInt(splited[6]);
            mBackgroundImageFile = splited[7];
            // Any text other than exactly "true", including "TRUE", yields false.
            mIsExported = "true".equals(splited[8]);

        } catch (Exception e)  {
            Log.e(TAG, "Wrong serialized data ! : " + e.getMessage() + " by " + serializedString);
            throw new RuntimeException();
        }
    }
}
