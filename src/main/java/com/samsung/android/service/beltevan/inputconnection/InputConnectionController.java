/*
 * Connects this app to text input in other apps in two ways. For change events, it looks up a
 * named system service binder through reflection and registers a proxy that wraps
 * mInputChangeListener. Each callback is posted to the main thread and passed through mListener to
 * the InputChangeListener set by the caller. For committing content, it sends a content URI to the
 * current input connection, and it checks whether the focused editor accepts any of the given MIME
 * types. That check also stores the matched types in StateManager.
 */
package com.samsung.android.service.beltevan.inputconnection;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.view.inputmethod.EditorInfoCompat;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.reflection.IInputMethodInfoChangeListenerReflection;
import com.samsung.android.service.beltevan.reflection.ISpenGestureServiceReflection;
import com.samsung.android.service.beltevan.reflection.ReflectionUtils;
import com.samsung.android.service.beltevan.reflection.SpenGestureManangerReflection;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handle actions for input connection with other apps.
 */
public class InputConnectionController {
    private static final String TAG = InputConnectionController.class.getSimpleName();
    private Context mContext;
    private InputChangeListener mInputConnectionChangeListener;

    public InputConnectionController(Context context) {
        mContext = context;
    }

    /**
     * Set input connection change listener.
     *
     * @param listnener input change listener to set.
     */
    public void setInputConnectionChangeListener(InputChangeListener listnener) {
        mInputConnectionChangeListener = listnener;
    }

    /**
     * Bound to the main looper, so forwarded callbacks run on the main thread whichever thread the
     * service calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ISpenGestureServiceReflection mISpenGestureService;
    private Object mInputListenerProxy;
    /**
     * The external listener is read when each event is delivered, so a listener set or cleared
     * after registration still takes effect.
     */
    private InputChangeListener mListener = new InputChangeListener() {
        @Override
        public void onInputInfoChanged() {
            if (mInputConnectionChangeListener != null) {
                mInputConnectionChangeListener.onInputInfoChanged();
            }
        }

        @Override
        public void onKeyboardClosed() {
            Log.i(TAG, "onKeyboardClosed()");
            if (mInputConnectionChangeListener != null) {
                mInputConnectionChangeListener.onKeyboardClosed();
            }
        }
    };
    /**
     * This object is wrapped by the proxy from newInstance. Each call becomes code 0 or 1 and is
     * re-posted through mHandler.
     */
    private IInputMethodInfoChangeListenerReflection.InputMethodInfoChangeListener mInputChangeListener =
            new IInputMethodInfoChangeListenerReflection.InputMethodInfoChangeListener() {

        @Override
        public void onInputInfoChanged() {
            postEvent(0);
        }

        @Override
        public void onKeyboardClosed() {
            postEvent(1);
        }

        // Dispatches the event to the main thread: 0 = input info changed, 1 = keyboard closed.
        private void postEvent(final int action) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        if (action == 0) {
                            mListener.onInputInfoChanged();
                        } else if (action == 1) {
                            mListener.onKeyboardClosed();
                        }
                    }
                }
            });
        }
    };

    /*
     * Registers the input method info change listener at the SpenGesture service via reflection.
     */
    public boolean registerInputConnectionListener() {
        try {
            // Each failed step returns false and keeps the rest from running. Any exception thrown
            // along the way is logged, and the method also returns false.
            mISpenGestureService = ISpenGestureServiceReflection.Stub.asInterface(getSpenGestureService());
            if (mISpenGestureService == null) {
                Log.e(TAG, "startMonitoring : Failed to get SPenGesure svc");
                return false;
            }

            mInputListenerProxy = IInputMethodInfoChangeListenerReflection.newInstance(mInputChangeListener);
            if (mInputListenerProxy == null) {
                Log.e(TAG, "initSpenGestureManagerListener : Failed to create listener proxy");
                return false;
            }
            // The service holds the proxy object, not mInputChangeListener, so unregistering must
            // pass this same mInputListenerProxy.
            mISpenGestureService.resisterInputMethodInfoChangeListener(mInputListenerProxy);
        } catch (Exception e) {
            Log.e(TAG, "initSpenGestureManagerListener : Failed to init SepnGesture svc. e=" + e, e);
            return false;
        }

        Log.i(TAG, "initSpenGestureManagerListener : Success");

        return true;
    }

    /**
     * UnRegister input connection change listener.
     */
    public void unregisterInputConnectionListener() {
        // Returns early unless a proxy was created by an earlier register call. The proxy is not
        // cleared afterwards, so a second call passes it to the service again.
        if (mInputChangeListener == null || mInputListenerProxy == null) {
            Log.e(TAG, "unregisterListener : Cannot unregister the listener");
            return;
        }
        mISpenGestureService.unregisterInputMethodInfoChangeListener(mInputListenerProxy);
        Log.i(TAG, "unregisterListener : Success");
    }

    private IBinder getSpenGestureService() {
        IBinder service = null;
        try {
            // Calls the hidden ServiceManager.getService by reflection. Any exception is logged
            // and the method returns null.
            service = (IBinder) ReflectionUtils.invokeStaticMethod(
                    "android.os.ServiceManager", "getService", "spengestureservice");
        } catch (Exception e) {
            Log.e(TAG, "getSpenGestureService() : Failed to getSpenGestureService.  Exception = " + e, e);
        }
        return service;
    }

    /**
     * Perform commit content action to current input connection.
     *
     * @param contentUri      uri of content to commit.
     * @param imageDescription image description to commit.
     * @param mimeType        mime type to commit.
     */
    public void commitUri(Uri contentUri, String imageDescription, String mimeType) {
        Log.i(TAG, "commitUri() : " + contentUri + " , " + imageDescription + " , " + mimeType);

        // The clip description carries exactly one MIME type, and no link URI is passed.
        InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(contentUri,
                new ClipDescription(imageDescription, new String[]{mimeType}), null);

        // The connection and editor info are fetched at the moment of each call, so the content
        // goes to whichever editor is focused now.
        InputConnection inputConnection = SpenGestureManangerReflection.getCurrentInputConnection(mContext);
        EditorInfo editorInfo = SpenGestureManangerReflection.getCurrentEditorInfo(mContext);
        int flags = 0;
        // INPUT_CONTENT_GRANT_READ_URI_PERMISSION asks the system to give the receiving app
        // temporary read access to contentUri. It is only set on API 25 and above.
        if (Build.VERSION.SDK_INT >= 25) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        }
        InputConnectionCompat.commitContent(inputConnection, editorInfo, inputContentInfo, flags, new Bundle());
    }

    /**
     * Get package name that is being input connected.
     *
     * @param context context to get input connection.
     * @return package name of input connection. null when there is no input connection.
     */
    public static String getInputConnectedPackageName(Context context) {
        Log.i(TAG, "getInputConnectedPackageName()");

        // A package name is returned only if there is an editor and a live connection, and the
        // editor accepts at least one of Constants.SUPPORTED_MIME_TYPES. The check also updates
        // StateManager's supported types.
        EditorInfo editorInfo = SpenGestureManangerReflection.getCurrentEditorInfo(context);

        if (editorInfo != null &&
                isCommitContentSupported(context, editorInfo, Constants.SUPPORTED_MIME_TYPES)) {
            return editorInfo.packageName;
        }

        return null;
    }

    /**
     * Returns whether the target application supports commitContent API with the given EditorInfo
     * and MIME type.
     *
     * @param editorInfo  editor info
     * @param mimeTypes supported mimeType.
     * @return {@code true} if the target application supports the API.
     */
    public static boolean isCommitContentSupported(Context context, @Nullable EditorInfo editorInfo, @NonNull String[] mimeTypes) {
        if (editorInfo == null) {
            return false;
        }

        // Editor info alone is not enough: without a current input connection there is nowhere to
        // commit, so the result is false.
        final InputConnection ic = SpenGestureManangerReflection.getCurrentInputConnection(context);
        if (ic == null) {
            return false;
        }

        return existSupportedMimeType(editorInfo, mimeTypes);
    }

    /**
     * Check whether supportedMimeTypes contains or similar to mimeType.
     */
    private static boolean existSupportedMimeType(@Nullable EditorInfo editorInfo, @NonNull String[] mimeTypes) {
        List<String> supportedType = new ArrayList<>();
        for (String supportedMimeType : EditorInfoCompat.getContentMimeTypes(editorInfo)) {
            for (String mimeType : mimeTypes) {
                if (ClipDescription.compareMimeTypes(mimeType, supportedMimeType) && !supportedType.contains(mimeType)) {
                    supportedType.add(mimeType);
                }
            }
        }
        // The list is passed on even when empty, so StateManager receives the outcome of the
        // latest check.
        StateManager.getInstance().setSupportedMimeType(supportedType);
        return supportedType.size() > 0;
    }
}
