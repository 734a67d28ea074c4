/*
 * Shows a popup with a pen size seek bar next to a toolbar anchor view and reports sizes to a
 * PenSizeSelectListener. show() attaches and positions the popup, sizes its background and sets
 * the bar's progress from the value given to setSize. Touch moves and releases are forwarded to
 * the bar and its progress reported, while drags map the drag's x position to a progress value in
 * onDrag; in both paths moving reports a provisional size and finishing reports the final one.
 * hide() detaches the popup and drops the view references.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.content.Context;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

public class PenSizeChooser extends Chooser implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

  private static final String TAG = PenSizeChooser.class.getSimpleName();

  private boolean mISDragging = false;
  /**
   * Set by setSize or by drag updates; used as the initial progress and reported when a drag ends.
   */
  private int mCurrentPenSize = 0;
  private Context mContext;
  private View mParentView;
  private FrameLayout mBaseLayout;
  private FrameLayout mRootView;
  private FrameLayout mChooserLayout;
  private SeekBar mSeekBarView;
  private PenSizeSelectListener mPenSizeSelectListener;
  private ChooserBackground mChooserBackground;

  public PenSizeChooser(Context context, View view, FrameLayout rootView) {
    Log.i(TAG, "StrokeSizeChooser()");
    mContext = context;
    mParentView = view;
    mRootView = rootView;
  }

  public void setPenSizeSelectListener(PenSizeSelectListener listener) {
    Log.i(TAG, "setPenSizeSelectListener()");

    // A null listener is ignored, keeping the previous one; the handlers below call it without a
    // check, so one must be set before show().
    if (listener == null) {
      Log.e(TAG, "StrokeSizeSelectedListener is NULL");
      return;
    }

    mPenSizeSelectListener = listener;
  }

  /**
   * Takes effect on the next show(), and is the value a drag reports at its end if no drag
   * position changed it.
   */
  public void setSize(int size) {
    mCurrentPenSize = size;
  }

  @Override
  public void show() {
    Log.i(TAG, "showChooser() : " + mCurrentPenSize);

    LayoutInflater inflater = LayoutInflater.from(mContext);
    View layout = inflater.inflate(R.layout.stroke_size_chooser_layout, null);

    mBaseLayout = layout.findViewById(R.id.stroke_size_base_layout);
    mChooserLayout = layout.findViewById(R.id.stroke_size_chooser_layout);
    mChooserBackground = (ChooserBackground) layout.findViewById(R.id.chooser_background);
    mRootView.addView(mBaseLayout);

    int[] parentXY = new int[2];
    int[] rootXY = new int[2];
    int size = 0;
    mParentView.getLocationInWindow(parentXY);
    mRootView.getLocationInWindow(rootXY);


    // Aligns the popup's top with the anchor, converting window coordinates to the root's.
    mChooserLayout.setY(parentXY[1] - rootXY[1]);

    int XPosition = parentXY[0] - rootXY[0];
    int strokeSizeChooserWidth = mContext.getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_icon_size_with_ripple);
    int spacing = mContext.getResources()
        .getDimensionPixelSize(R.dimen.drawing_pad_toolbar_chooser_popup_center_width);

    // Mirrors the offset in right-to-left layouts, e.g. screen 1080, offset 300, icon 96, spacing
    // 32 gives 652.
    if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      Point screen = Utils.getScreenSize(mContext);
      XPosition = screen.x - XPosition - strokeSizeChooserWidth - spacing;
    }


    // Background offset: the anchor's center less the start margin and half the spacing, e.g. 300
    // + 48 - 24 - 16 = 308.
    size = XPosition + (strokeSizeChooserWidth / 2) -
        mContext.getResources().getDimensionPixelSize(R.dimen.stroke_size_chooser_layout_start_margin) -
        (spacing / 2);

    // Background width: the seek bar width plus its start margin counted on both sides.
    int width = mContext.getResources().getDimensionPixelSize(R.dimen.stroke_size_chooser_layout_seekbar_width) +
        mContext.getResources().getDimensionPixelSize(R.dimen.stroke_size_chooser_layout_seekbar_margin_start) * 2;


    mChooserBackground.setSize(size, width);
    mSeekBarView = (SeekBar) layout.findViewById(R.id.stroke_size_chooser_seekbar);

    mBaseLayout.setOnTouchListener(this);
    mSeekBarView.setOnTouchListener(this);
    mSeekBarView.setOnClickListener(this);
    mSeekBarView.setOnDragListener(this);
    mSeekBarView.setProgress(mCurrentPenSize);
  }

  @Override
  public void hide() {
    Log.i(TAG, "hideChooser()");

    mRootView.removeView(mBaseLayout);
    mRootView.invalidate();

    mBaseLayout = null;
    mChooserLayout = null;
    mSeekBarView = null;
    mISDragging = false;
  }

  @Override
  public int getChooserType() {
    return 102;
  }

  public boolean getChooserVisibility() {
    Log.i(TAG, "getChooserVisibility()");
    return mBaseLayout != null;
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    boolean bConsumed = true;

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

      // A press on the base layout is broadcast as an outside touch; a press anywhere else is
      // consumed, so that view's own onTouchEvent does not see it.
      if (view.getId() == mBaseLayout.getId()) {
        broadcastOutSideTouch();
      } else {
        return bConsumed;
      }

    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      // Report the current seek bar progress while the thumb is moved.
      view.onTouchEvent(motionEvent);
      mPenSizeSelectListener.onPenSizeSelecting(mSeekBarView.getProgress());
      return true;
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      SAUtils.sendEventLog("1603", "a", null);
      view.onTouchEvent(motionEvent);
      mPenSizeSelectListener.onPenSizeSelected(mSeekBarView.getProgress());
      return true;
    }
    return false;
  }

  @Override
  public boolean onDrag(View view, DragEvent dragEvent) {
    if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
      mISDragging = false;
    } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
      mISDragging = true;
    } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && mISDragging) {
      // Reports mCurrentPenSize, the last value set by a drag position or by setSize.
      view.post(new Runnable() {
        @Override
        public void run() {
          SAUtils.sendEventLog("1603", "b", null);
          mPenSizeSelectListener.onPenSizeSelected(mCurrentPenSize);
        }
      });
    } else if (mISDragging) {
      final int DIVIDER = 100;
      final int MAX = 100;
      int xStartPosition = (int) dragEvent.getX() - mSeekBarView.getPaddingStart();
      int xEndPosition = mSeekBarView.getWidth() - mSeekBarView.getPaddingStart() - mSeekBarView.getPaddingEnd();
      float divideFactor = (float) xEndPosition / DIVIDER;

      // Positions at or beyond either end of the track are ignored; e.g. width 600, padding 25
      // each side gives track 550 and factor 5.5, so x 300 becomes 275 / 5.5 = 50.
      if (xStartPosition > 0 && xStartPosition < xEndPosition) {
        mCurrentPenSize = xStartPosition / divideFactor > 100 ? MAX : (int) (xStartPosition / divideFactor);
        mSeekBarView.setProgress(mCurrentPenSize);
        mPenSizeSelectListener.onPenSizeSelecting(mCurrentPenSize);
      }
    }
    return true;
  }
}
