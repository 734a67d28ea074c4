/*
 * One adapter stands in for many callback interfaces at once. All of its behaviour depends on the
 * single untyped source field. Each method casts source to the type it needs: an EffectRenderer
 * for effects, a CoverLayout for page transforms, a LayoutManager for child bounds, an InputStream
 * for byte reading, an AssetManager for loaders, a ParticleQueue for decoders, a PickerFactory for
 * preferences, a CropSession for undo and redo, an ArrayDeque for parser recycling and a
 * CoordinatorLayout for insets. So whichever object was stored decides which methods may be
 * called; any other method throws ClassCastException.
 */
package app.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.cover.CoverLayout;
import drawingpad.CropSession;
import app.drawing.menu.Menu;
import app.drawing.DrawingController;
import app.model.SampleManager;
import header.ByteReader;
import header.EndOfStreamException;
import lazy.LazyFactory;
import loader.AssetFactory;
import loader.AssetLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import app.logging.Logger;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import pool.PoolFactory;
import queue.ParticleQueue;
import recycler.BoundsCallback;
import resource.Decoder;
import sample.PickerFactory;
import util.Store;
import util.Utils;

public final class EffectManager
        implements BoundsCallback,
        PoolFactory,
        LazyFactory,
        OnApplyWindowInsetsListener,
        LoaderFactory,
        AssetFactory,
        ByteReader,
        ViewPager.PageTransformer
{
    /**
     * Set by a constructor, by getInstance or by a direct assignment. It is the only state the
     * instance has.
     */
    public Object source;

    public EffectManager()
    {
    }

    public EffectManager(Object source)
    {
        this.source = source;
    }

    /**
     * Cover pager page effect (source is the CoverLayout): a page shrinks as it leaves the centre,
     * down to 1 - touchStartY at one page away, so the neighbours showing in the padding look
     * smaller.
     */
    @Override
    public final void transformPage(View page, float position)
    {
        CoverLayout coverLayout = (CoverLayout) this.source;
        float offset = Math.min(Math.abs(position), 1.0f);
        // With touchStartY 0.2, a page at position 0.5 gets scale 0.9, and any page at 1 or more
        // away gets 0.8.
        float scale = 1.0f - offset * coverLayout.touchStartY;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    /**
     * Type 10 gives a LinkedBlockingQueue holding at most 25 items. Any other type gives an empty
     * ArrayDeque, the form recycle needs.
     */
    public EffectManager(int type)
    {
        switch(type) {
            case 10:
                source = new LinkedBlockingQueue(25);
                break;
            default:
                char[] chars = Utils.CHARS;
                source = new ArrayDeque(0);
        }
    }

    public static EffectManager instance;
    /**
     * Created on first call only. The singleton keeps the application context, not the caller's
     * context.
     */
    public static EffectManager getInstance(Context context)
    {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            EffectManager manager = new EffectManager();
            PickerFactory factory = new PickerFactory();
            factory.context = appContext;
            manager.source = factory;

            instance = manager;
        }

        return instance;
    }

    public final int getEffectType()
    {
        PickerFactory factory = (PickerFactory) this.source;
        int effectType = 2;
        int stored = factory.getPreferenceInt("effect_type", 2);
        Logger.logValue("getEffectType() : ", stored, "Storage");

        // Values above 6 give the default 2. Smaller values, negatives included, pass through: a
        // stored 9 returns 2, a stored 4 returns 4.
        if (stored > 6)
        {
            com.bumptech.glide.CommonHelpers.logWarning("Storage", "exceed effect type index, set 0");
        }
        else
        {
            effectType = stored;
        }

        return effectType;
    }

    @Override
    public final int getParentEnd()
    {
        LayoutManager layoutManager = (LayoutManager) this.source;
        // The end is the inner bottom edge. A height of 800 with 40 bottom padding gives 760.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public final int getParentStart()
    {
        return ((LayoutManager) this.source).getPaddingTop();
    }

    @Override
    public final Loader build(LoaderRegistry registry) {
        // Needs source to be an AssetManager. The loader gets this object as its AssetFactory, so
        // it can call buildFetcher.
        return new AssetLoader((AssetManager) source, this, 0);
    }

    @Override
    public final int readBytes(byte[] buffer, int length) throws IOException {
        int result;
        int totalRead = 0;

        int bytesRead = 0;
        // read may return fewer bytes than asked, so the loop keeps filling from totalRead until
        // length is reached or the stream ends.
        while (totalRead < length) {
            bytesRead = ((InputStream) this.source).read(buffer, totalRead, length - totalRead);
            if (bytesRead == -1) {
                break;
            }

            totalRead += bytesRead;
        }

        // An end-of-stream exception is thrown only when no bytes were read at all. A partial read
        // returns its count, and a length of 0 returns 0.
        if (totalRead == 0 && (bytesRead == -1)) {
            throw new EndOfStreamException();
        } else {
            result = totalRead;
            return result;
        }
    }

    @Override
    public final short readByte() throws IOException {
        // Returns 0 to 255 as a short. The end of the stream throws instead of returning -1.
        int result = ((InputStream) this.source).read();
        if (result == -1) {
            throw new EndOfStreamException();
        } else {
            return (short)result;
        }
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        // Java evaluates the left operand first, so the first byte becomes the high byte. Bytes
        // 0x01 then 0x02 give 258.
        return this.readByte() << 8 | this.readByte();
    }

    // Bottom edge of the child including its decoration and margin
    @Override
    public final int getChildEnd(View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        return child.getBottom() + ((LayoutManager) this.source).getBottomDecorationHeight(child) + layoutParams.bottomMargin;
    }

    // Top edge of the child including its decoration and margin
    @Override
    public final int getChildStart(View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        return child.getTop() - ((LayoutManager) this.source).getTopDecorationHeight(child) - layoutParams.topMargin;
    }

    @Override
    public long skipBytes(long count) throws IOException {
        long skipped;
        // A negative count skips nothing.
        if (count < 0L) {
            skipped = 0L;
        } else {
            long remaining = count;

            while(true) {
                if (remaining <= 0L) {
                    break;
                }

                InputStream stream = (InputStream)this.source;
                long actual = stream.skip(remaining);
                // A skip of zero or less is not taken as the end. Reading one byte tells the two
                // apart: -1 stops, and a real byte counts as one skipped.
                if (actual <= 0L) {
                    if (stream.read() == -1) {
                        break;
                    }

                    --remaining;
                } else {
                    remaining -= actual;
                }
            }

            // For a count of 100 where skip returns 60 and then the stream ends, remaining is 40
            // and 60 is returned.
            skipped = count - remaining;
        }

        return skipped;
    }

    @Override
    public final Object create() {
        ParticleQueue queue = (ParticleQueue) this.source;
        // A new Decoder is built on each call from the ParticleQueue's cache and sample manager.
        return new Decoder(queue.cache, queue.sampleManager);
    }

    @Override
    public final View getChildAt(int index) {
        return ((LayoutManager) this.source).getChildAt(index);
    }

    @Override
    public final com.bumptech.glide.load.data.DataFetcher buildFetcher(AssetManager assetManager, String string) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(assetManager, string);
    }

    public final int getPenColorIndex(int penMode)
    {
        PickerFactory factory = (PickerFactory) this.source;
        int colorIndex;
        String key;
        int defaultIndex;
        // Pen mode 5 uses the gradient key with default 0. Every other mode uses the plain key
        // with default 1.
        if (penMode == 5) {
            key = "gradient_pen_color_index";
        } else {
            key = "pen_color_index";
        }

        if (penMode == 5) {
            defaultIndex = 0;
        } else {
            defaultIndex = 1;
        }

        int stored = factory.getPreferenceInt(key, defaultIndex);
        int clamped;

        // A stored 8 reads as 0, while 3 stays 3.
        if (stored > 6) {
            clamped = 0;
        } else {
            clamped = stored;
        }

        if (penMode == 5) {
            Logger.logValue("getPenGradientColorIndex() : ", clamped, "Storage");
            colorIndex = clamped;
        } else {
            colorIndex = clamped;
        }

        com.bumptech.glide.CommonHelpers.logInfo("Storage", "getPenColorIndex() : " + penMode + " , " + colorIndex);
        return colorIndex;
    }

    public final String getRecentPenColors() {
        PickerFactory factory = (PickerFactory) this.source;
        // Mode 0 is a private preferences file. The result is null when nothing has been saved.
        String string = factory.context.getSharedPreferences("BelteVanPreference", 0).getString("recent_pen_colors", null);
        com.bumptech.glide.CommonHelpers.logInfo("Storage", "getRecentPenColors() : " + string);
        return string;
    }

    /**
     * Each callback keeps its own flag (redoable or undoable) and passes the other's
     * last value, so the footer always receives both. Nothing happens without a composer.
     */
    public void onStrokeRedoable(boolean redoable) {
        CropSession drawingComposer = (CropSession) this.source;
        DrawingController composer = drawingComposer.composer;
        if (composer != null) {
            com.bumptech.glide.CommonHelpers.logDebug("Composer", "onStrokeRedoable : " + redoable);
            composer.redoable = redoable;
            Menu menu = composer.menu;

            // Once a composer exists, its menu and footer are dereferenced without checks.
            menu.footer.setEnabledState(composer.undoable, redoable);
        }
    }

    public void onStrokeUndoable(boolean undoable) {
        CropSession drawingComposer = (CropSession) this.source;
        DrawingController composer = drawingComposer.composer;
        if (composer != null) {
            com.bumptech.glide.CommonHelpers.logDebug("Composer", "onStrokeUndoable : " + undoable);
            composer.undoable = undoable;
            Menu menu = composer.menu;

            menu.footer.setEnabledState(undoable, composer.redoable);
        }
    }

    public synchronized void recycle(GifHeaderParser parser) {
        // The parser is cleared before it goes back into the pool. Requires the ArrayDeque made by
        // the int constructor, and the method is synchronized so callers on several threads share
        // that deque.
        parser.clear();
        ((ArrayDeque) this.source).offer(parser);
    }

    /**
     * Uses the same keys as getPenColorIndex. There is no range check here; reads turn values
     * above 6 into 0.
     */
    public final void setPenColorIndex(int penMode, int colorIndex)
    {
        com.bumptech.glide.CommonHelpers.logInfo("Storage", "setPenColorIndex : " + penMode + " , " + colorIndex);
        PickerFactory factory = (PickerFactory) source;
        if (penMode == 5) {
            Logger.logValue("setGradientPenColorIndex : ", colorIndex, "Storage");
            factory.putPreferenceInt("gradient_pen_color_index", colorIndex);
        } else {
            factory.putPreferenceInt("pen_color_index", colorIndex);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.source;
        // The private inset and status-bar fields of CoordinatorLayout are reached by reflection.
        // Insets equal to the last ones stored cause no work and no relayout.
        if (!Objects.equals(ClassReflectorUtils.getFieldValue(CoordinatorLayout.class, layout, "mLastInsets"), insets)) {
            ClassReflectorUtils.setFieldValue(CoordinatorLayout.class, layout, "mLastInsets", insets);

            int insetSize = insets.getSystemWindowInsetTop();

            boolean drawBackground;
            // The status bar background is drawn only when the top system inset is positive.
            if (insetSize > 0) {
                drawBackground = true;
            } else {
                drawBackground = false;
            }

            ClassReflectorUtils.setFieldValue(CoordinatorLayout.class, layout, "mDrawStatusBarBackground", drawBackground);
            // willNotDraw is set only when there is neither a status bar background nor a
            // background drawable.
            layout.setWillNotDraw(!drawBackground && layout.getBackground() == null);

            WindowInsetsCompat impl = insets;
            if (!impl.isConsumed()) {
                for(int index = 0; index < layout.getChildCount(); ++index) {
                    View child = layout.getChildAt(index);
                    WeakHashMap viewMap = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
                    // Only children that fit system windows and have a behavior see the insets.
                    // Each one receives what the previous behavior returned, and the loop stops as
                    // soon as they are consumed.
                    if (child.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior() != null) {
                        impl = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior().onApplyWindowInsets(layout, child, impl);
                        if (impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }

            layout.requestLayout();
        }

        // The insets passed in are returned, not the copy the behaviors may have consumed.
        return insets;
    }
}
