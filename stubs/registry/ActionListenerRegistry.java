// Stand-in for the usage-analytics SDK's listener registry (renamed in the shrunk main version):
// only the member its caller uses. It returns the listener registered for the process, or null.
package registry;

public final class ActionListenerRegistry {
    public static Object listener;

    private ActionListenerRegistry() {
    }

    public static Object get() {
        return listener;
    }
}
