/*
 * Abstract base for the playback and timeline controllers. It also serves as a keyframe source, a
 * loader factory and a bounded item queue. Every playback operation defaults to a no-op or to
 * zero, so a subclass overrides only what it supports. The untyped listener field changes meaning
 * with the use, and each method casts it to the type it expects. Calling a method meant for
 * another use therefore fails with a ClassCastException.
 */
package video;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import app.animation2.Keyframe;
import common.CollectionUtils;
import effects.EffectSettings;
import loader.DelegatingLoader;
import loader.Loader;
import loader.LoaderDelegate;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import app.drawing.menu.PenSizeListener;
import values.KeyframeSource;

public abstract class Controller implements KeyframeSource, LoaderFactory {

    /**
     * Selects the toString format: 1 prints the listener as a list of values, and the no-argument
     * constructor sets 2.
     */
    public final int kind;
    // A playback listener, a menu listener, an item list or an item queue, depending on the use.
    public Object listener;

    public Controller(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    public Controller(int kind) {
        this.kind = kind;
    }

    public float getCurrentSpeed() { return 0f; }

    public float getTargetPosition() { return 0f; }

    public float getDuration() { return 0f; }

    public void setLevel(int level) {}

    public void setTime(float time) {}

    public void setPosition(float position) {}

    public boolean isEnabled() { return false; }

    public void stopScrolling() {}

    public int getLevel() { return 0; }

    public void setFixedSpeed(float speed) {}

    public void stop() {}

    public void cancel() {}

    public void reset() {}

    public void startScrolling() {}

    public void startReplay(boolean replaying) {}

    public void saveSpeed() {}

    public void stopReplay() {}

    public void restoreSpeed() {}

    public void release() {}

    public void update() {}

    public void onPrepare() {}

    /**
     * A null listener makes this a no-op; otherwise message 0 reaches the menu handler after 50
     * ms.
     */
    public void onOutsideTouch() {
        PenSizeListener menuListener = (PenSizeListener) this.listener;
        if (menuListener != null) {
            com.bumptech.glide.CommonHelpers.logDebug("Menu", "onOutsideTouch()");
            menuListener.menu.handler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override
    public Loader build(LoaderRegistry registry) {
        // Each call returns a new loader that delegates to the listener.
        return new DelegatingLoader(2, (LoaderDelegate) this.listener);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                StringBuilder stringBuilder = new StringBuilder();
                List list = (List) this.listener;
                // An empty list yields an empty string rather than values=[].
                if (!list.isEmpty()) {
                    stringBuilder.append("values=").append(Arrays.toString(list.toArray()));
                }
                return stringBuilder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public List getItems() {
        return (List) this.listener;
    }

    // Keeps at most 20 queued items.
    public void addItem(EffectSettings effectSettings) {
        ArrayDeque arrayDeque = (ArrayDeque) this.listener;
        // Once 20 items are queued a new one is dropped and older entries are kept.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(effectSettings);
        }
    }

    public Controller() {
        this.kind = 2;
        char[] chars = CollectionUtils.CHAR_TABLE;
        // The initial capacity matches the 20-item limit in addItem.
        this.listener = new ArrayDeque<>(20);
    }

    @Override
    public boolean isEmpty() {
        List list = (List) this.listener;
        // An empty list counts as empty, and so does a list holding a single hold keyframe; e.g.
        // [hold] is empty while [hold, hold] is not.
        if (list.isEmpty() || (list.size() == 1 && ((Keyframe) list.get(0)).isHold())) {
            return true;
        }
        return false;
    }

}
