// Stand-in for DefaultItemAnimator's pending-change record, renamed in the shrunk main version:
// app.handler.TaskRunnable only casts to it, so it declares no members.
package recycler;

public final class ChangeInfo {
}
