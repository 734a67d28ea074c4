/*
 * Bundles a content resolver, an event source, a Presenter and an item list; the constructor
 * stores each reference as passed, so items is the caller's own ArrayList.
 */
package app.data;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

import event.EventSource;

public final class ToolState {

    public final ContentResolver resolver;

    public final EventSource callback;

    public final Presenter storage;

    public final List items;

    public ToolState(final ArrayList items,
                     final Presenter storage,
                     final EventSource callback,
                     final ContentResolver resolver) {

        this.storage = storage;
        this.callback = callback;
        this.resolver = resolver;
        this.items = items;
    }
}
