package app.drawing.menu;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Shadow of the header drag: nothing is drawn. The size is 1 x 1 because a zero-sized shadow is
 * rejected by startDragAndDrop.
 */
public final class DragShadow extends View.DragShadowBuilder {

  @Override
  public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
    outShadowSize.set(1, 1);
    outShadowTouchPoint.set(0, 0);
  }

  @Override
  public void onDrawShadow(Canvas canvas) {}
}
