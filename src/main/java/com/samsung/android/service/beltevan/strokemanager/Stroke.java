/*
 * Represents one drawn stroke as an ordered list of DrawingEvents plus its StrokeColor and pen
 * size, and writes it as one text record: the color, ':', the pen size, ':', then each event
 * followed by ';'. StrokeManager joins these records with '%'.
 */
package com.samsung.android.service.beltevan.strokemanager;

import android.support.annotation.NonNull;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;

public class Stroke extends ArrayList<DrawingEvent> implements Storable {
    private static final String TAG = Stroke.class.getSimpleName();
    private static final String SEPARATOR_CHAR_1 = ":";
    private static final String SEPARATOR_CHAR_2 = ";";
    private StrokeColor mColor;
    private int mPenSize;

    public Stroke(@NonNull StrokeColor strokeColor, int penSize) {
        mColor = strokeColor;
        mPenSize = penSize;
    }

    public StrokeColor getColor() {
        return mColor;
    }

    public int getPenSize() { return mPenSize; }

    /**
     * Example for version 2 with color "5#7#1#2#3", pen size 4 and two events:
     * "5#7#1#2#3:4:0,1.0,2.0,0.0,0.5;1,3.0,4.0,0.0,0.5;". A stroke with no events ends in ':',
     * split drops that empty segment, and reading it back throws.
     */
    public String serialize(int fileVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(mColor.serialize(fileVersion)).append(SEPARATOR_CHAR_1).
                append(mPenSize).append(SEPARATOR_CHAR_1);
        for (DrawingEvent e : this) {
            sb.append(e.serialize(fileVersion)).append(SEPARATOR_CHAR_2);
        }
        return sb.toString();
    }

    public void deserialize(int fileVersion, @NonNull String serializedString) throws RuntimeException {
        String[] strokeMemberString = serializedString.split(SEPARATOR_CHAR_1);
        int segmentCount = strokeMemberString.length;

        // StrokeMember count should be 3
        if (segmentCount != 3) {
            Log.e(TAG, "serializedString = " + serializedString);
            throw new RuntimeException("segment count(3) inconsistent : " + segmentCount);
        }

        // mColor
        mColor.deserialize(fileVersion, strokeMemberString[0]);
        // PenSize
        mPenSize = new Integer(strokeMemberString[1]);        

        String[] drawingEventString = strokeMemberString[2].split(SEPARATOR_CHAR_2);
        int drawingEventStringCount = drawingEventString.length;
        // Reached when the third segment is made only of ';' characters, which split reduces to no
        // parts.
        if (drawingEventStringCount == 0) {
            throw new RuntimeException("no data to deserialize");
        } else {
            for (int i = 0; i < drawingEventStringCount; ++i) {
                DrawingEvent event = new DrawingEvent();
                event.deserialize(fileVersion, drawingEventString[i]);
                add(event);
            }
        }
    }
}
