/*
 * Bundles many unrelated helpers in one class, where the integer type picks the role an instance
 * plays and how the untyped primary, secondary and tertiary fields are read. Roles include a
 * sample list kept in shared preferences and rebuilt from bundled JSON, a RecyclerView child
 * helper that tracks hidden children, a styled-attribute reader, constraint-layout measurement, a
 * factory-backed object pool, a drawable transcoder, and image byte sources that report
 * orientation and type. A background task role sends analytics agreements or a single log entry.
 * Each method casts the fields to its own role's types, so the type an instance was built with
 * decides which methods it can serve. Roles without their own constructor, such as 4 and 15, are
 * built with the generic constructors.
 */
package app.model;

import storage.SampleStore;

import com.bumptech.glide.request.ResourceCallback;

import recycler.ChildCallback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.data.DataRewinder;

import location.LocationState;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import options.Options;

import com.bumptech.glide.load.engine.Resource;
import engine.EngineJob;

import bitmap.BufferedStream;

public final class SampleManager implements Transcoder, util.ObjectPool, task.Task {

    public static SampleManager instance;
    // Selects which of the roles below this instance plays; the switches dispatch on it.
    public final int type;
    /**
     * The meaning of these three slots depends on type. The constructors and the note on the
     * byte-source roles give each layout, and every method casts the slots to match its role.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public SampleManager(int type) {
        this.type = type;
    }

    public SampleManager(Object primary, Object secondary, Object tertiary, int type) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Stores the same fields as the four-argument constructor but takes tertiary first. The
     * boolean is not read and only selects this overload.
     */
    public SampleManager(Object tertiary, Object primary, Object secondary, int type, boolean alternateOrder) {
        this.type = type;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Sample-list role (type 1). The list and store are assigned before loadSamples runs, because
     * loading reads the store from tertiary and fills or replaces the list in primary.
     */
    public SampleManager(Context context) {
        this.type = 1;
        this.primary = new ArrayList();
        this.secondary = context;
        this.tertiary = new SampleStore(context, 1);
        loadSamples();
    }

    /**
     * Recycler child role (type 3). The bucket in secondary keeps one entry per raw child, flagged
     * for hidden children, and the list in tertiary holds the hidden views themselves.
     */
    public SampleManager(ChildCallback callback) {
        this.type = 3;
        this.primary = callback;
        this.secondary = new recycler.Bucket();
        this.tertiary = new ArrayList();
    }

    /**
     * Constraint role (type 11). collectVariableWidgets fills the list in primary, and every
     * measure call reuses the single Measurement in secondary.
     */
    public SampleManager(constraint.WidgetContainer container) {
        this.type = 11;
        this.primary = new ArrayList();
        this.secondary = new measure.Measurement();
        this.tertiary = container;
    }

    /**
     * Mask role (type 6). For each mask, its path animation and opacity animation go to the same
     * index of primary and secondary, so both lists run parallel to the input. Both lists are
     * presized to the input's length.
     */
    public SampleManager(List list) {
        this.type = 6;
        this.tertiary = list;
        this.primary = new ArrayList(list.size());
        this.secondary = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((ArrayList) this.primary).add(((com.airbnb.lottie.model.content.Mask) list.get(i)).getMaskPath().createAnimation());
            com.airbnb.lottie.model.animatable.AnimatableValue opacity = ((com.airbnb.lottie.model.content.Mask) list.get(i)).getOpacity();
            ((ArrayList) this.secondary).add(opacity.createAnimation());
        }
    }

    /**
     * Attribute role (type 9). The typed array must be released with recycle once reading is done.
     * tertiary starts null and getFont fills it lazily.
     */
    public SampleManager(Context context, TypedArray typedArray) {
        this.type = 9;
        this.primary = context;
        this.secondary = typedArray;
    }

    /**
     * Location role (type 7) starts with a fresh LocationState alongside the context and manager.
     */
    public SampleManager(Context context, LocationManager locationManager) {
        this.type = 7;
        this.tertiary = new LocationState();
        this.primary = context;
        this.secondary = locationManager;
    }

    /**
     * The byte-source roles lay out their fields differently. Type 15 holds buffer, parser list
     * and pool. Type 16 holds the DataRewinder, pool and parser list. Type 17 holds pool, parser
     * list and DataRewinder. The switches below cast to match.
     */
    public SampleManager(util.SourceStream stream, List list, cache.ArrayPool arrayPool) {
        this.type = 16;
        // Each null check runs before its field is set, so a null pool or parser list throws a
        // NullPointerException with this message and the instance is never completed.
        java.util.Objects.requireNonNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        java.util.Objects.requireNonNull(list, "Argument must not be null");
        this.tertiary = list;
        this.primary = new DataRewinder(stream, arrayPool);
    }

    public SampleManager(ParcelFileDescriptor parcelFileDescriptor, List list, cache.ArrayPool arrayPool) {
        this.type = 17;
        java.util.Objects.requireNonNull(arrayPool, "Argument must not be null");
        this.primary = arrayPool;
        java.util.Objects.requireNonNull(list, "Argument must not be null");
        this.secondary = list;
        this.tertiary = new DataRewinder(parcelFileDescriptor);
    }

    public SampleManager(com.bumptech.glide.load.engine.Engine engineInstance, ResourceCallback callback, EngineJob job) {
        this.type = 14;
        this.tertiary = engineInstance;
        this.secondary = callback;
        this.primary = job;
    }

    /**
     * Throws an UnsupportedClassVersionError on API level 29 or later, so code after this call
     * runs only on older releases.
     */
    public static void assertBelowApi29() {
        if (Build.VERSION.SDK_INT >= 29) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    private final void noOp() {
    }

    private final void skip() {
    }

    /**
     * Reads the styled attributes for the given set, default attribute and default style into a
     * type 9 instance. The caller reads through the getters and then calls recycle.
     */
    public static SampleManager obtain(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new SampleManager(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Hands the typed array back to the framework. No getter may be used on this instance
     * afterwards.
     */
    public void recycle() {
        ((TypedArray) this.secondary).recycle();
    }

    /**
     * Saves each item through the store, then records all names in order, each followed by a
     * semicolon, under name_list. loadSamples reads that key back to find the items; for the names
     * a and b the stored value is "a;b;".
     */
    public void saveSamples(List list) {
        ArrayList names = new ArrayList();
        Iterator it = list.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            SampleStore store = (SampleStore) this.tertiary;
            if (!hasNext) {
                String joined = "";
                for (String name : (ArrayList<String>) names) {
                    joined = joined + name + ";";
                }
                // Mode 0 is MODE_PRIVATE. apply writes the name list asynchronously, after the
                // items themselves have been handed to the store.
                SharedPreferences.Editor editor = store.context.getSharedPreferences("BelteVanSamplePreference", 0).edit();
                editor.putString("name_list", joined);
                editor.apply();
                return;
            }
            sample.SampleItem item = (sample.SampleItem) it.next();
            store.save(item);
            names.add(item.sampleName);
        }
    }

    /**
     * Gives the container the requested size, then lays out the root in tertiary for the given
     * pass. Minimum sizes are cleared while width and height are set and restored afterwards, with
     * a negative minimum stored as 0; for example, a minWidth of -5 comes back as 0 and one of 40
     * stays 40.
     */
    public void solveLayout(constraint.WidgetContainer container, int pass, int width, int height) {
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        constraint.WidgetContainer root = (constraint.WidgetContainer) this.tertiary;
        root.pass = pass;
        root.layout();
    }

    /**
     * Only the stream-backed role (type 16) does any work here; the buffer role and every other
     * type return at once. The stream is locked while its mark limit is fixed.
     */
    public void fixMarkLimit() {
        switch (this.type) {
            case 15:
                return;
            case 16: {
                BufferedStream stream = (BufferedStream) ((DataRewinder) this.primary).data;
                synchronized (stream) {
                    stream.fixMarkLimit();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Acts only on a view that was in the hidden list. It removes the view, looks up its view
     * holder through RecyclerView's non-public getChildViewHolderInt by reflection and, if a
     * holder exists, tells it that it left the hidden state. Any other view is ignored.
     */
    public void unhide(View view) {
        if (((ArrayList) this.tertiary).remove(view)) {
            ((ChildCallback) this.primary).getClass();
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(RecyclerView.class, "getChildViewHolderInt", View.class), view);
            if (holder != null) {
                ClassReflectorUtils.invoke(holder, "onLeftHiddenState", new Class[]{RecyclerView.class}, ((ChildCallback) this.primary).recyclerView);
            }
        }
    }

    /**
     * Clears primary and refills it with the direct children whose horizontal or vertical
     * dimension behaviour is 3. It then flags the container's graph as dirty.
     */
    public void collectVariableWidgets(constraint.WidgetContainer container) {
        Object obj = this.primary;
        ArrayList arrayList = (ArrayList) obj;
        arrayList.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            constraint.Widget widget = container.children.get(i);
            int[] behaviours = widget.dimensionBehaviours;
            if (behaviours[0] == 3 || behaviours[1] == 3) {
                arrayList.add(widget);
            }
        }
        container.graph.dirty = true;
    }

    /**
     * A poolable object is flagged as recycled before anything else. The dispatcher in secondary
     * then resets it, and the wrapped pool in tertiary decides whether to keep it; that answer is
     * returned.
     */
    @Override
    public boolean release(Object obj) {
        if (obj instanceof pooling.Poolable) {
            ((pooling.Poolable) obj).getVerifier().recycled = true;
        }
        ((core.Dispatcher) this.secondary).reset(obj);
        return ((util.ObjectPool) this.tertiary).release(obj);
    }

    /**
     * A BitmapDrawable's bitmap is wrapped in a BitmapResource backed by the bitmap pool in
     * primary and passed to the transcoder in secondary. A GifDrawable resource goes unchanged to
     * the transcoder in tertiary. Any other drawable yields null.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            com.bumptech.glide.load.resource.bitmap.BitmapResource bitmapResource = com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) this.primary);
            return ((Transcoder) this.secondary).transcode(bitmapResource, options);
        }
        if (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            return ((Transcoder) this.tertiary).transcode(resource, options);
        }
        return null;
    }

    /**
     * Takes an object from the wrapped pool. When the pool returns null, the factory in primary
     * builds one, and the creation is logged only when verbose logging (level 2) is enabled for
     * the FactoryPools tag. A poolable object is marked not recycled before it is handed out,
     * mirroring release.
     */
    @Override
    public Object acquire() {
        Object obj = ((util.ObjectPool) this.tertiary).acquire();
        if (obj == null) {
            obj = ((pooling.Factory) this.primary).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + obj.getClass());
            }
        }
        if (obj instanceof pooling.Poolable) {
            ((pooling.Poolable) obj).getVerifier().recycled = false;
        }
        return obj;
    }

    @Override
    public int getStatus() {
        switch (this.type) {
            case 4:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Adds a child at a visible index, or at the end when the index is negative. The bucket entry
     * is inserted at the raw offset before the view is added, so bucket positions keep matching
     * the RecyclerView's children. A hidden view also joins the hidden list before it is added.
     */
    public void addView(View view, int index, boolean hidden) {
        int offset;
        Object obj = this.primary;
        ChildCallback callback = (ChildCallback) obj;
        if (index < 0) {
            offset = callback.recyclerView.getChildCount();
        } else {
            offset = getOffset(index);
        }
        ((recycler.Bucket) this.secondary).insert(offset, hidden);
        if (hidden) {
            hideView(view);
        }
        callback.recyclerView.addView(view, offset);
        ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(RecyclerView.class, "getChildViewHolderInt", View.class), view);
    }

    /**
     * Works like addView, but attaches the view through RecyclerView's non-public
     * attachViewToParent by reflection, passing the raw offset and the layout params.
     */
    public void attachViewToParent(View view, int index, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        int offset;
        Object obj = this.primary;
        ChildCallback callback = (ChildCallback) obj;
        if (index < 0) {
            offset = callback.recyclerView.getChildCount();
        } else {
            offset = getOffset(index);
        }
        ((recycler.Bucket) this.secondary).insert(offset, hidden);
        if (hidden) {
            hideView(view);
        }
        ((ChildCallback) obj).getClass();
        ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(RecyclerView.class, "getChildViewHolderInt", View.class), view);
        ClassReflectorUtils.invoke(callback.recyclerView, "attachViewToParent", new Class[]{View.class, int.class, ViewGroup.LayoutParams.class}, view, offset, layoutParams);
    }

    /**
     * Decodes from the start of the source. Type 15 rewinds the buffer to position 0 and reads it
     * through a stream, type 16 resets the buffered stream, and other types rewind the file
     * descriptor. Without this, an earlier header read could leave the decoder starting
     * mid-stream.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws java.io.IOException {
        switch (this.type) {
            case 15: {
                AtomicReference bufferRef = util.ByteBufferUtil.BUFFER_REF;
                ByteBuffer buffer = (ByteBuffer) ((ByteBuffer) this.primary).position(0);
                return BitmapFactory.decodeStream(new util.ByteBufferStream(buffer), null, options);
            }
            case 16: {
                BufferedStream stream = (BufferedStream) ((DataRewinder) this.primary).data;
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            }
            default:
                return BitmapFactory.decodeFileDescriptor(((DataRewinder) this.tertiary).rewindAndGet().getFileDescriptor(), null, options);
        }
    }

    /**
     * Maps the visible index to a raw offset and drops that bucket entry. It then detaches the
     * child at that offset through RecyclerView's non-public detachViewFromParent, called by
     * reflection.
     */
    public void removeViewAt(int index) {
        int offset = getOffset(index);
        ((recycler.Bucket) this.secondary).remove(offset);
        RecyclerView recyclerView = ((ChildCallback) this.primary).recyclerView;
        View childAt = recyclerView.getChildAt(offset);
        if (childAt != null) {
            ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(RecyclerView.class, "getChildViewHolderInt", View.class), childAt);
        }
        ClassReflectorUtils.invoke(recyclerView, "detachViewFromParent", new Class[]{int.class}, offset);
    }

    /**
     * Returns the child at a visible index, skipping hidden children through getOffset. An index
     * past the visible children maps to -1, for which getChildAt returns null.
     */
    public View getChildAt(int index) {
        int offset = getOffset(index);
        return ((ChildCallback) this.primary).recyclerView.getChildAt(offset);
    }

    /**
     * Counts visible children as raw children minus hidden views; for example, 5 children with 2
     * hidden gives 3.
     */
    public int getChildCount() {
        return ((ChildCallback) this.primary).recyclerView.getChildCount() - ((ArrayList) this.tertiary).size();
    }

    /**
     * Prefers the colour list loaded through the context from the attribute's resource id. When
     * there is no value, the id is 0, or the context returns null, the typed array resolves the
     * attribute itself.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ((Context) this.primary).getColorStateList(resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * A referenced drawable is loaded through AppCompatResources with the stored context. An
     * attribute without a resource id falls back to the typed array's own value.
     */
    public Drawable getDrawable(int index) {
        TypedArray typedArray = (TypedArray) this.secondary;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) this.primary, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null unless the attribute references a resource. The manager's getDrawable is
     * invoked by reflection with true as the third argument, while holding the manager's lock, so
     * it does not interleave with other code that locks the same shared instance.
     */
    public Drawable getDrawableIfKnown(int index) {
        Drawable loaded;
        int resourceId;
        TypedArray typedArray = (TypedArray) this.secondary;
        Drawable drawable = null;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            AppCompatDrawableManager manager = AppCompatDrawableManager.get();
            Context context = (Context) this.primary;
            synchronized (manager) {
                loaded = (Drawable) ClassReflectorUtils.invoke(manager, "getDrawable", new Class[]{Context.class, int.class, boolean.class}, context, resourceId, true);
            }
            drawable = loaded;
        }
        return drawable;
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. The
     * TypedValue is created on first use and kept in tertiary, so repeated lookups reuse one
     * value; the font itself comes from ResourcesCompat with the callback passed through.
     */
    public Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) this.secondary).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId == 0) {
            return null;
        }
        if (((TypedValue) this.tertiary) == null) {
            this.tertiary = new TypedValue();
        }
        TypedValue typedValue = (TypedValue) this.tertiary;
        Context context = (Context) this.primary;
        if (context.isRestricted()) {
            return typeface;
        }
        return ResourcesCompat.getFont(context, resourceId, typedValue, style, callback);
    }

    public int getOrientation() throws IOException {
        switch (this.type) {
            // Type 15 rewinds the buffer to 0 so each parser starts at the header, then offers it
            // to the parsers in list order with the pool from tertiary. The first result other
            // than -1 wins; when no parser knows, or the buffer is null, the result is -1.
            case 15: {
                AtomicReference bufferRef = util.ByteBufferUtil.BUFFER_REF;
                ByteBuffer buffer = (ByteBuffer) ((ByteBuffer) this.primary).position(0);
                if (buffer != null) {
                    List parsers = (List) this.secondary;
                    int size = parsers.size();
                    for (int i = 0; i < size; i++) {
                        int orientation = ((load.HeaderParser) parsers.get(i)).getOrientationFromBuffer(buffer, (cache.ArrayPool) this.tertiary);
                        if (orientation != -1) {
                            return orientation;
                        }
                    }
                    return -1;
                }
                return -1;
            }
            // Type 16 resets the stream, then hands the parser list from tertiary and the pool
            // from secondary to the helper.
            case 16: {
                BufferedStream stream = (BufferedStream) ((DataRewinder) this.primary).data;
                stream.reset();
                return helper.ImageHelper.getOrientation((List) this.tertiary, stream, (cache.ArrayPool) this.secondary);
            }
            // Every other type gives each parser a fresh buffered stream over the rewound
            // descriptor. The finally block closes that stream, ignoring close errors, and rewinds
            // again, so the next parser and later calls start at the beginning even when parsing
            // throws.
            default: {
                DataRewinder rewinder = (DataRewinder) this.tertiary;
                cache.ArrayPool arrayPool = (cache.ArrayPool) this.primary;
                List parsers = (List) this.secondary;
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    load.HeaderParser parser = (load.HeaderParser) parsers.get(i);
                    BufferedStream stream = null;
                    int orientation;
                    try {
                        stream = new BufferedStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                        orientation = parser.getOrientationFromStream(stream, arrayPool);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        rewinder.rewindAndGet();
                    }
                    if (orientation != -1) {
                        return orientation;
                    }
                }
                return -1;
            }
        }
    }

    /**
     * Follows the same scheme as getOrientation but reports the image type, with UNKNOWN as the
     * "no answer" value where getOrientation uses -1. Type 15 passes only the parser list and the
     * buffer to the helper.
     */
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        switch (this.type) {
            case 15: {
                AtomicReference bufferRef = util.ByteBufferUtil.BUFFER_REF;
                ByteBuffer buffer = (ByteBuffer) ((ByteBuffer) this.primary).position(0);
                return helper.ImageHelper.getTypeFromBuffer((List) this.secondary, buffer);
            }
            case 16: {
                BufferedStream stream = (BufferedStream) ((DataRewinder) this.primary).data;
                stream.reset();
                return helper.ImageHelper.getType((List) this.tertiary, stream, (cache.ArrayPool) this.secondary);
            }
            default: {
                DataRewinder rewinder = (DataRewinder) this.tertiary;
                cache.ArrayPool arrayPool = (cache.ArrayPool) this.primary;
                List parsers = (List) this.secondary;
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    load.HeaderParser parser = (load.HeaderParser) parsers.get(i);
                    BufferedStream stream = null;
                    ImageHeaderParser.ImageType imageType;
                    try {
                        stream = new BufferedStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                        imageType = parser.getTypeFromStream(stream);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        rewinder.rewindAndGet();
                    }
                    if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                        return imageType;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
        }
    }

    // Translates an index among visible children into a raw child index, skipping hidden ones.
    public int getOffset(int index) {
        // Returns -1 for a negative index, and also when no visible child has that index.
        if (index < 0) {
            return -1;
        }
        Object obj = this.primary;
        int childCount = ((ChildCallback) obj).recyclerView.getChildCount();
        int offset = index;
        // Each pass counts the visible children before offset and jumps forward by the shortfall.
        // With 5 children hidden at raw positions 0 and 2, index 1 starts at offset 1 (0 visible
        // before, diff 1) and moves to 2 (1 visible before, diff 0). It then steps over hidden
        // position 2 and returns 3.
        while (offset < childCount) {
            Object obj2 = this.secondary;
            int hiddenBefore = ((recycler.Bucket) obj2).countOnesBefore(offset);
            int diff = index - (offset - hiddenBefore);
            if (diff == 0) {
                // The matched offset may fall on a hidden child, so hidden entries are skipped
                // forward to the next visible one.
                while (((recycler.Bucket) obj2).get(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        return -1;
    }

    /**
     * Returns the first sample in primary whose name equals the given one, or null when none does.
     * The name must not be null, since equals is called on it.
     */
    public sample.SampleItem findSample(String name) {
        for (sample.SampleItem item : (ArrayList<sample.SampleItem>) this.primary) {
            if (name.equals(item.sampleName)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void run() {
        // Type 4 runs the agreement start-up work for the tracker in tertiary. Every other type
        // sends the single log entry held in primary.
        switch (this.type) {
            case 4: {
                tracker.Tracker analyticsTracker = (tracker.Tracker) this.tertiary;
                // Nothing happens until the tracker reports that it is ready.
                if (tracker.Tracker.isReady(analyticsTracker)) {
                    Context context = analyticsTracker.context;
                    String appVersion = com.bumptech.glide.f.i(context);
                    SharedPreferences preferences = com.bumptech.glide.CommonHelpers.getAnalyticsPrefs(context);
                    // The stored version decides the branch. With none stored, the current version
                    // is recorded and u and t run with the configuration. A different, non-empty
                    // current version is only recorded. An unchanged or empty current version just
                    // runs u and t.
                    String string = preferences.getString("appVersionForInit", "");
                    boolean isEmpty = TextUtils.isEmpty(string);
                    com.samsung.context.sdk.samsunganalytics.Configuration configuration = (com.samsung.context.sdk.samsunganalytics.Configuration) this.primary;
                    if (isEmpty) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit();
                        editor.putString("appVersionForInit", appVersion);
                        editor.apply();
                        com.bumptech.glide.d_2.u(context, configuration);
                        com.bumptech.glide.d_2.t(context, configuration);
                    } else if (!string.equals(appVersion) && !TextUtils.isEmpty(appVersion)) {
                        SharedPreferences.Editor editor2 = context.getSharedPreferences("SamsungAnalyticsPrefs", 0).edit();
                        editor2.putString("appVersionForInit", appVersion);
                        editor2.apply();
                    } else {
                        com.bumptech.glide.d_2.u(context, configuration);
                        com.bumptech.glide.d_2.t(context, configuration);
                    }
                    // Brackets the sending work in a named trace section so it can be found in a
                    // system trace.
                    Trace.beginSection("RegisterLogSender sendLog");
                    Application application = (Application) this.secondary;
                    agreement.AgreementSender agreementSender = new agreement.AgreementSender(application, configuration);
                    // Each stored term entry is re-sent with its key and stored timestamp. Every
                    // stored value must be a Long, since each one is cast.
                    for (Map.Entry<String, ?> entry : application.getSharedPreferences("SATerms", 0).getAll().entrySet()) {
                        String termKey = entry.getKey();
                        long timestamp = ((Long) entry.getValue()).longValue();
                        android.support.v4.media.session.a_2.a("Send previous agreement, timestamp : " + timestamp);
                        logging.Dispatcher.getInstance().dispatch(new agreement.AgreementTask(agreementSender.config.trackingId, termKey, timestamp, new agreement.AgreementCallback(agreementSender, termKey, timestamp)));
                    }
                    com.samsung.context.sdk.samsunganalytics.Configuration senderConfig = agreementSender.config;
                    int agreementType = agreementSender.agreementType;
                    // Agreement types other than 3 are sent. When the static check passes, a
                    // broadcast goes to a fixed package with the tracking id and agree set to
                    // false, and type 2 also lists event types 10 and 11. Whatever that check
                    // says, the agreement is then dispatched with the current time under the
                    // sender's agreement key.
                    if (agreementType != 3) {
                        if (android.support.v4.media.session.a_2.b >= 2) {
                            StringBuilder sb = new StringBuilder("Send broadcast for ");
                            sb.append(common.Names.actionName(agreementType));
                            sb.append(", tid : ");
                            sb.append(senderConfig.trackingId);
                            android.support.v4.media.session.a_2.a(sb.toString());
                            Intent intent = new Intent();
                            intent.setPackage("com.sec.android.diagmonagent");
                            intent.setAction(common.Names.actionName(agreementType));
                            intent.putExtra("tid", senderConfig.trackingId);
                            intent.putExtra("agree", false);
                            if (agreementType == 2) {
                                ArrayList arrayList = new ArrayList();
                                arrayList.add(10);
                                arrayList.add(11);
                                intent.putIntegerArrayListExtra("event_type", arrayList);
                            }
                            application.sendBroadcast(intent);
                            // When the same static value equals exactly 2, a sender of type 2 is
                            // created and enabled.
                            if (android.support.v4.media.session.a_2.b == 2) {
                                logging.SenderFactory.create(application, 2, senderConfig).enabled = true;
                            }
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        android.support.v4.media.session.a_2.a("Send agreement, timestamp : " + currentTimeMillis);
                        String agreementKey = agreementSender.agreementKey;
                        logging.Dispatcher.getInstance().dispatch(new agreement.AgreementTask(senderConfig.trackingId, agreementKey, currentTimeMillis, new agreement.AgreementCallback(agreementSender, agreementKey, currentTimeMillis)));
                    }
                    Trace.endSection();
                    break;
                }
                break;
            }
            default: {
                // Sends the log entry from primary through the client in secondary, with the
                // tracking id from tertiary. Any exception is logged and swallowed, so run returns
                // normally.
                com.samsung.context.sdk.samsunganalytics.Configuration configuration = (com.samsung.context.sdk.samsunganalytics.Configuration) this.tertiary;
                try {
                    client.Client logClient = (client.Client) this.secondary;
                    String trackingId = configuration.trackingId;
                    logging.LogEntry logEntry = (logging.LogEntry) this.primary;
                    String logType = common.Names.typeName(logEntry.type);
                    long timestamp = logEntry.timestamp;
                    String body = logEntry.body;
                    ((client.LogClient) logClient).send(trackingId, logType, timestamp, body);
                    break;
                } catch (Exception e) {
                    android.support.v4.media.session.a_2.u("failed to send log" + e.getMessage());
                    break;
                }
            }
        }
    }

    /**
     * Returns the live list in primary itself, after reloading it first when asked.
     */
    public List getSamples(boolean reload) {
        if (reload) {
            loadSamples();
        }
        return (ArrayList) this.primary;
    }

    /**
     * Uses the raw index, so hidden children are included, unlike getChildAt.
     */
    public View getUnfilteredChildAt(int index) {
        Object obj = this.primary;
        return ((ChildCallback) obj).recyclerView.getChildAt(index);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 3:
                return ((recycler.Bucket) this.secondary).toString() + ", hidden list:" + ((ArrayList) this.tertiary).size();
            default:
                return super.toString();
        }
    }

    /**
     * Raw count, including hidden children.
     */
    public int getUnfilteredChildCount() {
        return ((ChildCallback) this.primary).recyclerView.getChildCount();
    }

    /**
     * Adds the view to the hidden list and, if RecyclerView has a view holder for it, tells the
     * holder it entered the hidden state. The bucket is not changed here; addView and
     * attachViewToParent set it themselves.
     */
    public void hideView(View view) {
        ((ArrayList) this.tertiary).add(view);
        ((ChildCallback) this.primary).getClass();
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) ClassReflectorUtils.invokeStatic(ClassReflectorUtils.getMethod(RecyclerView.class, "getChildViewHolderInt", View.class), view);
        if (holder != null) {
            ClassReflectorUtils.invoke(holder, "onEnteredHiddenState", new Class[]{RecyclerView.class}, ((ChildCallback) this.primary).recyclerView);
        }
    }

    /**
     * Checks membership in the hidden list using equals.
     */
    public boolean isHidden(View view) {
        return ((ArrayList) this.tertiary).contains(view);
    }

    /**
     * Uses the cached copy only when is_loaded is set and the stored version is 5. Otherwise it
     * rebuilds the list from the bundled JSON, saves it and sets is_loaded.
     */
    public void loadSamples() {
        SampleStore store = (SampleStore) this.tertiary;
        boolean loaded = prefs.Prefs.getBoolean(store.context, "BelteVanSamplePreference", "is_loaded", false);
        if (loaded && store.context.getSharedPreferences("BelteVanSamplePreference", 0).getInt("version", 1) == 5) {
            ((ArrayList) this.primary).clear();
            ArrayList names = new ArrayList();
            String string = store.context.getSharedPreferences("BelteVanSamplePreference", 0).getString("name_list", null);
            // Names come from splitting name_list on semicolons. "a;b;" gives a and b because
            // split drops trailing empty strings, and an empty or missing value gives no names.
            if (!TextUtils.isEmpty(string)) {
                for (String str : string.split(";")) {
                    names.add(str);
                }
            }
            Iterator it = names.iterator();
            while (it.hasNext()) {
                // Each item is stored under "sample_" plus its name. A missing or empty entry is
                // skipped, and so is one that fails to deserialise, after its error is logged.
                String key = "sample_" + ((String) it.next());
                String stored = store.context.getSharedPreferences("BelteVanSamplePreference", 0).getString(key, null);
                sample.SampleItem item = !TextUtils.isEmpty(stored) ? new sample.SampleItem() : null;
                if (item != null) {
                    try {
                        item.deserialize(stored);
                    } catch (Exception e) {
                        com.bumptech.glide.CommonHelpers.logError("SampleStorage", "Exception = " + e.getMessage());
                        item = null;
                    }
                }
                if (item != null) {
                    ((ArrayList) this.primary).add(item);
                }
            }
            return;
        }
        // The loader reads the JSON twice: first for its version, stored before any parsing, then
        // for the samples. A missing or unparsable version is stored as -1, which fails the check
        // for 5 on the next load.
        sample.SampleJsonLoader loader = new sample.SampleJsonLoader();
        loader.context = (Context) this.secondary;
        String versionJson = loader.readJson();
        int version;
        if (!TextUtils.isEmpty(versionJson)) {
            com.bumptech.glide.CommonHelpers.logInfo("SampleJsonParser", "parse Sample version()");
            try {
                version = new JSONObject(versionJson).getInt("version");
            } catch (JSONException e) {
                com.bumptech.glide.CommonHelpers.logError("SampleJsonParser", e.toString());
                version = -1;
            }
        } else {
            version = -1;
        }
        SharedPreferences.Editor editor = store.context.getSharedPreferences("BelteVanSamplePreference", 0).edit();
        editor.putInt("version", version);
        editor.apply();
        // Samples are filtered against the default locale's country code, using substring
        // matching.
        String country = Locale.getDefault().getCountry();
        com.bumptech.glide.CommonHelpers.logInfo("SampleLoader", "locale = " + country);
        ArrayList samples = new ArrayList();
        String json = loader.readJson();
        if (!TextUtils.isEmpty(json)) {
            com.bumptech.glide.CommonHelpers.logInfo("SampleJsonParser", "parse SampleJson, locale = " + country);
            ArrayList parsed = null;
            JSONObject root = null;
            try {
                root = new JSONObject(json);
            } catch (JSONException e) {
                com.bumptech.glide.CommonHelpers.logError("SampleJsonParser", e.toString());
            }
            // A JSON document that cannot be parsed leaves the list null.
            if (root != null) {
                JSONArray array = null;
                try {
                    array = root.getJSONArray("samples");
                } catch (JSONException e) {
                    com.bumptech.glide.CommonHelpers.logError("SampleJsonParser", e.toString());
                }
                // A missing samples array yields an empty list rather than null.
                parsed = new ArrayList();
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        sample.SampleItem item = new sample.SampleItem();
                        // A JSON error in one entry, such as a missing key, is logged and drops
                        // only that entry.
                        try {
                            JSONObject entryJson = array.getJSONObject(i);
                            // For the country FR, an include list "FR,DE" keeps the entry and "DE"
                            // drops it. With no include list, an exclude list containing FR drops
                            // it.
                            String includeLocales = entryJson.getString("includeLocales");
                            String excludeLocales = entryJson.getString("excludeLocales");
                            // An include list, when present, decides alone; otherwise the exclude list applies.
                            if (TextUtils.isEmpty(includeLocales)
                                    ? !TextUtils.isEmpty(excludeLocales) && excludeLocales.contains(country)
                                    : !includeLocales.contains(country)) {
                                continue;
                            }
                            item.sampleName = entryJson.getString("name");
                            item.author = entryJson.getString("preview");
                            String effect = entryJson.getString("effectType");
                            // Maps effect names to codes stored in width: heart 3, glow 1, sparkle
                            // 2, gradient 5, snow 4, anything else 0.
                            int effectType = "heart".equals(effect) ? 3 : 0;
                            if ("glow".equals(effect)) {
                                effectType = 1;
                            }
                            if ("sparkle".equals(effect)) {
                                effectType = 2;
                            }
                            if ("gradient".equals(effect)) {
                                effectType = 5;
                            }
                            if ("snow".equals(effect)) {
                                effectType = 4;
                            }
                            item.width = effectType;
                            item.category = entryJson.getString("strokes");
                            String totalTime = entryJson.getString("totalTime");
                            // An empty totalTime leaves scale unchanged. Otherwise the text is
                            // parsed as a float.
                            if (!TextUtils.isEmpty(totalTime)) {
                                Float totalTimeValue = Float.valueOf(totalTime);
                                item.scale = totalTimeValue;
                                com.bumptech.glide.CommonHelpers.logDebug("Sample", "setTotalTime : " + totalTimeValue);
                            }
                            String background = entryJson.getString("backgroundType");
                            // Maps background image to 1, video to 3 and anything else to 0,
                            // stored in height. Only 1 and 3 read a backgroundImage path; the rest
                            // store NONE.
                            int backgroundType = "image".equals(background) ? 1 : 0;
                            if ("video".equals(background)) {
                                backgroundType = 3;
                            }
                            item.height = backgroundType;
                            if (backgroundType == 1 || backgroundType == 3) {
                                item.imagePath = entryJson.getString("backgroundImage");
                            } else {
                                item.imagePath = "NONE";
                            }
                            String color = entryJson.getString("backgroundColor");
                            // Maps colours to codes stored in colorCount: orange 3, blue 1,
                            // violetgray 2, black 6, white 5, yellow 4, any other 0.
                            int backgroundColor = color.equals("orange") ? 3 : 0;
                            if (color.equals("blue")) {
                                backgroundColor = 1;
                            }
                            if (color.equals("violetgray")) {
                                backgroundColor = 2;
                            }
                            if (color.equals("black")) {
                                backgroundColor = 6;
                            }
                            if (color.equals("white")) {
                                backgroundColor = 5;
                            }
                            if (color.equals("yellow")) {
                                backgroundColor = 4;
                            }
                            item.colorCount = backgroundColor;
                            item.note = entryJson.getString("ext");
                            // Entries whose name contains a fixed marker are kept only on devices
                            // whose model string contains a fixed prefix.
                            if (!Build.MODEL.contains("SM-N960") && item.sampleName.contains("MrDoodle")) {
                                continue;
                            }
                            parsed.add(item);
                            StringBuilder sb = new StringBuilder(">> add sample : ");
                            sb.append(item.sampleName);
                            sb.append(", ");
                            sb.append(item.author);
                            com.bumptech.glide.CommonHelpers.logDebug("SampleJsonParser", sb.toString());
                        } catch (JSONException e) {
                            com.bumptech.glide.CommonHelpers.logError("SampleJsonParser", "Error get sample list : " + e);
                        }
                    }
                }
            }
            samples = parsed;
        }
        // If the top-level JSON failed to parse, samples is null. An empty list is then installed
        // and nothing is saved or marked loaded, so the next load parses again. An empty JSON
        // string instead gives an empty list that is saved and marked loaded.
        this.primary = samples;
        if (samples == null) {
            com.bumptech.glide.CommonHelpers.logWarning("SampleManager", "Live message Sample is not exist");
            this.primary = new ArrayList();
            return;
        }
        saveSamples(samples);
        SharedPreferences.Editor editor2 = store.context.getSharedPreferences("BelteVanSamplePreference", 0).edit();
        editor2.putBoolean("is_loaded", true);
        editor2.apply();
    }

    /**
     * Measures one widget through the measurer with the shared Measurement in secondary and copies
     * width, height and baseline back to the widget. It returns whether the measurer asked for a
     * solver pass.
     */
    public boolean measure(int strategy, constraint.Widget widget, solver.Measurer measurer) {
        int[] behaviours = widget.dimensionBehaviours;
        int horizontal = behaviours[0];
        measure.Measurement measurement = (measure.Measurement) this.secondary;
        measurement.horizontalBehaviour = horizontal;
        measurement.verticalBehaviour = behaviours[1];
        measurement.horizontalDimension = widget.getWidth();
        measurement.verticalDimension = widget.getHeight();
        measurement.needsSolverPass = false;
        measurement.strategy = strategy;
        // An axis with behaviour 3, a positive dimension ratio and a match default of 4 is handed
        // to the measurer as behaviour 1. For example, behaviours {3, 2}, ratio 1.5 and defaults
        // {4, 0} are measured as {1, 2}.
        int horizontalMatch = measurement.horizontalBehaviour == 3 ? 1 : 0;
        int verticalMatch = measurement.verticalBehaviour == 3 ? 1 : 0;
        int horizontalRatio = (horizontalMatch == 0 || widget.dimensionRatio <= 0.0f) ? 0 : 1;
        int verticalRatio = (verticalMatch == 0 || widget.dimensionRatio <= 0.0f) ? 0 : 1;
        int[] defaults = widget.matchConstraintDefaults;
        int horizontalDefault = defaults[0];
        if (horizontalRatio != 0 && horizontalDefault == 4) {
            measurement.horizontalBehaviour = 1;
        }
        if (verticalRatio != 0 && defaults[1] == 4) {
            measurement.verticalBehaviour = 1;
        }
        measurer.measure(widget, measurement);
        widget.setWidth(measurement.measuredWidth);
        widget.setHeight(measurement.measuredHeight);
        widget.hasBaseline = measurement.measuredHasBaseline;
        int baseline = measurement.measuredBaseline;
        widget.baselineDistance = baseline;
        // The final hasBaseline is true only for a positive measured baseline.
        widget.hasBaseline = baseline > 0;
        measurement.strategy = 0;
        return measurement.needsSolverPass;
    }
}
