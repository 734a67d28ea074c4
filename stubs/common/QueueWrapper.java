// Stand-in for Glide 4's memoizing supplier, renamed in the shrunk main version: only the constructor
// requests/RequestTracker uses. The wrapped supplier runs once, on the first get().
package common;

public final class QueueWrapper implements Supplier {
    private final Supplier source;
    private volatile Object value;

    public QueueWrapper(Supplier source) {
        this.source = source;
    }

    @Override
    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = source.get();
                }
            }
        }
        return value;
    }
}
