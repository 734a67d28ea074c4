// Stand-in for the phone maker's "UI support" service base, which this host lacks: a Service that
// owns one window (here the window of a plain Dialog), lays it out with createLayoutParams() and
// shows it on start, hands key-up events to onKeyUp and attach/detach to the two hooks, and
// removes the window when the service is stopped.
package com.samsung.android.app;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class SemUiSupportService extends Service {
    private static final String TAG = "SemUiSupportService";
    private Dialog mDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        mDialog = new Dialog(this) {
            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return SemUiSupportService.this.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
            }

            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                SemUiSupportService.this.onAttachedToWindow();
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                SemUiSupportService.this.onDetachedFromWindow();
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
    }

    /** Layout of the service window; subclasses adjust what this returns. */
    public WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    /** Shows the window, laid out by createLayoutParams(), unless it is already showing. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.getWindow().setAttributes(createLayoutParams());
            try {
                mDialog.show();
            } catch (WindowManager.BadTokenException | SecurityException e) {
                Log.w(TAG, "cannot add the service window: " + e);
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    public Window getWindow() {
        return mDialog.getWindow();
    }

    /** The (themed) context of the service window. */
    public Context getContext() {
        return mDialog != null ? mDialog.getContext() : this;
    }

    /** Key-up events of the window; false lets the window handle the key itself. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    /** Removes the window and stops the service. */
    public void stopUiSupportService() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
