/*
 * Base adapter that presents the rows of a Cursor to list widgets, with subclasses supplying
 * newView, bindView and convertToString. The cursor, the dataValid flag and rowIdColumn are shared
 * with AdapterDataObserver, CursorContentObserver and CursorFilter, which flip dataValid or swap
 * the cursor through changeCursor. Every read checks dataValid first, and each accessor moves the
 * cursor to the requested position before using it. changeCursor is the only method here that
 * moves the observers from one cursor to another and closes the replaced cursor.
 */
package cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import k.SuggestionsAdapter;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, DialogShowListener {
    /**
     * When true, CursorContentObserver requeries the cursor on each content change.
     */
    public boolean autoRequery;
    /**
     * False while there is no cursor or it has been invalidated; getCount then reports 0 and
     * getView throws.
     */
    public boolean dataValid;
    public Cursor cursor;
    public AdapterDataObserver dataSetObserver;
    public CursorContentObserver changeObserver;
    /**
     * Index of the _id column, read by getItemId; -1 when there is no cursor.
     */
    public int rowIdColumn;
    public CursorFilter mCursorFilter;

    @Override
    public final int getCount() {
        if (!this.dataValid) {
            return 0;
        }
        Cursor cursor = this.cursor;
        if (cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (!this.dataValid) {
            return null;
        }
        this.cursor.moveToPosition(i);
        View newView;
        if (view == null) {
            // The cast to SuggestionsAdapter means any other subclass must override this method, or
            // a null view here throws ClassCastException.
            SuggestionsAdapter suggestions = (SuggestionsAdapter) this;
            newView = suggestions.inflater.inflate(suggestions.dropDownLayout, viewGroup, false);
        } else {
            newView = view;
        }
        bindView(newView, this.cursor);
        return newView;
    }

    @Override
    public final Filter getFilter() {
        if (this.mCursorFilter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            this.mCursorFilter = cursorFilter;
        }
        return this.mCursorFilter;
    }

    @Override
    public final Object getItem(int i) {
        Cursor cursor;
        if (this.dataValid && (cursor = this.cursor) != null) {
            cursor.moveToPosition(i);
            // The same cursor object is returned for every position, so a caller must read from it
            // before asking for another item.
            return this.cursor;
        }
        return null;
    }

    @Override
    public final long getItemId(int i) {
        Cursor cursor;
        // If the move fails, for example at a position past the end, the id is 0 rather than an
        // exception.
        if (this.dataValid && (cursor = this.cursor) != null && cursor.moveToPosition(i)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View newView;
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(i)) {
            throw new IllegalStateException("couldn't move cursor to position ".concat(String.valueOf(i)));
        }
        if (view == null) {
            newView = newView(viewGroup);
        } else {
            newView = view;
        }
        bindView(newView, this.cursor);
        return newView;
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup viewGroup);

    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor does nothing: oldCursor is nulled, so nothing is
        // re-registered or closed.
        if (newCursor == oldCursor) {
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                CursorContentObserver cursorContentObserver = this.changeObserver;
                if (cursorContentObserver != null) {
                    oldCursor.unregisterContentObserver(cursorContentObserver);
                }
                AdapterDataObserver adapterDataObserver = this.dataSetObserver;
                if (adapterDataObserver != null) {
                    oldCursor.unregisterDataSetObserver(adapterDataObserver);
                }
            }
            this.cursor = newCursor;
            if (newCursor != null) {
                CursorContentObserver cursorContentObserver2 = this.changeObserver;
                if (cursorContentObserver2 != null) {
                    newCursor.registerContentObserver(cursorContentObserver2);
                }
                AdapterDataObserver adapterDataObserver2 = this.dataSetObserver;
                if (adapterDataObserver2 != null) {
                    newCursor.registerDataSetObserver(adapterDataObserver2);
                }
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _id
                // column, and by then the cursor and observers have already been switched.
                this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The replaced cursor is closed only after the new one is installed and listeners have
        // been notified.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }
}
