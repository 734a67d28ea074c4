/*
 * Fragment that creates a RequestState and holds it for its whole lifetime.
 */
package requests;

import java.util.HashSet;

import app.collection.MultiTypeHolder;

public class RequestManagerFragment extends androidx.fragment.app.Fragment {

    public final RequestState state;

    public RequestManagerFragment() {
        super();
        final RequestState requestState = new RequestState();
        new MultiTypeHolder(3, this);
        new HashSet<>();
        this.state = requestState;
    }

    @Override
    public final String toString() {
        // The parent shown is always null.
        return super.toString() + "{parent=" + null + "}";
    }

}
