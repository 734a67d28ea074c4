// Stand-in for the usage-analytics SDK's queued log (renamed in the shrunk main version): only the
// members its caller uses.
package logging;

public class LogEntry {
    /** 1 device log, 2 UI log (see common.Names.typeName). */
    public int type;
    public long timestamp;
    public String body;
}
