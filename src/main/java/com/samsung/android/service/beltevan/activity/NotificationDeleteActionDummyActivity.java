/*
 * Asks the user to confirm deleting a file named by a notification's delete action, then deletes
 * it. onCreate reads the path extra. If the path is missing or the file no longer exists, it shows
 * a toast, cancels notification 3483 and finishes. Otherwise it builds a themed dialog. Delete
 * removes the file, cancels the same notification and asks the media scanner to rescan the path,
 * while Cancel, Home and Back only dismiss. Any dismissal finishes the activity. The dialog is
 * shown only for an ACTION_DELETE intent; any other action finishes at once.
 */
package com.samsung.android.service.beltevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;

public class NotificationDeleteActionDummyActivity extends Activity {
    private static final String TAG = "NotificationDeleteActionDummyActivity";

    private AlertDialog mAlertDialog;
    /**
     * Read again by the Delete button handler, which builds its own File from it.
     */
    private String mFilePath;
    /**
     * Used only for the existence check in onCreate.
     */
    private File mDeleteFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before any content is added, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* getIntent() should always return the specific Intent
            that started the activity, so no need to set */
        Intent mIntent = getIntent();
        mFilePath = mIntent.getStringExtra("filePath");
        Log.d(TAG,"Delete file = "+mFilePath);

        // A missing extra is treated like a missing file: toast, notification cancelled, finish.
        if (mFilePath == null) {
            Log.d(TAG, "onCreate : mImageFilePath is null.");
            finishItemNotExist();
        } else {
            UserHandle mUserHandle = (UserHandle) mIntent.getParcelableExtra("currentUserHandle");
            mDeleteFile = new File(mFilePath);

            // Existence is checked only here; if the file disappears while the dialog is open, the
            // Delete handler still runs.
            if (mDeleteFile.exists() == false) {
                Log.d(TAG, "onCreate : Item is not exist.");
                finishItemNotExist();
            } else {
                final int dialogTheme = R.style.dialogTheme;

                mAlertDialog = new AlertDialog.Builder(NotificationDeleteActionDummyActivity.this, dialogTheme)
                        .setTitle(null)
                        .setMessage(getResources().getString(R.string.notification_delete_text))
                        .setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The result of delete() is not checked; the notification is
                                // cancelled and the scan requested either way.
                                File file = new File(mFilePath);
                                file.delete();
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(3483);
                                String[] media = {mFilePath};
                                // Rescanning the path lets the media database catch up with the
                                // removed file; no callback is passed, so the activity does not
                                // wait for the scan.
                                MediaScannerConnection.scanFile(getBaseContext(), media, null, null);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only key-up events are handled, so the matching key-down returns
                                // false and takes its normal path.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    switch (keyCode) {
                                        case KeyEvent.KEYCODE_HOME:
                                        case KeyEvent.KEYCODE_BACK:
                                            // The key-up is passed to the activity before the
                                            // dialog is dismissed, and dismissal then finishes the
                                            // activity.
                                            onKeyUp(keyCode, event);
                                            dialog.dismiss();
                                            // to prevent extra processing for other hard key
                                            return true;
                                    }
                                }
                                return false;
                            }
                        }).create();

                if (mAlertDialog != null) {
                    // This single listener covers every way the dialog closes, including Delete,
                    // Cancel and the Home or Back keys.
                    mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            NotificationDeleteActionDummyActivity.this.finish();
                        }
                    });
                }

                /* It is to check if the action was started by a notification or by someone else.
                    If we receive an Intent with any other action, it will finish this activity */
                if (Intent.ACTION_DELETE.equals(mIntent.getAction()) && mAlertDialog != null) {
                    mAlertDialog.show();
                } else {
                    Log.e(TAG, "Fail : Invalid intent action");
                    finish();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the activity window visible at each start.
        setVisible( true );
    }

    /**
     * Shared exit for a null path and a missing file; it cancels the same notification id that a
     * successful delete cancels.
     */
    private void finishItemNotExist() {
        Utils.showToastMessage(getBaseContext(), R.string.no_such_item, Toast.LENGTH_SHORT).show();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3483);
        finish();
    }
}
