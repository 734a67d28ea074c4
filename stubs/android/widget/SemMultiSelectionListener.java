// Stand-in for the phone maker's pen drag-to-select listener, which that build nests in its
// AdapterView; this host has neither, and a type cannot be nested into the stock AdapterView.
package android.widget;

public interface SemMultiSelectionListener {
    void onMultiSelectionStarted(int x, int y);

    void onMultiSelectionEnded(int x, int y);
}
