/*
 * When the adapter's autoRequery is on, this content observer requeries the adapter's open cursor
 * and stores the result as dataValid. It posts through a Handler created on the constructing
 * thread, so that thread needs a Looper.
 */
package cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorContentObserver extends ContentObserver {
    public final CursorAdapter adapter;

    public CursorContentObserver(CursorAdapter cursorAdapter) {
        super(new Handler());
        this.adapter = cursorAdapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean z) {
        CursorAdapter cursorAdapter = this.adapter;
        if (cursorAdapter.autoRequery) {
            Cursor cursor = cursorAdapter.cursor;
            if (cursor == null || cursor.isClosed()) {
                return;
            }
            cursorAdapter.dataValid = cursorAdapter.cursor.requery();
        }
    }
}
