/*
 * Holds the app's fixed values: colour tables for backgrounds and pens, the integer indices that
 * pick rows of those tables, and type codes for effects, toolbar choosers, pickers and close
 * requests. It also holds the intent, broadcast, file-name and MIME strings that other classes
 * match against. An index such as BACKGROUND_GRADIENT_COLOR_BLUE or EFFECT_TYPE_GLOW means
 * something only as a position in its matching table, so reordering a table changes what every
 * index selects. The int, boolean and String constants are compile-time constants that javac
 * copies into each class using them, so those classes must be recompiled when one changes.
 */
package com.samsung.android.service.beltevan;

import android.provider.MediaStore;

public class Constants {

    public static final int STROKE_DATA_VERSION = 2;

    /**
     * DEFAULT_THEME_INDEX and IMAGE_BACKGROUND_THEME_INDEX share the value 0, so code cannot tell
     * them apart by value. The same 0 is also BACKGROUND_GRADIENT_COLOR_BLUEVIOLET, the first row
     * of the gradient table.
     */
    public static final int DEFAULT_THEME_INDEX = 0;
    public static final int IMAGE_BACKGROUND_THEME_INDEX = 0;

    /**
     * Background kind codes 0 to 2 form a separate numbering from the gradient indices, so values
     * collide across the two sets; for example BACKGROUND_TYPE_IMAGE and
     * BACKGROUND_GRADIENT_COLOR_BLUE are both 1.
     */
    public static final int BACKGROUND_TYPE_COLOR = 0;
    public static final int BACKGROUND_TYPE_IMAGE = 1;
    public static final int BACKGROUND_TYPE_ANIMATED = 2;

    /**
     * Zero-based row positions in BACKGROUND_GRADIENT_COLOR, while the colour constants below are
     * numbered from 01, so row n holds pair number n+1. Example: BACKGROUND_GRADIENT_COLOR_BLUE is
     * 1, and BACKGROUND_GRADIENT_COLOR[1] is {0xFF02BCB3, 0xFF4F69CB}, the _02 start and end.
     */
    public static final int BACKGROUND_GRADIENT_COLOR_BLUEVIOLET = 0;
    public static final int BACKGROUND_GRADIENT_COLOR_BLUE = 1;
    public static final int BACKGROUND_GRADIENT_COLOR_YELLOW = 2;
    public static final int BACKGROUND_GRADIENT_COLOR_RED = 3;
    public static final int BACKGROUND_GRADIENT_COLOR_ORANGE = 4;
    public static final int BACKGROUND_GRADIENT_COLOR_PURPLE = 5;
    public static final int BACKGROUND_GRADIENT_COLOR_VIOLETGRAY = 6;
    public static final int BACKGROUND_GRADIENT_COLOR_NAVY = 7;
    public static final int BACKGROUND_GRADIENT_COLOR_NAVYGRAY = 8;
    public static final int BACKGROUND_GRADIENT_COLOR_GRAY = 9;
    public static final int BACKGROUND_GRADIENT_COLOR_WHITE = 10;
    public static final int BACKGROUND_GRADIENT_COLOR_BLACK = 11;
    /**
     * The intro row comes after the twelve colour rows, at position 12, the thirteenth and last
     * row of BACKGROUND_GRADIENT_COLOR. Its colours equal row 0's pair, yet it keeps its own
     * index.
     */
    public static final int INTRO_THEME_INDEX = 12;

    /**
     * Start and end ARGB values for each gradient; every one has 0xFF in the high byte, so all are
     * fully opaque.
     */
    public static final int BACKGROUND_GRADIENT_COLOR_01_START = 0xFF3790FD;
    public static final int BACKGROUND_GRADIENT_COLOR_01_END = 0xFFAE2DDD;
    public static final int BACKGROUND_GRADIENT_COLOR_02_START = 0xFF02BCB3;
    public static final int BACKGROUND_GRADIENT_COLOR_02_END = 0xFF4F69CB;
    public static final int BACKGROUND_GRADIENT_COLOR_03_START = 0xFF9FD000;
    public static final int BACKGROUND_GRADIENT_COLOR_03_END = 0xFFFDE400;
    public static final int BACKGROUND_GRADIENT_COLOR_04_START = 0xFFFE9AB1;
    public static final int BACKGROUND_GRADIENT_COLOR_04_END = 0xFFF25076;
    public static final int BACKGROUND_GRADIENT_COLOR_05_START = 0xFFFBA537;
    public static final int BACKGROUND_GRADIENT_COLOR_05_END = 0xFFFF648C;
    public static final int BACKGROUND_GRADIENT_COLOR_06_START = 0xFFA05EC8;
    public static final int BACKGROUND_GRADIENT_COLOR_06_END = 0xFF4D338A;
    public static final int BACKGROUND_GRADIENT_COLOR_07_START = 0xFFA87CC4;
    public static final int BACKGROUND_GRADIENT_COLOR_07_END = 0xFF5A8CBB;
    public static final int BACKGROUND_GRADIENT_COLOR_08_START = 0xFF474776;
    public static final int BACKGROUND_GRADIENT_COLOR_08_END = 0xFF0D0928;
    public static final int BACKGROUND_GRADIENT_COLOR_09_START = 0xFF205888;
    public static final int BACKGROUND_GRADIENT_COLOR_09_END = 0xFF494949;
    public static final int BACKGROUND_GRADIENT_COLOR_10_START = 0xFF8C8C8C;
    public static final int BACKGROUND_GRADIENT_COLOR_10_END = 0xFF585858;
    /**
     * Pairs _11 and _12 use the same colour at start and end, so the white and black rows give a
     * gradient with no change in colour.
     */
    public static final int BACKGROUND_GRADIENT_COLOR_11_START = 0xFFFAFAFA;
    public static final int BACKGROUND_GRADIENT_COLOR_11_END = 0xFFFAFAFA;
    public static final int BACKGROUND_GRADIENT_COLOR_12_START = 0xFF000000;
    public static final int BACKGROUND_GRADIENT_COLOR_12_END = 0xFF000000;
    /**
     * Same two values as the _01 pair, held under separate names for the intro row.
     */
    public static final int BACKGROUND_GRADIENT_COLOR_INTRO_START = 0xFF3790FD;
    public static final int BACKGROUND_GRADIENT_COLOR_INTRO_END = 0xFFAE2DDD;

    /**
     * Read as BACKGROUND_GRADIENT_COLOR[row][0] for the start colour and [row][1] for the end.
     * Rows 0 to 11 follow the BACKGROUND_GRADIENT_COLOR_* indices and row 12 is INTRO_THEME_INDEX,
     * so there are 13 rows, and a row added here needs a matching index constant.
     */
    public static final int[][] BACKGROUND_GRADIENT_COLOR = {
            {BACKGROUND_GRADIENT_COLOR_01_START, BACKGROUND_GRADIENT_COLOR_01_END},
            {BACKGROUND_GRADIENT_COLOR_02_START, BACKGROUND_GRADIENT_COLOR_02_END},
            {BACKGROUND_GRADIENT_COLOR_03_START, BACKGROUND_GRADIENT_COLOR_03_END},
            {BACKGROUND_GRADIENT_COLOR_04_START, BACKGROUND_GRADIENT_COLOR_04_END},
            {BACKGROUND_GRADIENT_COLOR_05_START, BACKGROUND_GRADIENT_COLOR_05_END},
            {BACKGROUND_GRADIENT_COLOR_06_START, BACKGROUND_GRADIENT_COLOR_06_END},
            {BACKGROUND_GRADIENT_COLOR_07_START, BACKGROUND_GRADIENT_COLOR_07_END},
            {BACKGROUND_GRADIENT_COLOR_08_START, BACKGROUND_GRADIENT_COLOR_08_END},
            {BACKGROUND_GRADIENT_COLOR_09_START, BACKGROUND_GRADIENT_COLOR_09_END},
            {BACKGROUND_GRADIENT_COLOR_10_START, BACKGROUND_GRADIENT_COLOR_10_END},
            {BACKGROUND_GRADIENT_COLOR_11_START, BACKGROUND_GRADIENT_COLOR_11_END},
            {BACKGROUND_GRADIENT_COLOR_12_START, BACKGROUND_GRADIENT_COLOR_12_END},
            {BACKGROUND_GRADIENT_COLOR_INTRO_START, BACKGROUND_GRADIENT_COLOR_INTRO_END}
    };

    /**
     * Solid colors of the insert-background palette, in the order of its labels (white, gray,
     * black, then by hue up to light pink); each is the drawing pad color of the matching theme.
     */
    public static final int[] BACKGROUND_COLOR = {
            0xFFFAFAFA, 0xFFA5A5A5, 0xFF000000, 0xFFD10000, 0xFFFF6600, 0xFFCE913B, 0xFFFFC107,
            0xFFFFEB3B, 0xFFCDDC39, 0xFF8BC34A, 0xFF42A12F, 0xFF026427, 0xFF81D9D9, 0xFF72ADD5,
            0xFF3086CC, 0xFF375E92, 0xFF1A2A55, 0xFF7243B9, 0xFFA75DEC, 0xFFE189DE, 0xFFFAC4E4 };

    /**
     * Pen colour indices 0 to 7 match the eight slots of PALETTE_COLOR. Slot 0 there is a
     * placeholder, so the listed palette colours sit at indices 1 to 7.
     */
    public static final int PEN_COLOR_INDEX_00 = 0;
    public static final int PEN_COLOR_INDEX_01 = 1;
    public static final int PEN_COLOR_INDEX_02 = 2;
    public static final int PEN_COLOR_INDEX_03 = 3;
    public static final int PEN_COLOR_INDEX_04 = 4;
    public static final int PEN_COLOR_INDEX_05 = 5;
    public static final int PEN_COLOR_INDEX_06 = 6;
    public static final int PEN_COLOR_INDEX_07 = 7;
    /**
     * PEN_COLOR_CUSTOM has the same value as PEN_COLOR_INDEX_00, so a custom colour and index 0
     * cannot be told apart by value alone. Used as a PALETTE_COLOR index, both land on the
     * placeholder slot.
     */
    public static final int PEN_COLOR_CUSTOM = 0;

    /**
     * Example: PALETTE_COLOR[DEFAULT_PEN_COLOR_INDEX] is PALETTE_COLOR[2], which is
     * PEN_COLOR_PALETTE_02, or 0xFFFFE400.
     */
    public static final int DEFAULT_PEN_COLOR_INDEX = PEN_COLOR_INDEX_02;

    /**
     * Holds an index (0), not an ARGB value; used as a position in PEN_GRADIENT_COLOR it picks the
     * first row, the three-stop _01 gradient.
     */
    public static final int DEFAULT_GRADIENT_PEN_COLOR = PEN_COLOR_INDEX_00;

    /**
     * Fills slot 0 of PALETTE_COLOR so that PEN_COLOR_INDEX_01 to _07 line up with
     * PEN_COLOR_PALETTE_01 to _07.
     */
    private static final int PEN_COLOR_PALETTE_DUMMY = 0xFF000000;
    private static final int PEN_COLOR_PALETTE_01 = 0xFFE73E79;
    private static final int PEN_COLOR_PALETTE_02 = 0xFFFFE400;
    private static final int PEN_COLOR_PALETTE_03 = 0xFF00A662;
    private static final int PEN_COLOR_PALETTE_04 = 0xFF3886CF;
    private static final int PEN_COLOR_PALETTE_05 = 0xFF4D4FA5;
    private static final int PEN_COLOR_PALETTE_06 = 0xFFFAFAFA;
    private static final int PEN_COLOR_PALETTE_07 = 0xFF252525;

    public static final int DEFAULT_PEN_SIZE = 30;

    /**
     * Chooser codes start at 101, outside the small zero-based ranges used by the effect, picker
     * and close-reason codes, so they never share a value with any of those.
     */
    public static final int TOOLBAR_CHOOSER_TYPE_EFFECT = 101;
    public static final int TOOLBAR_CHOOSER_TYPE_PEN_SIZE = 102;
    public static final int TOOLBAR_CHOOSER_TYPE_PEN_COLOR = 103;
    public static final int TOOLBAR_CHOOSER_TYPE_STROKE_LIMIT = 104;
    public static final int TOOLBAR_CHOOSER_TYPE_EXPORT_QUALITY = 105;

    public static final int MAX_DRAWING_EVENT_COUNT = 3000;

    /**
     * Effect types run from 0 to 6 with no gaps, so a loop from 0 to EFFECT_TYPE_MAX_INDEX
     * inclusive visits all seven. A type added after DRIPPING must also become the new
     * EFFECT_TYPE_MAX_INDEX.
     */
    public static final int EFFECT_TYPE_INK = 0;
    public static final int EFFECT_TYPE_GLOW = 1;
    public static final int EFFECT_TYPE_PARTICLE = 2;
    public static final int EFFECT_TYPE_HEART = 3;
    public static final int EFFECT_TYPE_SNOW = 4;
    public static final int EFFECT_TYPE_GRADIENT = 5;
    public static final int EFFECT_TYPE_DRIPPING = 6;
    public static final int EFFECT_TYPE_MAX_INDEX = EFFECT_TYPE_DRIPPING;
    /**
     * Line and effect colours for each effect, gathered into PEN_COLOR below. In the ink set each
     * line colour equals its effect colour, and in the glow and particle sets effect colours 06
     * and 07 are both 0xFFFAFAFA.
     */
    private static final int COLOR_PEN_COLOR_LINE_01 = 0xFFA168FF;
    private static final int COLOR_PEN_COLOR_LINE_02 = 0xFF39B9FF;
    private static final int COLOR_PEN_COLOR_LINE_03 = 0xFFFF52DA;
    private static final int COLOR_PEN_COLOR_LINE_04 = 0xFF00BFD8;
    private static final int COLOR_PEN_COLOR_LINE_05 = 0xFF00E37F;
    private static final int COLOR_PEN_COLOR_LINE_06 = 0xFFFFE400;
    private static final int COLOR_PEN_COLOR_LINE_07 = 0xFFFA7389;
    private static final int COLOR_PEN_COLOR_LINE_08 = 0xFFFFA34A;
    private static final int COLOR_PEN_COLOR_LINE_09 = 0xFFFFDE00;
    private static final int INK_COLOR_LINE_01 = 0xFFE73E79;
    private static final int INK_COLOR_LINE_02 = 0xFFFFD200;
    private static final int INK_COLOR_LINE_03 = 0xFF00A662;
    private static final int INK_COLOR_LINE_04 = 0xFF3886CF;
    private static final int INK_COLOR_LINE_05 = 0xFF8658F0;
    private static final int INK_COLOR_LINE_06 = 0xFFFAFAFA;
    private static final int INK_COLOR_LINE_07 = 0xFF252525;
    private static final int INK_COLOR_EFFECT_01 = 0xFFE73E79;
    private static final int INK_COLOR_EFFECT_02 = 0xFFFFD200;
    private static final int INK_COLOR_EFFECT_03 = 0xFF00A662;
    private static final int INK_COLOR_EFFECT_04 = 0xFF3886CF;
    private static final int INK_COLOR_EFFECT_05 = 0xFF8658F0;
    private static final int INK_COLOR_EFFECT_06 = 0xFFFAFAFA;
    private static final int INK_COLOR_EFFECT_07 = 0xFF252525;
    private static final int GLOW_COLOR_LINE_01 = 0xFFFFB3F3;
    private static final int GLOW_COLOR_LINE_02 = 0xFFFCF086;
    private static final int GLOW_COLOR_LINE_03 = 0xFF8FFC86;
    private static final int GLOW_COLOR_LINE_04 = 0xFF8ED2FD;
    private static final int GLOW_COLOR_LINE_05 = 0xFFCAB3FF;
    private static final int GLOW_COLOR_LINE_06 = 0xFFFAFAFA;
    private static final int GLOW_COLOR_LINE_07 = 0xFF252525;
    private static final int GLOW_COLOR_EFFECT_01 = 0xFFFF2FA0;
    private static final int GLOW_COLOR_EFFECT_02 = 0xFFFFD200;
    private static final int GLOW_COLOR_EFFECT_03 = 0xFF00F511;
    private static final int GLOW_COLOR_EFFECT_04 = 0xFF2395FF;
    private static final int GLOW_COLOR_EFFECT_05 = 0xFF7B42FF;
    private static final int GLOW_COLOR_EFFECT_06 = 0xFFFAFAFA;
    private static final int GLOW_COLOR_EFFECT_07 = 0xFFFAFAFA;
    private static final int PARTICLE_COLOR_LINE_01 = 0xFFFFE8F0;
    private static final int PARTICLE_COLOR_LINE_02 = 0xFFFCF8D6;
    private static final int PARTICLE_COLOR_LINE_03 = 0xFFD6FFEA;
    private static final int PARTICLE_COLOR_LINE_04 = 0xFFDDEEFD;
    private static final int PARTICLE_COLOR_LINE_05 = 0xFFE0D9FA;
    private static final int PARTICLE_COLOR_LINE_06 = 0xFFFAFAFA;
    private static final int PARTICLE_COLOR_LINE_07 = 0xFF252525;
    private static final int PARTICLE_COLOR_EFFECT_01 = 0xFFE73E79;
    private static final int PARTICLE_COLOR_EFFECT_02 = 0xFFFFD200;
    private static final int PARTICLE_COLOR_EFFECT_03 = 0xFF00A662;
    private static final int PARTICLE_COLOR_EFFECT_04 = 0xFF3886CF;
    private static final int PARTICLE_COLOR_EFFECT_05 = 0xFF8658F0;
    private static final int PARTICLE_COLOR_EFFECT_06 = 0xFFFAFAFA;
    private static final int PARTICLE_COLOR_EFFECT_07 = 0xFFFAFAFA;
    /**
     * Gradient stops for pen colours; sets 04 and 06 have no CENTER value, so those gradients have
     * two stops instead of three.
     */
    private static final int GRADIENT_PEN_COLOR_01_START = 0xFF834AFF;
    private static final int GRADIENT_PEN_COLOR_01_CENTER = 0xFF1B9BF2;
    private static final int GRADIENT_PEN_COLOR_01_END = 0xFFF734BC;
    private static final int GRADIENT_PEN_COLOR_02_START = 0xFF00BFD8;
    private static final int GRADIENT_PEN_COLOR_02_CENTER = 0xFF00E37F;
    private static final int GRADIENT_PEN_COLOR_02_END = 0xFFFFDE00;
    private static final int GRADIENT_PEN_COLOR_03_START = 0xFFFA7389;
    private static final int GRADIENT_PEN_COLOR_03_CENTER = 0xFFFFA34A;
    private static final int GRADIENT_PEN_COLOR_03_END = 0xFFFFDE00;
    private static final int GRADIENT_PEN_COLOR_04_START = 0xFFFFB4A1;
    private static final int GRADIENT_PEN_COLOR_04_END = 0xFF5BD7F6;
    private static final int GRADIENT_PEN_COLOR_05_START = 0xFFFE7352;
    private static final int GRADIENT_PEN_COLOR_05_CENTER = 0xFFF66EB8;
    private static final int GRADIENT_PEN_COLOR_05_END = 0xFFB238FF;
    private static final int GRADIENT_PEN_COLOR_06_START = 0xFF2DD0F9;
    private static final int GRADIENT_PEN_COLOR_06_END = 0xFFFE8FFE;
    private static final int GRADIENT_PEN_COLOR_07_START = 0xFF04A0E9;
    private static final int GRADIENT_PEN_COLOR_07_CENTER = 0xFF08D6D9;
    private static final int GRADIENT_PEN_COLOR_07_END = 0xFF91DF08;

    /**
     * Slots 1 to 7 match INK_COLOR_LINE_01 to _07 except slots 2 and 5, which hold 0xFFFFE400 and
     * 0xFF4D4FA5 where the ink lines have 0xFFFFD200 and 0xFF8658F0.
     */
    public static final int[] PALETTE_COLOR
            = {PEN_COLOR_PALETTE_DUMMY, PEN_COLOR_PALETTE_01, PEN_COLOR_PALETTE_02,
            PEN_COLOR_PALETTE_03, PEN_COLOR_PALETTE_04, PEN_COLOR_PALETTE_05,
            PEN_COLOR_PALETTE_06, PEN_COLOR_PALETTE_07 };

    /**
     * Rows differ in length: rows 3 and 5 hold two colours and the other five hold three. Code
     * reading a row should size the gradient from its length rather than assume three; for example
     * PEN_GRADIENT_COLOR[3].length is 2.
     */
    public static final int[][] PEN_GRADIENT_COLOR = {
            {GRADIENT_PEN_COLOR_01_START, GRADIENT_PEN_COLOR_01_CENTER, GRADIENT_PEN_COLOR_01_END},
            {GRADIENT_PEN_COLOR_02_START, GRADIENT_PEN_COLOR_02_CENTER, GRADIENT_PEN_COLOR_02_END},
            {GRADIENT_PEN_COLOR_03_START, GRADIENT_PEN_COLOR_03_CENTER, GRADIENT_PEN_COLOR_03_END},
            {GRADIENT_PEN_COLOR_04_START, GRADIENT_PEN_COLOR_04_END},
            {GRADIENT_PEN_COLOR_05_START, GRADIENT_PEN_COLOR_05_CENTER, GRADIENT_PEN_COLOR_05_END},
            {GRADIENT_PEN_COLOR_06_START, GRADIENT_PEN_COLOR_06_END},
            {GRADIENT_PEN_COLOR_07_START, GRADIENT_PEN_COLOR_07_CENTER, GRADIENT_PEN_COLOR_07_END} };

    /**
     * Three levels: PEN_COLOR[effect][colour][0] is the line colour and [1] is the effect colour.
     * Rows 0, 1 and 2 match EFFECT_TYPE_INK, _GLOW and _PARTICLE with seven pairs each. Row 3 has
     * nine pairs built from the COLOR_PEN_COLOR_LINE values, whose effect colours are palette or
     * ink values, and pairs 5 to 8 all use PEN_COLOR_PALETTE_06. Only outer indices 0 to 3 exist.
     * Example: PEN_COLOR[EFFECT_TYPE_GLOW][0] is {0xFFFFB3F3, 0xFFFF2FA0}.
     */
    public static final int[][][] PEN_COLOR = {
            {{INK_COLOR_LINE_01, INK_COLOR_EFFECT_01},
                    {INK_COLOR_LINE_02, INK_COLOR_EFFECT_02},
                    {INK_COLOR_LINE_03, INK_COLOR_EFFECT_03},
                    {INK_COLOR_LINE_04, INK_COLOR_EFFECT_04},
                    {INK_COLOR_LINE_05, INK_COLOR_EFFECT_05},
                    {INK_COLOR_LINE_06, INK_COLOR_EFFECT_06},
                    {INK_COLOR_LINE_07, INK_COLOR_EFFECT_07} },
            {{GLOW_COLOR_LINE_01, GLOW_COLOR_EFFECT_01},
                    {GLOW_COLOR_LINE_02, GLOW_COLOR_EFFECT_02},
                    {GLOW_COLOR_LINE_03, GLOW_COLOR_EFFECT_03},
                    {GLOW_COLOR_LINE_04, GLOW_COLOR_EFFECT_04},
                    {GLOW_COLOR_LINE_05, GLOW_COLOR_EFFECT_05},
                    {GLOW_COLOR_LINE_06, GLOW_COLOR_EFFECT_06},
                    {GLOW_COLOR_LINE_07, GLOW_COLOR_EFFECT_07} },
            {{PARTICLE_COLOR_LINE_01, PARTICLE_COLOR_EFFECT_01},
                    {PARTICLE_COLOR_LINE_02, PARTICLE_COLOR_EFFECT_02},
                    {PARTICLE_COLOR_LINE_03, PARTICLE_COLOR_EFFECT_03},
                    {PARTICLE_COLOR_LINE_04, PARTICLE_COLOR_EFFECT_04},
                    {PARTICLE_COLOR_LINE_05, PARTICLE_COLOR_EFFECT_05},
                    {PARTICLE_COLOR_LINE_06, PARTICLE_COLOR_EFFECT_06},
                    {PARTICLE_COLOR_LINE_07, PARTICLE_COLOR_EFFECT_07} },
            {{COLOR_PEN_COLOR_LINE_01, PEN_COLOR_PALETTE_01},
                    {COLOR_PEN_COLOR_LINE_02, INK_COLOR_EFFECT_02},
                    {COLOR_PEN_COLOR_LINE_03, PEN_COLOR_PALETTE_03},
                    {COLOR_PEN_COLOR_LINE_04, PEN_COLOR_PALETTE_04},
                    {COLOR_PEN_COLOR_LINE_05, INK_COLOR_EFFECT_05},
                    {COLOR_PEN_COLOR_LINE_06, PEN_COLOR_PALETTE_06},
                    {COLOR_PEN_COLOR_LINE_07, PEN_COLOR_PALETTE_06},
                    {COLOR_PEN_COLOR_LINE_08, PEN_COLOR_PALETTE_06},
                    {COLOR_PEN_COLOR_LINE_09, PEN_COLOR_PALETTE_06} }
    };

    /**
     * A compile-time false, so javac treats a branch guarded only by this flag as constant, and
     * callers must be recompiled for a change to take effect.
     */
    public static final boolean EFFECT_CUSTOMIZABLE_MODE = false;

    /**
     * PICKER_TYPE_NONE and PICKER_TYPE_DEFAULT are both 0, so the two names pick the same case in
     * any comparison or switch.
     */
    public static final int PICKER_TYPE_NONE = 0;
    public static final int PICKER_TYPE_DEFAULT = 0;
    public static final int PICKER_TYPE_COLOR = 1;
    public static final int PICKER_TYPE_GALLERY = 2;
    public static final int PICKER_TYPE_AVATAR = 3;

    /**
     * OLD_FILE_EXPORT_NAME has the same value as APP_NAME, while FILE_EXPORT_NAME differs from
     * both.
     */
    public static final String FILE_EXPORT_NAME = "LiveMessage";
    public static final String OLD_FILE_EXPORT_NAME = "BelteVan";
    public static final String FILE_SAMPLE_NAME = "_sample_";

    public static final int LIVE_DRAWING_NOTIFICATION_ID = 3483;

    /**
     * A marker string meaning no background image; it can be told apart from a real file name only
     * by comparing values.
     */
    public static final String BACKGROUND_IMAGE_NOT_EXIST_SYMBOL = "NONE";

    /**
     * MediaStore selection clause made of four MIME_TYPE equality tests joined by OR. The values
     * are written in as quoted literals, so the clause needs no selection arguments and matches
     * only these four types.
     */
    public static final String QUERY_IMAGE_MIME_TYPES =
            MediaStore.Images.Media.MIME_TYPE + "='image/jpeg' OR " +
                    MediaStore.Images.Media.MIME_TYPE + "='image/png' OR " +
                    MediaStore.Images.Media.MIME_TYPE + "='image/x-ms-bmp' OR " +
                    MediaStore.Images.Media.MIME_TYPE + "='image/webp'";

    public static final String APP_NAME = "BelteVan";

    public static final String ACTION_AIRVIEW_SETTING_RESTORE_VALUE =
            "com.samsung.android.action.AIRVIEW_SETTING_RESTORE_VALUE";
    public static final String ACTION_HOME_KEY_PRESSED =
            "com.samsung.android.action.START_DOCK_OR_HOME";
    public static final String ACTION_SHARE_CHOSEN_COMPONENT = "action_share_chosen_component";
    public static final String CAMERA_CLASS_NAME = "com.sec.android.app.camera.Camera";
    public static final String CAMERA_FACING_NAME = "front";
    public static final String CAMERA_PKG_NAME = "com.sec.android.app.camera";
    public static final String CAMERA_STICKER_ACTIVITY_NAME =
            "com.sec.android.app.camera.shootingmode.sticker";
    // Bundle extras keys
    public static final String BUNDLE_KEY_SCREEN_ORIENTATION = "orientation";

    /**
     * The only non-final field in the class, so its value is shared across the process and may be
     * changed at runtime. It starts at 6 and, unlike the constants, is read fresh on each access
     * rather than copied into callers.
     */
    public static int sGifEncoderColorThreadHold = 6;
    public static final String BROADCAST_ACTION_MINIMIZE_ACTION_MEMO =
            "com.android.server.smartclip.GAC_SELECTED";
    public static final String BROADCAST_ACTION_CLOSE_BIXBY =
            "com.samsung.android.bixby.intent.action.CLOSE_BIXBY_VOICE";
    public static final String BROADCAST_EXTRA_KEY_CLOSE_BIXBY =
            "com.samsung.android.bixby.intent.extra.VIEW_STATE";
    public static final String BROADCAST_PERMISSION_CLOSE_BIXBY =
            "com.samsung.android.bixby.agent.permission.RECEIVE_BIXBY_VIEW_STATE";
    /**
     * Key and value for the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
     * ExternalEventReceiver reads this key but compares against "homekey" as a literal rather than
     * a constant here.
     */
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    public static final String BUNDLE_KEY_SHARE_URI = "uri";
    public static final String SCREENSHOT_FILE_NAME = "temp.jpg";
    public static final String INTENT_EXTRA_NAME_CALLER = "caller";
    public static final String INTENT_EXTRA_CALLER_KEYBOARD = "keyboard";
    public static final String INTENT_EXTRA_NAME_BG_IMAGE = "bg_image";
    public static final String INTENT_EXTRA_NAME_EDGE_IMAGE_PATH = "edge_image_path";
    public static final String INTENT_EXTRA_CALLER_SHARE_VIA = "share_via";
    public static final String INTENT_EXTRA_CALLER_GALLERY = "gallery";
    // Reasons passed along with a close request
    public static final int CLOSE_REQUEST_REASON_NONE = 0;
    /**
     * Reasons run from 0 to 13 with no gaps. ExternalEventReceiver passes SCREEN_OFF, HOME_KEY,
     * CLOSE_SYSTEM_DIALOG and IMAGE_SHARED to onCloseRequested. NONE is its starting value, which
     * every close branch replaces before a close is sent.
     */
    public static final int CLOSE_REQUEST_REASON_SAVE = 1;
    public static final int CLOSE_REQUEST_REASON_HOME_KEY = 2;
    public static final int CLOSE_REQUEST_REASON_KEYBOARD_CLOSED = 3;
    public static final int CLOSE_REQUEST_REASON_SWITCH_KEYBOARD = 4;
    public static final int CLOSE_REQUEST_REASON_SCREEN_OFF = 5;
    public static final int CLOSE_REQUEST_REASON_CLOSE_SYSTEM_DIALOG = 6;
    public static final int CLOSE_REQUEST_REASON_LOST_INPUT_CONNECTION = 7;
    public static final int CLOSE_REQUEST_REASON_BACK_KEY = 8;
    public static final int CLOSE_REQUEST_REASON_SELECT_CLOSE_LAYOUT = 9;
    public static final int CLOSE_REQUEST_REASON_IMAGE_SHARED = 10;
    public static final int CLOSE_REQUEST_REASON_ACTIVITY_PAUSED = 11;
    public static final int CLOSE_REQUEST_REASON_CAMERA_ON = 12;
    public static final int CLOSE_REQUEST_REASON_SHARED_IMAGE_CROP_CANCEL = 13;
    public static final String SHOW_BUTTON_BACKGROUND = "show_button_background";
    public static final String NAVIGATIONBAR_HIDE_BAR_ENABLED = "navigationbar_hide_bar_enabled";
    /**
     * ExternalEventReceiver reads this key with getParcelableExtra to get the chosen ComponentName
     * from a share broadcast.
     */
    public static final String EXTRA_SHARE_CHOSEN_COMPONENT = "android.intent.extra.CHOSEN_COMPONENT";
    public static final String LIVE_MESSAGE_NOTIFICATION_CHANNEL_ID = "LIVE_MESSAGE_NOTIFICATION_CHANNEL";

    /**
     * Holds the same two strings as MIME_TYPE_GIF and MIME_TYPE_MP4 but as separate literals, so
     * changing one of those constants does not change this array.
     */
    public static final String[] SUPPORTED_MIME_TYPES = {"image/gif", "video/mp4"};
    /**
     * A key name, not a MIME type.
     */
    public static final String MIME_TYPE = "mime_type";
    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_MP4 = "video/mp4";

    public static final String MAKER_MODE_STICKER = "sticker";
    public static final String KEY_LAUNCH_MAKER_MODE = "key_launch_maker_mode";
    public static final String CSCFEATURE_FRAMEWORK_CONFIG_LIVE_MSG_QUALITY_LEVEL =
            "CscFeature_Framework_ConfigLiveMsgQualityLevel";

    /**
     * Lower-case level names; String.equals comparisons against them are case-sensitive.
     */
    public static final String EXPORT_QUALITY_LEVEL_HIGH = "high";
    public static final String EXPORT_QUALITY_LEVEL_MID = "mid";
    public static final String EXPORT_QUALITY_LEVEL_LOW = "low";
    public static final String EXPORT_FORMAT_MP4 = "mp4";
    public static final String AE_COMPONENT_PKG_NAME = "com.samsung.android.aremoji";
    public static final String AE_COMPONENT_PKG_CLASS_NAME = "com.samsung.android.aremoji.home.HomeMain";
}
