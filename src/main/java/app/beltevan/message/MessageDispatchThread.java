/*
 * Background thread that replays batches of recorded events by queuing one MessageTask per event
 * onto the drawing view's stroke layer. It walks the batch list in order, then takes one pending
 * batch if it is set and non-empty, and returns when nothing is left. Progress lives in the index
 * fields, and the thread sleeps 1 ms between items.
 */
package app.beltevan.message;

import java.util.List;

import app.drawing.view.DrawingView;
import app.collection.MultiTypeHolder;
import history.EventItem;
import app.drawing.stroke.StrokeLayer;

import com.bumptech.glide.CommonHelpers;

public final class MessageDispatchThread extends Thread {
    public final LiveMessageController controller;

    public final List batches;

    public int batchIndex = 0;

    public int itemIndex = 0;

    public EventItem currentBatch;

    public EventItem pendingBatch;

    public MessageDispatchThread(LiveMessageController controller, List batches) {
        super();
        this.controller = controller;
        this.batches = batches;
    }

    @Override
    public void run() {
        while (true) {
            // A new batch is chosen only at the start of one, when itemIndex is back at 0.
            if (this.itemIndex == 0) {
                if (this.batchIndex < this.batches.size()) {
                    this.currentBatch = (EventItem) this.batches.get(this.batchIndex);
                } else if (this.pendingBatch != null && !this.pendingBatch.isEmpty()) {
                    this.currentBatch = this.pendingBatch;
                    this.pendingBatch = null;
                } else {
                    return;
                }
            }

            MessageTask task = new MessageTask(this.controller, this.currentBatch, this.itemIndex);
            MultiTypeHolder holder = this.controller.effectRenderer.drawingSurface;
            // Without a drawing surface or render loop this item is dropped, but the indices still
            // advance.
            if (holder != null) {
                StrokeLayer renderLoop = ((DrawingView) holder.payload).strokeLayer;
                if (renderLoop != null) {
                    renderLoop.pendingTasks.add(task);
                }
            }

            // Advance to the next item; after the last item move on to the next batch
            int next = this.itemIndex + 1;
            // Example with three items: itemIndex goes 0, 1, 2. At 2, next is 3 and maxIndex is 2,
            // so itemIndex resets to 0 and batchIndex moves on. An empty batch gives maxIndex -1
            // and is passed over after one task that MessageTask ignores.
            int maxIndex = this.currentBatch.size() - 1;
            if (next >= maxIndex + 1) {
                if (this.itemIndex < maxIndex) {
                    this.itemIndex = maxIndex + 1 - 1;
                } else {
                    this.itemIndex = 0;
                    this.batchIndex = this.batchIndex + 1;
                }
            } else {
                this.itemIndex = next;
            }

            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                CommonHelpers.logError("LiveMessageController", e.toString());
            }
        }
    }
}
