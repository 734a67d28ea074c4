/*
 * Base for an action that turns a parameter map into a LiveMessageData for the sender, names its
 * output file lazily, registers the file with the media scanner and opens the preview through a
 * registered controller. Subclasses supply getCount, getParams and perform. The constructor used
 * decides what the untyped fields hold: the sender-callback one fills path, listener and
 * extension, while the plain one leaves path and listener null and extension at "mp4".
 */
package app.util;

import app.analytics.SenderCallback;
import app.collection.MultiTypeHolder;
import app.beltevan.message.ControllerHolder;
import app.beltevan.message.LiveMessageController;
import app.drawing.view.DrawingView;
import app.effect.EffectRenderer;
import app.effect.EffectTask;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import registry.ActionListenerRegistry;
import scan.ScanCompletedListener;
import sender.MessageSender;
import app.drawing.stroke.StrokeLayer;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.media.MediaScannerConnection;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.bumptech.glide.CommonHelpers;
import com.bumptech.glide.d_2;
import com.samsung.android.service.beltevan.preview.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public abstract class MessageAction {
    public final Context appContext;
    // the file extension, or the message sender when built with a sender callback
    public Object extension = "mp4";
    /**
     * Cast to ControllerHolder in showPreview; it stays null under the plain constructor, and then
     * showPreview only shows the toast.
     */
    public Object listener;
    // the output file path, or the sender callback when built with one
    public Object path;

    /**
     * "dl" in the "t" entry gives 1, and any other value, including a missing key, gives 2.
     */
    public static int getMessageType(Map<String, String> map) {
        if ("dl".equals(map.get("t"))) {
            return 1;
        }
        return 2;
    }

    public abstract int getCount(Map<String, String> map);

    public abstract Map<String, String> getParams(Map<String, String> map);

    public abstract void perform();

    public MessageAction(Context context, SenderCallback senderCallback) {
        this.appContext = context.getApplicationContext();
        this.path = senderCallback;
        this.listener = ActionListenerRegistry.get();
        this.extension = MessageSender.create(context, senderCallback);
    }

    public MessageAction(Context context) {
        this.appContext = context;
    }

    /**
     * Builds the path once and caches it in path, so later calls return the same name. Example:
     * output directory /x gives /x/LiveMessage_yyyy-MM-dd-HH-mm-ss.mp4, with the current time
     * filled in.
     */
    public String getFilePath() {
        if ((String) this.path == null) {
            this.path = DeviceUtil.getOutputDirectory() + File.separatorChar + createFileName() + "." + (String) this.extension;
        }
        return (String) this.path;
    }

    /**
     * Has second resolution, so two names made within the same second are equal.
     */
    public String createFileName() {
        return "LiveMessage_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Needs a numeric "ts" entry, because a missing or non-numeric one makes Long.parseLong throw
     * before anything is sent. extension must hold the MessageSender, which only the
     * sender-callback constructor sets.
     */
    public void enqueueMessage(Map<String, String> map) {
        ((MessageSender) this.extension).send(new LiveMessageData(map.get("t"), Long.parseLong(map.get("ts")), d_2.p(getParams(map), 1), getMessageType(map)));
    }

    /**
     * Reads path directly rather than through getFilePath, so it never creates a name. A null path
     * is logged and skipped, and scan errors are logged rather than rethrown.
     */
    public void insertToMediaStore() {
        String str = (String) this.path;
        if (str == null) {
            CommonHelpers.logError("Action", "insertToMediaStore() : file path is NULL");
            return;
        }
        CommonHelpers.logDebug("Action", "insertToMediaStore()");
        try {
            MediaScannerConnection.scanFile(this.appContext, new String[]{str}, null, new ScanCompletedListener());
        } catch (Exception e) {
            CommonHelpers.logError("Action", e.toString());
        }
    }

    public void showPreview() {
        String format = String.format(this.appContext.getResources().getString(2131755162), this.appContext.getResources().getString(2131755076));
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(new ContextThemeWrapper(this.appContext, android.R.style.Theme_DeviceDefault_Light), format, 0).show();
        ControllerHolder controllerHolder = (ControllerHolder) this.listener;
        if (controllerHolder != null) {
            CommonHelpers.logInfo("LiveMessageController", "onActionFinished()");
            LiveMessageController liveMessageController = controllerHolder.controller;
            EffectRenderer effectRenderer = liveMessageController.effectRenderer;
            // The task is queued only when both the drawing surface and its stroke layer exist.
            // The effect is reset either way.
            EffectTask effectTask = new EffectTask(2, effectRenderer);
            MultiTypeHolder multiTypeHolder = effectRenderer.drawingSurface;
            if (multiTypeHolder != null) {
                StrokeLayer effect = ((DrawingView) multiTypeHolder.payload).strokeLayer;
                if (effect != null) {
                    effect.pendingTasks.add(effectTask);
                }
            }
            liveMessageController.effectRenderer.effect.reset();
            // The preview gets a one-element list holding the controller's export file, not this
            // action's own path.
            ArrayList arrayList = new ArrayList(1);
            arrayList.add(new File(liveMessageController.exportTask.getFilePath()));
            Context context = liveMessageController.context;
            Intent intent = new Intent(context, PreviewActivity.class);
            intent.putExtra("fileList", arrayList);
            // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the preview opens without a
            // transition.
            intent.addFlags(65536);
            context.startActivity(intent);
            // The first event carries a size bucket computed from the exported file's path.
            MediaUtils.sendEventLog("1665", MediaUtils.sizeBucket(liveMessageController.exportTask.getFilePath()), null);
            MediaUtils.sendEventLog("1711", "a", null);
        }
    }
}
