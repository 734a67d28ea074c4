// Stand-in for a fragment-library runnable, renamed in the shrunk main version: the one member
// TaskRunnable (kind 10, which nothing creates) calls.
package androidx.fragment.app;

public interface f {
    void a();
}
