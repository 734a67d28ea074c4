package app.common;

import android.content.ComponentName;

import com.samsung.android.service.beltevan.LiveMessageActivity;

/**
 * Pen and background colours of the composer, and the composer activity's component.
 */
public final class ComponentConstants {
    /** Solid pen colours by palette position; position 6 is the custom colour. */
    public static final int[] PEN_COLORS = {
            0xFFE73E79, 0xFFFFE400, 0xFF00A662, 0xFF3886CF, 0xFF4D4FA5, 0xFFFAFAFA, 0xFFFF5722 };

    public static final int[] colors = PEN_COLORS;

    /** Gradient pen colours by palette position: {start, center, end} or {start, end}. */
    public static final int[][] GRADIENT_COLORS = {
            {0xFF834AFF, 0xFF1B9BF2, 0xFFF734BC},
            {0xFF00BFD8, 0xFF00E37F, 0xFFFFDE00},
            {0xFFFA7389, 0xFFFFA34A, 0xFFFFDE00},
            {0xFFFFB4A1, 0xFF5BD7F6},
            {0xFFFE7352, 0xFFF66EB8, 0xFFB238FF},
            {0xFF2DD0F9, 0xFFFE8FFE},
            {0xFF04A0E9, 0xFF08D6D9, 0xFF91DF08} };

    public static final int[][] COLOR_PALETTES = GRADIENT_COLORS;

    /** Background gradients {start, end}; a sample's colour index selects a row. */
    public static final int[][] colorTable = {
            {0xFF3790FD, 0xFFAE2DDD},
            {0xFF02BCB3, 0xFF4F69CB},
            {0xFF9FD000, 0xFFFDE400},
            {0xFFFE9AB1, 0xFFF25076},
            {0xFFFBA537, 0xFFFF648C},
            {0xFFA05EC8, 0xFF4D338A},
            {0xFFA87CC4, 0xFF5A8CBB},
            {0xFF474776, 0xFF0D0928},
            {0xFF205888, 0xFF494949},
            {0xFF8C8C8C, 0xFF585858},
            {0xFFFAFAFA, 0xFFFAFAFA},
            {0xFF000000, 0xFF000000},
            {0xFF3790FD, 0xFFAE2DDD} };

    public static final int[][] colorPresets = colorTable;

    /** The composer screen. */
    public static final ComponentName COMPOSER = new ComponentName("com.samsung.android.service.beltevan",
            LiveMessageActivity.class.getName());

    public static final ComponentName LIVE_MESSAGE_COMPOSER = COMPOSER;
    public static final ComponentName MESSAGE_COMPONENT = COMPOSER;

    private ComponentConstants() {
    }
}
