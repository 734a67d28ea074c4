package drawingpad;

import app.effect.EffectRenderer;
import video.Controller;

/**
 * Kind 1 stops the preview replay after a touch on the pad while the preview plays.
 */
public final class DrawingPadTask implements Runnable {
    public final CropSession session;
    public final int kind;

    public DrawingPadTask(CropSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            EffectRenderer renderer = session.renderer;
            Controller controller = renderer.timeline;
            if (controller != null) {
                controller.stopReplay();
            }
            session.composer.liveMessageController.onPreviewStop();
        }
    }
}
