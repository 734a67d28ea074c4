// Stand-in for AndroidX core's ViewCompat.performReceiveContent, renamed in the shrunk main
// version: only the member ime.ImeContentConnection calls.
package content;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ContentReceiver {

    private ContentReceiver() {
    }

    /**
     * Offers the payload to the view. Returns what the view did not consume, or null when it took
     * everything. Before API 31 the platform has no receive-content path, so the whole payload is
     * returned and the caller hands it to the wrapped input connection.
     */
    public static ContentPayload receiveContent(View view, ContentPayload payload) {
        if (Build.VERSION.SDK_INT < 31) {
            return payload;
        }
        ContentInfo remaining = view.performReceiveContent(new ContentInfo.Builder(payload.clip, payload.source)
                .setLinkUri(payload.linkUri).setExtras(payload.extras).build());
        if (remaining == null) {
            return null;
        }
        ContentPayload rest = new ContentPayload(remaining.getClip(), remaining.getSource());
        rest.linkUri = remaining.getLinkUri();
        rest.extras = remaining.getExtras();
        return new ContentPayload(rest);
    }
}
