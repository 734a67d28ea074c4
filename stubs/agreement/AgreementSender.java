// Stand-in for the usage-analytics SDK's agreement sender (renamed in the shrunk main version):
// only the members its callers use.
package agreement;

import android.app.Application;

import com.samsung.context.sdk.samsunganalytics.Configuration;

public class AgreementSender {
    public final Application application;
    public final Configuration config;
    /** 1 or 2: an agreement to record (2 also names event types); 3: none to record. */
    public int agreementType;
    /** The term a new agreement is recorded under. */
    public String agreementKey;

    /**
     * This host has no agreement screen that could ask for a new agreement, so there is none to
     * record (type 3); stored terms are still sent again by the caller.
     */
    public AgreementSender(Application application, Configuration config) {
        this.application = application;
        this.config = config;
        this.agreementType = 3;
        this.agreementKey = config.trackingId;
    }
}
