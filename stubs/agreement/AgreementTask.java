// Stand-in for the usage-analytics SDK's agreement upload task (renamed in the shrunk main
// version): only the members its caller uses. Nothing leaves the device: the agreement is logged
// and reported as not delivered, so its callback keeps it for the next start.
package agreement;

import android.support.v4.media.session.a_2;

import task.Task;

public class AgreementTask implements Task {
    public final String trackingId;
    public final String termKey;
    public final long timestamp;
    public final AgreementCallback callback;

    public AgreementTask(String trackingId, String termKey, long timestamp, AgreementCallback callback) {
        this.trackingId = trackingId;
        this.termKey = termKey;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public void run() {
        a_2.a("Agreement kept on the device, tid : " + trackingId + ", term : " + termKey + ", timestamp : " + timestamp);
        callback.onResult(false);
    }

    @Override
    public int getStatus() {
        return 0;
    }
}
