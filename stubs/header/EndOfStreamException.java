// Stand-in for Glide 4's header reader end-of-file exception, renamed in the shrunk main version:
// only the constructor its caller (app/effect/EffectManager) uses.
package header;

import java.io.IOException;

public class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached the end of the stream");
    }
}
