/*
 * Holds one pen sample (an event type, a position, velocity and pressure) and converts it to and
 * from a single comma-separated text record. Stroke joins these records with its own separators,
 * so a record must never contain ':', ';', '%' or '#'.
 */
package com.samsung.android.service.beltevan.strokemanager;

import android.support.annotation.NonNull;

import com.samsung.android.service.beltevan.utils.Log;

/**
 * Class for DrawingEvent
 *
 * *************************
 * ***** Serialization format of DrawingEvent
 * <Field Index>       <Contents>
 *          0           EventType
 *          1           X
 *          2           Y
 *          3           Velocity
 *          4           Pressure
 */
public class DrawingEvent implements Storable {
    private static final String TAG = DrawingEvent.class.getSimpleName();
    /**
     * Text produced for a float or an int never contains a comma, so splitting on it recovers the
     * five fields in order.
     */
    private static final String SEPARATOR_CHAR = ",";
    public static final int EVENT_TYPE_START = 0;
    public static final int EVENT_TYPE_END = 1;
    public static final int EVENT_TYPE_DRAWING = 2;
    /**
     * The parsing code here never produces this value; StrokeManager uses it as the starting value
     * for its last seen event type, before any chunk has arrived.
     */
    public static final int EVENT_TYPE_FAKE = -1;
    private int mEventType;
    private float mX, mY;
    private float mVelocity;
    private float mPressure;


    /**
     * Builds an event in one call through the setters; the type is stored as given and is not
     * checked against the EVENT_TYPE_ values.
     */
    public static DrawingEvent createDrawingEvent(int eventType, float x, float y, float velocity, float pressure) {
        DrawingEvent ret = new DrawingEvent();
        ret.setType(eventType);
        ret.setX(x);
        ret.setY(y);
        ret.setVelocity(velocity);
        ret.setPressure(pressure);
        return ret;
    }

    public DrawingEvent() {
    }

    public int getType() {
        return mEventType;
    }

    public void setType(int eventType) {
        this.mEventType = eventType;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        this.mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        this.mY = y;
    }

    public void setVelocity(float velocity) {
        this.mVelocity = velocity;
    }

    public float getVelocity() {
        return this.mVelocity;
    }

    public float getPressure() {
        return mPressure;
    }

    public void setPressure(float pressure) {
        this.mPressure = pressure;
    }

    /**
     * Writes the fields in the index order of the class comment, and fileVersion does not change
     * the output. Example: type 2 at x 10.5, y 20, velocity 0.3, pressure 1 gives
     * "2,10.5,20.0,0.3,1.0".
     */
    public String serialize(int fileVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(mEventType).append(SEPARATOR_CHAR).
                append(mX).append(SEPARATOR_CHAR).
                append(mY).append(SEPARATOR_CHAR).
                append(mVelocity).append(SEPARATOR_CHAR).
                append(mPressure);
        return sb.toString();
    }

    public void deserialize(int fileVersion, @NonNull String serializedString) throws RuntimeException {
        String[] separated = serializedString.split(SEPARATOR_CHAR);

        // String.split drops trailing empty parts, so "2,1.0,2.0,3.0," yields four parts and is
        // rejected here; a non-numeric field instead fails in the parse calls below with
        // NumberFormatException, which is also a RuntimeException.
        if (separated.length != 5) {
            Log.e(TAG, "Wrong serialized data ! : " + serializedString);
            throw new RuntimeException("Wrong serialized data ! : " + serializedString);
        }

        mEventType = Integer.parseInt(separated[0]);
        mX = Float.parseFloat(separated[1]);
        mY = Float.parseFloat(separated[2]);
        mVelocity = Float.parseFloat(separated[3]);
        mPressure = Float.parseFloat(separated[4]);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type = ").append(mEventType).
                append(", x = ").append(mX).
                append(", y = ").append(mY).
                append(", velocity = ").append(mVelocity).
                append(", pressure = ").append(mPressure);

        return sb.toString();
    }
}
