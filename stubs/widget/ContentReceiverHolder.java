// Stand-in for AndroidX core's commit-content listener that holds the receiving view, renamed in
// the shrunk main version: only the field ime.ImeContentConnection reads.
package widget;

import android.view.View;

public final class ContentReceiverHolder {
    // The view that receives content committed by the input method.
    public View view;
}
