/*
 * Drives the live-message editing screen. init builds the effect renderer and registers a
 * broadcast receiver once. setBackground assembles pen settings from stored preferences, the
 * toolbar menu, the background effect and timeline, the drawing session and, for image
 * backgrounds, a crop view; the other methods react to export end or stop, preview stop, back
 * press and destruction. They share effectRenderer, composer, exportTask, tempFilePath and
 * modeState, so init must run before setBackground, and setBackground before any method that reads
 * composer.menu or composer.pad. The methods here that close the screen do so through
 * requestFinish, which casts context to an Activity and finishes it.
 */
package app.beltevan.message;

import app.collection.MultiTypeHolder;
import app.state.AppStateHolder;
import app.common.ComponentConstants;
import app.crop.CropContainer;
import app.crop.CropGifImageView;
import app.crop.CropImageTarget;
import app.crop.GridOverlayView;
import app.crop.ZoomGestureListener;
import app.drawing.DrawingController;
import app.drawing.PopupClickListener;
import app.effect.ChainedEffect;
import app.effect.ColorBackgroundEffect;
import app.effect.EffectBase;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.effect.EffectTask;
import app.effect.ImageBackgroundEffect;
import app.effect.ShaderEffect;
import app.effect.LineObject;
import app.effect.VideoBackgroundEffect;
import factory.ObjectFactory;
import graphics.QuadBuffer;
import app.handler.Exporter;
import app.handler.MultiTypeHandler;
import history.EventList;
import history.HistoryBuffer;
import app.lighting.BitmapHolder;
import app.lighting.ColorArrayHolder;
import app.logging.Logger;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.drawing.menu.Menu;
import app.drawing.menu.PenColorListener;
import app.drawing.menu.PenSizeListener;
import app.beltevan.preview.ConstraintInfo;
import storage.SampleStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import sample.PickerFactory;
import sample.SampleItem;
import app.drawing.stroke.StrokeLayer;
import surface.SurfaceManager;
import app.ui.base.FooterAnimationListener;
import app.ui.base.FooterContext;
import app.util.MessageAction;
import video.Controller;
import video.PlayerTask;
import video.ProgressTask;
import video.SeekCompleteListener;
import video.TimelineController;
import video.VideoPlayer;
import drawingpad.CropSession;
import app.drawing.view.DrawingView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

public final class LiveMessageController {
    
    /**
     * Must be an Activity, because requestFinish casts it; it is also used to build the renderer,
     * the receiver and every view created in setBackground.
     */
    public Context context;
    
    /**
     * Current export action, or null when none is pending; onExportStop uses it to find and delete
     * the mp4 and gif outputs.
     */
    public MessageAction exportTask;
    
    /**
     * When null, back press and onDestroy finish the screen at once; the value "gallery" enables
     * the picker path in handleBackPress.
     */
    public String source;
    
    /**
     * Replaced by each setBackground call; it holds the pen settings, the toolbar Menu (menu) and
     * the drawing session (pad).
     */
    public DrawingController composer;
    
    /**
     * Created in init; every method except seekTo dereferences it without a null check.
     */
    public EffectRenderer effectRenderer;
    
    public ViewGroup rootView;
    
    /**
     * Path of a temporary file, or the marker "delete" once onDestroy has removed it;
     * onExportFinish treats that marker as a cancelled export.
     */
    public String tempFilePath;
    
    public String sampleName;
    
    public Exporter exporter;
    
    /**
     * Hidden when an export finishes or stops and when the preview stops.
     */
    public SurfaceManager audioFocus;
    
    /**
     * Registered at most once, because init creates it only while this field is null.
     */
    public SiopEventReceiver siopReceiver;
    
    /**
     * Picks the "b" or "a" code logged when the crop view opens and, when false, lets
     * handleBackPress start the gallery picker.
     */
    public boolean isGalleryMode;
    
    public ControllerHolder actionCallback;
    
    public EventList undoHistory;
    
    /**
     * Its pending messages with what 10001 are removed before the screen finishes on back press
     * and in onDestroy.
     */
    public MultiTypeHandler messageHandler;
    
    /**
     * Given to the receiver as its listener in init.
     */
    public MultiTypeHolder callback;
    
    /**
     * Per-controller state; onDestroy and handleBackPress branch on 2, 3, 5, 6 and 9, and
     * onPreviewStop sets it to 3.
     */
    public AppStateHolder modeState;
    
    /**
     * Called when export ends. It resets the renderer status, queues a status-0 task on the
     * drawing surface's stroke layer, releases the export action and closes the activity with
     * code 2.
     */
    public void onExportFinish() {
        com.bumptech.glide.CommonHelpers.logDebug("LiveMessageController", "onExportFinish()");
        audioFocus.hide();
        
        String status = tempFilePath;
        // onDestroy writes "delete" here after removing the temp file, so an export end that
        // arrives after that skips the renderer reset, the action and the extra finish.
        boolean cancelled = "delete".equals(status);
        
        if (cancelled) {
            com.bumptech.glide.CommonHelpers.logError("LiveMessageController", "onExportFinish cancel");
            return;
        }
        
        EffectRenderer renderer = effectRenderer;
        renderer.renderState.setStatus(0);
        EffectTask task = new EffectTask(0, renderer);
        MultiTypeHolder overlaySurface = renderer.drawingSurface;
        
        // The task is queued only when a drawing surface with a stroke layer exists. The payload
        // must be a DrawingView, or the cast throws.
        if (overlaySurface != null) {
            DrawingView dv = (DrawingView) overlaySurface.payload;
            StrokeLayer layer = dv.strokeLayer;
            if (layer != null) {
                layer.pendingTasks.add(task);
            }
        }
        
        MessageAction action = exportTask;
        if (action != null) {
            action.perform();
            // Clearing the field keeps onExportStop from deleting the output of a finished
            // export.
            exportTask = null;
        }
        
        // The activity is finished even when exportTask was already null.
        requestFinish(2);
    }
    
    /**
     * When an export action exists, derives both output paths, resets the listener's controller to
     * state 3 with its timeline stopped and rewound, and deletes both files; the reset of this
     * renderer, the end of recording and the hiding of audioFocus then run in every case.
     */
    public void onExportStop() {
        com.bumptech.glide.CommonHelpers.logDebug("LiveMessageController", "onExportStop()");
        
        MessageAction action = exportTask;
        if (action != null) {
            String mp4Path = action.getFilePath();
            // Path example: "out/a.gif" becomes "out/a.mp4", and gifPath is then "out/a.gif", so
            // both outputs are targeted whichever one the action recorded.
            if (mp4Path.endsWith("gif")) {
                mp4Path = mp4Path.replace("gif", "mp4");
            }
            String gifPath = mp4Path.replace("mp4", "gif");
            
            // The listener must be a ControllerHolder or the cast throws; a null listener skips
            // the controller reset, but the files are still deleted.
            ControllerHolder callback = (ControllerHolder) action.listener;
            if (callback != null) {
                com.bumptech.glide.CommonHelpers.logInfo("LiveMessageController", "onActionCanceled()");
                LiveMessageController ctrl = callback.controller;
                
                EffectRenderer r = ctrl.effectRenderer;
                r.renderState.setStatus(0);
                EffectTask t = new EffectTask(0, r);
                MultiTypeHolder ss = r.drawingSurface;
                if (ss != null) {
                    DrawingView dv = (DrawingView) ss.payload;
                    StrokeLayer layer = dv.strokeLayer;
                    if (layer != null) {
                        layer.pendingTasks.add(t);
                    }
                }
                
                // stopReplay ends playback first, then setPosition(0) rewinds the same timeline,
                // which is read again from the renderer each time.
                Controller c1 = ctrl.effectRenderer.timeline;
                if (c1 != null) {
                    c1.stopReplay();
                }
                
                Controller c2 = ctrl.effectRenderer.timeline;
                if (c2 != null) {
                    c2.setPosition(0);
                }
                
                int targetMode = 3;
                ctrl.modeState.setState(targetMode);
            }
            
            com.bumptech.glide.CommonHelpers.logInfo("Action", "Cancel action. Try to delete temporary files.");
            Context ctx = action.appContext;
            MediaUtils.deleteFile(ctx, mp4Path);
            MediaUtils.deleteFile(ctx, gifPath);
            
            // Cleared so that a later onExportFinish does not perform the stopped action.
            exportTask = null;
        }
        
        // This reset on this controller's own renderer runs whether or not an export action
        // existed.
        EffectRenderer renderer = effectRenderer;
        renderer.renderState.setStatus(0);
        EffectTask task = new EffectTask(0, renderer);
        MultiTypeHolder ss = renderer.drawingSurface;
        if (ss != null) {
            DrawingView dv = (DrawingView) ss.payload;
            StrokeLayer layer = dv.strokeLayer;
            if (layer != null) {
                layer.pendingTasks.add(task);
            }
        }
        
        DrawingController exportSettings2 = composer;
        // composer is used without a check, so setBackground must already have run.
        exportSettings2.stopRecording();
        
        audioFocus.hide();
    }
    
    /**
     * Builds the screen for one background in a fixed order: pen settings in a new composer, the
     * toolbar Menu, the background effect and timeline on the renderer, event logs, the
     * CropSession with its DrawingView and history, the crop view for image backgrounds, and last
     * the session's pen colour, mode and size. A non-null sampleItem overrides the drawing mode
     * with its width and the timeline's fixed speed with its scale.
     */
    public void setBackground(ViewGroup container, LineObject background, SampleItem sampleItem) {
        // These values are defaults only; colorMode, penIndex, penColor, penSize and penWidth are
        // overwritten below from EffectManager and the stored preferences.
        DrawingController exportSettings2 = new DrawingController();
        exportSettings2.colorMode = 2;
        exportSettings2.penIndex = 1;
        exportSettings2.penColor = ComponentConstants.PEN_COLORS[1];
        exportSettings2.penWidth = 1;
        exportSettings2.penSize = 30;
        exportSettings2.undoable = false;
        exportSettings2.redoable = false;
        
        // This single listener is later attached to both buttons of the discard dialog in
        // handleBackPress.
        PopupClickListener popupClickListener = new PopupClickListener(0, exportSettings2);
        exportSettings2.discardListener = popupClickListener;
        
        Context ctx = context;
        exportSettings2.context = ctx;
        
        this.composer = exportSettings2;
        
        EffectManager effectManager = EffectManager.getInstance(ctx);
        int savedEffectType = effectManager.getEffectType();
        // colorMode takes the stored effect type, and penIndex takes the stored colour index for
        // that type.
        exportSettings2.colorMode = savedEffectType;
        
        int savedPenColor = effectManager.getPenColorIndex(savedEffectType);
        exportSettings2.penIndex = savedPenColor;
        
        // The manager's source must be a PickerFactory or this cast throws.
        PickerFactory utils = (PickerFactory) effectManager.source;
        
        int defaultPenColor = ComponentConstants.PEN_COLORS[1];
        int currentSavedPenColor = utils.getPreferenceInt("custom_pen_color", defaultPenColor);
        exportSettings2.penColor = currentSavedPenColor;
        Logger.debugValue("getCustomPenColor() : ", currentSavedPenColor, "Storage");
        
        int defaultPenSize = 30;
        int currentPenSize = utils.getPreferenceInt("pen_size", defaultPenSize);
        exportSettings2.penSize = currentPenSize;
        Logger.debugValue("getPenSize() : ", currentPenSize, "Storage");
        
        int defaultExportType = 1;
        int currentExportType = utils.getPreferenceInt("export_type", defaultExportType);
        // penWidth carries the stored "export_type" value, which is later passed to the toolbar
        // header as its count.
        exportSettings2.penWidth = currentExportType;
        Logger.debugValue("getExportType() : ", currentExportType, "Storage");
        
        this.composer.liveMessageController = this;
        
        // Toolbar Menu wired by hand: three PenSizeListener and three PenColorListener instances,
        // each bound to this menu.
        Menu toolbarController = new Menu();
        
        toolbarController.currentChooser = null;
        toolbarController.mode = 0;
        toolbarController.penSize = 30;
        toolbarController.colorIndex = 4;
        toolbarController.formatType = "mp4";
        toolbarController.delayHandler = new MultiTypeHandler(9, toolbarController);
        // handler and delayHandler point to the same MultiTypeHandler.
        toolbarController.handler = toolbarController.delayHandler;
        toolbarController.colorSelectedListener = new PenSizeListener(toolbarController);
        toolbarController.headerListener = new PenColorListener(toolbarController);
        toolbarController.outsideTouchListener = new PenSizeListener(toolbarController);
        toolbarController.effectTypeListener = new PenColorListener(toolbarController);
        toolbarController.strokeSizeListener = new PenSizeListener(toolbarController);
        toolbarController.colorPickListener = new PenColorListener(toolbarController);
        
        toolbarController.context = ctx;
        
        int themeResId = android.R.style.Theme_DeviceDefault_DayNight;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(ctx, themeResId);
        toolbarController.themedContext = themedContext;
        
        SampleStore preferences = new SampleStore();
        preferences.context = ctx;
        toolbarController.preferences = preferences;
        
        int customColor = ctx.getColor(2131034146);
        toolbarController.customColor = customColor;
        
        int containerId = 2131231120;
        ViewGroup toolbarContainer = (ViewGroup) container.findViewById(containerId);
        
        // Header and footer hosts are separate objects that share one themed context and one
        // container.
        FooterContext footerHost = new FooterContext();
        footerHost.context = themedContext;
        footerHost.container = toolbarContainer;
        toolbarController.footerHost = footerHost;
        
        FooterContext headerHost = new FooterContext();
        headerHost.context = themedContext;
        headerHost.container = toolbarContainer;
        toolbarController.headerHost = headerHost;
        
        EffectRenderer renderer = effectRenderer;
        com.bumptech.glide.CommonHelpers.logDebug("EffectRenderer", "setBackground() background = " + background);
        
        // The QuadBuffer is built once per renderer and reused by later setBackground calls.
        if (renderer.textureCache == null) {
            int typeParam = 1;
            QuadBuffer tc = new QuadBuffer(typeParam, false);
            tc.context = renderer.context;
            tc.effectManager = renderer.effectManager;
            renderer.textureCache = tc;
        }
        
        QuadBuffer textureCache = renderer.textureCache;
        // capacity selects the kind of background: 0 and 5 give a colour effect, 1, 4 and 6 an
        // image effect, 3 a video effect; 2 and any other value leave effect null.
        int type = background.capacity;
        Bitmap imageBitmap = (Bitmap) background.vertices;
        ShaderEffect effect = null;
        
        EffectManager effectManagerLocal = (EffectManager) textureCache.effectManager;
        Context ctxLocal = (Context) textureCache.context;
        
        switch (type) {
            case 2:
                // no effect for this type; effect stays null
                break;
                
            case 0:
            case 5:
                ColorArrayHolder cab = new ColorArrayHolder();
                // For colour backgrounds, data must be an int array or the cast throws.
                cab.values = (int[]) background.data;
                ColorBackgroundEffect cbe = new ColorBackgroundEffect(ctxLocal, cab, effectManagerLocal);
                effect = cbe;
                break;
                
            case 1:
            case 4:
            case 6:
                BitmapHolder bh = new BitmapHolder();
                bh.bitmap = imageBitmap;
                ImageBackgroundEffect ibe = new ImageBackgroundEffect(ctxLocal, bh, effectManagerLocal);
                // The bitmap comes from background.vertices, and textureId starts at -1.
                ibe.textureId = -1;
                effect = ibe;
                break;
                
            case 3:
                ObjectFactory factory = new ObjectFactory(17);
                // For video, history must be a String, which becomes the MediaPlayer data source.
                String videoUri = (String) background.history;
                VideoPlayer player = new VideoPlayer(0); 
                
                player.handler = new Handler();
                boolean completed = false;
                player.prepared = completed;
                player.replaying = completed;
                // released stays true until a data source is set; if openFd or setDataSource
                // throws IOException, it stays true, prepareAsync is never called, and the video
                // effect is still created.
                player.released = true; 
                
                SeekCompleteListener scl = new SeekCompleteListener();
                
                PlayerTask task = new PlayerTask(player, 1);
                player.replayTask = task;
                player.context = ctxLocal;
                player.dataSource = videoUri;
                
                MediaPlayer mp = new MediaPlayer();
                player.mediaPlayer = mp;
                mp.setOnSeekCompleteListener(scl);
                // The VideoPlayer handles the prepared, completion and error callbacks itself;
                // only seek completion goes to a separate listener.
                mp.setOnPreparedListener(player);
                mp.setOnCompletionListener(player);
                mp.setOnErrorListener(player);
                
                try {
                    String safeVideoUri = videoUri;
                    // bundled samples are read from the assets
                    if (safeVideoUri.contains("Sample_")) {
                        android.content.res.AssetManager am = ctxLocal.getAssets();
                        AssetFileDescriptor afd = am.openFd(safeVideoUri);
                        
                        FileDescriptor fd = afd.getFileDescriptor();
                        long offset = afd.getStartOffset();
                        long length = afd.getLength();
                        
                        try {
                            player.mediaPlayer.setDataSource(fd, offset, length);
                        } finally {
                            afd.close();
                        }
                    } else {
                        player.mediaPlayer.setDataSource(safeVideoUri);
                    }
                    player.released = false;
                    player.mediaPlayer.prepareAsync();
                    
                } catch (java.io.IOException e) {
                    com.bumptech.glide.CommonHelpers.logError("VideoTimeManager", "Error set data source when initialize video time manager : " + e);
                }
                
                // frameAvailable starts false, and texMatrix holds a 4x4 matrix in 16 floats.
                VideoBackgroundEffect vbe = new VideoBackgroundEffect(ctxLocal, factory, effectManagerLocal);
                boolean available = false;
                vbe.frameAvailable = available;
                vbe.texMatrix = new float[16];
                vbe.context2 = ctxLocal;
                vbe.videoPlayer = player;
                effect = vbe;
                break;
        }
        
        if (effect != null) {
            // initialize runs before the new effect replaces the old one, and the old one is
            // destroyed only after this point.
            effect.initialize();
        }
        
        // With a null effect, the old background effect, timeline and scale stay as they were, and
        // only the error log records it.
        if (effect == null) {
            com.bumptech.glide.CommonHelpers.logError("EffectRenderer", "setBackground() : Background Effect is NULL");
        } else {
            effect.state = background.pointCount;
            
            EffectBase oldEffect = renderer.backgroundEffect;
            if (oldEffect != null) {
                oldEffect.onDestroy();
            }
            renderer.backgroundEffect = effect;
            
            // The timeline is created once per renderer: for video, the player itself becomes the
            // timeline; otherwise a TimelineController with speeds of 0.3 and position 20 is built
            // and reset. A later background keeps the existing timeline even if its kind differs.
            if (renderer.timeline == null) {
                if (effect instanceof VideoBackgroundEffect) {
                    VideoBackgroundEffect ve = (VideoBackgroundEffect) effect;
                    renderer.timeline = ve.videoPlayer;
                } else {
                    TimelineController controller = new TimelineController(0);
                    
                    controller.baseSpeed = 0.3f;
                    controller.maxSpeed = 0.3f;
                    controller.currentSpeed = 0.3f;
                    controller.startTime = 0.3f;
                    
                    controller.position = 20.0f;
                    controller.pauseTime = 0.0f;
                    controller.fixedSpeed = 0.0f;
                    
                    boolean active = true;
                    controller.stopped = active;
                    controller.scrolling = active;
                    
                    int length = 0;
                    controller.accelerationLevel = length;
                    boolean done = false;
                    controller.replaying = done;
                    
                    controller.handler = new Handler();
                    controller.scrollTask = new ProgressTask(controller, 0);
                    controller.replayTask = new ProgressTask(controller, 1);
                    
                    controller.speedStack = new Stack();
                    controller.maxSpeedStack = new Stack();
                    
                    controller.reset();
                    
                    renderer.timeline = controller;
                }
            }
            renderer.timeline = renderer.timeline;
            
            int type2 = background.capacity;
            // Video backgrounds scale the chained effect over 0.2 to 1.0 and all others over 0 to
            // 20; nothing is scaled when renderer.effect is null.
            if (type2 == 3) {
                float minVal = 0.2f;
                float maxVal = 1.0f;
                ChainedEffect chained = renderer.effect;
                if (chained != null) {
                    chained.setScale(minVal, maxVal);
                }
            } else {
                float minVal = 0.0f;
                float maxVal = 20.0f;
                ChainedEffect chained = renderer.effect;
                if (chained != null) {
                    chained.setScale(minVal, maxVal);
                }
            }
        }
        
        // seeker is null only when no effect was built in this call and none had been built
        // before.
        Controller seeker = renderer.timeline;
        toolbarController.background = background;
        toolbarController.timeline = seeker;
        
        DrawingController exportSettingsLocal = this.composer;
        
        exportSettingsLocal.menu = toolbarController;
        toolbarController.composer = exportSettingsLocal;
        toolbarController.exportComposer = exportSettingsLocal;
        
        int currentBackgroundType = background.capacity;
        int defaultHeader = 1;
        int defaultFooter = 1;
        
        // Image backgrounds (capacity 1) get header 2 and footer 3 and log screen view "155"; all
        // others get header 1 and footer 1.
        if (currentBackgroundType != 1) {
            toolbarController.changeHeader(defaultHeader);
            toolbarController.changeFooter(defaultFooter);
        } else {
            toolbarController.changeHeader(2);
            toolbarController.changeFooter(3);
            MediaUtils.sendScreenView("155");
        }
        
        // The header is synced to the pen mode, colour selection, size and penWidth value, in that
        // order.
        int headerMode = exportSettingsLocal.colorMode;
        toolbarController.mode = headerMode;
        toolbarController.header.onColorChanged(headerMode);
        
        int penIndex = exportSettingsLocal.penIndex;
        int penColor = exportSettingsLocal.penColor;
        exportSettingsLocal.menu.selectToolbarItem(penIndex, penColor);
        
        int penSize = exportSettingsLocal.penSize;
        toolbarController.penSize = penSize;
        toolbarController.header.onSelectionChanged(penSize);
        
        int exportTypeVal = exportSettingsLocal.penWidth;
        toolbarController.header.onCountChanged(exportTypeVal);
        
        DrawingController drawingControllerRef = exportSettingsLocal;
        
        String qualityTag = MediaUtils.qualityLabel(drawingControllerRef.colorMode);
        MediaUtils.sendEventLog("1616", qualityTag, null);
        
        // 97 is 'a', so indexes map to letters: penIndex 2 logs "c".
        int baseChar = 97;
        int colorIndexVal = drawingControllerRef.penIndex;
        char colorChar = (char) (baseChar + colorIndexVal);
        MediaUtils.sendEventLog("1618", String.valueOf(colorChar), null);
        
        int penSizeVal = drawingControllerRef.penSize;
        // Sizes fall into buckets of ten: size 30 gives 29/10 = 2, logged as "c"; sizes 1 to 10
        // log "a", and 0 also logs "a" because -1/10 is 0 in integer division.
        int sizeLevel = (penSizeVal - 1) / 10;
        char sizeChar = (char) (baseChar + sizeLevel);
        MediaUtils.sendEventLog("1617", String.valueOf(sizeChar), null);
        
        // The DrawingView is attached to the session before the session view goes into the emptied
        // container, so the container holds only this session.
        CropSession drawingView = new CropSession(ctx);
        DrawingView drawingViewView = new DrawingView(ctx);
        
        drawingView.attachDrawingView(drawingViewView);
        
        int cropContainerId = 2131230971;
        ViewGroup sessionContainer = (ViewGroup) container.findViewById(cropContainerId);
        drawingView.container = sessionContainer;
        sessionContainer.removeAllViews();
        drawingView.container.addView(drawingView.view);
        
        drawingView.setRenderer(effectRenderer);
        
        // The renderer is set, then the DrawingView starts, and only then does its renderer
        // receive the background bitmap.
        drawingViewView.start();
        
        drawingView.sourceObject = background;
        drawingView.drawingView.renderer.setBitmap(imageBitmap);
        
        this.composer.pad = drawingView;
        
        boolean galleryMode = this.isGalleryMode;
        
        drawingView.start();
        Context cropCtx = drawingView.context;
        
        // sampleItem.width is used as the drawing mode; without an item, the stored effect type is
        // used.
        if (sampleItem != null) {
            int itemWidth = sampleItem.width;
            drawingView.drawingView.setMode(itemWidth);
        } else {
            EffectManager cropEffectManager = EffectManager.getInstance(cropCtx);
            int cropEffectType = cropEffectManager.getEffectType();
            drawingView.drawingView.setMode(cropEffectType);
        }
        
        // Each session gets a fresh history that starts at index -1 with an empty redo stack.
        HistoryBuffer history = new HistoryBuffer();
        EventList eventList = new EventList();
        eventList.redoStack = new Stack<>();
        
        history.events = eventList;
        history.currentIndex = -1;
        history.handler = new Handler();
        drawingView.history = history;
        
        LineObject sourceObject = drawingView.sourceObject;
        
        // The crop view is built only for image backgrounds; the session view is hidden and the
        // CropContainer is added over it in the same container.
        if (sourceObject != null && sourceObject.capacity == 1) {
            
            View view = drawingView.view;
            view.setVisibility(View.INVISIBLE);
            
            EffectManager cropController = new EffectManager();
            drawingView.cropController = cropController;
            
            CropContainer cropContainer = new CropContainer(cropCtx);
            
            // cropReady starts false and sampleSize at 1; both are set again below when the image
            // bounds are read.
            boolean imageLoaded = false;
            cropContainer.cropReady = imageLoaded;
            
            int sampleSize = 1;
            cropContainer.sampleSize = sampleSize;
            
            ViewGroup cropParentView = drawingView.container;
            cropParentView.addView(cropContainer);
            
            EffectManager collectionController = drawingView.cropController;
            com.bumptech.glide.CommonHelpers.logInfo("ImageCropController", "setCollectionView()");
            // The controller's source is this CropContainer, and later steps read it back through
            // m.source as cropView and animTarget.
            collectionController.source = cropContainer;
            
            // Each child view is created only when the container does not already hold one.
            if (cropContainer.cropView == null) {
                CropGifImageView gifImageView = new CropGifImageView(cropContainer.getContext());
                gifImageView.debug = true;
                gifImageView.skipClick = false;
                gifImageView.dragged = false;
                gifImageView.touchActive = false;
                gifImageView.dragCount = 0;
                gifImageView.scale = 1.0f;
                gifImageView.dragPadding = 0;
                gifImageView.maskRadius = 0;
                gifImageView.backgroundColor = -1;
                gifImageView.movieReady = false;
                gifImageView.paint = new Paint();
                gifImageView.gifSourceSet = true;
                gifImageView.counter = 18000;
                gifImageView.shortMovie = false;
                gifImageView.gestureCount = 0;
                gifImageView.playing = false;
                gifImageView.timeFrozen = false;
                gifImageView.cornerScale = 1.0f;
                Looper mainLooper = Looper.getMainLooper();
                gifImageView.frameHandler = new MultiTypeHandler(gifImageView, mainLooper, 8);
                Log.d("CropGifImageView", "init : debug true");
                gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                gifImageView.dragPadding = 0;
                // A failed ScaleGestureDetector construction leaves scaleDetector null instead of
                // stopping the setup.
                try {
                    Context gifCtx = gifImageView.getContext();
                    ZoomGestureListener zoomListener = new ZoomGestureListener(0, gifImageView);
                    gifImageView.scaleDetector = new ScaleGestureDetector(gifCtx, zoomListener);
                } catch (RuntimeException e) {
                    gifImageView.scaleDetector = null;
                }
                gifImageView.boundAnimator = ValueAnimator.ofFloat(1.0f);
                gifImageView.boundAnimator.setDuration(300L);
                gifImageView.initColorFilter();
                cropContainer.cropView = gifImageView;
            }
            // The container is registered both as the crop view's listener and as its gesture
            // listener.
            cropContainer.cropView.setCropGifImageViewListener(cropContainer);
            cropContainer.cropView.setOnGestureListener(cropContainer);
            
            cropContainer.cropView.setLayerType(2, null);
            
            if (cropContainer.gridView == null) {
                GridOverlayView overlayView = new GridOverlayView(cropContainer.getContext());
                Paint gridPaint = new Paint();
                gridPaint.setAntiAlias(true);
                float strokeWidth = overlayView.getResources().getDimensionPixelSize(2131099772);
                gridPaint.setStrokeWidth(strokeWidth);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(1929050874);
                overlayView.gridPaint = gridPaint;
                cropContainer.gridView = overlayView;
            }
            
            if (cropContainer.progressBar == null) {
                ProgressBar progressBar = new ProgressBar(cropContainer.getContext());
                cropContainer.progressBar = progressBar;
            }
            
            int bgColor = cropContainer.getResources().getColor(2131034185, cropContainer.getContext().getTheme());
            cropContainer.progressBar.setBackgroundColor(bgColor);
            
            Point screenSize = DeviceUtil.getScreenSize(cropContainer.getContext());
            
            int dialogWidthRes = 2131099773;
            int dialogWidth = cropContainer.getResources().getDimensionPixelSize(dialogWidthRes);
            
            int screenWidth = screenSize.x;
            // Centres the progress indicator horizontally: a 1080-pixel screen with a 600-pixel
            // dimension gives 240 pixels of padding on each side.
            int margin = (screenWidth - dialogWidth) / 2;
            
            View pb = cropContainer.progressBar;
            pb.setPadding(margin, 0, margin, 0);
            
            // Children are added in this order, so the grid draws over the crop view and the
            // progress bar draws over both.
            cropContainer.addView(cropContainer.cropView);
            cropContainer.addView(cropContainer.gridView);
            cropContainer.addView(cropContainer.progressBar);
            
            ((CropContainer) collectionController.source).setImageCropViewSize(0);
            MediaUtils.sendScreenView("155");
            
            // Logs "b" when the screen was opened in gallery mode and "a" otherwise.
            String enterMethod = galleryMode ? "b" : "a";
            MediaUtils.sendEventLog("1551", enterMethod, null);
            
            EffectManager m = drawingView.cropController;
            LineObject srcObj = drawingView.sourceObject;
            
            // history holds the image path, and vertices holds the already decoded bitmap, which
            // serves as the placeholder below.
            String imagePath = (String) srcObj.history;
            Bitmap decodedBitmap = (Bitmap) srcObj.vertices;
            
            com.bumptech.glide.CommonHelpers.logInfo("ImageCropController", "showImageCropView() : path = " + imagePath + " , bitmap = " + decodedBitmap);
            
            CropContainer cropView = (CropContainer) m.source;
            cropView.cropReady = false;
            
            Uri uri = Uri.parse(imagePath);
            
            // only the image bounds are decoded here
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            // Gallery provider URIs are read through the ContentResolver, other paths straight
            // from the file; if the stream cannot be opened, the error is logged and the bounds
            // stay 0, which leaves sampleSize at 1.
            if (MediaUtils.isGalleryProviderUri(uri)) {
                InputStream inputStream = null;
                try {
                    try {
                        Context viewCtx = cropView.getContext();
                        ContentResolver contentResolver = viewCtx.getContentResolver();
                        inputStream = contentResolver.openInputStream(uri);
                        
                        if (inputStream != null) {
                            BitmapFactory.decodeStream(inputStream, null, options);
                        }
                    } catch (FileNotFoundException e2) {
                        com.bumptech.glide.CommonHelpers.logError("ImageCropView", e2.toString());
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            com.bumptech.glide.CommonHelpers.logError("ImageCropView", e.toString());
                        }
                    }
                }
            } else {
                BitmapFactory.decodeFile(imagePath, options);
            }
            
            int scaleFactor = 1;
            cropView.sampleSize = scaleFactor;
            
            // raise the sample size until the scaled image has at most 12 million pixels
            while (true) {
                // Example: 6000 by 4000 is 24 million pixels; sample size 2 gives 24M/4 = 6
                // million, so the loop stops at 2 and the load size below becomes 3000 by 2000.
                double totalPixels = options.outWidth * options.outHeight;
                double factor = 1 / Math.pow(cropView.sampleSize, 2.0);
                double scaledPixels = totalPixels * factor;
                
                double maxPixels = 12000000;
                if (scaledPixels <= maxPixels) {
                    break;
                }
                
                cropView.sampleSize += 1;
            }
            
            Context realCtx = cropView.getContext();
            // Glide is asked for the image at this sampled size, with the source cached on disk.
            int overrideWidth = options.outWidth / cropView.sampleSize;
            int overrideHeight = options.outHeight / cropView.sampleSize;
            Resources res = cropView.getResources();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, decodedBitmap);
            CropImageTarget imageTarget = new CropImageTarget(cropView, imagePath);
            
            // A Bitmap load; the Glide target hands the placeholder and the bitmap to imageTarget.
            Glide.with(realCtx).load(imagePath).asBitmap().override(overrideWidth, overrideHeight)
                    .placeholder(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            imageTarget.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            imageTarget.onResourceReady(resource);
                        }
                    });
            
            com.bumptech.glide.CommonHelpers.logInfo("ImageCropController", "showImageCropView()");
            
            // The crop container fades to full opacity over 300 ms, and the
            // FooterAnimationListener receives the crop controller.
            CropContainer animTarget = (CropContainer) m.source;
            ViewPropertyAnimator animator = animTarget.animate();
            animator.alpha(1.0f);
            
            long duration = 300;
            animator.setDuration(duration);
            
            FooterAnimationListener animListener = new FooterAnimationListener(2, m);
            animator.setListener(animListener);
        }
        
        DrawingController drawingControllerLocal = this.composer;
        int colorMode = drawingControllerLocal.colorMode;
        
        // sampleItem.width again overrides the mode, this time for the session's pen colour and
        // mode.
        if (sampleItem != null) {
            int itemType = sampleItem.width;
            colorMode = itemType;
        }
        
        int colorModeCondition = 5;
        // Mode 5 uses a copy of the palette at penIndex, so penIndex must be a valid row of
        // COLOR_PALETTES; other modes build the colour from penColor.
        if (colorMode == colorModeCondition) {
            int selectedIndex = drawingControllerLocal.penIndex;
            int[][] matrix = ComponentConstants.COLOR_PALETTES;
            int[] selectedPalette = matrix[selectedIndex];
            int paletteLength = selectedPalette.length;
            
            int[] paletteCopySource = matrix[selectedIndex];
            int[] finalPalette = new int[paletteLength];
            
            // The copy is made element by element into a new array, so the ConstraintInfo gets its
            // own array rather than the row in COLOR_PALETTES.
            for (int i = 0; i < paletteLength; i++) {
                finalPalette[i] = paletteCopySource[i];
            }
            
            ConstraintInfo constraintInfo = new ConstraintInfo(finalPalette);
            
            CropSession targetDrawingView = drawingControllerLocal.pad;
            targetDrawingView.penColor = constraintInfo;
            
        } else {
            int currentPenColor = drawingControllerLocal.penColor;
            ConstraintInfo items = drawingControllerLocal.buildPenColor(currentPenColor);
            
            CropSession targetDrawingView = drawingControllerLocal.pad;
            targetDrawingView.penColor = items;
        }
        
        CropSession cropSessionLocal = drawingControllerLocal.pad;
        cropSessionLocal.mode = colorMode;
        
        int penSizeEntity = drawingControllerLocal.penSize;
        cropSessionLocal.penSize = penSizeEntity;
        
        cropSessionLocal.composer = drawingControllerLocal;
        
        HistoryBuffer historyBuffer = cropSessionLocal.history;
        
        // The history's anchor is the session's own history listener.
        historyBuffer.anchor = cropSessionLocal.historyListener;
        
        // With a sample item, the footer view is shown and the item's scale becomes the timeline's
        // fixed speed; this relies on renderer.timeline, which is set above whenever a background
        // effect was built.
        if (sampleItem != null) {
            int footerContainerId = 2131231221;
            container.findViewById(footerContainerId).setVisibility(View.VISIBLE);
            
            Controller footerController = effectRenderer.timeline;
            float footerValue = sampleItem.scale;
            footerController.setFixedSpeed(footerValue);
        }
    }
    
    /**
     * Creates a new renderer on every call; the receiver is created and registered only while none
     * exists yet.
     */
    public void init() {
        Context ctx = context;
        EffectRenderer renderer = new EffectRenderer(ctx);
        this.effectRenderer = renderer;
        
        SiopEventReceiver receiver = this.siopReceiver;
        if (receiver == null) {
            SiopEventReceiver newReceiver = new SiopEventReceiver();
            
            newReceiver.registered = false;
            newReceiver.context = ctx;
            
            String targetAction = "com.samsung.intent.action.CHECK_SIOP_LEVEL";
            IntentFilter filter = new IntentFilter(targetAction);
            
            this.siopReceiver = newReceiver;
            
            MultiTypeHolder callback = this.callback;
            // The callback is attached as the listener before registration, so the first matching
            // broadcast already has a listener.
            newReceiver.listener = callback;
            
            com.bumptech.glide.CommonHelpers.logDebug("SiopLevelEventReceiver", "register broadcastReceiver");
            
            SiopEventReceiver receiverToRegister = this.siopReceiver;
            ctx.registerReceiver(receiverToRegister, filter);
            
            // registered becomes true only after registerReceiver returns.
            newReceiver.registered = true;
        }
    }
    
    public void onDestroy() {
        int state = modeState.state;
        // Because && binds tighter than ||, this finish path runs when source is null and either
        // an exporter exists in state 5 or the state is 9. Example: source null, no exporter,
        // state 5 falls to the else branch, where nothing is cancelled because exporter is null.
        if (source == null && (exporter != null && state == 5 || state == 9)) {
            MultiTypeHandler handler = this.messageHandler;
            
            int what = 10001;
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            
            String tempPath = tempFilePath;
            if (tempPath != null) {
                MediaUtils.deleteFile(context, tempPath);
                // marks the temporary file as removed
                tempFilePath = "delete";
            }
            requestFinish(4);
        } else {
            Exporter exporter = this.exporter;
            // An active export in state 5 is cancelled, and a ControllerTask of type 1 is posted
            // one second later.
            if (exporter != null && state == 5) {
                exporter.cancel();
                Handler handler = new Handler();
                ControllerTask dialogShowListener = new ControllerTask(this, 1);
                handler.postDelayed(dialogShowListener, 1000L);
            }
        }
        
        // The timeline is stopped in every branch; effectRenderer must exist, so init must have
        // run.
        Controller controller = effectRenderer.timeline;
        if (controller != null) {
            controller.stopReplay();
        }
        
        DrawingController settings = composer;
        // composer is null until setBackground runs; when it is present, its menu is used without
        // a check.
        if (settings != null) {
            Menu menu = settings.menu;
            Dialog dialog = menu.colorPickerDialog;
            if (dialog != null && dialog.isShowing()) {
                menu.colorPickerDialog.cancel();
            }
        }
        
        // The static AppStateHolder.instance is set here, while the branches above read modeState.
        AppStateHolder.instance.setState(8);
    }
    
    /**
     * Sets state 3 and shows the menu; composer must already hold a menu from setBackground.
     */
    public void onPreviewStop() {
        com.bumptech.glide.CommonHelpers.logInfo("LiveMessageController", "onPreviewStop()");
        audioFocus.hide();
        modeState.setState(3);
        composer.menu.setMenuVisibility(true);
    }
    
    /**
     * Only modes 0 to 5 reach the chained effect, which receives the renderer's history count
     * together with the mode; renderer.effect and historySource are used without checks.
     */
    public void seekTo(int mode) {
        EffectRenderer renderer = effectRenderer;
        
        if (renderer != null) {
            if (mode >= 0) {
                int maxMode = 5;
                if (mode <= maxMode) {
                    renderer.effect.endTouch(renderer.historySource.getHistoryCount(), mode);
                    renderer.historySource.getHistoryCount();
                }
            }
        }
    }
    
    /**
     * resultCode only goes to the log; no result is set here, and context must be an Activity or
     * the cast throws.
     */
    public void requestFinish(int resultCode) {
        com.bumptech.glide.CommonHelpers.logDebug("LiveMessageController", "requestFinish code : " + resultCode);
        
        Activity activity = (Activity) context;
        activity.finish();
    }
    
    /**
     * Shows the session container, recomputes edge offsets before showing the footer and then the
     * header, and sets the timeline level to colorMode; composer.menu.timeline must be non-null,
     * which needs a timeline built by setBackground.
     */
    public void resumePreview() {
        DrawingController exportControllerLocal = this.composer;
        
        CropSession cropSession = exportControllerLocal.pad;
        
        ViewGroup container = cropSession.container;
        int visibility = View.VISIBLE;
        container.setVisibility(visibility);
        
        Menu toolbarController = exportControllerLocal.menu;
        
        toolbarController.updateEdgeOffsets();
        
        toolbarController.footer.show();
        
        toolbarController.header.show();
        
        int colorMode = exportControllerLocal.colorMode;
        exportControllerLocal.menu.timeline.setLevel(colorMode);
    }
    
    /**
     * Picks the back action from source, exporter and modeState. With no source, the screen
     * finishes at once; an exporter in state 5 is cancelled and the pen settings are restored; an
     * exporter in state 6 posts a type 2 task. Pending strokes bring up a discard dialog;
     * otherwise a type 3 or type 4 task is posted after 500 ms.
     */
    public void handleBackPress() {
        String source = this.source;
        if (source == null) {
            MultiTypeHandler handler = this.messageHandler;
            
            int what = 10001;
            boolean hasMessage = handler.hasMessages(what);
            
            if (hasMessage) {
                handler.removeMessages(what);
            }
            
            requestFinish(4);
        } else {
            
            Exporter exporter = this.exporter;
            AppStateHolder modeState = this.modeState;
            
            if (exporter != null && modeState.state == 5) {
                exporter.cancel();
                
                DrawingController exportSettings = this.composer;
                exportSettings.applyPenSettings();
            } else if (exporter != null && modeState.state == 6) {
                // State 6 with an exporter only posts a type 2 task after 500 ms and cancels
                // nothing.
                Handler handler = new Handler();
                
                int type = 2;
                
                ControllerTask dialogShowListener = new ControllerTask(this, type);
                
                int delay = 500;
                handler.postDelayed(dialogShowListener, delay);
            } else {
                DrawingController exportSettings2 = this.composer;
                // The confirmation dialog is shown only while a stroke can be undone and the
                // global state is not 5. Both buttons go to the same listener, which tells them
                // apart by the button id.
                if (exportSettings2 != null && exportSettings2.undoable && AppStateHolder.instance.state != 5) {
                    Context ctx = exportSettings2.context;
                    
                    int tabletStyle = 2131820836;
                    int phoneStyle = 2131820837;
                    
                    AlertDialog.Builder builder;
                    // The dialog theme depends on whether the device is a tablet.
                    boolean isTablet = DeviceUtil.isTablet(ctx);
                    
                    if (isTablet) {
                        builder = new AlertDialog.Builder(ctx, tabletStyle);
                    } else {
                        builder = new AlertDialog.Builder(ctx, phoneStyle);
                    }
                    
                    AlertDialog dialog = builder.create();
                    
                    Resources resources = ctx.getResources();
                    String title = resources.getString(2131755063);
                    dialog.setTitle(title);
                    
                    Resources resources2 = ctx.getResources();
                    String message = resources2.getString(2131755062);
                    dialog.setMessage(message);
                    
                    Resources resources3 = ctx.getResources();
                    String negativeBtn = resources3.getString(2131755050);
                    
                    // Both buttons share discardListener, which setBackground created with
                    // composer as its target.
                    PopupClickListener listener = exportSettings2.discardListener;
                    
                    int negativeId = -2;
                    dialog.setButton(negativeId, negativeBtn, listener);
                    
                    Resources resources4 = ctx.getResources();
                    String positiveBtn = resources4.getString(2131755061);
                    
                    int positiveId = -1;
                    dialog.setButton(positiveId, positiveBtn, listener);
                    
                    dialog.show();
                } else {
                    int mode = modeState.state;
                    String galleryCheck = "gallery";
                    boolean isGallery = galleryCheck.equals(source);
                    
                    // Type 4 is posted unless the state is 2 or 3 and source is "gallery".
                    // Example: state 3 with source "gallery" takes the else branch, while state 4
                    // with the same source posts type 4.
                    if (mode != 2 && mode != 3 || !isGallery) {
                        Handler handler = new Handler();
                        int type = 4;
                        
                        ControllerTask dialogShowListener = new ControllerTask(this, type);
                        
                        int delay = 500;
                        handler.postDelayed(dialogShowListener, delay);
                    } else {
                        boolean galleryMode = this.isGalleryMode;
                        // The picker is started only outside gallery mode; the type 3 task is
                        // posted either way.
                        if (!galleryMode) {
                            MediaUtils.sendEventLog("1555", (String) null, (Long) null);
                            
                            Context ctx = this.context;
                            Intent intent = new Intent(ctx, GalleryPicker.class);
                            
                            int clearFlag = 536870912;
                            intent.setFlags(clearFlag);
                            ctx.startActivity(intent);
                        }
                        
                        Handler handler = new Handler();
                        
                        int type = 3;
                        
                        ControllerTask dialogShowListener = new ControllerTask(this, type);
                        
                        int delay = 500;
                        handler.postDelayed(dialogShowListener, delay);
                    }
                }
            }
        }
    }
}
