// Stand-in for Glide 4's supplier interface, renamed in the shrunk main version: the member
// requests/RequestTracker calls.
package common;

public interface Supplier {
    Object get();
}
