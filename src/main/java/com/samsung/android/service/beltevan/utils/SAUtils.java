/*
 * Sends screen-view and event logs to Samsung Analytics and turns app values into short letter
 * codes that are sent as event details. setConfiguration registers the tracking ID, UI version and
 * an automatic device ID with the library. sendScreenLog records the current screen in a static
 * field, and sendEventLog attaches that screen to each later event, so a screen log should come
 * before the events that belong to that screen. While Log reports test mode, configuring and
 * sending do nothing. The nested classes hold the numeric string IDs for screens and events.
 */
package com.samsung.android.service.beltevan.utils;

import android.app.Application;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SAUtils {

    private static final String TAG = SAUtils.class.getSimpleName();
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";
    private static final String UI_VERSION = "9.5";

    /**
     * Last screen ID passed to sendScreenLog while test mode was off. Every later sendEventLog
     * call shares it until it is replaced, and it is null before the first screen log.
     */
    private static String mScreenID;

    /**
     * Without this configuration step the library has no tracking ID or version to report. In test
     * mode it is skipped entirely.
     */
    public static void setConfiguration(Application app) {
        if (!Log.isTestModeEnabled()) {
            SamsungAnalytics.setConfiguration(
                    app
                    , new Configuration().setTrackingId(TRACKING_ID)
                            .setVersion(UI_VERSION)
                            .enableAutoDeviceId());
        }
    }

    public static void sendScreenLog(String screenID) {
        if (!Log.isTestModeEnabled()) {
            // Stored before the log is sent, so events sent afterwards report this screen as their
            // screen view.
            mScreenID = screenID;
            Log.i(TAG, "SendEventLog... screenID:" + screenID);
            SamsungAnalytics.getInstance().sendLog((new LogBuilders.ScreenViewBuilder()).setScreenView(screenID).build());
        }
    }

    /**
     * Builds the event only from arguments that are non-null: a null eventID, detail or value is
     * left off the event. The detail is sent as a custom dimension under the key "det", and the
     * screen comes from the last screen log.
     */
    public static void sendEventLog(String eventID, String detail, Long value) {
        if (!Log.isTestModeEnabled()) {
            Log.i(TAG, "SendEventLog... screenID:" + mScreenID + ", eventID:" + eventID + ", detail:" + detail + ", value:" + value);
            LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
            if (mScreenID != null) eventBuilder.setScreenView(mScreenID);
            if (eventID != null) eventBuilder.setEventName(eventID);
            if (detail != null) {
                Map<String, String> customDimension = new HashMap<>();
                customDimension.put("det", detail);
                eventBuilder.setDimension(customDimension);
            }
            if (value != null) eventBuilder.setEventValue(value);
            SamsungAnalytics.getInstance().sendLog(eventBuilder.build());
        }
    }

    /**
     * Maps effects 0 to 5 onto "a" to "f". Any other value returns null, which sendEventLog then
     * leaves out of the event.
     */
    public static String getPenEffectDetail(int effect) {
        String msg = null;
        switch (effect) {
            case 0:
                msg = "a";
                break;
            case 1:
                msg = "b";
                break;
            case 2:
                msg = "c";
                break;
            case 3:
                msg = "d";
                break;
            case 4:
                msg = "e";
                break;
            case 5:
                msg = "f";
                break;
        }
        return msg;
    }

    /**
     * Shifts 'a' by the color index, so 0 gives "a" and 3 gives "d". No range check is made on the
     * index.
     */
    public static String getPenColorDetail(int color) {
        char index = 'a';
        index += color;
        return String.valueOf(index);
    }

    /**
     * Uses the same shift as getPenColorDetail, applied to a count: 0 gives "a" and 2 gives "c".
     */
    public static String getCountDetail(int count) {
        char index = 'a';
        index += count;
        return String.valueOf(index);
    }

    /**
     * Buckets thickness in steps of ten: 1 to 10 gives "a" and 11 to 20 gives "b". Java integer
     * division truncates toward zero, so a thickness of 0 computes (-1)/10 = 0 and also gives "a".
     */
    public static String getThicknessDetail(int thickness) {
        char index = 'a';
        index += (thickness - 1) / 10;
        return String.valueOf(index);
    }

    /**
     * Reads the file's length in bytes and buckets it as the comment below describes. A missing
     * path makes File.length return 0, so the result is "a".
     */
    public static String getFileSizeValue(String file) {
        String fileSize = "a";
        long size = 0;
        File source = new File(file);
        if (source != null) {
            size = source.length();
        }
        //<100KB : a, 100KB~300KB : b, 300KB~1MB : c, 1~3MB : d, 3~5MB : e, 5~10MB : f, 10MB+ : g
        if (size <= 0) {
            fileSize = "a";
        } else {
            // Divides by 1024 to get whole kilobytes before the bucket checks. For example,
            // 250,000 bytes becomes 244 KB and falls in "b", while 1,048,576 bytes becomes 1024
            // KB, the first value of "d".
            size = size / 1024;
            if (size < 100) {
                fileSize = "a";
            } else if (100 <= size && size < 300) {
                fileSize = "b";
            } else if (300 <= size && size < 1024) {
                fileSize = "c";
            } else if (1024 <= size && size < 1024 * 3) {
                fileSize = "d";
            } else if (1024 * 3 <= size && size < 1024 * 5) {
                fileSize = "e";
            } else if (1024 * 5 <= size && size < 1024 * 10) {
                fileSize = "f";
            } else {
                fileSize = "g";
            }
        }
        return fileSize;
    }

    public static String getFileCount(int count) {
        String msg = new String();

        //0 or less:a, 1~3:b, 4~10:c, 11~19:d, 20+:e
        if (count > 0) {
            // The nested checks run from the lowest threshold to the highest. For example, 15
            // passes > 0, > 3 and > 10 but fails > 19, so it returns "d".
            if (count > 3) {
                if (count > 10) {
                    if (count > 19) {
                        msg = "e";
                    } else {
                        msg = "d";
                    }
                } else {
                    msg = "c";
                }
            } else {
                msg = "b";
            }
        } else {
            msg = "a";
        }
        return msg;
    }

    public static String getBgColorDetail(int colorIndex) {
        // Same letter mapping as getPenColorDetail: index 0 gives "a", 20 gives "u".
        return String.valueOf((char) ('a' + colorIndex));
    }

    /**
     * Background types 1 and 2 map straight to "c" and "d", and the index is ignored for them. For
     * any other type the index decides: 0 gives "a" and any other index gives "b".
     */
    public static String getBgDetail(int backgroundType, int coloruresIndex) {
        String msg = null;
        if (backgroundType == 1) {
            msg = "c";
        } else if (backgroundType == 2) {
            msg = "d";
        } else {
            if (coloruresIndex == 0) {
                msg = "a";
            } else {
                msg = "b";
            }
        }
        return msg;
    }

    /**
     * formatName must not be null, because equals is called on it. "high" gives "a", "mid" gives
     * "b" and any other string gives "c".
     */
    public static String getFormatValue(String formatName) {
        String msg = null;
        if (formatName.equals("high")) {
            msg = "a";
        } else if (formatName.equals("mid")) {
            msg = "b";
        } else {
            msg = "c";
        }
        return msg;
    }

    /**
     * Each nested class groups a SCREEN_ID with event ID strings from one numeric range. Here
     * screen 157 goes with 2001 to 2004.
     */
    public static class CollectionEditMode {
        public static final String DELETE = "2004";
        public static final String NAVIGATION_UP = "2001";
        public static final String SCREEN_ID = "157";
        public static final String SEND = "2002";
        public static final String SHARE = "2003";
    }

    public static class CollectionPreview {
        public static final String CLOSE = "1905";
        public static final String FORMAT = "1907";
        public static final String NAVIGATION_UP = "1901";
        public static final String SCREEN_ID = "156";
        public static final String SEND = "1902";
        public static final String SEND_TO_RECENT_APP = "1904";
        public static final String SHARE = "1903";
        public static final String SHARED_APP_PACKAGE_NAME = "1906";
    }

    public static class Collection {
        public static final String COLLECTION_ITEMS = "1803";
        public static final String COLLECTION_ITEMS_SAMPLE = "1804";
        public static final String EDIT = "1802";
        public static final String NAVIGATION_UP = "1801";
        public static final String SCREEN_ID = "155";
    }

    public static class ImageAdjust {
        public static final String CANCEL = "1671";
        public static final String DONE = "1672";
        public static final String FROM = "1670";
        public static final String SCREEN_ID = "154";
    }

    public static class GalleryPickerItems {
        public static final String BACK_TO_LIVE_MESSAGE = "1660";
        public static final String SCREEN_ID = "153";
        public static final String SELECT_AN_IMAGE_IN_ALBUM = "1661";
    }

    public static class GalleryPickerAlbums {
        public static final String BACK_TO_LIVE_MESSAGE = "1650";
        public static final String SCREEN_ID = "152";
        public static final String SELECT_AN_ALBUM_IN_PICKER = "1651";
        public static final String SELECT_PHOTOS_TAB = "1652";
    }

    public static class GalleryPickerPhotos {
        public static final String BACK_TO_LIVE_MESSAGE = "1640";
        public static final String SCREEN_ID = "151";
        public static final String SELECT_ALBUMS_TAB = "1642";
        public static final String SELECT_AN_IMAGE_IN_PICKER = "1641";
    }

    public static class CommonDrawing {
        public static final String AR_EMOJI_BG_SELECT = "1613";
        public static final String BACKGROUND_DONE = "1714";
        public static final String CLEAR_ALL = "1702";
        public static final String CLOSE_AR_EMOJI_BG = "1680";
        public static final String CLOSE_COLOR_BG = "1620";
        public static final String CLOSE_IMAGE_BG = "1630";
        public static final String COLLECTION = "1606";
        public static final String COLOR_BG_SELECT = "1611";
        public static final String CREATE_AR_EMOJI = "1683";
        public static final String DONE = "1711";
        public static final String FILE_SIZE = "1712";
        public static final String FORMAT = "1710";
        public static final String FORMAT_VALUE = "1713";
        public static final String IMAGE_BG_SELECT = "1612";
        public static final String LANDSCAPE_PORTRAIT_AFTER_DRAWING = "2014";
        public static final String LANDSCAPE_PORTRAIT_BEFORE_DRAWING = "2013";
        public static final String PEN_COLOR = "1604";
        public static final String PEN_COLOR_SELECT = "1610";
        public static final String PEN_EFFECT = "1715";
        public static final String PEN_THICKNESS = "1603";
        public static final String PEN_THICKNESS_SELECT = "1609";
        public static final String PEN_TYPE = "1602";
        public static final String PEN_TYPE_SELECT = "1608";
        public static final String PORTRAIT_LANDSCAPE_AFTER_DRAWING = "2012";
        public static final String PORTRAIT_LANDSCAPE_BEFORE_DRAWING = "2011";
        public static final String PREVIEW = "1703";
        public static final String SCREEN_ID = "150";
        public static final String SELECT_GALLERY_PICKER = "1633";
        public static final String UNDO = "1701";
    }

    /**
     * StartAndStop uses the same SCREEN_ID string, "150", as CommonDrawing.
     */
    public static class StartAndStop {
        public static final String BG_PKG_NAME = "1502";
        public static final String CLOSE = "1503";
        public static final String LAUNCH_WITH_CONNCETION = "1501";
        public static final String SCREEN_ID = "150";
    }
}
