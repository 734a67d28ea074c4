/*
 * Static helpers for live-message media: recognising live sample file names, choosing video sizes,
 * building analytics maps for AnalyticsTracker, querying MediaStore for files, URIs and
 * thumbnails, bucketing counts and file sizes into letter codes, and fixing image orientation from
 * EXIF. The static screenId is shared state: sendScreenView sets it and sendEventLog drops events
 * while it is null, so a screen view has to be sent first. flipExifHorizontal writes the EXIF
 * marker that fixOrientation later reads to mirror front-camera images.
 */
package app.media;

import app.analytics.AnalyticsTracker;
import drawable.GradientBitmapDrawable;
import formatting.MapFormatter;
import storage.SampleStore;
import app.model.SampleManager;
import sample.SampleItem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public abstract class MediaUtils {

    /**
     * Loop bound for getCamcorderSize; it equals the fourteen entries of PROFILE_QUALITIES and has
     * to change with that array.
     */
    private static final int N_PROFILE = 14;
    /**
     * Last id passed to sendScreenView, stamped as "pn" on later event maps; it is stored even
     * when empty.
     */
    public static String screenId;

    // CamcorderProfile quality levels, from highest to lowest preference.
    public static final int[] PROFILE_QUALITIES = {13, 10, 8, 11, 12, 6, 5, 4, 9, 3, 7, 2, 1, 0};

    /**
     * Case-insensitive check of the last four characters, so the path needs at least four
     * characters or substring throws.
     */
    public static boolean isGifFile(String filepath) {
        return ".gif".equalsIgnoreCase(filepath.substring(filepath.length() - 4));
    }
    /**
     * All conditions must hold; e.g. "LiveMessage_sample_abc.GIF" with sample "abc" matches, while
     * "LiveMessage_abc.gif" fails for lacking "_sample_". The .mp4 test uses the same
     * last-four-characters rule as isGifFile.
     */
    public static boolean isLiveSample(String filename, CharSequence sampleName) {
        return (filename.startsWith("LiveMessage")
                || filename.startsWith("BelteVan"))
                && filename.contains("_sample_")
                && filename.contains(sampleName)
                &&  (MediaUtils.isGifFile(filename)
                || ".mp4".equalsIgnoreCase(filename.substring(filename.length()-4)));
    }

    /**
     * Picks a size within maxSize, preferring sizes with either side at least 1080 and, within the
     * chosen group, the ratio closest to aspectRatio. E.g. choices 1920x1080, 1440x1080 and
     * 640x480 with aspect 4x3 give 1440x1080, whose ratio 1.333 matches exactly.
     */
    public static Size chooseVideoSize(Size[] choices, Size aspectRatio, Size maxSize) {
        ArrayList bigEnough = new ArrayList<>();
        ArrayList notBigEnough = new ArrayList<>();
        for (Size option : choices) {
            // && binds tighter than ||, so a null maxSize admits every option without reading its
            // dimensions.
            if (maxSize == null || option.getWidth() <= maxSize.getWidth() && option.getHeight() <= maxSize.getHeight()) {
                // Only sizes below 1080 on both sides count as small; 1920x720 goes to the large
                // group because its width reaches 1080.
                if (option.getWidth() < 1080 && option.getHeight() < 1080) {
                    notBigEnough.add(option);
                } else {
                    bigEnough.add(option);
                }
            }
        }
        if (!bigEnough.isEmpty()) {
            return (Size) Collections.min(bigEnough, new AspectRatioComparator(aspectRatio));
        }
        if (!notBigEnough.isEmpty()) {
            return (Size) Collections.min(notBigEnough, new AspectRatioComparator(aspectRatio));
        }
        com.bumptech.glide.CommonHelpers.logError("CameraUtils", "Couldn't find any suitable video size");
        // When nothing fits under the cap, the reference size itself is returned rather than null.
        return aspectRatio;
    }

    /**
     * Records the screen id before validating it, then sends a page-view map with keys pn, t and
     * ts.
     */
    public static void sendScreenView(String screenId) {
        MediaUtils.screenId = screenId;
        com.bumptech.glide.CommonHelpers.logInfo("SAUtils", "SendEventLog... screenID:" + screenId);
        AnalyticsTracker tr =  AnalyticsTracker.getInstance();
        HashMap<String, String> log = new HashMap<>();
        if (TextUtils.isEmpty(screenId)) {
            com.bumptech.glide.d_2.B("Failure to set Screen View : Screen name cannot be null.");
        }else {
            log.put("pn", screenId);
        }
        // pn is absent when the id was empty, so the pv type is skipped too; ts is added and the
        // map is sent either way.
        if (TextUtils.isEmpty(log.get("pn"))) {
            com.bumptech.glide.d_2.B("Failure to build Log : Screen name cannot be null");
        } else {
            log.put("t", "pv");
        }

        log.put("ts", String.valueOf(System.currentTimeMillis()));
        tr.send(log);
    }
    /**
     * Builds an event map only once sendScreenView has set a non-null screen id; otherwise the
     * event is logged as an error and dropped.
     */
    public static void sendEventLog(String eventId, String detail, Long value) {

        com.bumptech.glide.CommonHelpers.logInfo("SAUtils", "SendEventLog... screenID:" + MediaUtils.screenId + ", eventID:" + eventId + ", detail:" + detail + ", value:" + value);
        if(MediaUtils.screenId != null) {
            HashMap<String, String> log = new HashMap<>();
            // A non-null but empty screen id passes the outer check yet adds no pn key.
            if (!TextUtils.isEmpty(MediaUtils.screenId)) {
                log.put("pn", MediaUtils.screenId);
            }
            if (TextUtils.isEmpty(eventId)) {
                com.bumptech.glide.d_2.B("Failure to build Log : Event id cannot be null");
            }
            // eventId is stored even when empty or null, after the failure report above.
            log.put("en", eventId);

            // The detail goes into a one-entry custom-dimension map under "det", which is
            // formatted by MapFormatter and passed through d_2.p before being stored as cd.
            if (detail != null) {
                HashMap<String, String> customDims = new HashMap<>();
                customDims.put("det", detail);
                log.put("cd", com.bumptech.glide.d_2.p(MapFormatter.format(customDims), 2));
            }
            if (value != null) {
                log.put("ev", String.valueOf(value));
            }
            AnalyticsTracker tr = AnalyticsTracker.getInstance();
            if (!log.containsKey("en")) {
                com.bumptech.glide.d_2.B("Failure to build Log : Event name cannot be null");
            }
            // Event maps carry type ev and the same millisecond ts format as screen views.
            log.put("t", "ev");
            log.put("ts", String.valueOf(System.currentTimeMillis()));
            tr.send(log);
        }else{
            com.bumptech.glide.CommonHelpers.logError("SAUtils", "sendEventLog return because : "+
                    "mScreenID : "+ MediaUtils.screenId +
                    ", eventID : "+ eventId);
        }

    }

    /**
     * Marks samples that already have a live file as favorite, then lists LiveMessage GIF and MP4
     * files from the base directory, newest first, leaving out each sample's own file.
     */
    public static ArrayList listLiveMessageFiles(Context context) {

        ArrayList arrMediaFiles = new ArrayList();

        List<SampleItem> samplelist = new SampleManager(context).getSamples(true);

        HashSet<String> hashSampleNames = new HashSet<String>();

        SampleStore mediaQueue = new SampleStore(context, 1);
        for(SampleItem sampleItem : samplelist) {
            // Only samples not yet marked favorite are written back, so repeated calls update
            // nothing for samples already marked.
            if(findLiveFile(sampleItem.sampleName) != null && !sampleItem.favorite) {
                sampleItem.favorite = true;
                mediaQueue.update(sampleItem);
            }
            // Names are kept without extension to match baseName below; e.g. sample abc excludes
            // both "LiveMessage_sample_abc.gif" and "LiveMessage_sample_abc.mp4".
            hashSampleNames.add("LiveMessage_sample_" + sampleItem.sampleName);
        }

        Uri queryUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA
        };

        String selection = "bucket_id=? AND (mime_type=? OR mime_type=?)";
        // The bucket id is the hash code of the lower-cased base directory path, restricting rows
        // to that folder.
        String animatedGifBucketId = Integer.toString(new File(PickerCallback.getBaseDirectory()).toString().toLowerCase(Locale.US).hashCode());
        String[] selectionArgs = new String[]{
                animatedGifBucketId,
                "image/gif",
                "video/mp4",
        };

        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        Cursor cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            try {
                // Moves to the first row and steps exactly getCount times, so an empty cursor runs
                // no iterations.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String drawingMsg = baseName(data);
                    // A path is kept when it contains LiveMessage anywhere and its extensionless
                    // name is not a known sample.
                    if(data.contains("LiveMessage") && !hashSampleNames.contains(drawingMsg)) {
                        arrMediaFiles.add(new File(data));
                    }
                    cursor.moveToNext();
                }
            } catch (Throwable throwable) {
                try {
                    cursor.close();
                } catch (Throwable t2) {
                    throwable.addSuppressed(t2);
                }
                throw throwable;
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return arrMediaFiles;
    }

    /**
     * Returns the content URI of the MediaStore row whose DATA equals the path, searching images
     * for .gif paths and video otherwise, or null when no row matches; the finally block closes
     * the cursor.
     */
    public static Uri findMediaUri(Context context, String data) {

        Cursor cursor = null;
        try {
            ContentResolver rm = context.getContentResolver();
            String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
            String selection = MediaStore.MediaColumns.DATA + "=? ";
            String[] selectionArgs = new String[]{data};
            Uri queryUri = null;
            cursor = rm.query((MediaUtils.isGifFile(data)) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                Uri uri = (MediaUtils.isGifFile(data)) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The row id is appended to the same table URI used for the query; e.g. id 42
                // gives that table's URI followed by /42.
                queryUri = Uri.withAppendedPath(uri, "" + id);
            }
            return queryUri;
        }
        finally {

            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Name between the last slash and the last dot; without a dot after the last slash, the whole
     * name after it.
     */
    public static String baseName(String path) {
        int nameStart = path.lastIndexOf("/") + 1;
        int dotIndex = path.lastIndexOf(".");
        // E.g. "/sdcard/x.gif" gives "x", while "/a.b/c" gives "c" because its only dot sits
        // before the name starts.
        return dotIndex >= nameStart ? path.substring(nameStart, dotIndex) : path.substring(nameStart);
    }

    /**
     * Gallery file-provider URIs come back as their URI string; other URIs resolve to the DATA
     * column of their first row, or null when the query returns no rows.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;

        if (isGalleryProviderUri(uri)) {
            return uri.toString();
        } else {
            String [] proj={MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query( uri, proj,  null, null, null);

            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column.
                int column_index= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }


        }

        return filePath;

    }

    /**
     * Buckets: a for zero or less, b for 1 to 3, c for 4 to 10, d for 11 to 19, e for 20 and up;
     * e.g. 10 gives c and 11 gives d.
     */
    public static  String countBucket(int count){
        if(count > 0 ){
            if(count > 3 ){
                if(count > 10 ){
                    if(count > 19 ){
                        return "e";
                    }else{
                        return "d";
                    }
                }else{
                    return "c";
                }
            }else{
                return "b";
            }
        }else{
            return "a";
        }
    }

    public static  String sizeBucket(String path){
        File file = new File(path);
        // File.length returns 0 for a missing file, so missing and empty files both stay in bucket
        // a.
        long fileSize = file.length();
        String size = "a";
        if(fileSize > 0){
            // Integer division truncates; e.g. 2,500,000 bytes is 2441 KB, which lands in d (1024
            // to 3071 KB).
            long fileSizeKB = fileSize / 1024;
            if(fileSizeKB >= 100 ){//100Kb

                // Ranges in KB: b 100-299, c 300-1023, d 1024-3071, e 3072-5119, f 5120-10239, g
                // 10240-15359, and h from 15360 up.
                size = (fileSizeKB >= 100 && fileSizeKB < 300)?"b":
                        (fileSizeKB >= 300 && fileSizeKB < 1*1024)?"c":
                                (fileSizeKB >= 1*1024 && fileSizeKB < 3*1024)?"d":
                                        (fileSizeKB >= 3*1024 && fileSizeKB < 5*1024)?"e":
                                                (fileSizeKB >= 5*1024 && fileSizeKB < 10*1024)?"f":
                                                        (fileSizeKB >= 10*1024 && fileSizeKB < 15*1024)?"g":
                                                                "h";
            }
        }
        return size;
    }

    /**
     * Empty paths return at once; a media scan of the path is requested only after a successful
     * delete, so MediaStore can update its entry.
     */
    public static void deleteFile(Context context, String filePath) {
        boolean result = true;
        com.bumptech.glide.CommonHelpers.logInfo("FileUtils", "Delete file name = " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            com.bumptech.glide.CommonHelpers.logInfo("FileUtils", "Delete file. No file exists.");
            result = false;
        } else {
            result = file.delete();
            com.bumptech.glide.CommonHelpers.logInfo("FileUtils", "Delete file result = " + result);
        }
        if (result) {
            com.bumptech.glide.CommonHelpers.logInfo("FileUtils", "Delete file succeed. Request to scan media file = " + filePath);
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
        }
    }
    /**
     * Copies the content at srcUri over any existing destination file; IOExceptions, including a
     * source that cannot be opened, are only logged and the method returns normally either way.
     */
    public static void copyUriToFile(Context context, Uri srcUri, String strDstPath) {
        InputStream io = null;
        try {
            io = context.getContentResolver().openInputStream(srcUri);
            Files.copy(io, Paths.get(strDstPath), StandardCopyOption.REPLACE_EXISTING);

        } catch (IOException e) {
            com.bumptech.glide.CommonHelpers.logError("FileUtils", "Can't copy file." + e.getMessage());
        } finally {
            if (io != null) {
                try {
                    io.close();
                } catch (IOException e) {
                    com.bumptech.glide.CommonHelpers.logError("FileUtils", "InputStream close fail. " + e.getMessage());
                }
            }
        }

    }

    /**
     * Returns the frame size of the first quality, in PROFILE_QUALITIES order, that the camera
     * supports, or null when it supports none.
     */
    public static Size getCamcorderSize(int cameraId) {
        int profileQuality = -1;
        for (int i = 0; i < N_PROFILE; i++) {
            int quality = PROFILE_QUALITIES[i];
            if (CamcorderProfile.hasProfile(cameraId, quality)) {
                profileQuality = quality;
                break;
            }
        }

        if (profileQuality < 0) {
            return null;
        }

        CamcorderProfile profile = CamcorderProfile.get(cameraId, profileQuality);
        return new Size(profile.videoFrameWidth, profile.videoFrameHeight);

    }

    /**
     * Maps qualities 0 to 5 onto a to f; any other value gives null.
     */
    public static String qualityLabel(int quality) {
        switch (quality) {
            case 0:
                return "a";
            case 1:
                return "b";
            case 2:
                return "c";
            case 3:
                return "d";
            case 4:
                return "e";
            case 5:
                return "f";
        }
        return null;
    }

    /**
     * Rotates the bitmap by its EXIF orientation and mirrors it when the user comment holds
     * FACING_FRONT, as written by flipExifHorizontal. When EXIF cannot be read, the input is
     * returned unchanged.
     */
    public static Bitmap fixOrientation(Bitmap selectedBitmap, String imagePath) {
        ExifInterface exif = null;
        Bitmap rotatedBitmap = selectedBitmap;
        int rotateAngle = 0;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            com.bumptech.glide.CommonHelpers.logError("ImageUtils", "Error when modify orientation : " + e);
        }

        if (exif == null) {
            com.bumptech.glide.CommonHelpers.logError("ImageUtils", "modifyOrientation() : Exif is NULL");
            return selectedBitmap;
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        // Only the three plain rotations set an angle; flipped or transposed orientations leave it
        // at 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotateAngle = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotateAngle = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotateAngle = 270;
        }

        if (rotateAngle != 0 && selectedBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotateAngle, (float) selectedBitmap.getWidth()
                    / 2, (float) selectedBitmap.getHeight() / 2);
            try {
                // The source is recycled only after the rotated copy exists; on OutOfMemoryError
                // the unrotated original is kept and carried forward.
                rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0,
                        selectedBitmap.getWidth(), selectedBitmap.getHeight(),
                        matrix, true);
                selectedBitmap.recycle();
            } catch (OutOfMemoryError e) {
                com.bumptech.glide.CommonHelpers.logError("ImageUtils", "OutOfMemoryError : " + e);
            }
        }

        String usercomment = exif
                .getAttribute(ExifInterface.TAG_USER_COMMENT);
        // The mirror axis depends on the applied rotation: 90 and 270 flip left-right, while 0 and
        // 180 flip top-bottom, each about the bitmap centre.
        if (usercomment != null && usercomment.equals("FACING_FRONT")) {
            Matrix matrix = new Matrix();
            if (rotateAngle != 0) {
                if ( rotateAngle == 90 ) {
                    matrix.postScale( -1, 1 , rotatedBitmap.getWidth() / 2.0f , rotatedBitmap.getHeight() / 2.0f);
                } else if( rotateAngle == 180 ) {
                    matrix.postScale( 1 , -1 , rotatedBitmap.getWidth() / 2.0f , rotatedBitmap.getHeight() / 2.0f);
                } else if( rotateAngle == 270 ) {
                    matrix.postScale( -1 , 1 , rotatedBitmap.getWidth() / 2.0f , rotatedBitmap.getHeight() / 2.0f);
                }

            } else {
                matrix.postScale( 1 , -1 , rotatedBitmap.getWidth() / 2.0f , rotatedBitmap.getHeight() / 2.0f);
            }

            // The mirrored copy replaces rotatedBitmap as the result.
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
                    rotatedBitmap.getWidth(), rotatedBitmap.getHeight(),
                    matrix, true);
        }

        return rotatedBitmap;
    }

    /**
     * Paints a top-left to bottom-right gradient of colors into a new ARGB_8888 bitmap of width
     * dimens[0] and height dimens[1], with shapeOval passed to setShape, and wraps the bitmap in a
     * GradientBitmapDrawable.
     */
    public static GradientBitmapDrawable createGradientDrawable(Context context, int[] colors, int[] dimens, int shapeOval){
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);

        gradientDrawable.setShape(shapeOval);
        // Bounds equal the bitmap size, so the gradient fills the whole bitmap.
        gradientDrawable.setBounds( new Rect( 0, 0, dimens[0], dimens[1]));
        Bitmap bitmap=Bitmap.createBitmap(dimens[0], dimens[1], Bitmap.Config.ARGB_8888 );

        Canvas canvas = new Canvas(bitmap);

        gradientDrawable.draw(canvas);

        return new GradientBitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Gallery provider paths load the full bitmap; other paths are looked up by DATA in the video
     * table when they contain .mp4 anywhere and in the image table otherwise, and the row id
     * yields a micro thumbnail. Returns null when the query gives no cursor or no row.
     */
    public static Bitmap loadThumbnail(ContentResolver cr, String dataPath) throws IOException {

        if(isGalleryProviderUri(Uri.parse(dataPath))){
            return MediaStore.Images.Media.getBitmap(cr, Uri.parse(dataPath));
        }

        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID
        };

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";

        String[] selectionArgs = new String[]{
                dataPath
        };

        if(dataPath.contains(".mp4")){
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        }else {

            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        }

        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));

        // The cursor is closed before the thumbnail request, which needs only the id.
        cursor.close();

        if(dataPath.contains(".mp4")){
            return MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        }
        return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
    }

    public static boolean getPrefBoolean(Context context, String prefKey, String key, boolean defaultVal) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(prefKey, 0);
        boolean value = prefs.getBoolean(key, defaultVal);
        return value;
    }

    public static boolean isGalleryProviderUri(Uri uri) {
        // Exact, case-sensitive authority match; a URI without an authority gives false.
        if (uri.getAuthority() != null && uri.getAuthority().equals("com.sec.android.gallery3d.fileprovider")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the first live sample file for the given id in the GIF folders.
     */
    public static File findLiveFile(String fileId) {
        // Lists the Animated GIF subdirectory and then the base directory through MediaNameFilter,
        // both filter types applying the same isLiveSample test; listFiles returns null for a
        // missing folder, which is then skipped.
        File file[] = null;
        if(new File(PickerCallback.getSubdirectory("Animated GIF")).getPath() != null){
            file = (new File(new File(PickerCallback.getSubdirectory("Animated GIF")).getPath() + File.separatorChar)).
                    listFiles(new MediaNameFilter(fileId, 0));
        }

        File gifStk[] = (new File(PickerCallback.getBaseDirectory() + File.separatorChar)).
                listFiles(new MediaNameFilter(fileId, 1));

        ArrayList liveGifList = new ArrayList();

        if(file != null){
            File[] files = file;
            int count = file.length;

            for(int index = 0; index < count; ++index) {
                File imageFile = files[index];
                liveGifList.add(imageFile);
            }
        }
        if(gifStk != null){
            File[] files = gifStk;
            int count = gifStk.length;

            for(int index = 0; index < count; ++index) {
                File imageFile = files[index];
                liveGifList.add(imageFile);
            }
        }

        // Subdirectory matches come first, so the first of those is returned when any exist; the
        // order within a folder is whatever listFiles gives, which is unspecified.
        File gifList[] = (File[])liveGifList.toArray(new File[liveGifList.size()]);


        if(gifList != null && gifList.length > 0){
            return gifList[0];
        }else{
            return null;
        }
    }


    /**
     * Reads a raw resource as UTF-8 and rebuilds it with a newline after every line, so any
     * non-empty result ends with a newline and CRLF endings become LF.
     */
    public static String readRawResource(final Context context, final int resId) {
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        final StringBuilder body = new StringBuilder();

        inputStream = null;
        inputStreamReader = null;
        bufferedReader = null;
        String nextLine;
        try {

            inputStream = context.getResources().openRawResource(resId);
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Append each line of file to a String called body.
            while ((nextLine = bufferedReader.readLine()) != null) {

                body.append(nextLine);
                body.append('\n');
            }
        }
        catch (final IOException e) {
            // Open and missing-resource failures surface as RuntimeException carrying the resource
            // id.
            throw new RuntimeException("Could not open resource: " + resId, e);
        }
        catch (final Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " +resId, nfe);
        }
        finally {
            // Close failures are logged rather than thrown, so they do not replace the read result
            // or an exception from the try block.
            if (inputStream != null) {
                try { inputStream.close(); }
                catch (IOException e2) { com.bumptech.glide.CommonHelpers.logError("FileUtils", e2.toString()); }
            }
            if (inputStreamReader != null) {
                try { inputStreamReader.close(); }
                catch (IOException e2) { com.bumptech.glide.CommonHelpers.logError("FileUtils", e2.toString()); }
            }
            if (bufferedReader != null) {
                try { bufferedReader.close(); }
                catch (IOException e2) { com.bumptech.glide.CommonHelpers.logError("FileUtils", e2.toString()); }
            }
        }
        return body.toString();
    }

    /**
     * Marks the image as front-facing by writing FACING_FRONT to the EXIF user comment, which
     * fixOrientation then mirrors; write errors are only logged.
     */
    public static void flipExifHorizontal(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, "FACING_FRONT");
            exif.saveAttributes();
        } catch (IOException e) {
            com.bumptech.glide.CommonHelpers.logError("ImageUtils", "Error when write exif flip horizontal : " + e);
        }
    }

}
