/*
 * GLSurfaceView renderer that draws a background ShaderEffect under a ChainedEffect each frame,
 * paced by drawInterval. Surface callbacks create both effects, set up the projection and build
 * three offscreen framebuffers. setEffect builds the effect chain once, and setBitmap routes new
 * backgrounds. renderState.stopCount and effectEnabled decide whether framebuffers use the view
 * size or the scaled screen size. The renderer's own EffectManager points back to it, and effects
 * cast manager.source to reach these fields.
 */
package app.effect;

import com.samsung.android.service.beltevan.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import graphics.QuadBuffer;
import handle.EffectHandle;
import video.Controller;
import app.collection.MultiTypeHolder;
import app.drawing.stroke.StrokeLayer;
import app.drawing.view.DrawingView;
import app.handler.Exporter;
import app.lighting.ColorWheelEffect;
import app.lighting.SmoothColorWheelEffect;
import app.lighting.ModeConfig;
import app.lighting.VividPresetConfig;
import app.lighting.SoftPresetConfig;
import app.media.DeviceUtil;
import app.util.CompatUtils;
import app.logging.Logger;

/**
 * backgroundEffect and effect must be set before onSurfaceCreated, which calls into both.
 */
public final class EffectRenderer implements GLSurfaceView.Renderer
{
    /**
     * A stopCount of 0 or 1 keeps framebuffers at view size. A stopCount of 2 is what isRecording
     * reports and what the chain's draw receives.
     */
    public final ColorStopParser renderState = new ColorStopParser();
    public final Context context;
    public final EffectManager effectManager;
    public int scaledWidth;
    public int scaledHeight;
    public boolean surfaceReady;
    public ShaderEffect backgroundEffect;
    public ChainedEffect effect;
    public int viewWidth;
    public int viewHeight;
    public final float[] projectionMatrix;
    public final float[] viewMatrix;
    public final float[] mvpMatrix;
    /**
     * Guards the one-time framebuffer step in onSurfaceChanged. framebuffersCreated, below, tracks
     * whether the three framebuffers currently exist.
     */
    public boolean framebuffersReady;
    public QuadBuffer textureCache;

    public boolean framebuffersCreated;
    public int fboA;
    public int texA;
    public int fboB;
    public int texB;
    public int fboC;
    public int texC;

    public EffectHandle effectChainHandle;
    public float objectScale;
    public Controller timeline;
    public MultiTypeHolder historySource;
    public RenderTarget cachedTexture;
    public long lastFrameTime;
    public MultiTypeHolder drawingSurface;
    public int drawInterval;
    public boolean effectEnabled;
    public int effectType;
    public Exporter exporter;

    public EffectRenderer(Context context) {
        super();

        renderState.stopCount = 0;
        surfaceReady = false;
        projectionMatrix = new float[16];
        viewMatrix = new float[16];
        mvpMatrix = new float[16];
        framebuffersReady = false;
        framebuffersCreated = false;
        objectScale = 1.0F;
        drawInterval = 33;
        effectEnabled = false;
        effectType = 0;
        new Handler();

        // This manager is handed to every effect in setEffect, so EffectBase methods can cast its
        // source back to this renderer.
        EffectManager manager = new EffectManager(this);
        this.effectManager = manager;
        this.context = context;
        objectScale = 1.0F;
        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "mObjectScale = " + 1.0F);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        surfaceReady = true;
        framebuffersReady = false;
        framebuffersCreated = false;
        // A preserved swap keeps the back buffer contents after each swap. The same attribute is
        // set again in onSurfaceChanged.
        EGL14.eglSurfaceAttrib(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), EGL14.EGL_SWAP_BEHAVIOR, EGL14.EGL_BUFFER_PRESERVED);

        // Order: the background effect is created, then draws its first frame, then the effect
        // chain is created.
        backgroundEffect.onCreate();

        ShaderEffect holder = this.backgroundEffect;
        // The first frame is drawn with the background effect's own state.
        holder.onFrame(holder.state);

        effect.onCreate();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "onSurfaceChanged width = " + width + " height = " + height);
        EGL14.eglSurfaceAttrib(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), EGL14.EGL_SWAP_BEHAVIOR, EGL14.EGL_BUFFER_PRESERVED);

        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "onSurfaceChanged, width = " + width + ", height = " + height);
        viewWidth = width;
        viewHeight = height;

        // The scaled size is computed from the same base-width resource EffectBase uses. It
        // replaces the view size for framebuffers once stopCount is past 1 and effectEnabled is
        // true.
        Point size = DeviceUtil.getScaledScreenSize(context, context.getResources().getInteger(R.integer.default_10in_pc_screen_width));
        scaledWidth = size.x;
        scaledHeight = size.y;

        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "adjustViewport width = " + width + " height = " + height);
        updateProjection(width, height);

        // Both effects are resized before the framebuffers, and both must already be set.
        backgroundEffect.onSizeChanged(width, height);
        effect.onSizeChanged(width, height);

        // Each flag lets its step run on the first size change only; later sizes go through
        // refreshFrameBufferObject.
        if (!framebuffersReady) {
            int[] unused = CompatUtils.createFramebufferObject(viewWidth, viewHeight);
            GLES20.glDeleteFramebuffers(1, new int[]{unused[0]}, 0);
            GLES20.glDeleteTextures(1, new int[]{unused[2]}, 0);
            framebuffersReady = true;
        }

        if (!framebuffersCreated) {
            createFrameBuffers();
            framebuffersCreated = true;
        }

        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "onSurfaceChanged End");
    }

    @Override
    public final void onDrawFrame(GL10 glUnused) {
        // Sleeps out what is left of drawInterval since the last frame: a 10 ms gap at 33 ms
        // means a 23 ms sleep.
        long gap = System.currentTimeMillis() - lastFrameTime;
        if (gap < drawInterval) {
            try {
                Thread.sleep(drawInterval - gap);
            } catch (InterruptedException e) {
                com.bumptech.glide.CommonHelpers.logError("EffectRenderer", e.toString());
            }
        }
        lastFrameTime = System.currentTimeMillis();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Effects are drawn at the playback position of the video or timeline controller. The
        // background is drawn before the effect chain; nothing is drawn until both are set.
        float time = timeline != null ? timeline.getTargetPosition() : 0.0f;
        // Shares the lock setEffect takes while it destroys and replaces the chain, so a frame
        // never draws a chain that is being swapped.
        synchronized(this) {
            if (backgroundEffect != null && effect != null) {
                backgroundEffect.draw(mvpMatrix);
                effect.draw(mvpMatrix, time, renderState.stopCount == 2);
            }
        }
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    public static void refreshFrameBufferObject(EffectRenderer renderer)
    {
        android.support.v4.media.session.a_2.checkGlError("refreshFrameBufferObject");
        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "refreshFrameBufferObject()");
        // Deletes the old framebuffers only if they exist, and marks the textures -1. It then
        // rebuilds at the current framebuffer size, so a change to stopCount or effectEnabled
        // takes effect here. It issues GL calls, so it must run on the GL thread, as it does
        // inside EffectTask.
        if (renderer.framebuffersCreated) {
            renderer.framebuffersCreated = false;
            GLES20.glDeleteFramebuffers(3, new int[]{renderer.fboA, renderer.fboB, renderer.fboC}, 0);
            GLES20.glDeleteTextures(1, new int[]{renderer.texA}, 0);
            GLES20.glDeleteTextures(1, new int[]{renderer.texB}, 0);
            GLES20.glDeleteTextures(1, new int[]{renderer.texC}, 0);
            renderer.texA = -1;
            renderer.texB = -1;
            renderer.texC = -1;
        }

        renderer.createFrameBuffers();
        renderer.framebuffersCreated = true;
    }

    public final void setEffect(int mode)
    {
        // The chain is built only on the first call. Later calls only store the new effectType.
        if (effectChainHandle == null)
        {
            Context effectContext = context;
            EffectManager manager = effectManager;
            EffectHandle handle = new EffectHandle(1);
            effectChainHandle = handle;
            com.bumptech.glide.CommonHelpers.logInfo("DrawingEffectFactory", "createEffect");
            ColorWheelEffect holder = new ColorWheelEffect(0);
            BlurEffect blurEffect = new BlurEffect(effectContext, holder, manager);
            blurEffect.points = new ArrayList();
            blurEffect.blurStepX = 1.0F;
            blurEffect.blurStepY = 100.0F;
            blurEffect.blurRadius = 0.1F;

            SmoothColorWheelEffect lineColors = new SmoothColorWheelEffect(1);
            LineEffect lineEffect = new LineEffect(effectContext, lineColors, manager);
            lineEffect.points = new ArrayList();
            ModeConfig sparkleConfig = new ModeConfig(3);
            SparkleEffect sparkleEffect = new SparkleEffect(effectContext, sparkleConfig, manager);
            sparkleEffect.elapsedTime = 0.0F;
            sparkleEffect.random = new Random();
            sparkleEffect.config = sparkleConfig;
            // Nine configurations are passed to the flour effect as its particle settings.
            ModeConfig[] particleSettings = new ModeConfig[]{new ModeConfig(0), new ModeConfig(1), new ModeConfig(2), new ModeConfig(5),
                    new VividPresetConfig(0), new VividPresetConfig(1), new ModeConfig(4), new SoftPresetConfig(0), new SoftPresetConfig(1)};
            FlourEffect flourEffect = new FlourEffect(effectContext, null, manager);
            flourEffect.time = 0.0F;
            flourEffect.random = new Random();
            flourEffect.particleSettings = particleSettings;
            blurEffect.child = lineEffect;
            lineEffect.child = sparkleEffect;
            sparkleEffect.child = flourEffect;

            // Only the head of the chain is initialized. If the surface is not ready yet, nothing
            // is queued, and onSurfaceCreated later calls effect.onCreate directly.
            blurEffect.initialize();

            synchronized(this) {
                ChainedEffect previous = effect;
                if (previous != null) {
                    previous.onDestroy();
                }

                effect = blurEffect;
                // A video background gets the scale pair 0.2 and 1.0. Any other background gets
                // 0.0 and 20.0, and the timeline restarts.
                if (backgroundEffect instanceof VideoBackgroundEffect) {
                    blurEffect.setScale(0.2F, 1.0F);
                } else {
                    blurEffect.setScale(0.0F, 20.0F);

                    Controller pool = timeline;
                    if (pool != null) {
                        pool.reset();
                    }
                }
            }
        }

        effectType = mode;
    }

    /**
     * Hands a new background bitmap to the background effect. An image background uploads it as
     * its texture on the GL thread, through the drawing surface's stroke layer.
     */
    public final void setBitmap(Bitmap bitmap) {
        ShaderEffect holder = backgroundEffect;
        if (holder == null) {
            return;
        }
        holder.onBitmapLoaded(bitmap);
        if (holder instanceof ImageBackgroundEffect && drawingSurface != null) {
            StrokeLayer layer = ((DrawingView) drawingSurface.payload).strokeLayer;
            if (layer != null) {
                layer.pendingTasks.add(new TextureUpdateTask(holder, bitmap, 1));
            }
        }
    }

    public final void setFps(int fps) {
        Logger.logValue("setFps : ", fps, "EffectRenderer");
        int interval;
        // Integer division gives 33 ms for 30 fps. Zero, negative values and anything from 60 up
        // set a 1 ms interval, which leaves frames almost unthrottled.
        if (fps > 0 && fps < 60) {
            interval = 1000 / fps;
        } else {
            interval = 1000 / 1000;
        }

        drawInterval = interval;
        com.bumptech.glide.CommonHelpers.logInfo("EffectRenderer", "change mDrawInterval to " + interval);
    }

    public final void createFrameBuffers() {
        int fboWidth = this.getFrameBufferWidth();
        int fboHeight = this.getFrameBufferHeight();
        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "frameBufferWidth = " + fboWidth);
        // Each framebuffer is a third of the framebuffer size per side, so 1920x1080 gives three
        // of 640x360.
        int[] info = CompatUtils.createFramebufferObject(fboWidth / 3, fboHeight / 3);
        fboA = info[0];
        texA = info[2];
        info = CompatUtils.createFramebufferObject(fboWidth / 3, fboHeight / 3);
        fboB = info[0];
        texB = info[2];
        info = CompatUtils.createFramebufferObject(fboWidth / 3, fboHeight / 3);
        fboC = info[0];
        texC = info[2];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboA);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboB);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboC);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Binding 0 at the end sends later drawing back to the on-screen surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public final void updateProjection(int width, int height) {
        GLES10.glViewport(0, 0, width, height);
        // x spans minus ratio to ratio, and y spans -1 to 1. A 1600x1000 view gives 1.6. The view
        // matrix stays identity, so mvpMatrix equals the projection.
        float ratio = (float)width / (float)height;
        Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, -1.0f, 1.0f);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, 0f, 0f, 0f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    public final int getFrameBufferHeight() {
        // The view height is used while stopCount is 0 or 1 or effects are disabled. Otherwise the
        // scaled screen height is used.
        if (renderState.stopCount == 0 || renderState.stopCount == 1 || !effectEnabled) {
            return viewHeight;
        }

        return scaledHeight;
    }

    public final int getFrameBufferWidth() {
        if (renderState.stopCount == 0 || renderState.stopCount == 1 || !effectEnabled) {
            return viewWidth;
        }

        return scaledWidth;
    }
}
