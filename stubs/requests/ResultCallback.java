// Stand-in for the usage-analytics SDK's binder result callback (renamed in the shrunk main
// version): only the member its implementer overrides.
package requests;

public interface ResultCallback {
    void onResult(Object result);
}
