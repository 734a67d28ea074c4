/*
 * Holds the cover pager's state and passes image and page changes to CoverPagerAdapter. Each image
 * setter stores a URI both here and in the adapter, then rebinds the page view that already
 * carries the matching tag, so a page on screen updates without being rebuilt. When a page is
 * selected, the title text is chosen, and showPageTitle fades that page's item layout in and posts
 * a delayed message carrying the page name on handler.
 */
package app.cover;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.handler.MultiTypeHandler;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.view.CustomViewPager;

import java.util.ArrayList;

public final class CoverLayout {
    public String collectionImage;
    public CoverPagerAdapter adapter;
    public ArrayList pages;
    public CoverEventListener listener;
    public CustomViewPager viewPager;
    public String previousImage;
    public String currentPage;
    public View content;
    public TextView titleView;
    public ViewGroup container;
    public MultiTypeHandler handler;
    public int paddingHorizontal;
    public int paddingTop;
    public int paddingBottom;
    public float touchStartX;
    public float touchStartY;

    /**
     * If the adapter has not built any page yet, its container is null, so only the stored fields
     * change; the image is bound when the page is first built.
     */
    public final void setCollectionImage(String uri) {
        com.bumptech.glide.CommonHelpers.logInfo("CoverView", "setCollectionImage() : " + uri);
        collectionImage = uri;

        {
            CoverPagerAdapter pagerAdapter = adapter;
            pagerAdapter.collectionImage = uri;

            View pager = pagerAdapter.container;
            if (pager != null) {
                View found = pager.findViewWithTag("collection");
                if (found != null) {
                    pagerAdapter.bindItem(found, "collection");
                }
            }

            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as setCollectionImage, but for the gallery page and previousImage.
     */
    public final void setPreviousImage(String imageUri) {
        com.bumptech.glide.CommonHelpers.logInfo("CoverView", "setPreviousImage() : " + imageUri);

        previousImage = imageUri;

        {
            CoverPagerAdapter pagerAdapter = adapter;
            pagerAdapter.galleryImage = imageUri;

            View pager = pagerAdapter.container;
            if (pager != null) {
                View found = pager.findViewWithTag("gallery");
                if (found != null) {
                    pagerAdapter.bindItem(found, "gallery");
                }
            }

            pagerAdapter.notifyDataSetChanged();
        }
    }

    public final void setTitleForPage(String page) {
        switch (page) {
            case "color":
                titleView.setText(R.string.collection_title_color);
                break;
            case "gallery":
                titleView.setText(R.string.collection_title_gallery);
                break;
            case "collection":
                titleView.setText(R.string.collection_title_collection);
                break;
            case "camera":
                titleView.setText(R.string.collection_title_camera);
                break;
            // Any other page name leaves the current title text unchanged.
            default:
                break;
        }
    }

    public final void showPageTitle(String page) {
        this.currentPage = page;
        // The title step is skipped for the collection page when there is no collection image, and
        // for the gallery page when previousImage is null; currentPage is updated either way.
        if (!"collection".equals(page) || collectionImage != null) {
            if (!"gallery".equals(page) || previousImage != null) {
                Handler handler = this.handler;
                // A null token clears every pending callback and message on this handler, so only
                // the newest page's message stays queued.
                handler.removeCallbacksAndMessages(null);

                adapter.animateItemAlpha(currentPage, true);

                Message message = new Message();
                message.what = 1;
                message.obj = page;
                handler.removeCallbacksAndMessages(null);
                handler.sendMessageDelayed(message, 2000);

            }
        }
    }
}
