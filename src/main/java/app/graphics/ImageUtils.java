package app.graphics;

import android.renderscript.RenderScript;

/**
 * Image helpers: the message handler the blur's RenderScript context is given.
 */
public final class ImageUtils {
    public static final RenderScript.RSMessageHandler messageHandler = new RenderScript.RSMessageHandler();
}
