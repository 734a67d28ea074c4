/*
 * Intercepts commitContent from an input method, wraps the offered content as a clip payload and
 * hands it to the receiver for the holder's view. When the read-permission flag is set, the
 * permission is requested first and the unwrapped content info is added to a copy of the options
 * bundle. A null result from the receiver reports true; any other result sends the call on to the
 * wrapped connection.
 */
package ime;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.collection.MultiTypeHolder;
import content.ContentPayload;
import content.ContentReceiver;
import app.effect.EffectManager;

import widget.ContentReceiverHolder;

/**
 *  InputConnection overrider which implements support for commitContent().
 */
public final class ImeContentConnection extends InputConnectionWrapper {
    public final ContentReceiverHolder permissionHandler;

    public ImeContentConnection(InputConnection target, ContentReceiverHolder permissionHandler) {
        // Passing false makes the wrapper non-mutable, so its target stays fixed to the one given
        // here.
        super(target, false);
        this.permissionHandler = permissionHandler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat file = null;
        if (inputContentInfo != null) {
            file = InputContentInfoCompat.wrap(inputContentInfo);
        }
        ContentReceiverHolder handler = permissionHandler;

        Bundle bundle = opts;

        // If the permission request fails, the content goes straight to the wrapped connection and
        // never reaches the receiver.
        if ((flags & INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                file.requestPermission();
            } catch (Exception e) {
                Log.w("ReceiveContent", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            InputContentInfo inputContentInfoFixed = (InputContentInfo) file.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's bundle is copied, not changed, before the content info is added.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoFixed);
        }

        ClipData clipData = new ClipData(file.getDescription(),
                new ClipData.Item(file.getContentUri()));
        ContentPayload contentInfoEntry = new ContentPayload(clipData, 2);
        // The link URI and bundle are set on a first entry, and a copy of it made through the
        // copying constructor is what gets handed on.
        contentInfoEntry.linkUri = file.getLinkUri();
        contentInfoEntry.extras = bundle;
        ContentPayload contentInfoEntry2 = new ContentPayload(contentInfoEntry);

        // A null result from receiveContent short-circuits to true and skips the wrapped
        // connection; otherwise the original flags and options go to it.
        return (ContentReceiver.receiveContent(handler.view, contentInfoEntry2) == null) || super.commitContent(inputContentInfo, flags, opts);
    }
}
