/*
 * Turns JSON text with a top-level version number and a samples array into Sample objects. parse
 * reads the array and hands it to generateSampleList. That method keeps only entries whose locale
 * lists admit the given locale, maps the effect, background and color words to integer codes, and
 * drops some entries depending on the device model. An entry missing any required key is skipped
 * on its own rather than failing the whole parse. parseVersion reads only the version number and
 * reports failure as -1.
 */
package com.samsung.android.service.beltevan.sample;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleJsonParser {
    private static final String TAG = SampleJsonParser.class.getSimpleName();

    private static final String JSON_ID_SAMPLES = "samples";
    private static final String JSON_ID_VERSION = "version";
    private static final String JSON_ID_NAME = "name";
    private static final String JSON_ID_EFFECT_TYPE = "effectType";
    private static final String JSON_ID_STROKES = "strokes";
    private static final String JSON_ID_BACKGROUND_TYPE = "backgroundType";
    private static final String JSON_ID_BACKGROUND_COLOR = "backgroundColor";
    private static final String JSON_ID_BACKGROUND_IMAGE = "backgroundImage";
    private static final String JSON_ID_PREVIEW = "preview";
    private static final String JSON_ID_INCLUDE_LOCALES = "includeLocales";
    private static final String JSON_ID_EXCLUDE_LOCALES = "excludeLocales";

    private Context mContext;

    public SampleJsonParser(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 both when the text is not a JSON object and when "version" is absent or not an
     * integer.
     */
    public int parseVersion(String json) {
        Log.i(TAG, "parse Sample version()");
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return -1;
        }

        int version = -1;
        try {
            version = jobj.getInt(JSON_ID_VERSION);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        return version;
    }

    /**
     * Returns null only when the text is not a JSON object. A missing or non-array "samples" key
     * gives an empty list.
     */
    public List<Sample> parse(String json, String locale) {
        Log.i(TAG, "parse SampleJson, locale = " + locale);
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }

        JSONArray jsonSamples = null;
        try {
            jsonSamples = jobj.getJSONArray(JSON_ID_SAMPLES);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            // if jsonSample is null return empty List;
        }

        List<Sample> samplesList = new ArrayList<>();
        if (jsonSamples != null) {
            samplesList = generateSampleList(jsonSamples, locale);
        }
        return samplesList;
    }

    private List<Sample> generateSampleList(JSONArray jsonSamples, String locale) {
        int smLen = jsonSamples.length();

        List<Sample> list = new ArrayList<>();
        JSONObject jobj;
        Sample sb;
        for (int i = 0; i < smLen; i++) {
            // A fresh Sample per entry means an entry that throws midway is never added, so no
            // half-filled object reaches the list.
            sb = new Sample();
            try {
                jobj = jsonSamples.getJSONObject(i);
                // Both locale keys are required. getString throws when either is missing, and the
                // entry is then skipped even if its other keys are valid.
                final String includeLocales = jobj.getString(JSON_ID_INCLUDE_LOCALES);
                final String excludeLocales = jobj.getString(JSON_ID_EXCLUDE_LOCALES);
                if (isAllowedSampleForLocale(includeLocales, excludeLocales, locale)) {
                    sb.setName(jobj.getString(JSON_ID_NAME));
                    sb.setPreviewImageFile(jobj.getString(JSON_ID_PREVIEW));
                    sb.setEffectType(getEffectType(jobj.getString(JSON_ID_EFFECT_TYPE)));
                    sb.setStrokeFile(jobj.getString(JSON_ID_STROKES));
                    int backgroundType = getBackgroundType(jobj.getString(JSON_ID_BACKGROUND_TYPE));
                    sb.setBackgroundType(backgroundType);
                    // 1 is the code getBackgroundType gives for "image". Only then is the
                    // backgroundImage key read, so other entries may omit it.
                    if (backgroundType == 1) {
                        sb.setBackgroundImageFile(jobj.getString(JSON_ID_BACKGROUND_IMAGE));
                    } else {
                        // "NONE" fills the image field for non-image backgrounds so the serialized
                        // form never holds "null" here.
                        sb.setBackgroundImageFile("NONE");
                    }
                    sb.setThemeIndex(getBackgroundColor(jobj.getString(JSON_ID_BACKGROUND_COLOR)));

                    // An entry is dropped when the device model string lacks the checked model
                    // code and the sample name contains the checked substring. On a matching model
                    // such entries are kept.
                    boolean isNoiseSample = !Build.MODEL.contains("SM-N960") && sb.getName().contains("MrDoodle");
                    if (!isNoiseSample) {
                        list.add(sb);
                        Log.d(TAG, ">> add sample : " + sb.getName() + ", " + sb.getPreviewImageFile());
                    }
                }
            } catch (JSONException e) {
                // skip a malformed sample entry
            }
        }
        return list;
    }

    /**
     * Uses plain substring tests, not a split list. Example: include "US,GB" with locale "US"
     * allows the entry. Include "" with exclude "KR" and locale "KR" rejects it. With both lists
     * empty, every locale is allowed. A non-empty include list overrides the exclude list
     * entirely.
     */
    private boolean isAllowedSampleForLocale(String includeLocalesString, String excludeLocalesString, String locale) {
        boolean ret = true;
        if (TextUtils.isEmpty(includeLocalesString)) {
            if (!TextUtils.isEmpty(excludeLocalesString) && excludeLocalesString.contains(locale)) {
                ret = false;
            }
        } else {
            ret = includeLocalesString.contains(locale);
        }
        return ret;
    }

    /**
     * Unknown effect words fall back to 0, the same code as "ink".
     */
    private int getEffectType(String effect) {
        int effectType = 0;
        switch (effect) {
            case "ink":
                effectType = 0;
                break;
            case "glow":
                effectType = 1;
                break;
            case "sparkle":
                effectType = 2;
                break;
            case "heart":
                effectType = 3;
                break;
            case "snow":
                effectType = 4;
                break;
            case "gradient":
                effectType = 5;
                break;
        }

        return effectType;
    }

    /**
     * Every value other than exactly "image" maps to 0.
     */
    private int getBackgroundType(String background) {
        return "image".equals(background) ? 1 : 0;
    }

    /**
     * Maps color words to theme indexes 0 through 11. Unknown words fall back to 0, the same as
     * "blueviolet".
     */
    private int getBackgroundColor(String backgroundColor) {
        int backgroundIndex = 0;
        switch (backgroundColor) {
            case "blueviolet":
                backgroundIndex = 0;
                break;
            case "blue":
                backgroundIndex = 1;
                break;
            case "yellow":
                backgroundIndex = 2;
                break;
            case "red":
                backgroundIndex = 3;
                break;
            case "orange":
                backgroundIndex = 4;
                break;
            case "purple":
                backgroundIndex = 5;
                break;
            case "violetgray":
                backgroundIndex = 6;
                break;
            case "navy":
                backgroundIndex = 7;
                break;
            case "navygray":
                backgroundIndex = 8;
                break;
            case "gray":
                backgroundIndex = 9;
                break;
            case "white":
                backgroundIndex = 10;
                break;
            case "black":
                backgroundIndex = 11;
                break;
        }

        return backgroundIndex;
    }
}
