// Stand-in for AppCompat's search suggestions adapter, renamed in the shrunk main version: only the
// members cursor.CursorAdapter and cursor.CursorFilter use.
package k;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public abstract class SuggestionsAdapter extends cursor.CursorAdapter {
    // Drop-down row layout, inflated with inflater.
    public int dropDownLayout;
    public LayoutInflater inflater;
    // The search view; queries run only while it and its window are visible.
    public View searchView;
    public SearchableInfo searchable;

    /**
     * Queries the suggestion provider named by searchable for query. Returns null when there is
     * no searchable or it declares no suggestion authority.
     */
    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority()).query("").fragment("");
        if (searchable.getSuggestPath() != null) {
            builder.appendEncodedPath(searchable.getSuggestPath());
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        // With a selection the query goes in as its argument, otherwise as the last path segment.
        if (selection != null) {
            selectionArgs = new String[]{query};
        } else {
            builder.appendPath(query);
        }
        return this.searchView.getContext().getContentResolver().query(builder.build(), null, selection, selectionArgs, null);
    }
}
