// Stand-in for a Lottie-family interface that the shrunk main version's MultiTypeHolder declares; no
// caller uses a member of it.
package events;

public interface EventCallback {
}
