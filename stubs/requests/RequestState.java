// Stand-in for Glide 4's fragment lifecycle holder, renamed in the shrunk main version: its only
// caller (requests/RequestManagerFragment) creates and keeps one, nothing more.
package requests;

public final class RequestState {
}
