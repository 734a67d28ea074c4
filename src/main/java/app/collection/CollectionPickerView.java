/*
 * Drives the collection picker screen: it binds the window's views, lists the stored samples,
 * queries MediaStore for GIF and MP4 files in the collection folder, and switches between browse
 * mode and multi-select mode. Grid taps and long presses go to onItemClick or onItemLongClick; in
 * selection mode both end in toggleItem, which keeps the per-item selected flags, the select-all
 * icon, the count text and the action buttons in step. The delete button asks for confirmation in
 * a dialog, and the delete itself is carried out through listener objects bound to this view. The
 * fields are shared across those paths, and DeleteProgressTask reads and updates recoveryIndex and
 * pendingDeletes directly.
 */
package app.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ComponentConstants;
import app.cover.CoverPresenter;
import app.drawing.PopupClickListener;
import app.effect.EffectManager;
import app.beltevan.message.GridItem;
import app.beltevan.preview.ShareClickListener;
import app.logging.Logger;
import app.media.DeviceUtil;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import app.model.SampleManager;
import sample.SampleItem;
import app.ui.util.ViewUtils;
import com.samsung.android.service.beltevan.composer.menu.header.FormatTextView;
import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.cover.picker.CollectionPicker;
import com.samsung.android.service.beltevan.preview.PreviewActivity;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import storage.SampleStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class CollectionPickerView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    /**
     * Files handed to PreviewActivity as its list; onItemClick appends to it, and elsewhere its
     * emptiness decides whether long press works and whether the select button stays visible.
     */
    public ArrayList selectedFiles = new ArrayList();
    /**
     * Samples from sampleStore; its size is part of the bound checked in onItemClick, and
     * queryFiles reloads it.
     */
    public List sampleList = new ArrayList();
    public final PickerAdapter adapter;
    public final ImageView checkIcon;
    public final FormatTextView countText;
    public final View bottomBar;
    public final ImageView deleteButton;
    public final View doneButton;
    public final TextView headerText;
    public final ImageView infoButton;
    public final GridView gridView;
    public PickerCallback listener;
    public MediaQueryHandler queryHandler;
    public final View selectionBar;
    public final FormatTextView selectButton;
    public final View toggleAllButton;
    public final View normalBar;
    public final TextView titleText;
    public final Window window;
    public final Context context;
    public EffectManager deleteCallback;
    public AlertDialog dialog;
    public SampleManager sampleStore;
    /**
     * Counts deletes that failed with a recoverable security exception: it is both the insert
     * position in pendingDeletes and the offset of the request code used to ask the user for
     * access.
     */
    public int recoveryIndex = 0;
    public int pendingIndex;
    public int pendingCount = 0;
    /**
     * Files whose deletion is waiting for the user to grant access, in the order recoveryIndex
     * assigned them.
     */
    public final ArrayList pendingDeletes = new ArrayList();
    /**
     * True while the grid is in multi-select mode; taps then toggle items instead of opening them.
     */
    public boolean selectionMode = false;
    /**
     * Mirrors the select-all icon state; toggleItem, setSelectionMode and updateAllChecked keep it
     * in step with the items.
     */
    public boolean allChecked = false;
    /**
     * Rebuilt on every queryFiles call with one "LiveMessage_sample_" entry for each sample,
     * whether or not its file exists.
     */
    public final HashSet sampleTags = new HashSet();

    @Override
    public final void onClick(View v) {
        // Buttons are matched by view id, so each branch returns after handling one button.
        if (this.doneButton.getId() == v.getId()) {
            ((CollectionPicker) this.listener).closePicker();
            return;
        }
        if (this.selectButton.getId() == v.getId()) {
            MediaUtils.sendEventLog("1802", null, null);
            this.selectionMode = true;
            setSelectionMode(true);
            return;
        }
        if (this.toggleAllButton.getId() == v.getId()) {
            // The flag is flipped first, and setAllItemsChecked then applies the new value to
            // every item and refreshes the count text.
            updateAllChecked(!this.allChecked);
            setAllItemsChecked(this.allChecked);
            return;
        }
        if (this.deleteButton.getId() == v.getId()) {
            String msg;
            int selectedItem = this.adapter.getSelectedCount();
            // Pressing delete with nothing selected only logs, so no empty confirmation dialog
            // appears.
            if (selectedItem == 0) {
                com.bumptech.glide.CommonHelpers.logError("CollectionPickerView", "Item is NOT selected.");
                return;
            }

            Context context = this.context;

            // A single item uses a fixed string, while two or more use a plural resource formatted
            // with the count.
            if (selectedItem == 1) {
                msg = context.getResources().getString(2131755060);
            } else {
                msg = String.format(context.getResources().getQuantityString(2131623936, selectedItem, Integer.valueOf(selectedItem)));
            }

            Context builderContext = this.context;
            android.app.AlertDialog.Builder builder = null;
            // The dialog theme follows night mode; the same pair of themes is used by the delete
            // progress dialog.
            if (DeviceUtil.isNightMode(builderContext)) {
                builder = new android.app.AlertDialog.Builder(builderContext, 2131820836);
            } else {
                builder = new android.app.AlertDialog.Builder(builderContext, 2131820837);
            }

            this.dialog = builder.create();
            this.dialog.setMessage(msg);
            // The negative button has no listener, so it only closes the dialog; the positive
            // button hands the confirmed delete to a PopupClickListener bound to this view.
            this.dialog.setButton(-2, (CharSequence) this.context.getResources().getString(2131755050), (DialogInterface.OnClickListener) null);
            this.dialog.setButton(-1, this.context.getResources().getString(2131755059), new PopupClickListener(1, this));
            // The window type has to be set before show() for it to apply to the dialog's window.
            this.dialog.getWindow().setType(1003);
            this.dialog.setOnShowListener(new DialogShowListener(this));
            this.dialog.show();
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int index;
        Logger.logValue("onItemClick() : ", position, "CollectionPickerView");
        // In selection mode a tap only toggles the item, and nothing is opened.
        if (this.selectionMode) {
            toggleItem(view, position);
        } else {
            index = this.selectedFiles.size();
            // The bound is the sample count plus the current number of files in selectedFiles;
            // taps at or past it are ignored.
            if (position < this.sampleList.size() + index) {
                boolean found = false;
                // The view tag carries a sample name when the tapped cell is a sample; for other
                // cells it is null.
                String str = (String) view.getTag(2131230725);
                List samples2 = this.sampleStore.getSamples(true);
                // Each sample that has a live file is appended to selectedFiles; if the tapped
                // sample is one of them, position is moved to its index in that list, so the
                // preview opens on it.
                for (SampleItem sample : (List<SampleItem>) samples2) {
                    File file = MediaUtils.findLiveFile(sample.sampleName);
                    if (file != null) {
                        if (str != null && str.equals(sample.sampleName)) {
                            position = this.selectedFiles.size();
                            found = true;
                        }
                        this.selectedFiles.add(file);
                    }
                }
                // A tagged sample with no live file is not opened in preview; instead its name is
                // sent to the composer through the cover presenter, if a cover listener is
                // registered.
                if (str != null && !found) {
                    CoverSampleListener coverListener = (CoverSampleListener) ((CollectionPicker) this.listener).eventSender.payload;
                    if (coverListener != null) {
                        CoverPresenter presenter = (CoverPresenter) coverListener;
                        com.bumptech.glide.CommonHelpers.logInfo("Cover", "onCoverSampleSelected() : ".concat(str));
                        CoverActivity activity = (CoverActivity) presenter.callback;
                        com.bumptech.glide.CommonHelpers.logInfo("CoverActivity", "startLiveMessageComposer() : ".concat(str));
                        Intent intent = new Intent();
                        intent.setComponent(ComponentConstants.COMPOSER);
                        intent.addFlags(268500992);
                        intent.putExtra("sample_name", str);
                        activity.startActivity(intent);
                    } else {
                        com.bumptech.glide.CommonHelpers.logWarning("PickerEventSender", "sendCoverSample() mListener is null");
                    }
                } else {
                    // Otherwise PreviewActivity opens at position over selectedFiles, the whole
                    // list being passed as an extra.
                    CollectionPicker picker = (CollectionPicker) this.listener;
                    Intent intent = new Intent(picker, PreviewActivity.class);
                    intent.setFlags(536936448);
                    intent.putExtra("selectIndex", position);
                    intent.putExtra("fileList", this.selectedFiles);
                    picker.startActivity(intent);
                    MediaUtils.sendEventLog("1711", "b", null);
                }
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        Logger.logValue("onItemLongClick() : ", position, "CollectionPickerView");
        // Long press enters selection mode only when selectedFiles has entries; the gesture is
        // consumed either way, because true is returned.
        if (!this.selectedFiles.isEmpty()) {
            if (!this.selectionMode) {
                setSelectionMode(true);
            }
            toggleItem(view, position);
        }
        return true;
    }

    public final void toggleItem(View view, int position) {
        // Views that are not FrameLayout cells skip the toggle, but the header state below is
        // still recomputed.
        boolean z = true;
        if (view instanceof FrameLayout) {
            z = !this.adapter.isSelectedAt(position);
            PickerAdapter pickerAdapter = this.adapter;
            // The flag is written only when position is within adapter.files, which guards against
            // cells beyond the backing list.
            if (position < pickerAdapter.files.size()) {
                ((PickerItem) pickerAdapter.files.get(position)).selected = z;
            }
            ImageView checkView = (ImageView) view.findViewById(2131230866);
            if (checkView != null) {
                if (z) {
                    checkView.setImageResource(2131165234);
                    checkView.announceForAccessibility(this.context.getResources().getString(2131755172));
                } else {
                    checkView.setImageResource(2131165233);
                    checkView.announceForAccessibility(this.context.getResources().getString(2131755146));
                }
                ((AnimationDrawable) checkView.getDrawable()).start();
            }
        }
        // Selecting the last unselected item turns select-all on and also runs
        // setAllItemsChecked(true); deselecting any item while select-all is on only flips the
        // header icon, so the other selections stay.
        boolean allSelected = this.adapter.areAllSelected();
        if (allSelected && !this.allChecked) {
            updateAllChecked(true);
            setAllItemsChecked(true);
        } else if (!allSelected && this.allChecked) {
            updateAllChecked(false);
        }
        int selectedCount = this.adapter.getSelectedCount();

        // Zero selections show a fixed string; otherwise a plural string formatted with the count
        // is shown, for example 3 selected gives the plural form for 3.
        if (selectedCount == 0) {
            this.countText.setText(this.context.getString(2131755171));
        } else {
            this.countText.setText(String.format(this.context.getResources().getQuantityString(2131623937, selectedCount, Integer.valueOf(selectedCount))));
        }

        updateActionButtons();
    }

    public final void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        // Entering or leaving selection mode always starts with select-all off.
        this.allChecked = false;
        // Only the attached grid children get their check icon shown or hidden here; items
        // scrolled out of view are not touched by this loop.
        int count = this.gridView.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = this.gridView.getChildAt(i);
                if (child instanceof FrameLayout) {
                    ImageView checkView = (ImageView) child.findViewById(2131230866);
                    if (checkView != null) {
                        if (enabled) {
                            checkView.setImageResource(2131165346);
                            checkView.setVisibility(View.VISIBLE);
                        } else {
                            checkView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        if (enabled) {
            this.normalBar.setVisibility(View.GONE);
            this.selectionBar.setVisibility(View.VISIBLE);
            this.checkIcon.setImageResource(2131165346);
            int selectedCount = this.adapter.getSelectedCount();
            if (selectedCount == 0) {
                this.countText.setText(this.context.getString(2131755171));
            } else {
                this.countText.setText(String.format(this.context.getResources().getQuantityString(2131623937, selectedCount, Integer.valueOf(selectedCount))));
            }
            updateActionButtons();
        } else {
            this.normalBar.setVisibility(View.VISIBLE);
            this.selectionBar.setVisibility(View.GONE);
        }
        PickerAdapter adapter = this.adapter;
        // Leaving selection mode clears every item's selected flag, so the next session starts
        // empty; entering keeps any existing flags.
        if (!enabled) {
            Iterator it = adapter.files.iterator();
            while (it.hasNext()) {
                ((PickerItem) it.next()).selected = false;
            }
        }
        adapter.multiSelect = enabled;
    }

    public final void updateAllChecked(boolean checked) {
        this.allChecked = checked;
        if (this.allChecked) {
            this.checkIcon.setImageResource(2131165234);
        } else {
            this.checkIcon.setImageResource(2131165233);
        }
        ((AnimationDrawable) this.checkIcon.getDrawable()).start();
    }

    public final void updateActionButtons() {
        // Info is shown only for exactly one selection, delete for one or more, and neither for
        // none; for example, 2 selected shows delete alone.
        if (this.adapter.getSelectedCount() > 1) {
            this.infoButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.VISIBLE);
        } else if (this.adapter.getSelectedCount() == 1) {
            this.infoButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.infoButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    public final void setAllItemsChecked(boolean checked) {
        ArrayList files = this.adapter.items;
        int count = files != null ? files.size() : 0;
        for (int i = 0; i < count; i++) {
            // Adapter position i maps to child i minus the first visible position; off-screen
            // positions give no child, which fails the FrameLayout check and is skipped.
            View child = this.gridView.getChildAt(i - this.gridView.getFirstVisiblePosition());
            // Only cells whose state actually changes are animated, so cells that already match
            // are left as they are.
            if ((child instanceof FrameLayout) && this.adapter.isSelectedAt(i) != checked) {
                ImageView checkView = (ImageView) child.findViewById(2131230866);
                if (checkView != null) {
                    if (checked) {
                        checkView.setImageResource(2131165234);
                    } else {
                        checkView.setImageResource(2131165233);
                    }
                    ((AnimationDrawable) checkView.getDrawable()).start();
                }
            }
        }
        // Flags are set on adapter.files even for items with no visible cell, so off-screen items
        // follow too.
        Iterator iterator = this.adapter.files.iterator();
        while (iterator.hasNext()) {
            ((PickerItem) iterator.next()).selected = checked;
        }
        int selectedCount = this.adapter.getSelectedCount();

        if (selectedCount == 0) {
            this.countText.setText(this.context.getString(2131755171));
        } else {
            this.countText.setText(String.format(this.context.getResources().getQuantityString(2131623937, selectedCount, Integer.valueOf(selectedCount))));
        }

        updateActionButtons();
    }

    public final void queryFiles() {
        MediaQueryHandler mediaQueryHandler = this.queryHandler;
        Context context = this.context;
        // The query handler is created once and reused on later refreshes.
        if (mediaQueryHandler == null) {
            this.queryHandler = new MediaQueryHandler(this, context.getContentResolver());
        }
        this.sampleList = this.sampleStore.getSamples(true);
        HashSet set = this.sampleTags;
        set.clear();
        SampleStore queue = new SampleStore(context, 1);
        List samples = this.sampleList;
        Iterator it = samples.iterator();
        int count = 0;
        while (it.hasNext()) {
            SampleItem sampleItem = (SampleItem) it.next();
            File file = MediaUtils.findLiveFile(sampleItem.sampleName);
            if (file != null) {
                // Each sample whose file exists and is not yet marked favorite is marked and
                // queued in a SampleStore; the count covers every sample with a live file.
                if (!sampleItem.favorite) {
                    sampleItem.favorite = true;
                    queue.add(sampleItem);
                }
                count++;
            }
            set.add("LiveMessage_sample_" + sampleItem.sampleName);
        }
        // the number of available samples is logged as a letter starting at 'a'
        MediaUtils.sendEventLog("1804", String.valueOf((char) (count + 97)), null);
        // Asks for path and title of GIF or MP4 entries whose bucket id equals the hash of the
        // lowercased collection folder path, which is how MediaStore derives bucket ids, newest
        // first.
        this.queryHandler.startQuery(-1, null, MediaStore.Files.getContentUri("external"), new String[]{"_data", "title"}, "bucket_id=? AND (mime_type=? OR mime_type=?)", new String[]{Integer.toString(new File(DeviceUtil.getCollectionPath()).toString().toLowerCase(Locale.US).hashCode()), "image/gif", "video/mp4"}, "date_added DESC");
    }

    public CollectionPickerView(Context context, Window window) {
        this.context = context;
        this.window = window;
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        window.setContentView(2131427335);
        window.findViewById(2131230890).setOnApplyWindowInsetsListener(new GridItem(1, this));
        this.doneButton = window.findViewById(2131230785);
        this.normalBar = window.findViewById(2131230898);
        this.titleText = (TextView) window.findViewById(2131230897);
        // Text size unit 0 is pixels, so the current pixel size is rescaled for the font scale and
        // set back as is.
        this.titleText.setTextSize(0, FontScaleUtils.scaleForFontSize((int) this.titleText.getTextSize(), context));
        this.selectButton = (FormatTextView) window.findViewById(2131230888);
        this.selectButton.setTextSize(0, FontScaleUtils.scaleForFontSize((int) this.selectButton.getTextSize(), context));
        this.selectionBar = window.findViewById(2131230889);
        this.toggleAllButton = window.findViewById(2131231246);
        this.checkIcon = (ImageView) window.findViewById(2131231247);
        this.countText = (FormatTextView) window.findViewById(2131231250);
        this.countText.setTextSize(0, FontScaleUtils.scaleForFontSize((int) this.countText.getTextSize(), context));
        this.infoButton = (ImageView) window.findViewById(2131230895);
        this.deleteButton = (ImageView) window.findViewById(2131230887);
        this.headerText = (TextView) window.findViewById(2131230886);
        this.headerText.setTextSize(0, FontScaleUtils.scaleForFontSize(context.getResources().getDimensionPixelSize(2131099750), context));
        this.bottomBar = window.findViewById(2131230892);
        this.gridView = (GridView) window.findViewById(2131230891);
        this.adapter = new PickerAdapter(context.getApplicationContext());
        this.gridView.setAdapter(this.adapter);
        // sampleStore must exist before queryFiles, which reads samples from it.
        if (this.sampleStore == null) {
            this.sampleStore = new SampleManager(context);
        }
        this.sampleList = this.sampleStore.getSamples(false);
        queryFiles();
        // The done button is mirrored in right-to-left layouts.
        if (DeviceUtil.isRtl(context)) {
            this.doneButton.setRotationY(180.0f);
        }
        this.doneButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.toggleAllButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(new ShareClickListener(1, this));
        this.deleteButton.setOnClickListener(this);
        ViewUtils.applyStyle(this.infoButton, 1);
        ViewUtils.applyStyle(this.deleteButton, 1);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        // These grid methods are looked up and called by name through reflection, and the
        // multi-selection listener is supplied as a dynamic proxy for the nested interface type.
        ClassReflectorUtils.invoke(this.gridView, "semSetDragBlockEnabled", new Class[]{boolean.class}, true);
        ClassReflectorUtils.invoke(this.gridView, "semSetMultiSelectionListener", new Class[]{ClassReflectorUtils.getClass("android.widget.AdapterView$SemMultiSelectionListener")}, ClassReflectorUtils.newProxy("android.widget.AdapterView$SemMultiSelectionListener", new MultiSelectionListener(this)));
    }

    public final void applyTheme() {
        Window window = this.window;
        View topLayout = window.findViewById(2131230890);
        Context context = this.context;
        // Colors are resolved against the current theme, so calling this again after a theme
        // change recolors the header and buttons.
        topLayout.setBackgroundColor(context.getResources().getColor(2131034200, context.getTheme()));
        ImageView doneIcon = (ImageView) this.doneButton;
        doneIcon.setColorFilter(context.getResources().getColor(2131034117, context.getTheme()));
        this.titleText.setTextColor(context.getResources().getColor(2131034145, context.getTheme()));
        this.selectButton.setTextColor(context.getResources().getColor(2131034145, context.getTheme()));
        this.checkIcon.setColorFilter(context.getResources().getColor(2131034145, context.getTheme()));
        this.countText.setTextColor(context.getResources().getColor(2131034145, context.getTheme()));
        this.infoButton.setColorFilter(context.getResources().getColor(2131034145, context.getTheme()));
        this.deleteButton.setColorFilter(context.getResources().getColor(2131034145, context.getTheme()));
        this.headerText.setTextColor(context.getResources().getColor(2131034145, context.getTheme()));
        LinearLayout layout = (LinearLayout) window.findViewById(2131230890);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // With the edge panel pinned, the pinned width is reserved as end margin when
        // active_edge_area is 1 (the default if unset), otherwise as start margin; with no pinned
        // panel both margins are zero.
        if (DeviceUtil.isEdgePanelPinned(context)) {
            if (Settings.System.getInt(context.getContentResolver(), "active_edge_area", 1) == 1) {
                params.setMarginStart(0);
                params.setMarginEnd(Settings.System.getInt(context.getContentResolver(), "pinned_edge_width", 0));
            } else {
                params.setMarginStart(Settings.System.getInt(context.getContentResolver(), "pinned_edge_width", 0));
                params.setMarginEnd(0);
            }
        } else {
            params.setMarginStart(0);
            params.setMarginEnd(0);
        }
        layout.setLayoutParams(params);
        if (this.bottomBar != null) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) this.bottomBar.getLayoutParams();
            if (barParams != null) {
                int minHeight = context.getResources().getDimensionPixelSize(2131099708);
                // When the platform exposes no navigation bar height resource, the identifier is 0
                // and the height counts as 0.
                int navIdentifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                int navHeight = navIdentifier > 0 ? context.getResources().getDimensionPixelSize(navIdentifier) : 0;
                // The bottom margin is the larger of the navigation bar height and the minimum
                // dimension; for example, a navigation bar of 63 px and a minimum of 48 px give
                // 63.
                barParams.bottomMargin = navHeight >= minHeight ? navHeight : minHeight;
                this.bottomBar.setLayoutParams(barParams);
            }
        }
    }
}
