package com.samsung.android.service.beltevan;

import android.content.AsyncQueryHandler;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's media store for the tests (Robolectric has none): rows of the "media" provider kept
 * in memory, a media scanner (shadow) that adds or removes a file's row and then calls back, and
 * query handlers (shadow) that answer after the call, as on a device.
 */
public class FakeMediaStore extends ContentProvider {
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "bucket_id", "date_added"};
    public static final List<Object[]> rows = new ArrayList<>();
    static long nextId = 1;

    /** Adds the row the media scanner makes for an existing file, typed by its extension. */
    public static synchronized Uri scan(String path) {
        File file = new File(path);
        rows.removeIf(row -> row[1].equals(path));
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        long id = nextId++;
        rows.add(new Object[]{id, path, name, name.substring(0, name.lastIndexOf('.')), mime,
                String.valueOf(file.getParent().toLowerCase(Locale.US).hashCode()), id});
        return Uri.parse("content://media/external/" + (mime.startsWith("image/") ? "images" : "video") + "/media/" + id);
    }

    public static synchronized List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Object[] row : rows) {
            paths.add((String) row[1]);
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Rows of the URI's table (external/images, external/video or external/file, each row by itself
     * at .../ID) that meet the selection, in the sort order ("column ASC|DESC").
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection != null ? projection : COLUMNS;
        String[] names = new String[cols.length];
        for (int i = 0; i < cols.length; i++) {
            names[i] = cols[i].substring(cols[i].lastIndexOf(' ') + 1);
        }
        MatrixCursor cursor = new MatrixCursor(names);
        String table = uri.getPathSegments().get(1);
        String id = uri.getLastPathSegment();
        // The provider wraps the selection in parentheses, so ") GROUP BY (bucket_id" ends it and
        // keeps one row per bucket, counting its rows.
        boolean grouped = selection != null && selection.contains(") GROUP BY (bucket_id");
        String where = grouped ? selection.substring(0, selection.indexOf(") GROUP BY (bucket_id")) : selection;
        List<Object[]> found = new ArrayList<>();
        java.util.Map<Object, Integer> groups = new java.util.HashMap<>();
        for (Object[] row : rows) {
            String mime = (String) row[4];
            if ((table.equals("file") || mime.startsWith(table.equals("images") ? "image/" : "video/"))
                    && (!id.matches("\\d+") || id.equals(String.valueOf(row[0])))
                    && (where == null || new Where(where, args, row).or())
                    && (!grouped || groups.merge(row[5], 1, Integer::sum) == 1)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            String[] order = sortOrder.split(" ");
            Comparator<Object[]> by = Comparator.comparing(row -> (Comparable) value(row, order[0], groups));
            found.sort(order[1].equals("DESC") ? by.reversed() : by);
        }
        for (Object[] row : found) {
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                out[i] = value(row, names[i], groups);
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    // A result column: a stored one, the folder name, the date taken (here the date added, as the
    // scanner takes the file's date without EXIF), or the alias of one of the album queries'
    // "count(bucket_id) as count" and "replace(_data, _display_name, '') as bucket_path".
    static Object value(Object[] row, String name, java.util.Map<Object, Integer> groups) {
        String path = (String) row[1];
        switch (name) {
            case "count":
                return groups.get(row[5]);
            case "bucket_path":
                return path.replace((String) row[2], "");
            case "bucket_display_name":
                return new File(path).getParentFile().getName();
            case "datetaken":
                return row[6];
            default:
                return row[java.util.Arrays.asList(COLUMNS).indexOf(name)];
        }
    }

    /**
     * The selection forms the program's queries use: column = or != a value ('text', or ? for the
     * next argument), column IN ('a', 'b', ...), AND, OR and parentheses.
     */
    static class Where {
        final List<String> tokens = new ArrayList<>();
        final String[] args;
        final Object[] row;
        int next;
        int arg;

        Where(String selection, String[] args, Object[] row) {
            Matcher m = Pattern.compile("'[^']*'|!=|\\w+|\\S").matcher(selection);
            while (m.find()) {
                tokens.add(m.group());
            }
            this.args = args;
            this.row = row;
        }

        boolean or() {
            boolean value = and();
            while (take("OR")) {
                value |= and();
            }
            return value;
        }

        boolean and() {
            boolean value = term();
            while (take("AND")) {
                value &= term();
            }
            return value;
        }

        boolean term() {
            if (take("(")) {
                boolean value = or();
                take(")");
                return value;
            }
            String column = String.valueOf(value(row, tokens.get(next++), null));
            String op = tokens.get(next++);
            if (!op.equals("IN")) {
                return column.equals(operand()) == op.equals("=");
            }
            boolean in = false;
            take("(");
            do {
                in |= column.equals(operand());
            } while (take(","));
            take(")");
            return in;
        }

        String operand() {
            String token = tokens.get(next++);
            return token.equals("?") ? args[arg++] : token.substring(1, token.length() - 1);
        }

        boolean take(String token) {
            boolean found = next < tokens.size() && tokens.get(next).equals(token);
            next += found ? 1 : 0;
            return found;
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        int before = rows.size();
        rows.removeIf(row -> (Long) row[0] == id);
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** An app's row for its own file at _data, as the scanner makes it. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        return path == null ? null : scan(path);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /**
     * The media scanner: each path's row is brought up to date, then the callback runs on the
     * scanner's own thread a moment later, as on a device.
     */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        public static final List<String> scanned = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scanned.add(path);
                Uri uri = scan(path);
                if (callback != null) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            return;
                        }
                        callback.onScanCompleted(path, uri);
                    }).start();
                }
            }
        }
    }

    /**
     * Query handlers as on a device: the query runs, and its result reaches onQueryComplete from the
     * handler's looper afterwards (Robolectric's own shadow calls back inside startQuery).
     */
    @Implements(AsyncQueryHandler.class)
    public static class Queries {
        @RealObject
        AsyncQueryHandler handler;

        @Implementation
        protected void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
                String[] selectionArgs, String orderBy) {
            WeakReference<ContentResolver> resolver = ReflectionHelpers.getField(handler, "mResolver");
            Cursor cursor = resolver.get().query(uri, projection, selection, selectionArgs, orderBy);
            handler.post(() -> ReflectionHelpers.callInstanceMethod(handler, "onQueryComplete",
                    ClassParameter.from(int.class, token), ClassParameter.from(Object.class, cookie),
                    ClassParameter.from(Cursor.class, cursor)));
        }
    }
}
