/*
 * Backs the picker grid with two kinds of PickerItem: ones wrapping media files and ones wrapping
 * bundled samples. items holds the files followed by the assets, and grid positions index into it.
 * Selection lives only on file items, so counts, all-selected checks and range toggles look at
 * files alone. getCount pads to full rows, and getView builds each cell, sizes it to a third of
 * the screen width, loads the thumbnail and hover preview, and shows check marks while
 * multi-select is on.
 */
package app.collection;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.widget.SemHoverPopupWindow;

import com.bumptech.glide.Glide;

import app.media.DeviceUtil;

import app.ui.util.ViewUtils;

import sample.SampleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class PickerAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Items built from media files, and the only items whose selection is read or changed.
     */
    public final ArrayList files = new ArrayList();
    public final ArrayList assets = new ArrayList();
    /**
     * Files followed by assets; its size marks where real cells end and padding cells begin.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Nothing in this class sets it back to false once enableMultiSelect has run.
     */
    public boolean multiSelect = false;

    public PickerAdapter(Context context) {
        this.context = context;
    }

    public final boolean isMultiSelect() {
        return this.multiSelect;
    }

    public final ArrayList getSelectedFiles() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.files.iterator();
        while (it.hasNext()) {
            PickerItem pickerItem = (PickerItem) it.next();
            if (pickerItem.isSelected()) {
                arrayList.add(pickerItem.getFile());
            }
        }
        return arrayList;
    }

    public final int getSelectedCount() {
        int count = 0;
        for (Object obj : this.files) {
            if (((PickerItem) obj).isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * With no files this returns true, so an empty list counts as all selected.
     */
    public final boolean areAllSelected() {
        for (Object obj : this.files) {
            if (!((PickerItem) obj).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions past the files, including sample and padding cells, report unselected.
     */
    public final boolean isSelectedAt(int i) {
        if (i < this.files.size()) {
            return ((PickerItem) this.files.get(i)).isSelected();
        }
        return false;
    }

    // Toggles the selection of every position in [i, i2] whose column lies in [i3, i4].
    public final void selectRange(int i, int i2, int i3, int i4, int i5) {
        while (i <= i2) {
            ArrayList arrayList = this.items;
            // Stops at the end of items, so a range that reaches into padding cells ends early.
            if (i >= (arrayList != null ? arrayList.size() : 0)) {
                return;
            }
            // For example, with 3 columns, range 1..7 and columns 1..2, positions 1, 2, 4, 5 and 7
            // are toggled.
            int i6 = i % i5;
            if (i3 <= i6 && i6 <= i4) {
                com.bumptech.glide.CommonHelpers.logError("CollectionPickerAdapter", "onMultiSelectedItems() : " + i + " , " + i3 + " , " + i6 + " , " + i4);
                // Each in-range position flips, so dragging over a selected file deselects it;
                // asset positions fail both size checks and stay as they are.
                if (isSelectedAt(i)) {
                    if (i < this.files.size()) {
                        ((PickerItem) this.files.get(i)).selected = false;
                    }
                } else if (i < this.files.size()) {
                    ((PickerItem) this.files.get(i)).selected = true;
                }
            }
            i++;
        }
    }

    public final void enableMultiSelect() {
        this.multiSelect = true;
    }

    @Override
    public final Object getItem(int i) {
        // Returns null and id 0 for every position; the picker code reads the adapter's lists
        // directly instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    // Pads the item count up to a whole number of grid rows.
    @Override
    public final int getCount() {
        int size;
        ArrayList arrayList = this.items;
        int size2 = arrayList != null ? arrayList.size() : 0;
        // With this integer resource at 3 and 7 items, 7 % 3 is 1, so 2 blank cells are added for
        // a count of 9; 6 items add none.
        int integer = this.context.getResources().getInteger(2131296259);
        int i = size2 % integer;
        if (i > 0) {
            size = integer - i;
        } else {
            size = i;
        }
        return size2 + size;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Padding positions past items get an empty cell layout and return early.
        if (i >= this.items.size()) {
            view = layoutInflater.inflate(2131427334, viewGroup, false);
            view.setLayoutParams(view.getLayoutParams());
            return view;
        }
        // Sample cells and file cells use different layouts, and convertView is never reused, so
        // every call inflates a new view.
        if (i >= this.files.size()) {
            view = layoutInflater.inflate(2131427338, viewGroup, false);
        } else {
            view = layoutInflater.inflate(2131427336, viewGroup, false);
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate());
        ImageView imageView2 = (ImageView) view.findViewById(2131231093);
        Point screenSize = DeviceUtil.getScreenSize(this.context);
        // Portrait uses the screen's x size, otherwise the smaller side, so landscape cells are no
        // wider than portrait ones.
        int i2 = DeviceUtil.isPortrait(this.context) ? screenSize.x : screenSize.x < screenSize.y ? screenSize.x : screenSize.y;
        int dividerWidth = (int) TypedValue.applyDimension(1, 1.0f, this.context.getResources().getDisplayMetrics());
        // Two 1 dp dividers are subtracted before dividing by three; for 1082 px and 3 px
        // dividers, (1082 - 6) / 3 gives 358 px.
        view.getLayoutParams().width = (i2 - (dividerWidth * 2)) / 3;
        // The hover popup comes from a reflective call and may be null, which is checked before
        // the preview view is attached to it.
        SemHoverPopupWindow hoverPopup = (SemHoverPopupWindow) ClassReflectorUtils.invoke(imageView2, "semGetHoverPopup", new Class[]{boolean.class}, true);
        // A second image view, half the preview size with a black background, shows the same
        // thumbnail inside the hover popup.
        ImageView imageView3 = new ImageView(this.context);
        Point previewSize = DeviceUtil.getPreviewSize(this.context);
        imageView3.setLayoutParams(new ViewGroup.LayoutParams(previewSize.x / 2, previewSize.y / 2));
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setBackgroundColor(-16777216);
        ViewUtils.setRoundedCorners(imageView2, 3);
        if (hoverPopup != null) {
            hoverPopup.setGravity(17);
            hoverPopup.setContent(imageView3);
        }
        if (i >= this.files.size()) {
            // Asset positions are offset by files.size() to index into assets.
            SampleItem asset = ((PickerItem) this.assets.get(i - this.files.size())).getAsset();
            view.setTag(2131230725, asset.getSampleName());
            view.setContentDescription(asset.getSampleName());
            // The value of getAuthor() is appended to the app's asset folder URI to load both
            // images.
            Glide.with(this.context).load(Uri.parse("file:///android_asset/" + asset.getAuthor())).asBitmap().centerCrop().into(imageView2);
            Glide.with(this.context).load(Uri.parse("file:///android_asset/" + asset.getAuthor())).asBitmap().centerCrop().into(imageView3);
            // Favorite samples show their trimmed, upper-cased note as a label; other samples
            // leave the label as the layout defines it.
            if (asset.isFavorite()) {
                ((TextView) view.findViewById(2131231123)).setText(asset.getNote().trim().toUpperCase(Locale.US));
                view.findViewById(2131231123).setVisibility(View.VISIBLE);
            }
        } else {
            Uri fileUri = Uri.fromFile(((PickerItem) this.files.get(i)).getFile());
            // Files whose URI ends in mp4 are labelled MP4 and every other file is labelled GIF;
            // both kinds load the same way.
            if (fileUri.toString().endsWith("mp4")) {
                Glide.with(this.context.getApplicationContext()).load(fileUri).asBitmap().into(imageView2);
                Glide.with(this.context.getApplicationContext()).load(fileUri).asBitmap().into(imageView3);
                ((TextView) view.findViewById(2131231123)).setText("MP4");
            } else {
                Glide.with(this.context.getApplicationContext()).load(fileUri).asBitmap().into(imageView2);
                Glide.with(this.context.getApplicationContext()).load(fileUri).asBitmap().into(imageView3);
                ((TextView) view.findViewById(2131231123)).setText("GIF");
            }
            view.findViewById(2131231123).setVisibility(View.VISIBLE);
            // The accessibility description is the file name up to its first dot, for example clip
            // for clip.v2.gif.
            view.setContentDescription(((PickerItem) this.files.get(i)).getFile().getName().split("\\.")[0]);
        }
        imageView = (ImageView) view.findViewById(2131230866);
        if (imageView != null) {
            // Check marks show only in multi-select mode; sample cells always get the unselected
            // image because isSelectedAt is false for them.
            if (this.multiSelect) {
                imageView.setVisibility(View.VISIBLE);
                if (isSelectedAt(i)) {
                    imageView.setImageResource(2131165356);
                } else {
                    imageView.setImageResource(2131165346);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
