/*
 * Render task that feeds one event of a recorded batch into the controller's effect. It uses the
 * batch's constraint info and param along with the renderer's current effect type.
 */
package app.beltevan.message;

import app.effect.EffectRenderer;
import history.EventItem;
import input.MotionEvent2;
import app.beltevan.preview.ConstraintInfo;
import com.samsung.android.service.beltevan.effect.RendererRunnable;

public final class MessageTask extends RendererRunnable {
    public final LiveMessageController controller;

    public final int itemIndex;

    public final EventItem batch;

    public MessageTask(LiveMessageController controller, EventItem batch, int itemIndex) {
        this.controller = controller;
        this.itemIndex = itemIndex;
        this.batch = batch;
    }

    @Override
    public void onRun() {
        // maxIndex is -1 for an empty batch, so no index passes the check below.
        int maxIndex = this.batch.size() - 1;
        app.beltevan.preview.ConstraintInfo constraintInfo = this.batch.constraintInfo;
        int param = this.batch.param;
        int extraParam = this.batch.penType;
        // Indices past the end are skipped, and events whose id is -1 are read but not processed.
        if (this.itemIndex <= maxIndex) {
            MotionEvent2 event = this.batch.get(this.itemIndex);
            EffectRenderer effectRenderer = this.controller.effectRenderer;
            if (event.id != -1) {
                effectRenderer.effect.process(event, effectRenderer.effectType, constraintInfo, param);
            }
        }
    }
}
