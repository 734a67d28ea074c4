// Stand-in for the usage-analytics SDK's name tables (renamed in the shrunk main version): only the
// members its callers use.
package common;

public final class Names {
    private Names() {
    }

    /** The diagnostics-agent broadcast action for an agreement type (1 or 2). */
    public static String actionName(int agreementType) {
        return "com.sec.android.diagmonagent.intent.AGREEMENT_" + agreementType;
    }

    /** Log type name: 1 is the device log "dl" (as app.util.MessageAction.getMessageType reads it), any other the UI log. */
    public static String typeName(int type) {
        return type == 1 ? "dl" : "ui";
    }
}
