package events;

import app.effect.EffectRenderer;
import drawingpad.CropSession;
import history.EventItem;
import input.MotionEvent2;
import video.Controller;

/**
 * Runs on the render thread: stamps a live pen event with the current timeline time and draws it
 * with the stroke's color info and pen size.
 */
public final class StrokeEventTask implements Runnable {
    public final CropSession session;
    public final MotionEvent2 event;
    public final EventItem stroke;

    public StrokeEventTask(CropSession session, MotionEvent2 event, EventItem stroke) {
        this.session = session;
        this.event = event;
        this.stroke = stroke;
    }

    @Override
    public final void run() {
        EffectRenderer renderer = session.renderer;
        Controller controller = renderer.timeline;
        if (controller != null) {
            event.time = controller.getCurrentSpeed();
        }
        renderer.effect.process(event, renderer.effectType, stroke.constraintInfo, stroke.param);
    }
}
