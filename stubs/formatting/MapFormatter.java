// Stand-in for the usage-analytics SDK's custom-dimension formatter (renamed in the shrunk main
// version): only the member its caller uses.
package formatting;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFormatter {
    private MapFormatter() {
    }

    /** A copy of the dimensions, in the same order, without entries whose key or value is null. */
    public static Map<String, String> format(Map<String, String> dimensions) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : dimensions.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                out.put(entry.getKey(), entry.getValue());
            }
        }
        return out;
    }
}
