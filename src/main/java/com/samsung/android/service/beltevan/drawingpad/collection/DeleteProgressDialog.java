/*
 * Deletes the items selected in a CollectionListViewAdapter on a background thread while a
 * progress dialog shows the count, percentage and name of each item. onPreExecute builds and shows
 * the dialog, doInBackground walks the adapter positions and publishes progress, onProgressUpdate
 * writes it into the dialog, and onPostExecute dismisses the dialog and calls the callback. The
 * caller passes the number of selected items as the first execute argument. The cancel button, the
 * dialog's dismissal and the cancellation hooks all set mIsCancel.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.sample.SampleManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;

import java.io.File;
import java.util.List;

public class DeleteProgressDialog extends AsyncTask<Integer, String, Integer> {
    private static final String TAG = DeleteProgressDialog.class.getSimpleName();
    private AlertDialog mDeleteProgressPopup;
    private ProgressBar mProgressBar;
    private TextView mDeleteFileName;
    private TextView mDeleteCount;
    private TextView mDeletePercentage;
    private int mTotalDeleteFileCount;
    /**
     * Set on the UI thread and read by doInBackground before each deletion.
     */
    private boolean mIsCancel = false;
    private CollectionListViewAdapter mListViewAdapter;
    private List<Sample> mSampleList;
    /**
     * Files that fill the first adapter positions, with array index equal to position.
     */
    private File[] mFileList;
    private SampleManager mSampleManager;
    private Context mContext;
    private DeleteProgressDialogCallback mCallbackListener;

    public DeleteProgressDialog(Context context, CollectionListViewAdapter adapter, SampleManager sampleManager, File[] fileList) {
        mContext = context;
        mListViewAdapter = adapter;
        mSampleManager = sampleManager;
        mFileList = fileList;
    }

    /**
     * Must be set before the task finishes, because finishDialog calls it.
     */
    public void setDeleteProgressDialogCalback(DeleteProgressDialogCallback callback) {
        mCallbackListener = callback;
    }

    @Override
    protected void onPreExecute() {
        Log.e(TAG, "onPreExecute()");

        mIsCancel = false;
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatView = inflater.inflate(R.layout.delete_progress_layout, null);
        String title = mContext.getResources().getString(R.string.delete);

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIsCancel = true;
                    }
                });
        dialog.setView(inflatView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsCancel = true;
            }
        });

        mDeleteProgressPopup = dialog.create();
        // The window type is set before show() so it applies when the window is added.
        mDeleteProgressPopup.getWindow().setType(WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG);
        mDeleteProgressPopup.show();
        // The child views are looked up after show(), since AlertDialog builds its content when it
        // is first shown.
        mProgressBar = (ProgressBar) mDeleteProgressPopup.findViewById(R.id.delete_progress_bar);
        mDeleteFileName = (TextView) mDeleteProgressPopup.findViewById(R.id.delete_file_name);
        mDeleteCount = (TextView) mDeleteProgressPopup.findViewById(R.id.delete_count);
        mDeletePercentage = (TextView) mDeleteProgressPopup.findViewById(R.id.delete_percentage);
        mSampleList = mSampleManager.getSamples();
    }

    @Override
    protected void onPostExecute(Integer ret) {
        Log.e(TAG, "onPostExecute()");
        finishDialog();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        Log.e(TAG, "onProgressUpdate() : " + values[0] + " , " + values[1] + " , " + values[2]);
        if (values[0].equals("progress")) { // values[1] : deleted count, values[2] : file name
            mProgressBar.setProgress(Integer.parseInt(values[1]));
            mDeleteCount.setText(String.format("%s / %d", values[1],
                    mTotalDeleteFileCount));
            mDeletePercentage.setText(Integer.toString(
                    Integer.parseInt(values[1]) * 100 / mTotalDeleteFileCount) + "%");
            mDeleteFileName.setText(values[2]);
        } else if (values[0].equals("max")) { // max
            mTotalDeleteFileCount = Integer.parseInt(values[1]);
            mProgressBar.setMax(mTotalDeleteFileCount);
        }
    }

    @Override
    protected void onCancelled(Integer integer) {
        Log.e(TAG, "onCancelled()");
        mIsCancel = true;
    }

    @Override
    protected void onCancelled() {
        Log.e(TAG, "onCancelled()");
        mIsCancel = true;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int deleteCount = 0;
        int itemTotCount = mListViewAdapter.getCount();
        String deletefile;
        List<Sample> tempSampleList = mListViewAdapter.getSampleList();
        publishProgress("max", Integer.toString(params[0]), "A");
        // Each pause holds the background thread for 300 ms, one before and one after the loop.
        sleepTask(300);

        for (int i = 0; i < itemTotCount; i++) {
            if (mListViewAdapter.isSelectedItem(i)) {
                deletefile = null;
                deleteCount++;
                // The flag is checked after the count is raised but before anything is deleted, so
                // a cancel takes effect at the next selected item.
                if (mIsCancel) {
                    return null;
                }
                // Positions map first to mFileList and then to samples. With 3 files, position 4
                // uses tempSampleList index 1.
                if (i < mFileList.length) {
                    publishProgress("progress", Integer.toString(deleteCount), mFileList[i].getName());
                    deletefile = mFileList[i].getAbsolutePath();
                    mFileList[i].delete();
                } else {
                    Sample deleteSample = tempSampleList.get(i - mFileList.length);
                    publishProgress("progress", Integer.toString(deleteCount), deleteSample.getName());
                    // For a sample, its exported copy is deleted if FileUtils finds one; otherwise
                    // the sample is passed to the manager's setExported.
                    File sample = FileUtils.loadExportedSampleFile(deleteSample.getName());
                    if (sample != null) {
                        deletefile = sample.getAbsolutePath();
                        sample.delete();
                    } else {
                        mSampleManager.setExported(deleteSample);
                    }
                }

                // Scanning the removed path lets the media store drop its entry. Nothing is
                // scanned when no file was deleted.
                if (deletefile != null) {
                    MediaScannerConnection.scanFile(mContext, new String[]{deletefile}, null, null);
                }
            }
        }
        sleepTask(300);
        return null;
    }

    /**
     * The dismissal fires the dismiss listener, which sets mIsCancel after the loop has already
     * ended.
     */
    private void finishDialog() {
        Log.i(TAG, "finishiDialog()");
        mDeleteProgressPopup.dismiss();
        mCallbackListener.onDeleteDone();
    }

    /**
     * An interrupt ends the pause early and is only logged.
     */
    private void sleepTask(int sleepTime) {
        try {
            Thread.currentThread();
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            Log.e(TAG, e.toString());
        }
    }

    public interface DeleteProgressDialogCallback {
        void onDeleteDone();
    }
}
