/*
 * Sets up the full-screen preview window and keeps playback in step with the page the user is on.
 * The constructor inflates the preview layout into the window, wires one ShareClickListener in
 * mode 0 to the share, story and close buttons, and registers itself as the pager's page listener.
 * On each page change it stops the page being left through the adapter and restarts the newly
 * selected GIF or MP4 page from its beginning; currentPosition carries the page between calls. The
 * public adapter, files and listener fields are not set here and must be assigned before the first
 * page change or click, since those paths dereference them.
 */
package app.beltevan.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.CommonHelpers;
import app.media.DeviceUtil;
import app.media.FontScaleUtils;
import app.state.AppStateHolder;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.preview.GifPlayerView;
import com.samsung.android.service.beltevan.preview.Mp4PlayerView;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.util.ArrayList;

/**
 * Controller class for preview activity
 *
 * This class is responsible for handling preview activity's UI and user interactions.
 *
 */
public final class PreviewController implements ViewPager.OnPageChangeListener {
    public PreviewPagerAdapter adapter;
    public final TextView shareButton;
    public final ImageView closeButton;
    public DialogShowListener listener;
    public final ImageView instagramButton;
    public ArrayList files;
    public final ViewPager pager;
    public final Context context;
    public int currentPosition;
    public final Window window;
    public final ViewGroup root;

    /**
     * Constructor for PreviewController.
     *
     * @param context The Context
     * @param window The window for the preview activity
     */
    public PreviewController(Context context, Window window) {
        // A single listener instance serves all three buttons and tells them apart by view id, so
        // its 500 ms click throttle is shared across them: a tap on one button blocks a quick tap
        // on another.
        ShareClickListener shareClickListener = new ShareClickListener(0, this);
        this.window = window;
        this.context = context;
        AppStateHolder.INSTANCE.setState(7);

        if (window == null) {
            LayoutInflater.from(context).inflate(R.layout.preview, null);
            throw null;
        }

        window.setContentView(R.layout.preview);
        this.root = window.findViewById(R.id.preview_activity_root);
        this.pager = this.root.findViewById(R.id.preview_view);
        this.closeButton = this.root.findViewById(R.id.preview_cancel_button);
        RelativeLayout bottomBar = this.root.findViewById(R.id.ll_bottom);
        this.shareButton = this.root.findViewById(R.id.confirm_button);
        instagramButton = this.root.findViewById(R.id.instagram_button);

        // A cached bitmap, if present, becomes the pager background and is cleared from the holder
        // right away, so only this window picks it up.
        Bitmap bitmap = AppStateHolder.INSTANCE.getCachedBitmap();
        if (bitmap != null) {
            this.pager.setBackground(
                    new BitmapDrawable(context.getResources(), bitmap)
            );
            AppStateHolder.INSTANCE.clearCachedBitmap();
        }

        // getTextSize returns pixels; the scaled value is applied back with COMPLEX_UNIT_PX so the
        // system does not convert it from sp a second time.
        float baseFontSize = this.shareButton.getTextSize();
        this.shareButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                FontScaleUtils.scaleForFontSize(
                        (int) baseFontSize,
                        context
                )
        );

        this.pager.addOnPageChangeListener(this);
        this.shareButton.setOnClickListener(shareClickListener);
        instagramButton.setOnClickListener(shareClickListener);
        this.closeButton.setOnClickListener(shareClickListener);
        ClassReflectorUtils.invoke(this.closeButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        // In right-to-left layouts the close button is shifted by the display width minus the
        // margin and padding dimensions and mirrored with a 180 degree Y rotation; for example, a
        // 1080 px wide display with a 40 px margin and 20 px padding gives translationX 1020.
        if (DeviceUtil.isRtlLayout(context)) {
            Point displaySize = DeviceUtil.getDisplaySize(context);
            int margin = context.getResources()
                    .getDimensionPixelSize(R.dimen.preview_cancel_button_bottom_margin);
            int padding = context.getResources()
                    .getDimensionPixelSize(R.dimen.preview_cancel_button_padding);
            this.closeButton.setTranslationX(
                    (float) (displaySize.x - margin - padding)
            );
            this.closeButton.setRotationY(180.0f);
        }
    }

    @Override
    public void onPageScrolled(int number, float number2, int number3) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page being left is stopped using the old currentPosition before the field is
        // overwritten; swapping these two lines would stop the newly selected page instead.
        this.adapter.setPreviewStopped(this.currentPosition);
        this.currentPosition = position;
        // Pages are found by the "position<N>" tag and typed by the tag_first key, both set in
        // PreviewPagerAdapter.instantiateItem; a page not yet instantiated yields null and nothing
        // is restarted.
        View pageView = pager.findViewWithTag("position" + position);
        if (pageView != null) {
            String tagType = (String) pageView.getTag(R.id.tag_first);
            if (tagType == null || !tagType.equals("image/gif")) {
                // An MP4 page is rewound to 0 and redrawn only if its view already holds a player;
                // pages of any other type are left untouched.
                if (tagType != null && tagType.equals("video/mp4")) {
                    Mp4PlayerView videoView = (Mp4PlayerView) pageView;
                    if (videoView.player != null) {
                        videoView.player.seekTo(0);
                        videoView.player.startDrawing();
                    }
                }
            } else {
                // A GIF page restarts from time 0, is unpaused, and has its 1001 message
                // rescheduled 10 ms later; pending 1001 messages are removed first so only one is
                // queued.
                GifPlayerView gifView = (GifPlayerView) pageView;
                gifView.startTime = 0L;
                gifView.paused = false;
                Handler handler = gifView.handler;
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 10);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int number) {
    }

    /**
     * Runs the page selection again for the page offset pages from the current one, so a resumed
     * preview restarts its current page. An offset of 0 reselects the current page.
     */
    public void reselectPage(int offset) {
        // Because onPageSelected first stops the page at currentPosition, an offset of 0 stops and
        // then restarts that same page.
        onPageSelected(this.currentPosition + offset);
    }

    /**
     * Releases the video player at the specified position.
     *
     * @param position The position of the video to release
     */
    public void pauseVideo(int position) {
        // Only MP4 pages that already have a player are released; GIF pages and positions with no
        // instantiated page are ignored.
        String tag = "position" + position;
        View page = pager.findViewWithTag(tag);
        if (page == null) {
            return;
        }
        String tagType = (String) page.getTag(R.id.tag_first);
        if ("video/mp4".equals(tagType)) {
            VideoPlayer player = ((Mp4PlayerView) page).player;
            if (player != null) {
                player.releaseResource(false);
            }
        }
    }

    /**
     * Updates the margins of edge for the current display mode.
     */
    public void updateLayoutMargins() {
        Window window = this.window;
        if (window == null) {
            CommonHelpers.logWarning("PreviewController", "preview window is null.");
            return;
        }
        View contentView = window.findViewById(2131230823);
        View bottomBar = window.findViewById(R.id.ll_bottom);
        // Both views must carry FrameLayout params; their margins are edited in place and then set
        // back so the views are laid out again.
        ViewGroup.MarginLayoutParams imageParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        ViewGroup.MarginLayoutParams binding = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        Context context = this.context;

        // With edge enabled, active_edge_area (default 1) picks the side: in mode 1 the bottom bar
        // gets an end margin of pinned_edge_width, otherwise the content view gets that width as
        // its start margin. For example, a width of 120 gives the bar marginEnd 120 in mode 1.
        // Every other margin is zeroed, and all four are zeroed when edge is off, so no value from
        // an earlier call survives.
        if (DeviceUtil.isEdgeEnabled(context)) {
            int mode = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    "active_edge_area",
                    1
            );
            if (mode == 1) {
                imageParams.setMarginStart(0);
                imageParams.setMarginEnd(0);
                binding.setMarginStart(0);
                binding.setMarginEnd(
                        android.provider.Settings.System.getInt(
                                context.getContentResolver(),
                                "pinned_edge_width",
                                0
                        )
                );
            } else {
                imageParams.setMarginStart(
                        android.provider.Settings.System.getInt(
                                context.getContentResolver(),
                                "pinned_edge_width",
                                0
                        )
                );
                imageParams.setMarginEnd(0);
                binding.setMarginStart(0);
                binding.setMarginEnd(0);
            }
        } else {
            imageParams.setMarginStart(0);
            imageParams.setMarginEnd(0);
            binding.setMarginStart(0);
            binding.setMarginEnd(0);
        }

        contentView.setLayoutParams(imageParams);
        bottomBar.setLayoutParams(binding);
    }
}
