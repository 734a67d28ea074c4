// Stand-in for the phone maker's stylus-gesture manager (system service "spengestureservice"), which
// this host lacks. It knows the focused app's input connection and editor; whoever starts the
// input-method window (the host, here a test) sets which editor is focused.
package com.samsung.android.content.smartclip;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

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
