// Stand-in for the phone maker's carrier/region (CSC) feature table, which this host lacks,
// answering each lookup from the system property of the key's name, or the caller's default when
// unset.
package com.samsung.android.feature;

public class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    private SemCscFeature() {
    }

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
