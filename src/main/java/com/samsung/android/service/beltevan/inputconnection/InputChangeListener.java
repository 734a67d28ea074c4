package com.samsung.android.service.beltevan.inputconnection;

/**
 * Callbacks for input connection changes; InputConnectionController delivers them on the main
 * thread.
 */
public interface InputChangeListener {
    /**
     * Called when input information is changed.
     */
    void onInputInfoChanged();

    /**
     * Called when keyboard is closed.
     */
    void onKeyboardClosed();
}
