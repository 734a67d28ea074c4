/*
 * Routes a view click to one of several handlers chosen by the integer kind fixed at construction,
 * casting the stored data object to the type that branch expects. A non-null data object of the
 * wrong type fails with a ClassCastException on the first click. Kinds 0 through 9 each cover one
 * widget or controller, and every other kind falls to the color picker branch. Most branches read
 * and write the data object's fields directly, so the result depends on that object's state at
 * click time.
 */
package app.beltevan.preview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.picker.widget.SeslColorPicker;

import app.camera.CameraController;
import app.cover.CoverPresenter;
import app.drawing.slider.PenColorChooser;
import app.effect.EffectManager;
import message.ToolbarController;
import sample.PickerFactory;
import app.ui.base.ImageDrawingFooter;
import app.ui.base.TimeDrawingFooter;

import com.bumptech.glide.CommonHelpers;
import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.service.beltevan.cover.camera.AutoFitTextureView;
import com.samsung.android.service.beltevan.cover.picker.ColorPicker;
import com.samsung.android.service.beltevan.preview.GifPlayerView;

import textfield.ClearTextDelegate;
import textfield.DropdownDelegate;
import textfield.IconDelegate;
import textfield.PasswordToggleDelegate;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; being final, it cannot change after construction.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its runtime type must match the cast in the branch for
     * kind.
     */
    public final Object data;

    public ClickDispatcher(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Only the toolbar branch uses this; it ends up holding a copy of a stored button message,
        // or null.
        Message obtain;
        Object obj = data;
        switch (kind) {
            case 0:
                GifPlayerView gifPlayerView = (GifPlayerView) obj;
                // While paused, a click resumes: it clears the flag and rebases startTime so
                // currentTime is kept. For example, uptime 5000 with currentTime 1200 gives startTime 3800. Any
                // queued 1001 is replaced by one sent 10 ms later.
                if (gifPlayerView.paused) {
                    gifPlayerView.paused = false;
                    gifPlayerView.startTime = SystemClock.uptimeMillis() - gifPlayerView.currentTime;
                    gifPlayerView.handler.removeMessages(1001);
                    gifPlayerView.handler.sendEmptyMessageDelayed(1001, 10L);
                    return;
                }
                // A pause only sets the flag, and no message is queued.
                gifPlayerView.paused = true;
                return;
            case 1:
                SeslColorPicker seslColorPicker = (SeslColorPicker) obj;
                // The loop stops at the smaller of the list size and six, so only the first six
                // entries are checked; with 8 entries, i runs from 0 to 5, and a clicked child
                // past index five is ignored.
                int size = seslColorPicker.r.size();
                for (int i = 0; i < size && i < 6; i++) {
                    // Pairs the i-th child of n with the i-th value of r by matching the clicked
                    // view against the child at the same index.
                    if (seslColorPicker.n.getChildAt(i).equals(view)) {
                        seslColorPicker.getClass();
                        // The matched value is passed first to c.M and then to a, in that order.
                        int intValue = seslColorPicker.r.get(i).intValue();
                        seslColorPicker.c.M(intValue);
                        seslColorPicker.a(intValue);
                        seslColorPicker.getClass();
                    }
                }
                return;
            case 2:
                ToolbarController toolbarController = (ToolbarController) obj;
                // Message.obtain copies the stored message, so the stored one is kept for later
                // clicks; a button whose message is null sends nothing.
                if (view == toolbarController.leftButton && toolbarController.leftMessage != null) {
                    obtain = Message.obtain(toolbarController.leftMessage);
                } else if (view == toolbarController.rightButton && toolbarController.rightMessage != null) {
                    obtain = Message.obtain(toolbarController.rightMessage);
                } else {
                    // Any other view, the menu button included, leaves obtain null, so no button
                    // message is sent.
                    if (view == toolbarController.menuButton) {
                        toolbarController.getClass();
                    }
                    obtain = null;
                }
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // Whichever view was clicked, message 1 carrying extra is posted to the
                // controller's handler after any button message.
                toolbarController.handler.obtainMessage(1, toolbarController.extra).sendToTarget();
                return;
            case 3:
                IconDelegate clearTextDelegate = (ClearTextDelegate) obj;
                // Clears the existing Editable in place instead of setting new text; a null text
                // is skipped.
                Editable text = clearTextDelegate.inputLayout.getEditText().getText();
                if (text != null) {
                    text.clear();
                }
                TextInputLayout textInputLayout = clearTextDelegate.inputLayout;
                textInputLayout.refreshDrawableState();
                return;
            case 4:
                DropdownDelegate dropdownDelegate = (DropdownDelegate) obj;
                // Hands the delegate and its edit text to bindAutoComplete; an edit text that is
                // not an AutoCompleteTextView fails the cast.
                DropdownDelegate.bindAutoComplete(dropdownDelegate, (AutoCompleteTextView) dropdownDelegate.inputLayout.getEditText());
                return;
            case 5:
                PasswordToggleDelegate passwordToggleDelegate = (PasswordToggleDelegate) obj;
                EditText editText = passwordToggleDelegate.inputLayout.getEditText();
                if (editText != null) {
                    // The cursor end is read before the swap and put back afterwards, so the
                    // cursor survives it; it is restored only when not negative, since -1 means no
                    // selection.
                    int selectionEnd = editText.getSelectionEnd();
                    // The method is chosen from isPasswordVisible as read at click time: true
                    // shows plain text through a null method, false applies the password mask.
                    if (PasswordToggleDelegate.isPasswordVisible(passwordToggleDelegate)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    TextInputLayout textInputLayout2 = passwordToggleDelegate.inputLayout;
                    textInputLayout2.refreshDrawableState();
                    return;
                }
                return;
            case 6:
                ((ImageDrawingFooter) obj).setHovering(true, true);
                return;
            case 7:
                ((TimeDrawingFooter) obj).setHovering(true, true);
                return;
            case 8:
                CommonHelpers.logInfo("PenColorChooser", "onClick()");
                // highlightByViewId turns the clicked view's id into the value passed to
                // onColorSelected, so it runs before the selection is reported.
                PenColorChooser.onColorSelected((PenColorChooser) obj, ((PenColorChooser) obj).highlightByViewId(view.getId()));
                return;
            case 9:
                CameraController cameraController = (CameraController) obj;
                // Clicks are ignored unless captureState is 1; the lens switch below sets it to 4,
                // so further clicks are dropped until it is set back to 1.
                if (cameraController.captureState != 1) {
                    CommonHelpers.logError("Camera2Thread", "mOnClickListener : Camera state is NOT IDLE");
                    return;
                }
                // Without a capture session, the picker is closed through the presenter held in
                // focusListener.payload, and nothing else runs.
                if (cameraController.captureSession == null) {
                    CommonHelpers.logError("Camera2Thread", "mOnClickListener : Capture session is NULL");
                    ((CoverPresenter) cameraController.focusListener.payload).closeCameraPicker(true);
                    return;
                }
                // focusListener is stopped before any id is checked, so it stops even for a click
                // that matches none of the ids.
                cameraController.focusListener.stop();
                // For the first id, a picture is taken only when focusTriggered is false;
                // otherwise the click only logs.
                if (view.getId() == 2131230853) {
                    if (cameraController.focusTriggered) {
                        CommonHelpers.logError("Camera2Thread", "mOnClickListener : manual focus engaged");
                        return;
                    } else {
                        CommonHelpers.logInfo("Camera2Thread", "mOnClickListener : takePicture()");
                        CameraController.takePicture(cameraController);
                        return;
                    }
                }
                // For the second id, lensFacing 0 becomes 1 and 1 becomes 0, while any other value
                // is left unchanged. The result is saved as the camera_lens_facing preference
                // before the camera is reopened.
                if (view.getId() == 2131230856) {
                    CommonHelpers.logInfo("Camera2Thread", "mOnClickListener : switchCamera()");
                    cameraController.captureState = 4;
                    cameraController.focusTriggered = false;
                    int i2 = cameraController.lensFacing;
                    if (i2 != 0) {
                        if (i2 == 1) {
                            cameraController.lensFacing = 0;
                        }
                    } else {
                        cameraController.lensFacing = 1;
                    }
                    Context context = cameraController.context;
                    EffectManager effectManager = EffectManager.getInstance(context);
                    int lensFacing = cameraController.lensFacing;
                    CommonHelpers.logInfo("Storage", "setCameraLensFacing : " + lensFacing);
                    ((PickerFactory) effectManager.source).putPreferenceInt("camera_lens_facing", lensFacing);
                    // The camera is closed, then reopened at the texture view's size if its
                    // surface is ready; if not, the listener is installed so it opens the camera
                    // once the surface becomes available.
                    cameraController.closeCamera();
                    AutoFitTextureView autoFitTextureView = cameraController.textureView;
                    SurfaceDispatcher surfaceDispatcher = cameraController.surfaceListener;
                    if (autoFitTextureView.isAvailable()) {
                        // A listener is set only when none is present, so an existing listener is
                        // kept.
                        if (autoFitTextureView.getSurfaceTextureListener() == null) {
                            autoFitTextureView.setSurfaceTextureListener(surfaceDispatcher);
                        }
                        cameraController.openCamera(autoFitTextureView.getWidth(), autoFitTextureView.getHeight());
                    } else {
                        autoFitTextureView.setSurfaceTextureListener(surfaceDispatcher);
                    }
                    // resumeCamera runs on both paths, after the open request or the listener
                    // setup.
                    cameraController.resumeCamera();
                    View view2 = cameraController.switchCameraButton;
                    Resources resources = context.getResources();
                    // The content description and the tooltip get the same string, picked by the
                    // new lensFacing value.
                    String string = resources.getString(cameraController.lensFacing == 0 ? 2131755278 : 2131755277);
                    View view3 = cameraController.switchCameraButton;
                    view2.setContentDescription(string);
                    view3.setTooltipText(context.getResources().getString(cameraController.lensFacing == 0 ? 2131755278 : 2131755277));
                    // Each switch rotates the clicked view from 0 to 180 degrees; the animation
                    // always starts again from 0.
                    ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f).start();
                    return;
                }
                // For the third id, a locked controller only shows a toast; with flash unavailable
                // nothing happens.
                if (view.getId() == 2131230849) {
                    CommonHelpers.logInfo("Camera2Thread", "mOnClickListener : switchFlashMode()");
                    if (cameraController.isLocked) {
                        cameraController.showToast(cameraController.context.getResources().getString(2131755042));
                        return;
                    }
                    if (cameraController.flashAvailable) {
                        // The mode steps 0 to 1, 1 to 2 and 2 to 0; a value outside 0 to 2 stays
                        // as it is but is still passed to the icon and saved.
                        int i3 = cameraController.flashMode;
                        if (i3 != 0) {
                            if (i3 != 1) {
                                if (i3 == 2) {
                                    cameraController.flashMode = 0;
                                }
                            } else {
                                cameraController.flashMode = 2;
                            }
                        } else {
                            cameraController.flashMode = 1;
                        }
                        // The icon is updated first, then the mode is stored as the flash_mode
                        // preference.
                        cameraController.updateFlashIcon(cameraController.flashMode);
                        EffectManager effectManager2 = EffectManager.getInstance(cameraController.context);
                        int flashMode = cameraController.flashMode;
                        CommonHelpers.logInfo("Storage", "setFlashMode : " + flashMode);
                        ((PickerFactory) effectManager2.source).putPreferenceInt("flash_mode", flashMode);
                        return;
                    }
                    return;
                }
                // A click on any other id only stops focusListener.
                return;
            default:
                // Every kind outside 0 to 9 lands here; onColorClick picks the color from the
                // clicked view's id.
                CommonHelpers.logInfo("ColorPicker", "onClick()");
                int id = view.getId();
                int pressedIconPadding = ColorPicker.pressedIconPadding;
                ((ColorPicker) obj).onColorClick(id);
                return;
        }
    }
}
