/*
 * Static file helpers: checking free storage, deleting and testing files, mapping a file path to
 * its MediaStore content URI, reading text from a URI or raw resource, and listing created or
 * sample GIF/MP4 files. The two listing methods scan the optional AGif folder and the LiveMessage
 * folder with the name filters isCreatedFile or isSampleFile, then join the results with
 * mergeFileLists. The extension checks isGifFile and isMP4File also choose the MIME type and the
 * MediaStore collection.
 */
package com.samsung.android.service.beltevan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * The threshold is in whole megabytes; returns true when free space is at least the threshold.
     */
    public static boolean checkStorageAvailable(String filePath, int threshold) {
        long MB = (1024L * 1024L); // 1MB

        File fFilePath = new File(filePath);
        File f = new File(fFilePath.getAbsolutePath());
        // The parent directory is measured, so the file itself does not have to exist yet.
        String path = f.getParent();
        StatFs stat = new StatFs(path);
        // Integer division rounds down: 300000 available blocks of 4096 bytes give 1228800000
        // bytes, which is 1171 MB.
        long freeSize = (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) / MB;

        if (freeSize < threshold) {
            return false;
        }

        return true;
    }

    public static void deleteFile(@NonNull File file) {
        if (file.exists()) {
            // The result of delete is ignored, so a failed deletion goes unreported.
            file.delete();
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the path and returns the collection URI
     * with that row's id appended, or null when no row matches.
     */
    public static Uri getContentUriFromFilePath(Context context, String filePath) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(getBaseUri(filePath), new String[] {
                            MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                // Uses the same collection as the query, so the id and the base URI come from one
                // table.
                Uri baseUri = getBaseUri(filePath);
                return Uri.withAppendedPath(baseUri, "" + id);
            }
        } finally {
            // Runs on the early return as well, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns null if the stream cannot be opened; an IOException while reading returns the text
     * read so far.
     */
    public static String readTextFromUri(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }

        if (inputStream == null)
            return null;

        // Uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder buf = new StringBuilder();
        String str;
        try {
            while ((str = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" comes back
                // as "ab".
                buf.append(str);
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        return buf.toString();
    }

    /**
     * Unlike readTextFromUri, this keeps line structure by appending '\n' after each line, so
     * "a\nb" becomes "a\nb\n"; I/O and missing-resource failures are rethrown as RuntimeException.
     */
    public static String readTextFileFromResource(
            Context context, int resourceId) {
        StringBuilder body = new StringBuilder();

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().openRawResource(resourceId);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException(
                    "Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: "
                    + resourceId, nfe);
        } finally {
            // Each close sits in its own try, so a failure closing one object still lets the rest
            // be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        return body.toString();
    }

    /**
     * Collects LiveMessage/BelteVan GIF and MP4 files, excluding samples, from the optional
     * AGif folder and the LiveMessage folder. Returns an empty array, not null, when none are
     * found.
     */
    public static File[] loadImageFileList() {
        File[] oldFileList = null;
        File[] newFileList = null;

        // The AGif folder is scanned only when its path is known; otherwise only the LiveMessage
        // folder contributes.
        if (Utils.getAGifDirectoryPath() != null) {
            File oldFolder = new File(Utils.getAGifDirectoryPath() + File.separatorChar);
            if (oldFolder != null) {
                oldFileList = oldFolder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return isCreatedFile(filename);
                    }
                });
            }
        }

        File folder = new File(Utils.getLiveMessageDirectoryPath() + File.separatorChar);
        if (folder != null) {
            // listFiles returns null for a missing or unreadable folder, and mergeFileLists treats
            // null as empty.
            newFileList = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return isCreatedFile(filename);
                }
            });
        }

        File[] fileList = mergeFileLists(oldFileList, newFileList);
        if (fileList == null || fileList.length == 0) {
            return fileList;
        }

        // newest first
        Arrays.sort(fileList, Collections.reverseOrder(new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Long.compare gives ascending modification time, and the reverse-order wrapper
                // turns it into descending order.
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        }));

        return fileList;
    }

    /**
     * Returns the first sample file whose name contains imageFilePath, looking at AGif matches
     * before LiveMessage matches, or null when neither folder has one.
     */
    public static File loadExportedSampleFile(String imageFilePath) {
        final String sampleName = imageFilePath;

        File[] oldFileList = null;
        File[] newFileList = null;

        if (Utils.getAGifDirectoryPath() != null) {
            File oldFolder = new File(Utils.getAGifDirectoryPath() + File.separatorChar);
            if (oldFolder != null) {
                oldFileList = oldFolder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return isSampleFile(filename, sampleName);
                    }
                });
            }
        }

        File folder = new File(Utils.getLiveMessageDirectoryPath() + File.separatorChar);
        if (folder != null) {
            newFileList = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return isSampleFile(filename, sampleName);
                }
            });
        }

        File[] fileList = mergeFileLists(oldFileList, newFileList);
        if (fileList != null && fileList.length > 0) {
            // The order within one folder comes from listFiles, which does not guarantee any
            // order, so with several matches the choice within that folder is not fixed.
            return fileList[0];
        }

        return null;
    }

    /**
     * Appends the second array after the first and skips null arrays; the result is never null but
     * may be empty.
     */
    private static File[] mergeFileLists(File[] fileList1, File[] fileList2) {
        ArrayList<File> list = new ArrayList<File>();

        if (fileList1 != null) {
            for (File f : fileList1) {
                list.add(f);
            }
        }

        if (fileList2 != null) {
            for (File f : fileList2) {
                list.add(f);
            }
        }

        return list.toArray(new File[list.size()]);
    }

    /**
     * Example: "BelteVan_1.GIF" is accepted, while "BelteVan_sample_1.gif" and "Other_1.gif"
     * are not. The argument is a bare file name.
     */
    private static boolean isCreatedFile(String uri) {
        return (uri.startsWith("LiveMessage")
                || uri.startsWith("BelteVan")) && (isGifFile(uri)
                || isMP4File(uri)) && !uri.contains("_sample_");
    }

    /**
     * sampleName may match anywhere in the name: "BelteVan_sample_heart.gif" matches "heart" and
     * also "ear".
     */
    private static boolean isSampleFile(String uri, CharSequence sampleName) {
        return (uri.startsWith("LiveMessage")
                || uri.startsWith("BelteVan"))
                && uri.contains("_sample_") && uri.contains(sampleName) && (isGifFile(uri)
                || isMP4File(uri));
    }

    public static boolean isGifFile(String path) {
        // Compares only the last four characters, case-insensitively; a path shorter than four
        // characters throws StringIndexOutOfBoundsException.
        String extension = path.substring(path.length() - 4);
        return extension.equalsIgnoreCase(".gif");
    }

    public static boolean isMP4File(String path) {
        String extension = path.substring(path.length() - 4);
        return extension.equalsIgnoreCase(".mp4");
    }

    /**
     * Returns null for a null path and for any extension other than .gif or .mp4.
     */
    public static String getMimeTypeFromFIlePath(String filePath) {
        String mimeType = null;
        if (filePath == null) {
            Log.e(TAG, "getMimeTypeFromFIlePath() : file path is NULL");
        } else if (isGifFile(filePath)) {
            mimeType = "image/gif";
        } else if (isMP4File(filePath)) {
            mimeType = "video/mp4";
        }
        return mimeType;
    }

    private static Uri getBaseUri(String filePath) {
        // Any path that is not a GIF, not only an MP4, maps to the video collection.
        if (isGifFile(filePath)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public static boolean isNonExportedSample(String filePath) {
        // Checks only the name prefix, so the argument must be a bare file name, not a full path.
        return filePath.startsWith("LiveMessage_");
    }
}
