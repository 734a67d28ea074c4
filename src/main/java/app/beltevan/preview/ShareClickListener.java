/*
 * Handles taps for two screens, chosen by mode. Mode 0 treats target as a PreviewController and
 * acts on the tapped view's id: share, add to story or close. Any other mode treats target as a
 * CollectionPickerView and shares its first selected file. onClick admits a tap only when more
 * than 500 ms have passed since the last admitted one, and records the time after handleClick
 * returns normally, so a tap whose handling throws does not start a new window. Shares go through
 * a chooser whose IntentSender broadcasts an action_share_chosen_component intent to
 * ChooserReceiver.
 */
package app.beltevan.preview;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import app.collection.CollectionPickerView;
import app.collection.PickerAdapter;
import app.files.PathStrategy;
import com.bumptech.glide.CommonHelpers;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import com.samsung.android.service.beltevan.ChooserReceiver;
import com.samsung.android.service.beltevan.preview.PreviewActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Click listener for sharing animations.
 *
 * <p>Depending on the mode, this listener handles the share, Instagram and close buttons of the
 * preview controller or the share button of the collection picker.
 */
public final class ShareClickListener implements View.OnClickListener {
    /**
     * Epoch milliseconds of the last admitted tap; the initial 0 lets the first tap through.
     */
    public long lastClickTime;
    public final int mode;
    public final Object target;

    public ShareClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTime - this.lastClickTime > 500) {
            handleClick(view);
            lastClickTime = currentTime;
        }
    }

    public final void handleClick(View view) {
        switch (mode) {
            case 0:
                long currentTime = System.currentTimeMillis();
                PreviewController controller = (PreviewController) target;
                if (currentTime >= 500) {
                    // The file comes from the pager's current item, while the page stopped is
                    // currentPosition as last set by onPageSelected.
                    int position = controller.pager.getCurrentItem();
                    controller.adapter.setPreviewStopped(controller.currentPosition);
                    String filePath = ((File) controller.files.get(position)).getAbsolutePath();

                    if (view.getId() == controller.shareButton.getId()) {
                        CommonHelpers.logInfo("PreviewController", "startShare()");
                        MediaUtils.sendEventLog(
                                "1712",
                                null,
                                null
                        );
                        // Resolve the MIME type from the file path
                        String mimeType;
                        // For example, /x/clip.MP4 matches ".mp4" ignoring case and gives
                        // video/mp4; the type only feeds the event log after the chooser starts.
                        if (filePath == null) {
                            CommonHelpers.logError("FileUtils", "getMimeTypeFromFilePath() : file path is NULL");
                            mimeType = null;
                        } else if (MediaUtils.isGifFile(filePath)) {
                            mimeType = "image/gif";
                        } else if (".mp4".equalsIgnoreCase(filePath.substring(filePath.length() - 4))) {
                            mimeType = "video/mp4";
                        } else {
                            mimeType = null;
                        }
                        Uri uri = MediaUtils.findMediaUri(controller.context, filePath);
                        // Without a media Uri nothing is shared; when a dialog listener is set,
                        // the preview activity goes back instead.
                        if (uri == null) {
                            CommonHelpers.logError("PreviewController", "onClick fail, uri : " + uri + " / filePath : " + filePath);
                            if (controller.listener != null) {
                                ((PreviewActivity) controller.listener).handleBackPressed();
                                return;
                            }
                            return;
                        }
                        Intent sendIntent = DeviceUtil.createShareIntent(controller.context, uri);
                        try {
                            Intent chosenIntent = new Intent("action_share_chosen_component");
                            chosenIntent.setClass(controller.context, ChooserReceiver.class);
                            // FLAG_CANCEL_CURRENT replaces any pending broadcast with request code
                            // 0. FLAG_MUTABLE lets the chooser fill in the chosen component.
                            PendingIntent broadcast = PendingIntent.getBroadcast(controller.context, 0, chosenIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
                            controller.context.startActivity(
                                    Intent.createChooser(sendIntent, null, broadcast.getIntentSender()));
                            // This event carries "a" for GIF, "b" for MP4 and null otherwise, and
                            // the next one carries the file's size bucket; neither is sent if the
                            // chooser fails to start.
                            MediaUtils.sendEventLog(
                                    "1714",
                                    "image/gif".equals(mimeType) ? "a" : "video/mp4".equals(mimeType) ? "b" : null,
                                    null
                            );
                            MediaUtils.sendEventLog("1715", MediaUtils.sizeBucket(filePath), null);
                        } catch (ActivityNotFoundException e) {
                            CommonHelpers.logErrorWithException("PreviewController", "Failed to start", e);
                        }
                    } else if (view.getId() == controller.instagramButton.getId()) {
                        Context context = controller.context;
                        CommonHelpers.logInfo("InstagramUtils",
                                "sendStoriesToInstagram() : mimeType=video/* , filePath=" + filePath);
                        Intent storyIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                        File file = new File(filePath);
                        // Builds the content Uri by hand. It reads the FileProvider path strategy
                        // for the authority made of the package name plus the provider suffix
                        // through reflection, then maps the file onto one of that strategy's
                        // roots.
                        Object strategy = ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(FileProvider.class, "getPathStrategy", Context.class, String.class), context,
                                context.getApplicationContext().getPackageName()
                                        + ".com.samsung.android.service.beltevan.provider");
                        String canonicalPath;
                        try {
                            // Canonical form resolves symlinks and ".." segments before the prefix
                            // comparison with the roots; failure becomes an
                            // IllegalArgumentException that propagates out of onClick.
                            canonicalPath = file.getCanonicalPath();
                        } catch (IOException e) {
                            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                        }
                        // Pick the most specific configured root that contains the file
                        Map.Entry root = null;
                        // Of all roots whose path prefixes the file, the longest wins. For
                        // example, with roots files=/d/files and clips=/d/files/clips, the file
                        // /d/files/clips/a.mp4 matches both and clips is chosen; that root has no
                        // trailing slash, so one extra character is skipped, giving the relative
                        // path a.mp4 and the encoded path clips/a.mp4.
                        for (Map.Entry candidate : (Set<Map.Entry>) ((Map) ClassReflectorUtils.getFieldValue(strategy.getClass(), strategy, "mRoots")).entrySet()) {
                            String candidatePath = ((File) candidate.getValue()).getPath();
                            if (canonicalPath.startsWith(candidatePath) && (root == null
                                    || candidatePath.length() > ((File) root.getValue()).getPath().length())) {
                                root = candidate;
                            }
                        }
                        // No containing root means the file cannot be exposed through the
                        // provider, and this exception also escapes onClick uncaught.
                        if (root == null) {
                            throw new IllegalArgumentException("Failed to find configured root that contains "
                                    + canonicalPath);
                        }
                        String rootPath = ((File) root.getValue()).getPath();
                        String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                                : canonicalPath.substring(rootPath.length() + 1);
                        String encodedPath = Uri.encode((String) root.getKey()) + "/" + Uri.encode(relativePath, "/");
                        storyIntent.setDataAndType(new Uri.Builder().scheme("content").authority((String) ClassReflectorUtils.getFieldValue(strategy.getClass(), strategy, "mAuthority"))
                                .encodedPath(encodedPath).build(), "video/*");
                        storyIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The story intent is started only if some activity resolves it, so
                        // without a handler the tap does nothing.
                        if (context.getPackageManager().resolveActivity(storyIntent, 0) != null) {
                            context.startActivity(storyIntent);
                        }
                    } else if (view.getId() == controller.closeButton.getId()) {
                        ((PreviewActivity) controller.listener).handleBackPressed();
                    }
                }
                break;

            default:
                // Any mode other than 0 lands here; only the info button shares, and only when the
                // adapter exists and has a selection, in which case the first selected file is
                // used.
                CollectionPickerView picker = (CollectionPickerView) target;
                if (picker.infoButton.getId() == view.getId()) {
                    CommonHelpers.logInfo("CollectionPickerView", "startShare()");
                    PickerAdapter adapter = picker.adapter;
                    if (adapter == null || adapter.getSelectedFiles().isEmpty()) {
                        return;
                    }
                    File file = (File) picker.adapter.getSelectedFiles().get(0);
                    if (file != null) {
                        String defaultMessage = file.getAbsolutePath();
                        Context context = picker.context;
                        Uri uri2 = MediaUtils.findMediaUri(context, defaultMessage);
                        if (uri2 != null) {
                            Intent shareIntent = DeviceUtil.createShareIntent(context, uri2);
                            try {
                                Intent chooser = new Intent("action_share_chosen_component");
                                chooser.setClass(context, ChooserReceiver.class);
                                // Unlike mode 0, no FLAG_CANCEL_CURRENT is set, so a matching
                                // PendingIntent with request code 0 that already exists is
                                // returned as it is.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, chooser, PendingIntent.FLAG_MUTABLE);
                                context.startActivity(Intent.createChooser(shareIntent, null, pendingIntent.getIntentSender()));
                            } catch (ActivityNotFoundException e) {
                                CommonHelpers.logErrorWithException("CollectionPickerView", "Failed to start : ", e);
                            } catch (Exception e2) {
                                CommonHelpers.logErrorWithException("CollectionPickerView", "Failed to start : ", e2);
                            }
                        }
                    }
                }
                break;
        }
    }
}
