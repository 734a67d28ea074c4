// Stand-in for AppCompat's twilight state holder, renamed in the shrunk main version: the twilight
// role of app.model.SampleManager only creates one.
package location;

public final class LocationState {
}
