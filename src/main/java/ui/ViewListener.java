package ui;

import android.view.View;

/**
 * Binds to a view and clears what it bound.
 */
public interface ViewListener {
    void clear();

    void bindView(View view);
}
