// Stand-in for AndroidX core's ContentInfoCompat (and its Builder), renamed in the shrunk main
// version: only the members ime.ImeContentConnection uses.
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public final class ContentPayload {
    public final ClipData clip;
    // Where the content came from; 2 is the input method.
    public final int source;
    public Uri linkUri;
    public Bundle extras;

    public ContentPayload(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    /** Copies a filled-in payload, as a builder's build() does. */
    public ContentPayload(ContentPayload builder) {
        this.clip = builder.clip;
        this.source = builder.source;
        this.linkUri = builder.linkUri;
        this.extras = builder.extras;
    }
}
