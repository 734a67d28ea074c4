package app.beltevan.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import com.samsung.android.service.beltevan.R;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Class to hold constraint-related information for layout handling.
 *
 * <p>This class is used to store anchor IDs and other constraint-related data for views in layouts.
 * It can be initialized from XML resources, programmatically with default values,
 * or with pre-defined data.
 */
public final class ConstraintInfo {
    public int anchorId;
    public Object data;
    public int layoutId;

    /**
     * Creates a new ConstraintInfo instance with the specified values.
     *
     * @param anchorId  the ID of the anchor view
     * @param layoutId  the ID of the layout
     * @param data      additional data associated with the constraint
     */
    public ConstraintInfo(int anchorId, int layoutId, Object data) {
        this.data = data;
        this.anchorId = anchorId;
        this.layoutId = layoutId;
    }

    /**
     * Creates a new ConstraintInfo instance with default values.
     */
    public ConstraintInfo() {
        this.anchorId = 0;
        this.layoutId = 0;
        // By default data is a three-element zero array.
        this.data = new int[]{0, 0, 0};
    }

    /**
     * Creates a new ConstraintInfo instance with the specified data.
     *
     * @param data  the constraint data
     */
    public ConstraintInfo(int[] data) {
        this.anchorId = 0;
        this.layoutId = 0;
        this.data = data;
    }

    /**
     * Creates a new ConstraintInfo instance from XML resource.
     *
     * <p>This constructor parses the XML resource to extract constraint information
     * such as anchor ID and layout properties.
     *
     * @param context    the Context
     * @param parser     the XmlResourceParser containing the constraint configuration
     */
    public ConstraintInfo(Context context, XmlResourceParser parser) {
        this.data = new ArrayList();
        // -1 means no layout attribute was read; anchorId stays 0 if none is given.
        this.layoutId = -1;

        TypedArray typedArray = context.obtainStyledAttributes(
                Xml.asAttributeSet(parser),
                R.styleable.State
        );

        int index;
        int attrIndex;
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            attrIndex = typedArray.getIndex(i);
            // Index 0 sets the anchor and index 1 the layout. Other attributes are ignored.
            if (attrIndex == 0) {
                this.anchorId = typedArray.getResourceId(attrIndex, this.anchorId);
            } else if (attrIndex == 1) {
                this.layoutId = typedArray.getResourceId(attrIndex, this.layoutId);
                index = this.layoutId;
                // An unknown resource id makes this throw Resources.NotFoundException.
                String attrName = context.getResources().getResourceTypeName(index);
                context.getResources().getResourceName(index);

                // Only "layout" resources are inflated, and the root must be a ConstraintLayout or
                // the cast fails. The cloned set is discarded, so data stays an empty list.
                if ("layout".equals(attrName)) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater
                            .from(context)
                            .inflate(index, null);

                    constraintSet.clone(constraintLayout);
                }
            }
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    /**
     * Creates an empty ConstraintInfo instance; the argument is ignored.
     *
     * @param value  ignored
     */
    public ConstraintInfo(int value) {
    }
}
