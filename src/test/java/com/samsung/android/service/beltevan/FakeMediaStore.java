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

    /** Adds the row the media scanner makes for an existing file. */
    public static synchronized Uri scan(String path) {
        File file = new File(path);
        rows.removeIf(row -> row[1].equals(path));
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        boolean gif = name.toLowerCase(Locale.US).endsWith("gif");
        long id = nextId++;
        rows.add(new Object[]{id, path, name, name.substring(0, name.lastIndexOf('.')), gif ? "image/gif" : "video/mp4",
                String.valueOf(file.getParent().toLowerCase(Locale.US).hashCode()), id});
        return Uri.parse("content://media/external/" + (gif ? "images" : "video") + "/media/" + id);
    }

    public static synchronized List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Object[] row : rows) {
            paths.add((String) row[1]);
        }
        return paths;
    }

    // Each "column=?" takes the next argument; a row matches when every named column equals one of
    // the arguments given for it (so "a=? AND (b=? OR b=?)" works).
    static boolean matches(Object[] row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        Matcher m = Pattern.compile("(\\w+)=\\?").matcher(selection);
        java.util.Map<String, List<String>> wanted = new java.util.HashMap<>();
        for (int i = 0; m.find(); i++) {
            wanted.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(args[i]);
        }
        for (java.util.Map.Entry<String, List<String>> e : wanted.entrySet()) {
            int col = java.util.Arrays.asList(COLUMNS).indexOf(e.getKey());
            if (!e.getValue().contains(String.valueOf(row[col]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection != null ? projection : COLUMNS;
        String[] names = new String[cols.length];
        for (int i = 0; i < cols.length; i++) {
            names[i] = cols[i].substring(cols[i].lastIndexOf(' ') + 1);
        }
        MatrixCursor cursor = new MatrixCursor(names);
        List<Object[]> found = new ArrayList<>();
        java.util.Map<Object, Integer> groups = new java.util.HashMap<>();
        boolean grouped = selection != null && selection.contains("GROUP BY (bucket_id");
        for (Object[] row : rows) {
            if (matches(row, selection, args) && !excluded(row, selection)) {
                // "GROUP BY (bucket_id" keeps one row per bucket, counting its images.
                if (!grouped || groups.merge(row[5], 1, Integer::sum) == 1) {
                    found.add(row);
                }
            }
        }
        if (sortOrder != null && sortOrder.startsWith("date_added DESC")) {
            found.sort(Comparator.comparingLong((Object[] row) -> (Long) row[6]).reversed());
        } else if ("bucket_display_name ASC".equals(sortOrder)) {
            found.sort(Comparator.comparing((Object[] row) -> (String) value(row, "bucket_display_name", groups)));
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

    // A result column: a stored one, the folder name, or the alias of one of the album queries'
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
            default:
                return row[java.util.Arrays.asList(COLUMNS).indexOf(name)];
        }
    }

    // "column!='value'" leaves out the rows holding that value.
    static boolean excluded(Object[] row, String selection) {
        Matcher m = Pattern.compile("(\\w+)!='([^']*)'").matcher(selection == null ? "" : selection);
        while (m.find()) {
            if (m.group(2).equals(String.valueOf(row[java.util.Arrays.asList(COLUMNS).indexOf(m.group(1))]))) {
                return true;
            }
        }
        return false;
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
