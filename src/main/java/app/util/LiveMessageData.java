/*
 * Holds one live message in public mutable fields; the three-argument constructor sets type to an
 * empty string, and the no-argument one leaves every field at its default.
 */
package app.util;

public final class LiveMessageData {
    public String content;
    public int mode;
    public long timestamp;
    public String type;

    public LiveMessageData(long timestamp, String content, int mode) {
        this("", timestamp, content, mode);
    }

    public LiveMessageData(String type, long timestamp, String content, int mode) {
        this.type = type;
        this.timestamp = timestamp;
        this.content = content;
        this.mode = mode;
    }

    public LiveMessageData() {
    }
}
