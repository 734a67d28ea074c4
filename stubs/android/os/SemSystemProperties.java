// Stand-in for the phone maker's system-properties reader, which this host lacks. This host has
// none of the maker's properties: getBoolean gives the caller's default, and the country code is
// the country of the default locale ("" when it has none).
package android.os;

import java.util.Locale;

public class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
