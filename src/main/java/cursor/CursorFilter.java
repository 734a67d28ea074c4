/*
 * Runs suggestion queries for a SuggestionsAdapter and hands the resulting cursor back to it.
 * performFiltering runs on the Filter's worker thread, queries for the typed text and packs the
 * cursor into FilterResults. publishResults then swaps that cursor in through changeCursor, which
 * closes the previous one. The adapter field must be set, as getFilter does, before filtering
 * starts.
 */
package cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import k.SuggestionsAdapter;

public final class CursorFilter extends Filter {
    public DialogShowListener adapter;

    @Override
    public final CharSequence convertResultToString(Object obj) {
        return ((SuggestionsAdapter) this.adapter).convertToString((Cursor) obj);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        String str;
        SuggestionsAdapter suggestions = (SuggestionsAdapter) this.adapter;
        // A null constraint is queried as the empty string.
        if (charSequence == null) {
            str = "";
        } else {
            str = charSequence.toString();
        }
        View view = suggestions.searchView;
        // Nothing is queried unless both the view and its window are visible.
        if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestions.getSearchManagerSuggestions(suggestions.searchable, str);
                if (cursor != null) {
                    // Calling getCount inside the try means a RuntimeException it raises is logged
                    // and turns into a null cursor instead of escaping.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        DialogShowListener dialogShowListener = this.adapter;
        Cursor cursor = ((CursorAdapter) dialogShowListener).cursor;
        Object obj = filterResults.values;
        // Null results and the cursor that is already installed are ignored, so an empty or failed
        // query keeps the previous suggestions.
        if (obj != null && obj != cursor) {
            ((SuggestionsAdapter) dialogShowListener).changeCursor((Cursor) obj);
        }
    }
}
