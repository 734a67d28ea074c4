/*
 * Handles a dialog button according to the type given at construction, treating target as a
 * different kind of object for each type. Type 0 asks the DrawingController's live message
 * controller to finish with 1 when the positive button is pressed. Type 1 starts deleting the
 * selected files of a CollectionPickerView, and any other type marks a DeleteProgressTask
 * cancelled.
 */
package app.drawing;

import app.collection.CollectionPickerView;
import app.collection.DeleteProgressTask;
import app.collection.PickerAdapter;
import app.collection.ScanCompletionListener;
import app.effect.EffectManager;
import app.logging.Logger;
import app.media.MediaUtils;

import android.content.Context;
import android.content.DialogInterface;

import com.bumptech.glide.CommonHelpers;

import java.util.ArrayList;

public final class PopupClickListener
        implements DialogInterface.OnClickListener {
    public final Object target;
    public final int type;

    public PopupClickListener(final int type, final Object controller) {
        this.type = type;
        target = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Logger.logValue("DiscardPopup.onClick() : ", which, "Composer");
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((DrawingController)target).liveMessageController.requestFinish(1);
                }
                return;

            case 1:
                // The picker keeps this callback and hands it on to the task; the delete starts
                // from recovery index 0 with pending deletes cleared.
                EffectManager callback = new EffectManager(this);

                Integer[] integers = new Integer[1];

                CollectionPickerView picker = (CollectionPickerView)target;

                picker.deleteCallback = callback;
                picker.recoveryIndex = 0;

                CommonHelpers.logInfo("CollectionPickerView", "startDelete index = " + picker.recoveryIndex);

                // The adapter's selected count becomes the task's single argument and, bucketed,
                // the logged value.
                picker.pendingCount = picker.adapter.getSelectedCount();

                picker.pendingDeletes.clear();

                Context context = picker.context.getApplicationContext();
                PickerAdapter gridAdapter = picker.adapter;
                ArrayList files = picker.selectedFiles;

                DeleteProgressTask task = new DeleteProgressTask();
                // A new task starts not cancelled and with scanDone already true, and its scan
                // listener refers back to it.
                task.cancelled = false;
                task.scanDone = true;

                ScanCompletionListener scanListener = new ScanCompletionListener(task);
                task.scanListener = scanListener;

                task.context = context;
                task.gridAdapter = gridAdapter;
                task.files = files;
                task.deleteCallback = picker.deleteCallback;

                integers[0] =  picker.pendingCount;

                task.execute(integers);

                MediaUtils.sendEventLog("1812", MediaUtils.countBucket(picker.pendingCount), null);
                return;

            // Every type other than 0 or 1 lands here, so target must then be a
            // DeleteProgressTask.
            default:
                ((DeleteProgressTask)target).cancelled = true;
        }
    }
}
