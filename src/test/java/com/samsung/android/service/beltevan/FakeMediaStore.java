package com.samsung.android.service.beltevan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's media store for the tests (Robolectric has none): rows of the "media" provider kept
 * in memory, and a media scanner (shadow) that adds or removes a file's row and then calls back.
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
        MatrixCursor cursor = new MatrixCursor(cols);
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            if (matches(row, selection, args)) {
                found.add(row);
            }
        }
        if (sortOrder != null && sortOrder.startsWith("date_added DESC")) {
            found.sort(Comparator.comparingLong((Object[] row) -> (Long) row[6]).reversed());
        }
        for (Object[] row : found) {
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                out[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(cols[i])];
            }
            cursor.addRow(out);
        }
        return cursor;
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

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
}
