// Stand-in for the usage-analytics SDK's log builders, which this host lacks. Each builder returns
// the log as a Map<String,String>, with the keys the app's own code uses for these logs: "t" log
// type ("pv" screen view, "ev" event), "pn" screen, "en" event name, "ev" event value, "cd" custom
// dimensions (key=value pairs joined by "&"), "ts" time in ms.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

public class LogBuilders {
    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public Map<String, String> build() {
            return finish(mLog, "pv");
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screen) {
            mLog.put("pn", screen);
            return this;
        }

        public EventBuilder setEventName(String name) {
            mLog.put("en", name);
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimensions) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : dimensions.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            mLog.put("cd", sb.toString());
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("ev", String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return finish(mLog, "ev");
        }
    }

    private static Map<String, String> finish(Map<String, String> log, String type) {
        Map<String, String> out = new HashMap<>(log);
        out.put("t", type);
        out.put("ts", String.valueOf(System.currentTimeMillis()));
        return out;
    }
}
