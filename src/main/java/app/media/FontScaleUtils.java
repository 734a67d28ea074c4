/*
 * Scales a font size by the percentage that the system "font_size" setting, read with default 2,
 * selects from a table of eight entries.
 */
package app.media;

import android.content.Context;
import android.provider.Settings;
import android.util.LongSparseArray;

public abstract class FontScaleUtils {
    public static final LongSparseArray fontScaleTable = new LongSparseArray();
    static {
        fontScaleTable.put(0, 135);
        fontScaleTable.put(1, 125);
        fontScaleTable.put(2, 115);
        fontScaleTable.put(3, 100);
        fontScaleTable.put(4, 95);
        fontScaleTable.put(5, 85);
        fontScaleTable.put(6, 75);
        fontScaleTable.put(7, 65);
    }
    public static float scaleForFontSize(float fontSize, Context context){
        int systemFontSize = Settings.Global.getInt(context.getContentResolver(), "font_size", 2);
        float simpleScale = 1.0f;
        // A negative setting leaves the size unscaled.
        if(systemFontSize < 0){
            simpleScale = 1.0f;
        }else{
            // Settings past the table reuse its last entry; e.g. setting 0 maps to 135, so size 20
            // becomes 27, while setting 9 falls back to 65 and gives 13.
            simpleScale = ((fontScaleTable.size() <= systemFontSize)?
                    (Integer)fontScaleTable.get(fontScaleTable.size()-1):(Integer)fontScaleTable.get(systemFontSize))/100.0f;
        }
        return fontSize*simpleScale;
    }
}
