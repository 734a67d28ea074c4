package history;

import java.util.ArrayList;

import app.beltevan.preview.ConstraintInfo;
import input.MotionEvent2;

/**
 * A stroke: its events with the pen color info, pen size and pen (effect) type they were drawn with.
 */
public class EventItem extends ArrayList<MotionEvent2> {
    public ConstraintInfo constraintInfo;
    public int param;
    public int penType;

    public EventItem(ConstraintInfo constraintInfo, int param, int penType) {
        this.constraintInfo = constraintInfo;
        this.param = param;
        this.penType = penType;
    }

    /**
     * Reads a stored stroke into this one, e.g. "-16711681#-1#0#0#0:12:0,100.0,400.0,0.5,1.0;":
     * the color info (line color, effect color, gradient colors), the pen size, then the events
     * (action, x, y, velocity, pressure). The events are appended; bad data throws.
     */
    public void parse(String serialized, int version) {
        String[] members = serialized.split(":");
        if (members.length != 3) {
            throw new RuntimeException("segment count(3) inconsistent : " + members.length);
        }

        // Version 1 stores only the line and effect colors; later versions add 2 or 3 gradient colors.
        String[] colors = members[0].split("#");
        boolean consistent = version == 1 ? colors.length == 2 : colors.length == 4 || colors.length == 5;
        if (!consistent) {
            throw new RuntimeException("not consistent count = " + colors.length + " , " + members[0]);
        }
        constraintInfo.anchorId = Integer.parseInt(colors[0]);
        constraintInfo.layoutId = Integer.parseInt(colors[1]);
        int[] gradient = version == 1 ? new int[3] : new int[colors.length - 2];
        for (int i = 2; i < colors.length; i++) {
            gradient[i - 2] = Integer.parseInt(colors[i]);
        }
        constraintInfo.data = gradient;
        param = Integer.parseInt(members[1]);

        String[] events = members[2].split(";");
        for (String event : events) {
            String[] fields = event.split(",");
            if (fields.length != 5) {
                throw new RuntimeException("Wrong serialized data ! : " + event);
            }
            add(MotionEvent2.obtain(Integer.parseInt(fields[0]), Float.parseFloat(fields[1]),
                    Float.parseFloat(fields[2]), Float.parseFloat(fields[3]), Float.parseFloat(fields[4])));
        }
    }

    /**
     * The timeline position where the stroke starts, in ms; 0 for an empty stroke.
     */
    public int getIndex() {
        return isEmpty() ? 0 : (int) (get(0).time * 1000.0F);
    }
}
