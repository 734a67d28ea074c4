// Stand-in for the usage-analytics SDK's agreement result callback (renamed in the shrunk main
// version). A delivered term leaves the "SATerms" store; one not delivered stays there with its
// timestamp (a Long), which is how the init task finds it to send again.
package agreement;

import android.content.SharedPreferences;

public class AgreementCallback {
    public final AgreementSender sender;
    public final String termKey;
    public final long timestamp;

    public AgreementCallback(AgreementSender sender, String termKey, long timestamp) {
        this.sender = sender;
        this.termKey = termKey;
        this.timestamp = timestamp;
    }

    public void onResult(boolean delivered) {
        SharedPreferences.Editor editor = sender.application.getSharedPreferences("SATerms", 0).edit();
        if (delivered) {
            editor.remove(termKey);
        } else {
            editor.putLong(termKey, timestamp);
        }
        editor.apply();
    }
}
