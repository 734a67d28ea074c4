/*
 * Applies a chosen pen size n to Menu and the header, and when an export composer exists also to
 * it and its pad, saving it under pen_size.
 */
package app.drawing.menu;

import app.logging.Logger;

import app.drawing.DrawingController;
import app.effect.EffectManager;

import com.bumptech.glide.CommonHelpers;

import sample.PickerFactory;

public final class PenSizeListener {

  public final Menu menu;

  public PenSizeListener(final Menu menu) {
    this.menu = menu;
  }

  public final void onPenSizeSelected(final int n, final boolean b) {
    Logger.logWithValue("onPenSizeSelected() : ", n, "Menu");
    final Menu menu = this.menu;
    // With b true, message 0 is sent to delayHandler after 400 ms; showChooserWindow removes it if
    // the chooser changes first.
    if (b) {
      menu.delayHandler.sendEmptyMessageDelayed(0, 400L);
    }
    menu.penSize = n;
    // header must be set here.
    menu.header.onSelectionChanged(n);
    final DrawingController exportComposer = menu.exportComposer;
    if (exportComposer != null) {
      Logger.logWithValue("onPenSizeChanged() : ", n, "Composer");
      exportComposer.penSize = n;
      exportComposer.pad.penSize = n;
      final EffectManager instance = EffectManager.getInstance(exportComposer.context);
      instance.getClass();
      CommonHelpers.logInfo("Storage", "setPenSize : " + n);
      ((PickerFactory) instance.source).putPreferenceInt("pen_size", n);
    }
  }
}
