// Stand-in for the usage-analytics SDK's sender callback (renamed in the shrunk main version); its
// callers only keep and compare it.
package callback;

public class SenderCallback {
}
