// Stand-in for the phone maker's device feature table, which this host lacks, answering each flag
// from the system property of the key's name, which reads false when unset, so a run can stand in
// for a device that declares a feature.
package com.samsung.android.feature;

public class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(System.getProperty(key));
    }
}
