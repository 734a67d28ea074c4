/*
 * Holds one typed custom attribute value and builds such values from XML attribute sets.
 * parseAttributes reads the CustomAttribute styleable from the parser's current tag and keeps the
 * last name and the last value it sees. It then stores one AttributeValue under that name in the
 * caller's map, and setValue copies the boxed value into the field chosen by the type code.
 */
package attrs;

import com.samsung.android.service.beltevan.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import java.util.HashMap;

import enums.AttributeTypes;

public final class AttributeValue {

    /**
     * setValue writes only the field matching type, and the other fields keep their defaults.
     */
    public boolean boolValue;
    public int colorValue;
    public float floatValue;
    public int intValue;
    public String stringValue;
    public int type;
    /**
     * Set when a name is read from index 10, whose name keeps its case. If index 0 is read
     * afterwards, the name is replaced but this flag stays true.
     */
    public boolean useName;

    public AttributeValue() {
        this.useName = false;
    }

    /**
     * Copies only the type from the given value and stores newValue through setValue. The source's
     * other fields are not carried over.
     */
    public AttributeValue(AttributeValue value, Object newValue) {
        this.useName = false;
        this.type = value.type;
        this.setValue(newValue);
    }

    public final void setValue(Object obj) {
        // The stored type code is mapped through ordinal before the switch, so the case
        // numbers are not the codes parseAttributes writes. A value of the wrong boxed class
        // throws ClassCastException. Kinds with no case are ignored.
        switch (AttributeTypes.ordinal(this.type)) {
            case 0:
                this.intValue = (int) (Integer) obj;
                return;
            case 1:
                this.floatValue = (float) (Float) obj;
                return;
            case 2:
                this.colorValue = (int) (Integer) obj;
                return;
            case 3:
                this.colorValue = (int) (Integer) obj;
                break;
            case 4:
                this.stringValue = (String) obj;
                return;
            case 5:
                this.boolValue = (boolean) (Boolean) obj;
                return;
            case 6:
                this.floatValue = (float) (Float) obj;
                return;
            case 7:
                this.intValue = (int) (Integer) obj;
                return;
            default:
                return;
        }
    }

    public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap<String, AttributeValue> hashMap) {
        String name = null;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.CustomAttribute);
        int indexCount = obtainStyledAttributes.getIndexCount();
        Object obj = null;
        boolean useName = false;
        int type = 0;
        // Each recognised index overwrites name, or obj and type. When several value indices
        // appear on one tag, the last one read decides the stored kind.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                name = obtainStyledAttributes.getString(index);
                if (name != null && name.length() > 0) {
                    // Upper-cases only the first letter, so "color" becomes "Color". An empty
                    // string is left as it is.
                    name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            } else if (index == 10) {
                name = obtainStyledAttributes.getString(index);
                useName = true;
            } else if (index == 1) {
                type = 6;
                obj = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
            } else if (index == 3) {
                type = 3;
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 2) {
                type = 4;
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 7) {
                type = 7;
                // getDimension already returns pixels, so the value is stored as read.
                obj = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
            } else if (index == 4) {
                type = 7;
                obj = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
            } else if (index == 5) {
                type = 2;
                obj = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
            } else if (index == 6) {
                type = 1;
                obj = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
            } else if (index == 9) {
                type = 5;
                obj = obtainStyledAttributes.getString(index);
            } else if (index == 8) {
                type = 8;
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                // When the attribute is not a resource reference, getResourceId returns -1 and the
                // raw integer is read instead, again defaulting to -1.
                if (resourceId == -1) {
                    resourceId = obtainStyledAttributes.getInt(index, -1);
                }
                obj = Integer.valueOf(resourceId);
            }
        }
        // Nothing is stored when the tag gives no name or no value. put replaces any existing
        // entry with the same name.
        if (name != null && obj != null) {
            AttributeValue value = new AttributeValue();
            value.type = type;
            value.useName = useName;
            value.setValue(obj);
            hashMap.put(name, value);
        }
        // The TypedArray is recycled only after every read, and it must not be read after this
        // call.
        obtainStyledAttributes.recycle();
    }
}
