// Stand-in for the phone maker's device feature table, which this host lacks. This host declares
// none of the maker's features, so every flag reads false.
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
