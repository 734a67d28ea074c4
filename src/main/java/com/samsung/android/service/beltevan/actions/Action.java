/*
 * Base class for export actions on a GIF or MP4 file: each subclass implements doNextAction and
 * reports back through ActionFinishListener. getExportFilePath fixes the time, title, name and
 * path fields on its first call. insertToMediaStore reads those same fields, so until the path has
 * been fixed it logs an error and returns null. doCancelAction deletes the file, rescans the path
 * and reports cancellation. notifySaved shows a toast and then reports completion.
 */
package com.samsung.android.service.beltevan.actions;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.SimpleDateFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.util.Date;

public abstract class Action {
    private static final String TAG = Action.class.getSimpleName();
    private ActionFinishListener mActionFinishListener;
    private Context mContext;
    /**
     * Holds only "gif" or "mp4" and becomes the file extension; it must be set before the first
     * getExportFilePath call to have any effect.
     */
    private String mFileFormat = "gif";

    private long mFileTime;
    private String mFileTitle;
    private String mFileName;
    private String mFilePath;
    private String mGIFPath;
    private Uri mUri;

    private Handler mHandler = new Handler();

    public interface ActionFinishListener {
        void onActionFinished();

        void onActionCanceled();
    }

    /**
     * Performs the action and returns whether it succeeded; the subclasses here return false when
     * the MediaStore insertion or the content URI lookup fails.
     */
    public abstract boolean doNextAction();

    public Action(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setActionFinishListener(ActionFinishListener actionFinishListener) {
        mActionFinishListener = actionFinishListener;
    }

    /**
     * Builds the path once and caches it in mFilePath, so later calls return the same path even if
     * the format changes afterwards. For example, a title of the form
     * LiveMessage_yyyy-MM-dd-HH-mm-ss with format "mp4" gives that title plus ".mp4" inside the
     * live message directory.
     */
    public String getExportFilePath() {
        if (mFilePath == null) {
            mFileTime = System.currentTimeMillis();
            mFileTitle = getExportFileTitle();
            mFileName = mFileTitle + "." + mFileFormat;
            mFilePath = Utils.getLiveMessageDirectoryPath() + File.separatorChar + mFileName;
        }
        return mFilePath;
    }

    /**
     * Subclasses override this to change naming. The default name has one-second resolution, built
     * from a fixed prefix, an underscore and the formatted time.
     */
    protected String getExportFileTitle() {
        String imageFileDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
        StringBuilder imageFileTitle = new StringBuilder();
        imageFileTitle.append("LiveMessage").append('_').append(imageFileDate);
        return imageFileTitle.toString();
    }

    /**
     * Builds a MediaStore row from the cached path, title, name and time. Returns null when the
     * path was never set or when any exception is thrown, because that exception is caught and
     * logged.
     */
    protected Uri insertToMediaStore() {
        Uri uri = null;
        if (mFilePath == null) {
            Log.e(TAG, "insertToMediaStore() : file path is NULL");
        } else {
            try {
                ContentValues values = new ContentValues();
                ContentResolver resolver = getContext().getContentResolver();

                values.put(MediaStore.Images.Media.DATA, mFilePath);
                values.put(MediaStore.Images.Media.TITLE, mFileTitle);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, mFileName);
                values.put(MediaStore.Images.Media.DATE_TAKEN, mFileTime);

                // For a GIF, the file is decoded only to read its width and height for the image
                // row.
                if (FileUtils.isGifFile(mFilePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                    values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
                    values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Any other file is registered as MP4 video with a fixed 600x600 size and
                    // codec labels; only the duration is read from the file itself. The finally
                    // block releases the retriever even when setDataSource throws, and the outer
                    // catch then leaves uri null.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    String duration;
                    try {
                        mediaMetadataRetriever.setDataSource(mFilePath);
                        duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.WIDTH, "600");
                    values.put(MediaStore.Video.Media.HEIGHT, "600");
                    values.put(MediaStore.Video.Media.RESOLUTION, "600x600");
                    values.put(MediaStore.Video.Media.DURATION, duration);
                    values.put("audio_codec_info", "AAC");
                    values.put("video_codec_info", "H.264");

                    uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Log.d(TAG, "insertToMediaStore() : " + uri);
        }
        return uri;
    }

    /**
     * With no listener set, this is a no-op; the same holds for broadcastCancelAction.
     */
    protected void broadcastFinishAction() {
        if (mActionFinishListener != null) {
            mActionFinishListener.onActionFinished();
        }
    }

    protected void broadcastCancelAction() {
        if (mActionFinishListener != null) {
            mActionFinishListener.onActionCanceled();
        }
    }

    /**
     * The listener is told about cancellation whether or not a path was ever created.
     */
    public void doCancelAction() {
        Log.d(TAG, "doCancelAction()");
        if (!TextUtils.isEmpty(mFilePath)) {
            File exportFile = new File(mFilePath);
            //deleting file from storage
            FileUtils.deleteFile(exportFile);
            //deleting file from Media Store if exist
            MediaScannerConnection.scanFile(mContext, new String[]{mFilePath}, null, null);
        }
        broadcastCancelAction();
    }

    public void setGifFilePath(String path) {
        mGIFPath = path;
    }

    /**
     * Any value other than "mp4" falls back to "gif"; a null type throws NullPointerException.
     */
    public void setFileFormat(String type) {
        if (type.equals("mp4")) {
            mFileFormat = "mp4";
        } else {
            mFileFormat = "gif";
        }
    }

    public String getGifFilePath() {
        return mGIFPath;
    }

    public String getFileFormat() {
        return mFileFormat;
    }

    protected void notifySaved(Uri uri) {
        showToast();
        broadcastFinishAction();
    }

    private void showToast() {
        Context context = getContext();
        String toastText ;
        // StateManager chooses the text: launch mode 10 together with isCalledFromSIP() gives the
        // cant_send_agif_directly message. Otherwise the save_toast format is filled in with the
        // gallery label.
        if ((StateManager.getInstance().getLaunchMode() == 10)
                && StateManager.getInstance().isCalledFromSIP()) {
            toastText = context.getResources().getString(R.string.cant_send_agif_directly);
        } else {
            toastText = String.format(context.getResources().getString(R.string.save_toast), context.getResources().getString(R.string.gallery));
        }
        Utils.showToastMessage(context, toastText, Toast.LENGTH_SHORT).show();
    }
}
