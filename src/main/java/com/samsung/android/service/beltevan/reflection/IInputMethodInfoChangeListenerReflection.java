/*
 * Builds a Binder-backed object that can be registered as an input-method-info change listener,
 * and forwards its two incoming calls to a local InputMethodInfoChangeListener on the main thread.
 * newInstance wraps an instance of this class in a dynamic proxy implementing the interfaces of
 * the listener's Stub class, and the proxy's only real answer is asBinder, which returns this
 * Binder. Remote calls then arrive in onTransact, which checks the interface token and posts a
 * Message to mHandler. handleMessage then calls the matching listener method. If the Stub class
 * cannot be loaded, newInstance returns null.
 */
package com.samsung.android.service.beltevan.reflection;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

//IInputMethodInfoChangeListener
public class IInputMethodInfoChangeListenerReflection extends Binder implements IInterface, InvocationHandler {
    private static final String TAG = IInputMethodInfoChangeListenerReflection.class.getSimpleName();
    private static final String DESCRIPTOR = "com.samsung.android.content.smartclip.IInputMethodInfoChangeListener";

    /**
     * Codes start at FIRST_CALL_TRANSACTION in method order and must match the caller's numbering,
     * or calls fall to the default branch.
     */
    private static final int TRANSACTION_onInputInfoChanged = (IBinder.FIRST_CALL_TRANSACTION+0);
    private static final int TRANSACTION_onKeyboardClosed = (IBinder.FIRST_CALL_TRANSACTION+1);

    private InputMethodInfoChangeListener mListener = null;

    private IInputMethodInfoChangeListenerReflection(InputMethodInfoChangeListener listener) {
        // attachInterface makes queryLocalInterface on this Binder return this object for
        // DESCRIPTOR.
        attachInterface(this, DESCRIPTOR);
        mListener = listener;
    }

    public static Object newInstance(InputMethodInfoChangeListener listener) {
        Class<?> clazz = getSpenGestureHoverHandlerStubClass();
        return (clazz != null) ? Proxy.newProxyInstance(
                clazz.getClassLoader(), clazz.getInterfaces(),
                new IInputMethodInfoChangeListenerReflection(listener)) : null;
    }

    public static Class<?> getSpenGestureHoverHandlerStubClass() {
        Class<?> SpenGestureHoverHandlerStubClass = null;
        try {
            SpenGestureHoverHandlerStubClass = ReflectionUtils.getClassByName("com.samsung.android.content.smartclip." + "IInputMethodInfoChangeListener$Stub");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.toString());
            Log.d(TAG, "failed getProcessObserverStubClass");
        }
        return SpenGestureHoverHandlerStubClass;
    }

    public static Class<?> getSpenGestureHoverHandler() {
        Class<?> SpenGestureHoverHandlerClass = null;
        try {
            SpenGestureHoverHandlerClass = ReflectionUtils.getClassByName("com.samsung.android.content.smartclip." + "IInputMethodInfoChangeListener");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.toString());
            Log.d(TAG, "failed getProcessObserverClass");
        }
        return SpenGestureHoverHandlerClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        String methodName = method.getName();
        Log.d(TAG, "invoke : method=" + methodName);
        // Only asBinder is answered, and every other call on the proxy returns null. The callbacks
        // themselves arrive through onTransact rather than here.
        if (methodName.equals("asBinder")) {
            result = asBinder();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        Log.d(TAG, "asBinder");
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Log.d(TAG, "ISpenGestureHoverListenerReflection onTransact code = " + code);
        switch(code) {
            case INTERFACE_TRANSACTION: {
                // Answers a descriptor query with DESCRIPTOR so the caller can confirm the
                // interface.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onInputInfoChanged: {
                // enforceInterface checks the token the caller wrote first and throws
                // SecurityException on a mismatch. No further data is read, and posting the
                // message lets the transaction return at once.
                data.enforceInterface(DESCRIPTOR);
                Bundle b = new Bundle();
                Message.obtain(mHandler, TRANSACTION_onInputInfoChanged, b).sendToTarget();
                return true;
            }
            case TRANSACTION_onKeyboardClosed: {
                data.enforceInterface(DESCRIPTOR);
                Bundle b = new Bundle();
                Message.obtain(mHandler, TRANSACTION_onKeyboardClosed, b).sendToTarget();
                return true;
            }
            default: {
                // Binder's default handling answers the standard codes and returns false for
                // unknown ones.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever binder
     * thread received the transaction.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRANSACTION_onInputInfoChanged: {
                    if (mListener != null) {
                        Bundle b = (Bundle) msg.obj;
                        mListener.onInputInfoChanged(
                                );
                    }
                }
                break;
                case TRANSACTION_onKeyboardClosed: {
                    if (mListener != null) {
                        Bundle b = (Bundle) msg.obj;
                        mListener.onKeyboardClosed(
                                );
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    public interface InputMethodInfoChangeListener {
        public void onInputInfoChanged();

        public void onKeyboardClosed();
    }
}
