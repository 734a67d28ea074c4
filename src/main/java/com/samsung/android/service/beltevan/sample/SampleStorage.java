/*
 * Persists samples as string preferences through PreferenceUtils, all under one preference file
 * name. Each sample is stored under a key built from its name. A separate semicolon-joined name
 * list records which keys to read back. A loaded flag and a version number decide whether
 * SampleManager uses this data, and readers load the name list first, then each sample by name.
 */
package com.samsung.android.service.beltevan.sample;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * handles sample structure storage
 * list : sample name list.
 * item list, item - Sample.getSerializedString() * list count
 */
public class SampleStorage {

    private static final String TAG = SampleStorage.class.getSimpleName();

    private static final String PREF_NAME = "BelteVanSamplePreference";
    private static final String PREF_KEY_NAME_LIST = "name_list";
    private static final String NAME_TABLE_SPLIT_CHAR = ";";
    private static final String PREF_KEY_IS_LOADED = "is_loaded";
    /**
     * Prefix joined with the sample name, so samples with equal names share one key and the last
     * save wins.
     */
    private static final String PREF_KEY_SAMPLE = "sample_";
    private static final String PREF_KEY_VERSION = "version";

    private Context mContext;

    public SampleStorage(Context context) {
        this.mContext = context;
    }

    /**
     * False until saveSampleLoaded has run.
     */
    public boolean isLoaded() {
        return PreferenceUtils.loadBooleanPreference(mContext, PREF_NAME, PREF_KEY_IS_LOADED, false);
    }

    public void saveSampleLoaded() {
        PreferenceUtils.storeBooleanPreference(mContext, PREF_NAME, PREF_KEY_IS_LOADED, true);
    }

    public void saveSampleVersion(int version) {
        PreferenceUtils.storeIntPreference(mContext, PREF_NAME, PREF_KEY_VERSION, version);
    }

    /**
     * Every name is followed by ';', so ["A","B"] is stored as "A;B;". An empty list stores "".
     */
    public void saveNameList(@NonNull List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String name : list) {
            sb.append(name).append(NAME_TABLE_SPLIT_CHAR);
        }
        PreferenceUtils.storeStringPreference(mContext, PREF_NAME, PREF_KEY_NAME_LIST, sb.toString());
    }

    public void saveSample(@NonNull Sample item) {
        PreferenceUtils.storeStringPreference(mContext, PREF_NAME, PREF_KEY_SAMPLE + item.getName(), item.getSerializedString());
    }

    /**
     * An unset version reads as 1.
     */
    public int loadSampleVersion() {
        return PreferenceUtils.loadIntPreference(mContext, PREF_NAME, PREF_KEY_VERSION, 1);
    }

    /**
     * Split drops the trailing empty part, so "A;B;" gives [A, B]. A missing or empty value gives
     * an empty list.
     */
    public List<String> loadNameList() {
        List<String> list = new ArrayList<>();

        String table = PreferenceUtils.loadStringPreference(mContext, PREF_NAME, PREF_KEY_NAME_LIST, null);

        if (!TextUtils.isEmpty(table)) {
            String[] names = table.split(NAME_TABLE_SPLIT_CHAR);

            int count = names.length;

            for (int i = 0; i < count; i++) {
                list.add(names[i]);
            }
        }
        return list;
    }

    /**
     * Returns null when the key is unset or empty, or when deserialize throws for a malformed
     * string.
     */
    public Sample loadSample(@NonNull String name) {
        Sample item = null;


        String itemStr = PreferenceUtils.loadStringPreference(mContext, PREF_NAME, PREF_KEY_SAMPLE + name, null);

        if (!TextUtils.isEmpty(itemStr)) {
            item = new Sample();
            try {
                item.deserialize(itemStr);
            } catch (Exception e) {
                Log.e(TAG, "Exception = " + e.getMessage());
                item = null;
            }
        }
        return item;
    }
}
