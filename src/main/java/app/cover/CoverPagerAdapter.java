/*
 * Builds and rebinds the cover pager's cards, one for each page name in items. instantiateItem
 * inflates a card for each name, or reuses cameraView for the camera page. It tags the card with
 * that name and adds it to the pager; animateItemAlpha and CoverLayout use the tag to find the
 * card again through findViewWithTag. bindItem fills a card from galleryImage, collectionImage or
 * a preset gradient. It runs when a card is created and again when CoverLayout changes an image.
 * The first pager passed to instantiateItem is kept in container for these lookups.
 */
package app.cover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anim.AnimInterpolator;
import app.media.DeviceUtil;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.samsung.android.service.beltevan.R;
import app.common.ComponentConstants;
import listener.ClickListener;

import java.util.ArrayList;

/**
 * Pager adapter for {@link CoverLayout}, adding one view per cover item.
 */
public final class CoverPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public Context context;
    public ViewGroup container;
    public View cameraView;
    public String galleryImage;
    public String collectionImage;
    public long lastClickTime;
    public boolean clickLocked;
    public CoverEventListener listener;
    public ArrayList items;

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // The cast needs every page object to be a FrameLayout, so the root of item_collection and
        // any cameraView must be one; anything else throws ClassCastException.
        viewGroup.removeView((FrameLayout) obj);
    }

    public final void animateItemAlpha(final String str, final boolean visible) {
        View view;
        // The camera page comes from the cameraView field instead of a tag lookup. Every other
        // name is searched under container, which stays null until instantiateItem first runs.
        if ("camera".equals(str)) {
            view = cameraView;
        } else {
            view = container.findViewWithTag(str);
        }

        // A name with no matching card does nothing.
        if (view != null) {
            final View findViewById = view.findViewById(R.id.item_collection_layout);
            // Fading in takes 200 ms and fading out 250 ms, both to or from full opacity.
            if (visible) {
                findViewById.animate().alpha(1.0f).setDuration(200).setInterpolator(new AnimInterpolator(0)).start();
                return;
            }

            findViewById.animate().alpha(0.0f).setDuration(250).setInterpolator(new AnimInterpolator(0)).start();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View instantiateItem(ViewGroup viewGroup, int position) {
        // The first pager passed in is kept here and used for later tag lookups.
        if (container == null) {
            container = viewGroup;
        }

        final String item = (String) items.get(position);
        View view;
        // The assignment inside the test reuses cameraView for the camera page when it is set,
        // which skips inflation and bindItem; every other case inflates a new card.
        if (!"camera".equals(item) || (view = cameraView) == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_collection, viewGroup, false);

            final View findViewById = view.findViewById(R.id.item_collection_layout);
            TextView findViewById2 = view.findViewById(R.id.item_collection_text);

            final ImageView imageView = view.findViewById(R.id.item_collection_image);

            int[] colors = new int[]{Color.parseColor("#77000000"), Color.parseColor("#77000000")};

            // The background gradient is sized to the full screen in pixels, as
            // DeviceUtil.getScreenSize returns it.
            int[] size = new int[2];
            Point screenSize = DeviceUtil.getScreenSize(context);
            size[0] = screenSize.x;
            size[1] = screenSize.y;
            findViewById.setBackground(MediaUtils.createGradientDrawable(context, colors, size, 0));

            switch (item) {
                case "collection":
                    // For collection and gallery the overlay layout stays hidden until an image is
                    // set; bindItem below applies the same rule to item_collection_layout again.
                    if (collectionImage == null) {
                        findViewById.setVisibility(View.GONE);
                    } else {
                        findViewById.setVisibility(View.VISIBLE);
                    }
                    findViewById2.setText(R.string.pref_title_lock_screen_change_wallpaper);
                    imageView.setImageResource(R.drawable.ic_sem_wallpaper_mtrl);
                    break;
                case "camera":
                    findViewById2.setText(R.string.item_take_over_camera);
                    imageView.setImageResource(R.drawable.ic_sem_camera_mtrl);
                    break;
                case "gallery":
                    if (galleryImage == null) {
                        findViewById.setVisibility(View.GONE);
                    } else {
                        findViewById.setVisibility(View.VISIBLE);
                    }

                    findViewById2.setText(R.string.item_select_in_gallery);
                    imageView.setImageResource(R.drawable.ic_sem_gallery_mtrl);
                    break;
                case "color":
                    findViewById2.setText(R.string.settings_color);
                    imageView.setImageResource(R.drawable.ic_sem_color_mtrl);
                    break;
                default:
                    break;
            }

            bindItem(view, item);
        }

        viewGroup.addView(view);
        // The tag must be the page name, because CoverLayout's setters and animateItemAlpha find
        // the card by it.
        view.setTag(item);
        view.setOnClickListener(new ClickListener(this, item));
        if (DeviceUtil.isTablet(context)) {
            view.setForeground(context.getDrawable(R.drawable.window_foreground_tablet));
        }

        view.setElevation(30.0f);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the card view itself as the page key, so an identity comparison
        // pairs them.
        return view == obj;
    }

    public final void bindItem(View view, String item) {
        // Screen size is read first, but only the color case uses it, to size its gradient.
        int[] size = new int[2];
        Context context = this.context;
        Point screenSize = DeviceUtil.getScreenSize(context);
        size[0] = screenSize.x;
        size[1] = screenSize.y;
        LinearLayout relativeLayout = view.findViewById(R.id.item_collection_layout);
        ImageView imageView = view.findViewById(2131230923);
        TextView textView = view.findViewById(2131230922);
        // Unit 0 means pixels, so the pixel dimension goes through the font-scale helper and is
        // applied without further scaling by the system.
        textView.setTextSize(0, FontScaleUtils.scaleForFontSize(context.getResources().getDimensionPixelSize(R.dimen.item_collection_textsize), context));

        switch (item) {
            case "collection":
                // With no image the card shows only the prompt text; with an image it hides the
                // text and shows the picture.
                if (collectionImage == null) {
                    relativeLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.cover_select_image_from_collection);
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);

                    // bundled sample images live in the assets folder
                    if (collectionImage.contains("Sample_")) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(context).load(Uri.parse("file:///android_asset/" + collectionImage)).asBitmap().centerCrop().into(imageView);
                    } else {
                        Glide.with(context.getApplicationContext()).load(collectionImage).asBitmap().centerCrop().into(imageView);
                    }
                }
                break;
            case "camera":
                // The camera card keeps whatever instantiateItem set.
                break;
            case "gallery":
                if (galleryImage != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);

                    // RESULT caches the transformed, center-cropped bitmap on disk instead of the
                    // source image.
                    Glide.with(context.getApplicationContext()).load(galleryImage).asBitmap().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.cover_select_image_from_sd);
                }
                break;
            case "color":
                // The color case leaves the visibility of item_collection_layout untouched and
                // always draws the two colors of the first preset.
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);

                int[] colors = new int[2];
                int[] preset = ComponentConstants.colorPresets[0];
                colors[0] = preset[0];
                colors[1] = preset[1];
                imageView.setImageDrawable(MediaUtils.createGradientDrawable(context, colors, size, 0));
                break;
            default:
                break;
        }
    }
}
