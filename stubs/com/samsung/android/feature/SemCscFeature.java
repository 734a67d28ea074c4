// Stand-in for the phone maker's carrier/region (CSC) feature table, which this host lacks. This
// host has no such table, so every lookup gives the caller's default.
package com.samsung.android.feature;

public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    private SemCscFeature() {
    }

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
