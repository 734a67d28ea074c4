/*
 * Hosts a full-window editor run by BelteVanController. onCreate first checks free external
 * storage. If there is too little, it shows a dialog whose dismissal finishes the activity, and
 * the controller is never created. Otherwise it dims the window, records launch mode 10 in
 * StateManager, builds the controller and gives it an optional gallery background URI and edge
 * image path from the launching intent. The activity forwards lifecycle, back and rotation events
 * to the controller, and the controller calls back to close the activity or to ask for a raw
 * stroke data file, which returns through onActivityResult.
 */
package com.samsung.android.service.beltevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.service.beltevan.BelteVanController;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

public class BelteVanActivity extends Activity implements BelteVanController.BelteVanControllerEventListener {
    private static final String TAG = BelteVanActivity.class.getSimpleName();

    /**
     * Stays null when the storage check fails, and is set back to null by onBelteVanCloseRequest,
     * so the callbacks that use it test for null first.
     */
    private BelteVanController mBelteVanController;
    /**
     * Non-null only while the "tap back again to close" toast is pending; its hidden callback
     * clears it, and isCloseConfirmed reads it to tell a second back press from a first.
     */
    private Toast mToast;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_FILE_SELECT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* to check memory size*/
        super.onCreate(savedInstanceState);
        // When this check fails, none of the window, StateManager or controller setup in the else
        // branch runs.
        if (!FileUtils.checkStorageAvailable(Environment.getExternalStorageDirectory().toString(),
                25) ) {
            Resources res = getResources();
            String titleMessage =
                    String.format(res.getString(R.string.unable_to_open), res.getString(R.string.app_name) );
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(titleMessage ).
                setMessage(res.getString(R.string.not_enough_storage)).
                setPositiveButton(R.string.ok, null);

            AlertDialog storageWarningPopup = builder.create();
            storageWarningPopup.show();

            // The listener is attached after show(), and any dismissal, including the OK button
            // whose own listener is null, finishes the activity.
            storageWarningPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BelteVanActivity.this.finish();
                }
            });
        } else {

            overridePendingTransition(R.anim.beltevan_start, R.anim.beltevan_stop);

            // EmLiveMessageManager.isSupportBixby compares the launch mode against 11, and onPause
            // sets it back to 0.
            StateManager.getInstance().setLaunchMode(10);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.3f;

            Intent intent = getIntent();
            Uri uri = intent.getParcelableExtra("bg_image");

            // The gallery background is handed over before initialize(), and the edge path only
            // after it, so that order is kept if these steps move.
            mBelteVanController = new BelteVanController(this, getWindow());
            mBelteVanController.setBelteVanControllerEventListener(this);
            if (uri != null) {
                mBelteVanController.setBackgroundImageFromGallery(uri);
            }
            mBelteVanController.initialize();

            String path = intent.getStringExtra("edge_image_path");

            if (path != null) {
                if (path.length() >= 0) {
                    mBelteVanController.selectedEdge(path);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back works in two steps. If the controller does not consume the first press, a toast is
        // shown. A second press while that toast is still up cancels it and asks the controller to
        // close with code 8, which leads to onBelteVanCloseRequest.
        if (isCloseConfirmed()) {
            mToast.cancel();
            if (mBelteVanController != null) {
                mBelteVanController.requestClose(8);
            }
        } else {
            if (mBelteVanController != null) {
                // A false result means the controller did not handle back itself, so the
                // confirmation toast is shown.
                if (!mBelteVanController.onBackPressed()) {
                    String appName = getResources().getString(R.string.app_name);
                    mToast = Utils.showToastMessage(this,
                            String.format(getResources().getString(R.string.tap_back_button_again_to_close), appName),
                            Toast.LENGTH_LONG);
                    mToast.show();
                    // Clearing mToast when the toast hides means a later press starts the two-step
                    // sequence again.
                    mToast.addCallback(new Toast.Callback() {
                        @Override
                        public void onToastHidden() {
                            mToast = null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns true when a toast is pending and its view is either null, so it cannot be inspected
     * and counts as showing, or currently shown; with no pending toast the result is false.
     */
    private boolean isCloseConfirmed() {
      if (mToast != null) {
          if (mToast.getView() == null || mToast.getView().isShown()) {
              return true;
          }
      }
      return false;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();


    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        // The launch mode is reset to 0 only when a controller exists, so a storage-failure launch
        // leaves StateManager untouched.
        if (mBelteVanController != null) {
            mBelteVanController.onPause();
            StateManager.getInstance().setLaunchMode(0);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBelteVanController != null) {
            mBelteVanController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged = " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        if (mBelteVanController != null) {
            // Only landscape and portrait reach the controller; other orientation values, such as
            // undefined, are ignored.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mBelteVanController.setRotationChanged(newConfig.orientation);
            }
        }
    }

    /**
     * The controller is destroyed and nulled before finish(), so the later onDestroy skips a
     * second controller.onDestroy call.
     */
    @Override
    public void onBelteVanCloseRequest( ) {
        Log.d(TAG,"finish BelteVanActivity");
        if (mBelteVanController != null) {
            mBelteVanController.onDestroy();
        }
        mBelteVanController = null;
        finish();

        // Uses the same animation pair as onCreate for the closing transition.
        overridePendingTransition(R.anim.beltevan_start, R.anim.beltevan_stop);
    }

    @Override
    public void onLoadRawStrokeDataSelect() {
        // Accepts any MIME type but only openable content, so the returned URI can be opened as a
        // stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // If no app can handle the chooser, the exception is caught and nothing further
            // happens.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_FILE_SELECT);
        } catch( ActivityNotFoundException e ) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch( requestCode ) {
            // Only REQUEST_FILE_SELECT results with RESULT_OK and non-null data reach the
            // controller; anything else is dropped.
            case REQUEST_FILE_SELECT:
                if ( resultCode == Activity.RESULT_OK ) {
                    if( data != null ) {
                        Uri rawDataUri = data.getData( );
                        mBelteVanController.setRawStrokeDataUri(rawDataUri);
                    }
                }
                break;
        }
    }
}
