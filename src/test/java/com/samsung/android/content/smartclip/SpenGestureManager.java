package com.samsung.android.content.smartclip;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The maker's stylus-gesture manager for the tests (system service "spengestureservice"): it knows
 * the focused app's editor, here one made by the test.
 */
public class SpenGestureManager {
    public InputConnection inputConnection;
    public EditorInfo editorInfo;

    public InputConnection getCurrentInputConnection() {
        return inputConnection;
    }

    public EditorInfo getCurrentEditorInfo() {
        return editorInfo;
    }
}
