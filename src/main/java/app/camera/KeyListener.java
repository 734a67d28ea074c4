package app.camera;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import app.handler.TaskRunnable;

/**
 * Enter or d-pad centre released on the capture button takes a picture, posted so the key event
 * returns first. Only an idle camera (captureState 1) takes it.
 */
public final class KeyListener implements View.OnKeyListener {
    public final CameraController controller;

    public KeyListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && this.controller.captureState == 1) {
            com.bumptech.glide.CommonHelpers.logInfo("Camera2Thread", "mOnKeyListener : takePicture()");
            // Kind 24 has no case of its own, so TaskRunnable takes the picture in its default branch.
            new Handler().post(new TaskRunnable(24, this));
        }
        return true;
    }
}
