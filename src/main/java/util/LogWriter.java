/*
 * Writer that collects characters and emits each completed line as one debug log entry under a
 * fixed tag. Newlines only mark where a line ends and are never logged.
 */
package util;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);
    public final String tag = "FragmentManager";

    /**
     * An empty buffer logs nothing, so blank lines and repeated flushes add no entries.
     */
    public void flushBuffer() {
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] buffer, int offset, int count) {
        for (int i = 0; i < count; i += 1) {
            char c = buffer[offset + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
