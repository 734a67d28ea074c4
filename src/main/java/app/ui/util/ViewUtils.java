package app.ui.util;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

/**
 * Hover popup and button shape settings for the app's buttons. Type 1 shows the view's
 * content description as a hover tooltip; type 3 is a popup whose content the caller sets.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setHoverEffect(View view, int popupType) {
        ClassReflectorUtils.invoke(view, "semSetHoverPopupType", new Class[]{int.class}, popupType);
    }

    public static void applyAccessibility(View view, int popupType) {
        setHoverEffect(view, popupType);
    }

    public static void applyButtonStyle(View view, int popupType) {
        setHoverEffect(view, popupType);
    }

    public static void applyStyle(View view, int popupType) {
        setHoverEffect(view, popupType);
    }

    public static void applyTouchFeedback(View view, int popupType) {
        setHoverEffect(view, popupType);
    }

    public static void setRoundedCorners(View view, int popupType) {
        setHoverEffect(view, popupType);
    }

    /**
     * Draws the text button with the system's button shape.
     */
    public static void applyFormat(TextView textView) {
        ClassReflectorUtils.invoke(textView, "semSetButtonShapeEnabled", new Class[]{boolean.class}, true);
    }
}
