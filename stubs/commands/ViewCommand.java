// Stand-in for AndroidX core's AccessibilityViewCommand, renamed in the shrunk main version (the
// served core 1.0.0 has none): only the method app.collection.MultiTypeHolder implements.
package commands;

import android.view.View;

public interface ViewCommand {
    /** Runs the accessibility action on view; returns whether it was performed. */
    boolean perform(View view);
}
