/*
 * Wraps one object in payload and tags it with a kind number. Each interface method casts payload
 * to the type it needs and delegates to it, so the caller must invoke only the methods that match
 * the holder's payload. A mismatched payload fails with a ClassCastException, and a null one fails
 * when first used. Constructors either store what they are given or build the payload themselves:
 * a direct float buffer, a copied map, or a cache or queue chosen by kind. Among the methods, only
 * build and toString read kind. The float-buffer methods move the buffer's position and set it
 * back to zero before returning.
 */
package app.collection;

import requests.RequestManagerFragment;
import requests.ResultCallback;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import recycler.BoundsCallback;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputContentInfo;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.preview.Mp4PlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import animatable.Transform;

import app.animation2.Keyframe;
import app.cover.CoverPresenter;
import app.model.SampleManager;

import buffers.StreamEncoder;

import codec.Encoder;
import options.Options;

import commands.ViewCommand;

import app.common.ComponentConstants;

import drawingpad.CropSession;

import events.EventCallback;

import executor.JobExecutor;

import history.HistoryBuffer;

import keyframes.HoldAnimation;
import keyframes.InterpolatedAnimation;
import keyframes.KeyframeAnimation;

import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.AttributeIds;
import loader.CachedLoader;
import loader.LoaderCache;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.ModelCache;

import pools.ObjectFactory;
import app.drawing.view.DrawingView;

import resource.Job;
import resource.JobFactory;
import resource.JobListener;
import resource.ResourceListener;

import sender.SocketSender;

/* Multi-purpose holder: the meaning of payload depends on kind. */
public final class MultiTypeHolder implements ResultCallback, ViewCommand, BoundsCallback, EventCallback, Transform, ObjectFactory, LoaderFactory, AssetFetcherFactory, Encoder
{
    /**
     * Created lazily by getInstance as kind 0 with a null payload, so the payload methods cannot
     * be used on it until payload is assigned.
     */
    public static MultiTypeHolder sharedInstance;
    public Object payload;
    public final int kind;
    
    /**
     * Nothing checks that kind and payload agree; a wrong pairing only shows up later as a failed
     * cast.
     */
    public MultiTypeHolder(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
    
    /**
     * Always kind 14, and the copied map is read-only.
     */
    public MultiTypeHolder(final com.bumptech.glide.ExperimentsBuilder config) {
        // The map is copied once, so later changes to config.experiments are not seen through this holder.
        this.kind = 14;
        this.payload = Collections.unmodifiableMap(new HashMap<>(config.experiments));
    }
    
    /**
     * Kind 27 gets a LoaderCache, which is what build's default branch casts to, and kind 28 gets
     * a ModelCache. Every other kind gets an empty ArrayDeque.
     */
    public MultiTypeHolder(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 27:
                this.payload = new LoaderCache(7);
                return;
            case 28:
                this.payload = new ModelCache(500L);
                return;
            default:
                this.payload = new ArrayDeque();
                return;
        }
    }
    
    /**
     * Always kind 5; anything that is not an InputContentInfo throws ClassCastException here, not
     * later.
     */
    public MultiTypeHolder(final Object payload) {
        this.kind = 5;
        this.payload = (InputContentInfo)payload;
    }
    
    /**
     * Allocates 4 bytes per float, so 6 floats take 24 bytes, in native byte order for GL. The
     * stored buffer's position is left at array.length after put; bindAttribute and putVertices
     * set it explicitly before use.
     */
    public MultiTypeHolder(final float[] array) {
        this.kind = 1;
        this.payload = ByteBuffer.allocateDirect(array.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(array);
    }
    
    /**
     * The boolean is ignored and payload stays null.
     */
    public MultiTypeHolder(final int kind, final boolean b) {
        this.kind = kind;
    }
    
    /**
     * Locking on the class means concurrent first calls still create only one instance.
     */
    public static MultiTypeHolder getInstance() {
        synchronized (MultiTypeHolder.class) {
            if (MultiTypeHolder.sharedInstance == null) {
                MultiTypeHolder.sharedInstance = new MultiTypeHolder(0, false);
            }
            return MultiTypeHolder.sharedInstance;
        }
    }

    /**
     * Arguments map to obtain(rowIndex=n, rowSpan=n2, columnIndex=n3, columnSpan=n4,
     * heading=false, selected=b), stored as kind 4.
     */
    public static MultiTypeHolder obtainCollectionItem(boolean b, int n, int n2, int n3, int n4) {
        return new MultiTypeHolder(4, AccessibilityNodeInfo.CollectionItemInfo.obtain(n, n2, n3, n4, false, b));
    }
    
    @Override
    public void onResult(Object parcelFd) {
        SocketSender localhostSender = (SocketSender) this.payload;
        localhostSender.stop();
        localhostSender.start();
    }

    @Override
    public int getParentEnd() {
        LayoutManager lm = (LayoutManager) this.payload;
        // The usable right edge inside padding: width 1080 with right padding 16 gives 1064.
        return lm.getWidth() - lm.getPaddingRight();
    }

    @Override
    public int getParentStart() {
        return ((LayoutManager) this.payload).getPaddingLeft();
    }

    @Override
    public AttributeIds build(LoaderRegistry resourceId) {
        switch (this.kind) {
            case 26:
                Object assets = this.payload;
                // Passes this holder as the third argument, so the new loader receives an object
                // that also implements buildFetcher.
                return new AssetLoader((AssetManager)assets, this, 0);
            default:
                Object cache = this.payload;
                // Any kind other than 26 lands here and needs a LoaderCache payload, as the kind
                // 27 constructor creates.
                return new CachedLoader(1, (LoaderCache)cache);
        }
    }

    @Override
    public KeyframeAnimation createAnimation() {
        List keyframes = (List)this.payload;
        // Only the first keyframe decides the animation type, and an empty list throws
        // IndexOutOfBoundsException.
        return ((Keyframe)keyframes.get(0)).isHold() ? new HoldAnimation(keyframes, 1) : new InterpolatedAnimation(keyframes);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        Class bufferType = byte[].class;
        InputStream input = (InputStream)data;
        StreamEncoder bufferPool = (StreamEncoder)this.payload;
        // Borrows a 64 KiB byte array from the pool instead of allocating one for each file.
        byte[] buffer = (byte[])bufferPool.get(65536, bufferType);
        boolean success = false;
        OutputStream output = null;

        try {
            output = new FileOutputStream(file);
            int read;
            // read returns -1 at end of stream, so each chunk is written with its real length and
            // the last partial chunk is copied correctly.
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.close();
            // Success is set only after the whole copy and close have finished; any IOException
            // leaves it false.
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Closing again here covers the path where an exception skipped the close inside try.
            if(output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {}
            }

            // The buffer goes back to the pool on every path, success or failure.
            bufferPool.put(buffer);
        }

        return success;
    }
    
    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior)this.payload;
        // The view is moved and hidden only when canSwipeDismissView(view) returns true; otherwise
        // nothing changes.
        if(behavior.canSwipeDismissView(view)) {
            WeakHashMap registry = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
            boolean rtl;
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if(view.getLayoutDirection() == 1) {
                rtl = true;
            } else {
                rtl = false;
            }

            int direction = (int) ClassReflectorUtils.getFieldValue(SwipeDismissBehavior.class, behavior, "swipeDirection");
            boolean towardsStart;
            // Direction 0 in right-to-left layout, or 1 in left-to-right, moves the view left; any
            // other direction value moves it right.
            if((direction == 0 && rtl) || (direction == 1 && !rtl)) {
                towardsStart = true;
            } else {
                towardsStart = false;
            }

            int width = view.getWidth();
            byte sign;
            if(towardsStart) {
                sign = -1;
            } else {
                sign = 1;
            }

            // Shifts the view by its full width, so a 300-pixel view moves by -300 or +300, then
            // hides it with alpha 0.
            view.offsetLeftAndRight(sign * width);
            view.setAlpha(0.0F);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        // Includes the decoration and margin: right 500, decoration 8 and margin 4 give 512.
        return view.getRight() + ((LayoutManager) this.payload).getRightDecorationWidth(view) + params.rightMargin;
    }
    
    @Override
    public List getKeyframes() {
        return (List)this.payload;
    }
    
    @Override
    public int getChildStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        // Mirrors getChildEnd: left 20, minus decoration 8 and margin 4, gives 8.
        return view.getLeft() - ((LayoutManager) this.payload).getLeftDecorationWidth(view) - params.leftMargin;
    }
    
    @Override
    public Object create() {
        JobFactory state = (JobFactory)this.payload;
        JobExecutor diskExecutor = state.diskExecutor;
        JobListener jobListener = state.jobListener;
        ResourceListener resourceListener = state.resourceListener;
        JobExecutor sourceExecutor = state.sourceExecutor;
        JobExecutor unlimitedExecutor = state.unlimitedExecutor;
        JobExecutor animationExecutor = state.animationExecutor;
        SampleManager sampleManager = state.sampleManager;
        // A new Job is built on every call, reading the factory's current executors and listeners
        // each time.
        return new Job(diskExecutor, sourceExecutor, unlimitedExecutor, animationExecutor, jobListener, resourceListener, sampleManager);
    }
    
    @Override
    public View getChildAt(int index) {
        return ((LayoutManager) this.payload).getChildAt(index);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher buildFetcher(AssetManager assetManager, String fileName) {
        // Does not use payload; each call creates a new fetcher for the given asset path.
        return new com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher(assetManager, fileName);
    }

    @Override
    public boolean isStatic() {
        List list = (List)this.payload;
        // True only for exactly one keyframe that holds; an empty list or several keyframes give
        // false.
        if(list.size() == 1) {
            Keyframe keyframe = (Keyframe)list.get(0);
            if(keyframe.isHold()) {
                return true;
            }
        }
        return false;
    }

    public int getHistoryCount() {
        CropSession session = (CropSession)this.payload;
        HistoryBuffer history = session.history;
        // Reports 0 when the session has no history buffer.
        return history != null ? history.getCount() : 0;
    }

    public Object getContentInfo() {
        return (InputContentInfo)this.payload;
    }
    
    public boolean isErrorLogAgreed() {
        // The setting defaults to 0 when it is unset, so consent counts only when the stored value
        // is exactly 1.
        return Settings.System.getInt(((tracker.Tracker)this.payload).context.getContentResolver(), "samsung_errorlog_agree", 0) == 1;
    }
    
    @Override
    public String toString() {
        String defaultX;
        switch (this.kind) {
            case 2:
                // Kinds 2 and 3 hold two different fragment classes that have the same simple
                // name; all other kinds print only the default text.
                defaultX = super.toString() + "{fragment=" + (com.bumptech.glide.manager.RequestManagerFragment) this.payload + "}";
                break;
            case 3:
                defaultX = super.toString() + "{fragment=" + (RequestManagerFragment) this.payload + "}";
                break;
            default:
                defaultX = super.toString();
        }

        return defaultX;
    }
    
    public void resetIdleTimer() {
        CoverPresenter presenter = (CoverPresenter)this.payload;
        // Removing before posting keeps at most one pending message 2, so each call restarts the
        // full 120000 ms (two-minute) countdown.
        if(presenter.handler.hasMessages(2)) {
            presenter.handler.removeMessages(2);
        }

        presenter.handler.sendEmptyMessageDelayed(2, 120000L);
    }
    
    /**
     * Drops the pending picker auto-close while a capture is under way.
     */
    public void stop() {
        CoverPresenter presenter = (CoverPresenter)this.payload;
        // This only cancels the message; a later resetIdleTimer call arms it again.
        presenter.handler.removeMessages(2);
    }

    public void requestPermission() {
        ((InputContentInfo)this.payload).requestPermission();
    }
    
    public void sendCoverBackground(PickerBackground background) {
        CoverController controller = (CoverController)this.payload;
        // With a null payload nothing is started and only a warning is logged.
        if(controller != null) {
            CoverPresenter presenter = (CoverPresenter)controller;
            com.bumptech.glide.CommonHelpers.logInfo("Cover", "onCoverBackgroundSelected()");
            CoverActivity activity = (CoverActivity)presenter.callback;
            com.bumptech.glide.CommonHelpers.logInfo("CoverActivity", "startLiveMessageComposer()");
            Intent intent = new Intent();
            intent.setComponent(ComponentConstants.LIVE_MESSAGE_COMPOSER);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            Bundle extras = new Bundle();
            // The background is nested in a Bundle under "PickerBackground", and that Bundle goes
            // under the extra "bg_image"; the receiver has to unwrap both levels.
            extras.putParcelable("PickerBackground", background);
            intent.putExtra("bg_image", extras);
            activity.startActivity(intent);
        } else {
            com.bumptech.glide.CommonHelpers.logWarning("PickerEventSender", "sendCoverBackground() mListener is null");
        }

    }
    
    public void setScaleSurface(float sx, float sy, float px, float py) {
        com.bumptech.glide.CommonHelpers.logDebug("Mp4PlayerView", "setScaleSurface() sx = " + sx + ", sy = " + sy + ", px = " + px + ", py = " + py);
        Matrix matrix = new Matrix();
        // Scales about the pivot (px, py). A new matrix is built on every call, so earlier scales
        // do not add up.
        matrix.setScale(sx, sy, px, py);
        ((Mp4PlayerView) this.payload).setTransform(matrix);
    }
    
    public void bindAttribute(int offset, int attributeLocation, int size, int vertexStride) {
        // FloatBuffer positions count floats, so offset 3 makes GL start reading 12 bytes into the
        // buffer. The position is set back to 0 afterwards so later calls start from the
        // beginning.
        FloatBuffer buffer = (FloatBuffer) payload;
        ((Buffer) buffer).position(offset);
        // GL_FLOAT is the type code passed to GL, not a size in bytes; vertexStride is in bytes.
        int floatSize = GLES20.GL_FLOAT;
        GLES20.glVertexAttribPointer(attributeLocation, size, floatSize, false, vertexStride, (FloatBuffer) this.payload);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        ((Buffer) buffer).position(0);
    }
    
    /**
     * Kind 18 holds the drawing view: the pen effect type goes to its renderer.
     */
    public void applyEffect(int effectType) {
        ((DrawingView) this.payload).setMode(effectType);
    }

    public void putVertices(float[] src, int offset, int count) {
        FloatBuffer buffer = (FloatBuffer) payload;
        ((Buffer) buffer).position(offset);
        // offset is used both as the buffer index and as the source index: putVertices(src, 3, 6)
        // copies src[3..8] into buffer slots 3..8. The position is then set back to 0.
        buffer.put(src, offset, count);
        ((Buffer) buffer).position(0);
    }
}
