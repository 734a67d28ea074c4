/*
 * Handles a custom pen color n: stores it as Menu.customColor, puts it at the front of the
 * recent-color list in shared preferences, selects color slot 6 and passes the color to the export
 * composer when there is one.
 */
package app.drawing.menu;

import android.content.SharedPreferences;

import app.drawing.DrawingController;
import app.effect.EffectManager;

import com.bumptech.glide.CommonHelpers;

import sample.PickerFactory;

public final class PenColorListener {

  public final Menu menu;

  public PenColorListener(final Menu menu) {
    this.menu = menu;
  }

  public final void onPenColorSelected(final int n) {
    final Menu menu = this.menu;
    // Set before applyPenColor(menu, 6), which reads customColor for index 6.
    menu.customColor = n;
    final EffectManager instance = EffectManager.getInstance(menu.preferences.context);
    final String recentColors2 = instance.getRecentPenColors();
    final StringBuilder sb = new StringBuilder();
    final String string = Integer.toString(n);
    // The new color goes first, followed by up to six earlier colors without duplicates.
    if (recentColors2 != null && !recentColors2.isEmpty()) {
      final String[] split = recentColors2.split(";");
      final int length = split.length;
      int length2;
      // Only the first six stored entries are read, so the list holds at most seven colors. E.g.
      // stored "3;7;9;" with n = 7 saves "7;3;9;"; split drops the trailing empty entry when read
      // back.
      if (length < 6) {
        length2 = split.length;
      } else {
        length2 = 6;
      }
      for (int i = 0; i < length2; ++i) {
        if (!string.equals(split[i])) {
          sb.append(split[i]).append(";");
        }
      }
    }
    final String string2 = string + ";" + sb.toString();
    CommonHelpers.logInfo("Storage", "setRecentPenColors : " + string2);
    final SharedPreferences.Editor editor = ((PickerFactory) instance.source).context.getSharedPreferences("BelteVanPreference", 0).edit();
    editor.putString("recent_pen_colors", string2);
    editor.apply();
    // Index 6 makes applyPenColor show customColor instead of a preset color.
    Menu.applyPenColor(menu, 6);
    // exportComposer may be null here; colorIndex is already 6.
    final DrawingController exportComposer = menu.exportComposer;
    if (exportComposer != null) {
      exportComposer.onPenColorChanged(menu.colorIndex, n);
    }
  }
}
