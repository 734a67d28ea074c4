/*
 * Shows a popup row of pen color swatches next to a toolbar anchor view and reports which swatch
 * is being hovered or picked. show() inflates the layout, attaches it to the root view and
 * positions it against the anchor. It fills mPenColor with either seven gradient swatches (effect
 * type 5) or the picker view plus seven solid colors, and wires click and drag handling on each
 * one. Clicks, and drags that end on the focused swatch, go through focusOnItem to move the
 * highlight and then to PenColorSelectListener with the swatch's list position. setColorIndex and
 * setStrokeColorSelectedListener must be called before show(), and hide() detaches the popup and
 * empties the list so the next show() can rebuild it.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.ArrayList;

public class PenColorChooser extends Chooser implements View.OnTouchListener, View.OnDragListener {
  private static final String TAG = PenColorChooser.class.getSimpleName();
  /**
   * True once a drag has entered a swatch; reset at each drag start and on hide, and checked at
   * drag end so a drag that never touched a swatch reports nothing.
   */
  private boolean mISDragging = false;
  /**
   * Position in mPenColor of the highlighted swatch; show() passes it straight to mPenColor.get,
   * so it must be a valid index for the list show() builds (0 to 6 for type 5, 0 to 7 otherwise).
   */
  private int mFocusedIndex = -1;
  /**
   * Only the value 5 is tested: it selects the gradient row, drawables and descriptions, and any
   * other value uses the solid colors.
   */
  private int mFocusedEffectType = 2;
  private Context mContext;
  private View mParentView;
  private FrameLayout mBaseLayout;
  private FrameLayout mRootView;
  private FrameLayout mChooserLayout;
  /**
   * One highlight drawable, placed into the select-effect layer of whichever swatch is selected.
   */
  private LayerDrawable mSelectIcon;
  /**
   * Swatch views in display order; a swatch's position here is both the index sent to the listener
   * and the index used to pick its drawable.
   */
  private ArrayList<ImageView> mPenColor;
  private HorizontalScrollView mColorList;
  private HorizontalScrollView mGradientColorList;
  private PenColorSelectListener mStrokeColorSelectedListener;
  private ChooserBackground mChooserBackground;

  public PenColorChooser(Context context, View view, FrameLayout rootView) {
    Log.i(TAG, "StrokeColorChooser()");
    mContext = context;
    mParentView = view;
    mRootView = rootView;
    mPenColor = new ArrayList<ImageView>();
    // Loaded once and reused by every later show().
    mSelectIcon = (LayerDrawable) mContext.getResources()
        .getDrawable(R.drawable.shape_insert_select_pen_color, null);
  }

  public void setStrokeColorSelectedListener(PenColorSelectListener listener) {
    Log.i(TAG, "setStrokeColorSelectedListener()");
    // A null listener is ignored, so any listener set earlier stays in place.
    if (listener == null) {
      Log.e(TAG, "StrokeColorSelectedListener is NULL");
      return;
    }
    mStrokeColorSelectedListener = listener;
  }

  /**
   * Only stores the values; they take effect on the next show().
   */
  public void setColorIndex(int type, int index) {
    mFocusedEffectType = type;
    mFocusedIndex = index;
  }

  @Override
  public void show() {
    Log.i(TAG, "showChooser() : " + mFocusedIndex);
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflated without a parent; only its base layout is attached to the root view below.
    View layout = inflater.inflate(R.layout.stroke_color_chooser_layout, null);

    mBaseLayout = layout.findViewById(R.id.stroke_color_base_layout);
    mChooserBackground = (ChooserBackground) layout.findViewById(R.id.chooser_background);
    mChooserLayout = (FrameLayout) layout.findViewById(R.id.stroke_color_chooser_layout);
    mColorList = (HorizontalScrollView) layout.findViewById(R.id.stroke_color_list);
    // Measuring with UNSPECIFIED lets the row report its full unconstrained width, which becomes
    // the background width before it is capped by the container.
    mColorList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    mGradientColorList = (HorizontalScrollView) layout.findViewById(R.id.stroke_gradient_color_list);
    mGradientColorList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    mRootView.addView(mBaseLayout);

    int[] parentXY = new int[2];
    int[] rootXY = new int[2];
    int totalSize = mColorList.getMeasuredWidth();
    int size = 0;

    // Width available to the popup: the root width less the side margin on both sides.
    int containerSize = mRootView.getWidth() -
        mContext.getResources().getDimensionPixelSize(R.dimen.stroke_color_chooser_layout_side_margin) * 2;
    mParentView.getLocationInWindow(parentXY);
    mRootView.getLocationInWindow(rootXY);


    // Subtracting the two window positions puts the popup at the anchor's top edge in the root's
    // own coordinates.
    mChooserLayout.setY(parentXY[1] - rootXY[1]);

    // Horizontal offset of the anchor inside the root.
    int XPosition = parentXY[0] - rootXY[0];
    int penSizeChooserWidth = mContext.getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_icon_size_with_ripple);
    int spacing = mContext.getResources()
        .getDimensionPixelSize(R.dimen.drawing_pad_toolbar_chooser_popup_center_width);
    // In right-to-left layouts the offset is mirrored against the screen width, e.g. screen 1080,
    // offset 300, icon 96, spacing 32 gives 1080 - 300 - 96 - 32 = 652.
    if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      Point screen = Utils.getScreenSize(mContext);
      XPosition = screen.x - XPosition - penSizeChooserWidth - spacing;
    }


    // Gradient mode: seven swatches, each given a spoken description from getGradientString, with
    // the background width taken from the gradient row instead.
    if (mFocusedEffectType == 5) {
      ImageView GradientColor01 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_01);
      ImageView GradientColor02 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_02);
      ImageView GradientColor03 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_03);
      ImageView GradientColor04 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_04);
      ImageView GradientColor05 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_05);
      ImageView GradientColor06 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_06);
      ImageView GradientColor07 = (ImageView) mChooserLayout.findViewById(R.id.stroke_gradient_color_07);

      mPenColor.add(GradientColor01);
      mPenColor.add(GradientColor02);
      mPenColor.add(GradientColor03);
      mPenColor.add(GradientColor04);
      mPenColor.add(GradientColor05);
      mPenColor.add(GradientColor06);
      mPenColor.add(GradientColor07);

      for (int i = 0; i < mPenColor.size(); i++) {
        mPenColor.get(i).setContentDescription(getGradientString(i));
      }

      mColorList.setVisibility(View.GONE);
      mGradientColorList.setVisibility(View.VISIBLE);
      totalSize = mGradientColorList.getMeasuredWidth();
    } else {
      ImageView strokeColor = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_picker);
      ImageView colorIcon01 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_01);
      ImageView colorIcon02 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_02);
      ImageView colorIcon03 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_03);
      ImageView colorIcon04 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_04);
      ImageView colorIcon05 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_05);
      ImageView colorIcon06 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_06);
      ImageView colorIcon07 = (ImageView) mChooserLayout.findViewById(R.id.stroke_color_07);

      // The picker view goes first, so it is index 0 and the solid colors are 1 to 7, matching the
      // cases in getPenColor.
      mPenColor.add(strokeColor);
      mPenColor.add(colorIcon01);
      mPenColor.add(colorIcon02);
      mPenColor.add(colorIcon03);
      mPenColor.add(colorIcon04);
      mPenColor.add(colorIcon05);
      mPenColor.add(colorIcon06);
      mPenColor.add(colorIcon07);


      mColorList.setVisibility(View.VISIBLE);
      mGradientColorList.setVisibility(View.GONE);
    }

    // Both layers share onTouch, which tells a press inside the popup from one outside it.
    mBaseLayout.setOnTouchListener(this);
    mChooserLayout.setOnTouchListener(this);

    // Each swatch gets its own click handler but shares this object as its drag listener.
    for (ImageView color : mPenColor) {
      color.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.i(TAG, "onClick()");

          //Collect SA Log.(onSelected)
          SAUtils.sendEventLog("1604", "a", null);
          // focusOnItem moves the highlight to the clicked swatch and returns its position, which
          // is reported as the final choice.
          onSelected(focusOnItem(v.getId()));
        }
      });

      color.setOnDragListener(this);
    }

    // Caps the background width at the space inside the side margins.
    if (totalSize > containerSize) {
      totalSize = containerSize;
    }

    // Offset passed to the background: the anchor's center less the side margin and half the
    // spacing, e.g. offset 300, icon 96, margin 24, spacing 32 gives 300 + 48 - 24 - 16 = 308.
    size = XPosition + (penSizeChooserWidth / 2) -
        mContext.getResources().getDimensionPixelSize(R.dimen.stroke_color_chooser_layout_side_margin) -
        (spacing / 2);

    mChooserBackground.setSize(size, totalSize);
    // initPenColorChooser clears every highlight, so the focused swatch is marked only after it
    // runs.
    initPenColorChooser();
    setSelection(mPenColor.get(mFocusedIndex), true);
  }

  @Override
  public void hide() {
    Log.i(TAG, "hideChooser()");

    mRootView.removeView(mBaseLayout);
    mRootView.invalidate();

    // A null base layout is what getChooserVisibility reads as hidden.
    mBaseLayout = null;
    mChooserLayout = null;
    // show() appends to this list, so without clearing it the next show() would keep the old views
    // ahead of the new ones and shift every index.
    mPenColor.clear();
    mISDragging = false;
  }

  @Override
  public int getChooserType() {
    // Fixed type value, distinct from the 102 returned by PenSizeChooser.
    return 103;
  }

  public boolean getChooserVisibility() {
    Log.i(TAG, "getChooserVisibility()");
    return mBaseLayout != null;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      // A press inside the popup is consumed so it is not treated as outside; a press on the
      // surrounding base layout is broadcast as an outside touch and left unconsumed.
      if (view.getId() == mChooserLayout.getId()) {
        return true;
      } else if (view.getId() == mBaseLayout.getId()) {
        broadcastOutSideTouch();
      }
    }
    return false;
  }

  @Override
  public boolean onDrag(View view, DragEvent dragEvent) {
    // Returning true for every event keeps each swatch receiving the rest of the drag.
    if (dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED) {
      mISDragging = false;
    } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
      // Entering a swatch moves the highlight there and reports it as a provisional choice.
      mISDragging = true;
      mFocusedIndex = focusOnItem(view.getId());
      onSelecting(mFocusedIndex);
    } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED && mISDragging) {
      // Each swatch that accepted the drag start receives the end event, so only the focused one
      // reports, giving one final selection per drag; post runs it after the current dispatch
      // returns.
      if (isFocusedView(view)) {
        view.post(new Runnable() {
          @Override
          public void run() {
            SAUtils.sendEventLog("1604", "b", null);
            onSelected(mFocusedIndex);
          }
        });
      }
    }
    return true;
  }

  /**
   * Compares view ids, so it relies on each swatch having a distinct id.
   */
  private boolean isFocusedView(View view) {
    boolean result = false;
    ImageView focused = mPenColor.get(mFocusedIndex);

    if (view.getId() == focused.getId()) {
      result = true;
    }
    return result;
  }

  private void onSelecting(int index) {
    Log.i(TAG, "onSelecting()");
    mStrokeColorSelectedListener.onPenColorSelecting(index);
  }

  private void onSelected(int index) {
    Log.i(TAG, "onSelected()");
    mStrokeColorSelectedListener.onPenColorSelected(index);
  }


  /**
   * Walks all swatches, highlighting the one whose id matches and clearing the rest; if none
   * matches, the result stays 0.
   */
  private int focusOnItem(int viewId) {
    int itemIndex = 0;

    for (ImageView color : mPenColor) {
      if (viewId == color.getId()) {
        setSelection(color, true);
        itemIndex = mPenColor.indexOf(color);
      } else {
        setSelection(color, false);
      }
      color.invalidate();
    }
    return itemIndex;
  }

  /**
   * Builds a content description by joining localized color names with hyphens; an index outside 0
   * to 6 falls back to the violet string alone.
   */
  private String getGradientString(int index) {
    String gradientString = mContext.getResources().getString(R.string.violet);

    switch (index) {
      case 0:
        gradientString = mContext.getResources().getString(R.string.violet) + "-"
            + mContext.getResources().getString(R.string.blue) + "-"
            + mContext.getResources().getString(R.string.magenta);
        break;
      case 1:
        gradientString = mContext.getResources().getString(R.string.light_blue) + "-"
            + mContext.getResources().getString(R.string.light_green) + "-"
            + mContext.getResources().getString(R.string.yellow);
        break;
      case 2:
        gradientString = mContext.getResources().getString(R.string.magenta) + "-"
            + mContext.getResources().getString(R.string.yellow);
        break;
      case 3:
        gradientString = mContext.getResources().getString(R.string.light_pink) + "-"
            + mContext.getResources().getString(R.string.light_blue);
        break;
      case 4:
        gradientString = mContext.getResources().getString(R.string.orange) + "-"
            + mContext.getResources().getString(R.string.violet);
        break;
      case 5:
        gradientString = mContext.getResources().getString(R.string.light_blue) + "-"
            + mContext.getResources().getString(R.string.light_pink);
        break;
      case 6:
        gradientString = mContext.getResources().getString(R.string.green) + "-"
            + mContext.getResources().getString(R.string.blue) + "-"
            + mContext.getResources().getString(R.string.navy);
        break;
      default:
        break;
    }

    return gradientString;
  }

  /**
   * Swaps the select-effect layer between the shared highlight and nothing, then sets the drawable
   * again so the view shows the change.
   */
  private void setSelection(ImageView imageView, boolean select) {
    LayerDrawable drawable = (LayerDrawable) imageView.getDrawable();

    if (select) {
      drawable.setDrawableByLayerId(R.id.stroke_color_select_effect, mSelectIcon);
    } else {
      drawable.setDrawableByLayerId(R.id.stroke_color_select_effect, null);
    }
    imageView.setImageDrawable(drawable);
  }

  /**
   * Index 0 is the color picker icon and 1 to 7 the solid colors; any other index gets the seventh
   * color's drawable.
   */
  private Drawable getPenColor(int index) {
    Drawable penColor;

    switch (index) {
      case 0:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_picker);
        break;
      case 1:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_1);
        break;
      case 2:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_2);
        break;
      case 3:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_3);
        break;
      case 4:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_4);
        break;
      case 5:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_5);
        break;
      case 6:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_6);
        break;
      case 7:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_7);
        break;
      default:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_color_7);
        break;
    }

    return penColor;
  }

  /**
   * Indices 0 to 6 map to the seven gradient drawables; any other index gets the last one.
   */
  private Drawable getGradientPenColor(int index) {
    Drawable penColor;

    switch (index) {
      case 0:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_1);
        break;
      case 1:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_2);
        break;
      case 2:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_3);
        break;
      case 3:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_4);
        break;
      case 4:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_5);
        break;
      case 5:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_6);
        break;
      case 6:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_7);
        break;
      default:
        penColor = mContext.getDrawable(R.drawable.live_message_ic_gradient_brush_color_7);
        break;
    }

    return penColor;
  }

  /**
   * Fills each swatch's background layer by mode and list position, and clears every highlight.
   */
  private void initPenColorChooser() {
    for (ImageView color : mPenColor) {
      LayerDrawable drawable = (LayerDrawable) color.getDrawable();
      if (mFocusedEffectType == 5) {
        drawable.setDrawableByLayerId(R.id.stroke_color_background, getGradientPenColor(mPenColor.indexOf(color)));
      } else {
        drawable.setDrawableByLayerId(R.id.stroke_color_background, getPenColor(mPenColor.indexOf(color)));
      }
      drawable.setDrawableByLayerId(R.id.stroke_color_select_effect, null);
      color.setImageDrawable(drawable);
    }
  }
}
