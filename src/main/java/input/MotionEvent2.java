package input;

/**
 * One recorded drawing event. Actions: 0 starts a stroke, 1 ends it, 2 continues it. x and y are
 * normalized view coordinates; time is the timeline position in seconds when it was drawn.
 */
public final class MotionEvent2 {
    public int action;
    public float x;
    public float y;
    public float velocity;
    public float pressure;
    public float time;
    public int id;
    public boolean canceled;

    public static MotionEvent2 obtain(int action, float x, float y, float velocity, float pressure) {
        MotionEvent2 event = new MotionEvent2();
        event.action = action;
        event.x = x;
        event.y = y;
        event.velocity = velocity;
        event.pressure = pressure;
        return event;
    }
}
