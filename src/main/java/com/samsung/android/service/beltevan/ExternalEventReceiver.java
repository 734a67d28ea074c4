/*
 * Turns a fixed set of system and app broadcasts into two callbacks on an ExternalEventListener:
 * close requests with a reason code, and device heat level changes. The owner builds it with a
 * StateManager, sets a listener, then calls register() and later unregister(); the intent filter
 * is built in the constructor. Each broadcast reads the StateManager state as it arrives, and when
 * that state is 3, screen-off and close-system-dialog broadcasts are ignored. With no listener
 * set, nothing is forwarded.
 */
package com.samsung.android.service.beltevan;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;

class ExternalEventReceiver {

    private static final String TAG = ExternalEventReceiver.class.getSimpleName();
    private static final String LOCK_TASK_MODE = "com.samsung.android.action.LOCK_TASK_MODE";
    private static final String CHECK_SIOP_LEVEL = "com.samsung.intent.action.CHECK_SIOP_LEVEL";
    private Context mContext;
    private StateManager mStateManager;
    private ExternalEventListener mExternalEventListener;
    private IntentFilter mIntentFilter;
    /**
     * Lets unregister() call Context.unregisterReceiver only after register(), since that call
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean mReceiverRegistered = false;

    ExternalEventReceiver(Context context, StateManager stateManager) {
        mContext = context;
        mStateManager = stateManager;
        initIntentFilter();
    }

    private void initIntentFilter() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mIntentFilter.addAction(LOCK_TASK_MODE);
        mIntentFilter.addAction(Constants.ACTION_SHARE_CHOSEN_COMPONENT);
        mIntentFilter.addAction(CHECK_SIOP_LEVEL);
    }

    /**
     * Each branch decides whether to close and with which reason, and one check at the end
     * forwards the close, so the listener gets at most one onCloseRequested per broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean needToClose = false;
            int closeReason = Constants.CLOSE_REQUEST_REASON_NONE;
            int state = mStateManager.getState();
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (state != 3) {
                    Log.i(TAG, "ACTION_SCREEN_OFF");
                    needToClose = true;
                    closeReason = Constants.CLOSE_REQUEST_REASON_SCREEN_OFF;
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if (state != 3) {
                    String reason = intent.getStringExtra(Constants.SYSTEM_DIALOG_REASON_KEY);
                    Log.d(TAG, "Close System dialog reason = " + reason);
                    needToClose = true;
                    if ("homekey".equals(reason)) {
                        closeReason = Constants.CLOSE_REQUEST_REASON_HOME_KEY;
                    } else {
                        closeReason = Constants.CLOSE_REQUEST_REASON_CLOSE_SYSTEM_DIALOG;
                    }
                }
            } else if (LOCK_TASK_MODE.equals(action)) {
                // Unlike the two branches above, state 3 only skips the log line here; a close is
                // requested in every state.
                if (state != 3) {
                    Log.i(TAG, "LOCK_TASK_MODE");
                }
                needToClose = true;
                closeReason = Constants.CLOSE_REQUEST_REASON_CLOSE_SYSTEM_DIALOG;
            } else if (Constants.ACTION_SHARE_CHOSEN_COMPONENT.equals(action)) {
                // A missing extra gives null, which skips the usage event, but the close still
                // follows.
                ComponentName componentName =
                        intent.getParcelableExtra(Constants.EXTRA_SHARE_CHOSEN_COMPONENT);
                if (componentName != null) {
                    Log.d(TAG, "componentName = " + componentName);
                    SAUtils.sendEventLog("1906", componentName.getPackageName(), null);
                }
                needToClose = true;
                closeReason = Constants.CLOSE_REQUEST_REASON_IMAGE_SHARED;
            } else if (CHECK_SIOP_LEVEL.equals(action)) {
                // Yields -3 when the extra is absent; this branch never requests a close.
                int heatLevel = intent.getIntExtra("siop_level_broadcast", -3);
                Log.d(TAG, "SIOP Level = " + heatLevel);
                if (mExternalEventListener != null) {
                    mExternalEventListener.onDeviceHeatLevelChanged(heatLevel);
                }
            }

            if (needToClose && mExternalEventListener != null) {
                mExternalEventListener.onCloseRequested(closeReason);
            }
        }
    };

    void setExternalEventListener(ExternalEventListener listener) {
        mExternalEventListener = listener;
    }

    void register() {
        Log.d(TAG, "register broadcastReceiver");
        // Registered without a Handler, so onReceive runs on the main thread.
        mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        mReceiverRegistered = true;
    }

    void unregister() {
        Log.d(TAG, "unregister broadcastReceiver");
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        // Cleared on both paths, so a second unregister() does nothing.
        mReceiverRegistered = false;
    }

    interface ExternalEventListener {
        void onCloseRequested(int reason);

        void onDeviceHeatLevelChanged(int heatLevel);
    }
}
