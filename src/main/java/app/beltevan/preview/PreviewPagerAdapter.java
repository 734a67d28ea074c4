/*
 * Supplies the preview pager with one page per File in files and picks the page content from how
 * the path ends. An mp4 path gets a Glide thumbnail and a VideoPlayer attached to its
 * Mp4PlayerView, created only if the view has none; a gif path starts a decoding thread for its
 * GifPlayerView. Each such page is tagged "position<N>" and with its MIME type under tag_first, so
 * PreviewController and setPreviewStopped can find it again in the container remembered by
 * instantiateItem.
 */
package app.beltevan.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.gif.GifDecodeTask;
import app.handler.MultiTypeHandler;
import com.bumptech.glide.CommonHelpers;
import app.logging.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.preview.GifPlayerView;
import com.samsung.android.service.beltevan.preview.Mp4PlayerView;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Pager adapter for preview content. */
public final class PreviewPagerAdapter extends PagerAdapter {
  /**
   * Context
   */
  public Context context;

  /**
   * The ArrayList of files
   */
  public ArrayList files;

  /**
   * The autoplay position for video.
   */
  public int autoPlayPosition;

  /**
   * ViewGroup to hold all views
   */
  public ViewGroup container;

  /**
   * Destroys a page for this PagerAdapter
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object item) {
    // Pages are the inflated item views themselves, so the object returned by instantiateItem is
    // the view removed here.
    container.removeView((FrameLayout) item);
  }

  /**
   * Returns the number of views available.
   *
   * @return the number of views available.
   */
  @Override
  public int getCount() {
    return this.files.size();
  }

  /** Instantiates an item view for the given position. */
  @Override
  public View instantiateItem(ViewGroup container, int position) {
    Context context = this.context;
    // The first container seen is kept for setPreviewStopped; until a page has been instantiated
    // that method does nothing.
    if (this.container == null) {
      this.container = container;
    }
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View view = inflater.inflate(R.layout.preview_item, container, false);
    GifPlayerView gifView = view.findViewById(R.id.gifimage);
    Mp4PlayerView mp4View = view.findViewById(R.id.mp4image);
    ImageView imageView = view.findViewById(R.id.thumbImage);
    File file = (File) this.files.get(position);
    // A missing file finishes the hosting activity, but building and adding the page still
    // continue.
    if (!file.exists()) {
      ((Activity) context).finish();
    }

    String path = file.getPath();
    if (path.endsWith("mp4")) {
      RequestManager glide = Glide.with(context);
      glide.getClass();
      glide.load(file).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

      // The player is wired with a main-looper handler, an init listener that reports back to it,
      // the view's frame updater as renderer and the view as callback, and then receives the file
      // path before the surface listener is attached.
      if (mp4View.player == null) {
        mp4View.getContext();
        VideoPlayer vPlayer = new VideoPlayer();
        vPlayer.preview = false;
        vPlayer.prepared = false;
        vPlayer.drawPending = false;
        vPlayer.handler = new MultiTypeHandler(vPlayer, Looper.getMainLooper(), 2);

        vPlayer.initListener = new PlayerInitListener(vPlayer);
        vPlayer.renderer = mp4View.frameUpdater;
        vPlayer.preview = false;
        vPlayer.callback = mp4View;
        mp4View.player = vPlayer;
        vPlayer.filePath = path;
        mp4View.setSurfaceTextureListener(mp4View.surfaceTextureListener);
        mp4View.setOnClickListener(mp4View);
      }
      mp4View.setVisibility(View.VISIBLE);
      mp4View.setTag("position" + position);
      mp4View.setTag(R.id.tag_first, "video/mp4");
      // autoPlayPosition is consumed once: the matching page is marked playing and the field
      // becomes -1, so a later re-instantiation of that position does not autoplay again.
      if (this.autoPlayPosition == position) {
        this.autoPlayPosition = -1;
        mp4View.playing = true;
      }
    } else if (path.endsWith("gif")) {
      gifView.setTag("position" + position);
      gifView.setTag(R.id.tag_first, "image/gif");
      // Pending 1001 messages are dropped and the clock reset before a new decode thread is
      // started for this path.
      gifView.handler.removeMessages(1001);
      gifView.currentTime = 0;

      gifView.paint = new Paint();
      gifView.paint.setAntiAlias(true);
      gifView.paint.setDither(true);
      gifView.paint.setFilterBitmap(true);
      gifView.startTime = 0L;
      gifView.workerThread = new Thread(new GifDecodeTask(gifView, path,
              2, false));
      gifView.workerThread.start();

      CommonHelpers.logInfo("GifPlayerView", "Init thread started.");

      gifView.setOnClickListener(new ClickDispatcher(0, gifView));
      gifView.setVisibility(View.VISIBLE);
    }

    // A path ending in neither mp4 nor gif still produces a page, but untagged, so position
    // lookups in the controller and adapter never find it.
    container.addView(view);
    return view;
  }

  /** Determines whether the given view is associated with the given page object. */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  /**
   * Stops preview playback at the specified position.
   *
   * @param position The position of the preview to stop
   */
  public void setPreviewStopped(int position) {
    Logger.logInfo("setPreviewStopped() : ", position, "PreviewPagerAdapter");

    if (this.container != null) {
      // position must be a valid index into files, because the path is read before the tag lookup.
      String str = ((File) this.files.get(position)).getPath();
      // GIF pages are only flagged paused; MP4 pages seek to their duration and stop drawing.
      // Pages not currently in the container are skipped.
      if (str.endsWith("gif")) {
        View view = this.container.findViewWithTag("position" + position);
        if (view != null) {
          ((GifPlayerView) view).paused = true;
        }
      } else if (str.endsWith("mp4")) {
        View view2 = this.container.findViewWithTag("position" + position);
        if (view2 != null) {
          VideoPlayer videoPlayer = ((Mp4PlayerView) view2).player;
          if (videoPlayer != null) {
            videoPlayer.seekTo(videoPlayer.getDuration());
            videoPlayer.stopDrawing();
          }
        }
      }
    }
  }
}
