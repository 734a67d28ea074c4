package scan;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.bumptech.glide.CommonHelpers;

/**
 * Logs the result of scanning an exported file into the media store.
 */
public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        CommonHelpers.logDebug("Action", "onScanCompleted() : " + path + " / " + uri);
    }
}
