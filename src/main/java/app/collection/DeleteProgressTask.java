/*
 * Deletes the selected collection files on a background thread while a progress dialog shows a
 * count, a percentage and the current file name. doInBackground walks the adapter positions one at
 * a time; after each delete it starts a media scan and waits until ScanCompletionListener advances
 * currentIndex and sets scanDone. A file that cannot be deleted directly is removed through
 * MediaStore, and a recoverable security failure is stored in the picker view's pendingDeletes and
 * turned into a user permission request. When the task finishes, the picker reloads its files and
 * leaves selection mode.
 */
package app.collection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.drawing.PopupClickListener;
import app.effect.EffectManager;
import app.media.DeviceUtil;
import com.samsung.android.service.beltevan.cover.picker.CollectionPicker;

import java.io.File;
import java.util.ArrayList;

public final class DeleteProgressTask extends AsyncTask<Integer, String, Integer> {
    public Context context;
    public PickerAdapter gridAdapter;
    /**
     * Shared with ScanCompletionListener, which advances it from the scanner callback thread; the
     * flags next to it are shared the same way, hence volatile.
     */
    public volatile int currentIndex;
    public volatile boolean cancelled;
    /**
     * The loop advances only while this is true; with it false and no scan pending, the loop keeps
     * spinning until cancelled is set.
     */
    public volatile boolean scanDone;
    /**
     * Files indexed in step with adapter positions; an index is deleted only when it is selected
     * and also within this list.
     */
    public ArrayList files;
    public EffectManager deleteCallback;
    public AlertDialog progressDialog;
    public ProgressBar progressBar;
    public TextView fileNameText;
    public TextView countText;
    public TextView percentText;
    /**
     * Set by the "max" progress message; the percentage shown is computed against it.
     */
    public int maxCount;
    public ScanCompletionListener scanListener;

    @Override // android.os.AsyncTask
    public final void onCancelled(Integer result) {
        com.bumptech.glide.CommonHelpers.logError("DeleteProgressDialog", "onCancelled()");
        this.cancelled = true;
    }

    @Override // android.os.AsyncTask
    public final void onCancelled() {
        com.bumptech.glide.CommonHelpers.logError("DeleteProgressDialog", "onCancelled()");
        this.cancelled = true;
    }

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Integer... params) {
        int count = gridAdapter.items == null ? 0 : gridAdapter.items.size();
        this.currentIndex = 0;
        // The total shown is the first argument, not the number of adapter items walked below.
        publishProgress("max", Integer.toString(params[0].intValue()), "A");
        int current = 0;
        // Unselected positions are passed with a plain increment, while selected ones hand the
        // increment over to the scan callback.
        while (!this.cancelled && this.currentIndex < count) {
            if (this.scanDone) {
                if (this.currentIndex < count) {
                    PickerAdapter pickerAdapter = this.gridAdapter;
                    if (pickerAdapter.isSelectedAt(this.currentIndex) && this.currentIndex < this.files.size()) {
                        File file = (File) this.files.get(this.currentIndex);
                        // current counts only files actually processed, so the dialog shows 1, 2,
                        // 3 even when unselected positions lie between them.
                        int i = current + 1;
                        publishProgress("progress", Integer.toString(i), file.getName());
                        boolean result = file.delete();
                        if (!result) {
                            Context context = this.context;
                            try {
                                // When the direct delete fails, the row is found in MediaStore by
                                // display name, in the image collection for names ending in gif
                                // and in the video collection otherwise, and deleted by its id.
                                Uri uri = MediaStore.Video.Media.getContentUri("external_primary");
                                Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                if (file.getName().toLowerCase().endsWith("gif")) {
                                    uri = MediaStore.Images.Media.getContentUri("external_primary");
                                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                }
                                Cursor mediaCursor = context.getContentResolver().query(uri, new String[]{"_id", "_display_name"}, "_display_name=? ", new String[]{file.getName()}, null);
                                try {
                                    mediaCursor.moveToFirst();
                                    int mediaCursorColumn = mediaCursor.getColumnIndexOrThrow("_id");
                                    com.bumptech.glide.CommonHelpers.logInfo("DeleteProgressDialog", "cursor count = " + mediaCursor.getCount());
                                    if (mediaCursor.getCount() > 0) {
                                        Uri appendUri = ContentUris.withAppendedId(uri2, mediaCursor.getLong(mediaCursorColumn));
                                        com.bumptech.glide.CommonHelpers.logInfo("DeleteProgressDialog", "query with append id uri = " + appendUri);
                                        context.getContentResolver().delete(appendUri, null, null);
                                    }
                                } finally {
                                    mediaCursor.close();
                                }
                            } catch (SecurityException securityAccess) {
                                // Only recoverable security exceptions are handled; the file is
                                // stored at recoveryIndex, and the request code is recoveryIndex
                                // plus 61440 so that each result can be matched to its pending
                                // file.
                                if (securityAccess instanceof RecoverableSecurityException) {
                                    RecoverableSecurityException recoverableAccess = (RecoverableSecurityException) securityAccess;
                                    com.bumptech.glide.CommonHelpers.logInfo("DeleteProgressDialog", "finishDialogRecoverableSecurityException() ");
                                    IntentSender intentSender = recoverableAccess.getUserAction().getActionIntent().getIntentSender();
                                    EffectManager efHolder = this.deleteCallback;
                                    ArrayList arrayList = this.files;
                                    File file2 = (File) arrayList.get(this.currentIndex);
                                    PopupClickListener listener = (PopupClickListener) efHolder.source;
                                    com.bumptech.glide.CommonHelpers.logInfo("CollectionPickerView", "onDeleteFail() index = " + ((CollectionPickerView) listener.target).recoveryIndex);
                                    CollectionPickerView pickerView = (CollectionPickerView) listener.target;
                                    pickerView.pendingDeletes.add(pickerView.recoveryIndex, file2);
                                    int requestIndex = pickerView.recoveryIndex;
                                    Activity activity = (CollectionPicker) pickerView.listener;
                                    try {
                                        com.bumptech.glide.CommonHelpers.logInfo("CollectionPicker", "onRecoverableSecurityException() - startIntentSenderForResult");
                                        activity.startIntentSenderForResult(intentSender, requestIndex + 61440, null, 0, 0, 0, null);
                                    } catch (IntentSender.SendIntentException sendFailure) {
                                        sendFailure.printStackTrace();
                                    }
                                    // recoveryIndex advances even when sending the intent fails,
                                    // so each stored file keeps its own slot.
                                    pickerView.recoveryIndex++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        com.bumptech.glide.CommonHelpers.logInfo("DeleteProgressDialog", "Delete file index = " + this.currentIndex + ", result = " + result);
                        Context scanContext = this.context;
                        ScanCompletionListener scanListener = this.scanListener;
                        String[] strArr = new String[1];
                        strArr[0] = file.getAbsolutePath();
                        // scanDone is cleared before the scan starts, so the loop waits; the
                        // listener then moves currentIndex on and sets the flag again.
                        this.scanDone = false;
                        MediaScannerConnection.scanFile(scanContext, strArr, null, scanListener);
                        current = i;
                        // the scan listener moves on to the next index once the file has been scanned
                        continue;
                    }
                }
                this.currentIndex++;
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer result) {
        com.bumptech.glide.CommonHelpers.logError("DeleteProgressDialog", "onPostExecute()");
        com.bumptech.glide.CommonHelpers.logInfo("DeleteProgressDialog", "finishiDialog()");
        // onPostExecute runs only if the task was not cancelled; it then dismisses the dialog and
        // refreshes the picker view bound to deleteCallback.
        this.progressDialog.dismiss();
        EffectManager efHolder = this.deleteCallback;
        com.bumptech.glide.CommonHelpers.logInfo("CollectionPickerView", "onDeleteDone()");
        ((CollectionPickerView) ((PopupClickListener) efHolder.source).target).queryFiles();
        ((CollectionPickerView) ((PopupClickListener) efHolder.source).target).setSelectionMode(false);
        // When no files remain, the select button is hidden but keeps its space in the layout.
        if (((CollectionPickerView) ((PopupClickListener) efHolder.source).target).selectedFiles.isEmpty()) {
            ((CollectionPickerView) ((PopupClickListener) efHolder.source).target).selectButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        com.bumptech.glide.CommonHelpers.logError("DeleteProgressDialog", "onPreExecute()");
        // The flag is cleared before the background loop starts, so a reused task does not stop at
        // once.
        this.cancelled = false;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View progressView = inflater.inflate(2131427344, null);
        String title = this.context.getResources().getString(2131755059);
        AlertDialog.Builder dialogBuilder = null;
        if (DeviceUtil.isNightMode(this.context)) {
            dialogBuilder = new AlertDialog.Builder(this.context, 2131820836);
        } else {
            dialogBuilder = new AlertDialog.Builder(this.context, 2131820837);
        }
        dialogBuilder.setTitle(title).setNegativeButton(2131755050, new PopupClickListener(2, this));
        dialogBuilder.setView(progressView);
        dialogBuilder.setOnDismissListener(new androidx.fragment.app.DialogDismissListener(2, this));
        this.progressDialog = dialogBuilder.create();
        // The window type is set before show() so that it applies to the dialog's window.
        this.progressDialog.getWindow().setType(2012);
        this.progressDialog.show();
        // These views exist only after show() has inflated the dialog content, so they are looked
        // up afterwards.
        this.progressBar = (ProgressBar) this.progressDialog.findViewById(2131230945);
        this.fileNameText = (TextView) this.progressDialog.findViewById(2131230943);
        this.countText = (TextView) this.progressDialog.findViewById(2131230942);
        this.percentText = (TextView) this.progressDialog.findViewById(2131230944);
    }

    @Override // android.os.AsyncTask
    public final void onProgressUpdate(String[] values) {
        // Each message has three parts: a kind ("max" or "progress"), a number, and a third value
        // that is the file name for progress.
        com.bumptech.glide.CommonHelpers.logError("DeleteProgressDialog", "onProgressUpdate() : " + values[0] + " , " + values[1] + " , " + values[2]);
        if ("progress".equals(values[0])) {
            int current = Integer.parseInt(values[1]);
            // Worked example: current 3 with maxCount 4 gives 75.0, shown as "3 / 4" and "75%".
            float percentage = (float) current / this.maxCount * 100.0F;
            String fileName = values[2];
            this.progressBar.setProgress(current);
            this.countText.setText(String.format("%s / %d", Integer.valueOf(current), Integer.valueOf(this.maxCount)));
            this.percentText.setText(Integer.toString((int) percentage) + "%");
            this.fileNameText.setText(fileName);
        } else if ("max".equals(values[0])) {
            this.maxCount = Integer.parseInt(values[1]);
            this.progressBar.setMax(this.maxCount);
        }
    }
}
