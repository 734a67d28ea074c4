/*
 * An activity that shows and plays back a live message over a chosen background. onCreate checks
 * the device, builds a LiveMessageController, and then takes one of three paths from the launch
 * intent. A "bg_image" bundle turns a picker background into a LineObject and opens the editor. A
 * "sample_name" extra loads a bundled sample with its stroke history and starts playback. With
 * neither extra, the activity hands off to CoverActivity. The lifecycle callbacks read and update
 * the shared AppStateHolder.instance state and the controller's composer, effect renderer and
 * receiver. onPause tears the controller down, and onResume may rebuild its drawing surface.
 */
package com.samsung.android.service.beltevan;

import app.drawing.view.DrawingView;
import drawingpad.CropSession;
import app.state.AppStateHolder;
import app.common.ComponentConstants;
import app.model.SampleManager;
import app.drawing.DrawingController;
import app.effect.EffectRenderer;
import app.effect.LineObject;
import app.handler.MultiTypeHandler;
import app.handler.TaskRunnable;
import app.beltevan.message.AudioFocusListener;
import app.beltevan.message.ControllerHolder;
import app.beltevan.message.GridItem;
import app.beltevan.message.LiveMessageController;
import app.beltevan.message.MessageDispatchThread;
import app.beltevan.message.SiopEventReceiver;
import app.logging.Logger;
import app.drawing.menu.Menu;
import app.collection.MultiTypeHolder;
import app.collection.PickerBackground;
import app.beltevan.preview.ConstraintInfo;
import sample.SampleItem;
import history.EventItem;
import history.EventList;
import history.HistoryBuffer;
import surface.SurfaceManager;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import com.bumptech.glide.CommonHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.tsp.SemTspStateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The activity owns one LiveMessageController, created in onCreate. Other lifecycle callbacks
 * reach the drawing pad, renderer and receiver through it.
 */
public class LiveMessageActivity extends Activity
{
   /**
    * Stays null when the device check in onCreate fails. onPause, onResume and onDestroy test for
    * null before using it.
    */
   public LiveMessageController controller;

   @Override
   public final void onAttachedToWindow()
   {
      super.onAttachedToWindow();
      SemTspStateManager.setSensitivePalmRecognitionEnabled(this.getWindow().getDecorView(), true);
   }

   @Override
   public final void onBackPressed()
   {
      // Posts the back action to the main looper rather than running it inline, so it runs after
      // the current event finishes. The default back behaviour is not called.
      new Handler().post(new TaskRunnable(15, this));
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration)
   {
      super.onConfigurationChanged(configuration);
      // Edge offsets are recomputed only when both the composer and its menu exist.
      DrawingController drawingController = this.controller.composer;
      if(drawingController != null) {
         Menu menu = drawingController.menu;
         if(menu != null) {
            menu.updateEdgeOffsets();
         }
      }
   }

   @Override
   public final void onCreate(Bundle bundle)
   {
      super.onCreate(bundle);
      // Window flags and orientation are set before setContentView, so the first layout pass
      // already uses them.
      DeviceUtil.applyWindowFlags(this);
      if(DeviceUtil.shouldUseSensorOrientation(this)) {
         this.setRequestedOrientation(DeviceUtil.getPreferredOrientation(this));
      } else {
         this.setRequestedOrientation(1);
      }

      this.setContentView(2131427333);
      // On an unsupported device, nothing is built and the activity finishes, leaving controller
      // null.
      if(DeviceUtil.isSupportedDevice(this.getApplicationContext())) {
         // Reads the configuration's semDesktopModeEnabled field by reflection. The UI visibility
         // flag is applied only when that value is not 1.
         if((int) ClassReflectorUtils.getInt("android.content.res.Configuration", this.getResources().getConfiguration(), "semDesktopModeEnabled") != 1) {
            this.getWindow().getDecorView().setSystemUiVisibility(512);
         }

         ViewGroup container = (ViewGroup)this.findViewById(2131231218);
         AppStateHolder stateHolder = AppStateHolder.instance;
         // A background bitmap cached in the shared state is used once for the container and then
         // cleared, so a later launch won't reuse it.
         Bitmap cachedBackground = stateHolder.getCachedBackground();
         if(cachedBackground != null) {
            View backgroundView = this.findViewById(2131231218);
            Resources resources = this.getResources();
            backgroundView.setBackground(new BitmapDrawable(resources, cachedBackground));
            stateHolder.clearCachedBackground();
         }

         // Fields are wired by hand in this order. The handler, callbacks and SurfaceManager all
         // refer back to newController, and the state is reset to 0 before any branch below sets
         // it again.
         LiveMessageController newController = new LiveMessageController();
         newController.tempFilePath = null;
         newController.isGalleryMode = false;
         newController.siopReceiver = null;
         newController.callback = new MultiTypeHolder(17, newController);
         newController.modeState = stateHolder;
         newController.messageHandler = new MultiTypeHandler(6, newController);
         newController.audioFocus = null;
         AudioFocusListener audioFocusListener = new AudioFocusListener(newController);
         newController.actionCallback = new ControllerHolder(newController);
         newController.context = this;
         newController.rootView = container;
         stateHolder.setState(0);
         newController.audioFocus = new SurfaceManager(this);
         newController.audioFocus.listener = audioFocusListener;
         this.controller = newController;

         // The "bg_image" extra wins over "sample_name". When both are absent, the activity
         // redirects to CoverActivity.
         Bundle backgroundBundle = this.getIntent().getBundleExtra("bg_image");
         String sampleName = this.getIntent().getStringExtra("sample_name");
         if(backgroundBundle != null) {
            PickerBackground background = (PickerBackground)backgroundBundle.getParcelable("PickerBackground");
            // isCoverSkip is stored as the controller's gallery-mode flag before the background is
            // converted.
            boolean isCoverSkip = this.getIntent().getBooleanExtra("isCoverSkip", false);
            LiveMessageController liveController = this.controller;
            liveController.isGalleryMode = isCoverSkip;
            CommonHelpers.logInfo("LiveMessageController", "setBackground() : " + background);
            Context context = liveController.context;
            LineObject lineObject;
            if(background == null) {
               CommonHelpers.logError("LiveMessageController", "convertBackground() : background is NULL");
               lineObject = null;
            } else {
               liveController.source = background.title;
               AppStateHolder modeState = liveController.modeState;
               int type = background.kind;
               // background.kind picks the conversion. Kind 1 uses the offsets. Kind 2 loads a
               // content thumbnail from subtitle. Kind 3 uses the subtitle string with pointCount
               // set from flags. Kind 5 decodes and downsizes the file. Any other kind gives null
               // and leads to the toast and requestFinish(5).
               if(type == 1) {
                  lineObject = new LineObject(background.offsets);
                  modeState.setState(3);
               } else {
                  String path = background.subtitle;
                  if(type == 2) {
                     // An empty subtitle, a thrown exception or a null thumbnail all leave
                     // lineObject null. Only a loaded thumbnail sets state 2 and records the path
                     // in lineObject.history.
                     if(!TextUtils.isEmpty(path)) {
                        Bitmap thumbnail;
                        try {
                           thumbnail = MediaUtils.loadThumbnail(context.getContentResolver(), path);
                        } catch (Exception e) {
                           CommonHelpers.logError("LiveMessageController", "Error get thumbnail in convert background : " + e);
                           thumbnail = null;
                        }
                        if(thumbnail != null) {
                           lineObject = new LineObject(thumbnail);
                           lineObject.history = path;
                           modeState.setState(2);
                        } else {
                           CommonHelpers.logError("LiveMessageController", "Background image is NULL");
                           lineObject = null;
                        }
                     } else {
                        lineObject = null;
                     }
                  } else if(type == 3) {
                     lineObject = new LineObject(path);
                     lineObject.pointCount = background.flags;
                     modeState.setState(3);
                  } else if(type == 5) {
                     Bitmap bitmap;
                     if(path != null) {
                        // Downscale large images to about 12 megapixels
                        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                        boundsOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, boundsOptions);
                        // The loop stops at the first power-of-two-free divisor s where pixels /
                        // s² is at most 1.2e7. For example, 4000x3000 has exactly 12,000,000
                        // pixels, which is not greater than 1.2e7, so s stays 1 and the file is
                        // decoded at full size.
                        int sampleSize = 1;
                        while(true) {
                           double pixels = boundsOptions.outWidth * boundsOptions.outHeight;
                           if(!(1.0 / Math.pow(sampleSize, 2.0) * pixels > 1.2E07)) {
                              break;
                           }
                           sampleSize++;
                        }
                        if(sampleSize > 1) {
                           // Stepping back one size keeps the decoded bitmap above the target, so
                           // the exact scale below only shrinks it. For 6000x4000 (24e6 pixels),
                           // the loop ends at s=2, and the file is decoded with inSampleSize 1.
                           sampleSize--;
                           BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                           decodeOptions.inSampleSize = sampleSize;
                           Bitmap sampled = BitmapFactory.decodeFile(path, decodeOptions);
                           int height = sampled.getHeight();
                           int width = sampled.getWidth();
                           CommonHelpers.logDebug("ImageUtils", "1th scale operation dimenions - width: " + width + ", height: " + height);
                           double widthValue = width;
                           double heightValue = height;
                           // Solves width·height = 1.2e7 at the same aspect ratio. For 6000x4000,
                           // the ratio is 1.5, targetHeight is sqrt(8e6) ≈ 2828, and the width is
                           // 2828/4000·6000 ≈ 4242.
                           double targetHeight = Math.sqrt(1.2E07 / (widthValue / heightValue));
                           bitmap = Bitmap.createScaledBitmap(sampled, (int)(targetHeight / heightValue * widthValue), (int)targetHeight, true);
                           sampled.recycle();
                        } else {
                           bitmap = BitmapFactory.decodeFile(path);
                        }
                     } else {
                        CommonHelpers.logError("ImageUtils", "adjustSizeBitmap() : file path is NULL");
                        bitmap = null;
                     }
                     // The result is passed through fixOrientation with the same path, and the
                     // null bitmap from a null path also goes here. Kind 5 is tagged with capacity
                     // 4 and state 3.
                     lineObject = new LineObject(MediaUtils.fixOrientation(bitmap, path));
                     lineObject.capacity = 4;
                     modeState.setState(3);
                  } else {
                     lineObject = null;
                  }
               }
            }
            // init, setBackground and resumePreview run only when a background was produced.
            // Otherwise the user is shown a toast and requestFinish(5) is called.
            if(lineObject == null) {
               DeviceUtil.makeToast(context, 2131755072, 0).show();
               liveController.requestFinish(5);
            } else {
               liveController.init();
               liveController.setBackground(liveController.rootView, lineObject, null);
               liveController.resumePreview();
            }
         } else if(sampleName != null) {
            LiveMessageController liveController = this.controller;
            CommonHelpers.logInfo("LiveMessageController", "exportSample() : ".concat(sampleName));
            liveController.sampleName = sampleName;
            Context context = liveController.context;
            // If no sample matches the name, the activity finishes without building a background.
            SampleItem sample = new SampleManager(context).findSample(liveController.sampleName);
            if(sample == null) {
               CommonHelpers.logError("LiveMessageController", "exportSample() : sample is NULL");
               this.finish();
            } else {
               // sample.height selects the background form. A value of 0 builds a two-color pair
               // from colorTable indexed by colorCount. A value of 1 decodes the asset at
               // imagePath with capacity 6. Any other value passes imagePath as a string with
               // capacity 3.
               int format = sample.height;
               LineObject lineObject;
               if(format == 0) {
                  int[] colors = new int[2];
                  int[] colorPair = ComponentConstants.colorTable[sample.colorCount];
                  colors[0] = colorPair[0];
                  colors[1] = colorPair[1];
                  lineObject = new LineObject(colors);
               } else if(format == 1) {
                  lineObject = null;
                  // If the asset fails to open, the error is logged and lineObject stays null, but
                  // playback still continues below.
                  try (InputStream stream = context.getAssets().open(sample.imagePath)) {
                     Bitmap bitmap = BitmapFactory.decodeStream(stream);
                     lineObject = new LineObject(bitmap);
                     lineObject.capacity = 6;
                  } catch (IOException e) {
                     CommonHelpers.logError("LiveMessageController", "exportSample() : " + e.toString());
                  }
               } else {
                  lineObject = new LineObject(sample.imagePath);
                  lineObject.capacity = 3;
               }

               String strokeData = null;
               AssetManager assets = context.getAssets();
               // The labeled block gives every IO failure one exit that leaves strokeData null.
               // That case makes the activity finish.
               loadStrokeData: {
                  InputStream stream;
                  try {
                     stream = assets.open(sample.category);
                  } catch (IOException e) {
                     CommonHelpers.logError("LiveMessageController", "loadStrokeDataFromSample() : " + e.toString());
                     break loadStrokeData;
                  }
                  BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
                  StringBuilder builder = new StringBuilder();
                  try {
                     while(true) {
                        String line = reader.readLine();
                        if(line == null) {
                           break;
                        }
                        // Lines are joined with no separator, so line breaks in the asset don't
                        // count as stroke boundaries. Only '%' splits strokes.
                        builder.append(line);
                     }
                  } catch (IOException e) {
                     CommonHelpers.logError("LiveMessageController", "loadStrokeDataFromSample() : " + e.toString());
                     break loadStrokeData;
                  }
                  try {
                     stream.close();
                  } catch (IOException e) {
                     CommonHelpers.logError("LiveMessageController", "loadStrokeDataFromeSample() : " + e.toString());
                     break loadStrokeData;
                  }
                  strokeData = builder.toString();
               }

               if(strokeData != null) {
                  // init, setBackground and resumePreview must run first, because they create the
                  // composer whose pad history is filled below.
                  liveController.init();
                  liveController.setBackground(liveController.rootView, lineObject, sample);
                  liveController.resumePreview();
                  HistoryBuffer strokeManager = liveController.composer.pad.history;
                  EventList events = strokeManager.events;
                  events.clear();
                  // Stroke data: sample version followed by '%'-separated strokes
                  String[] parts = strokeData.split("%");
                  // At least two parts are needed, the version and one stroke. For example,
                  // "3%a%b" gives version 3 and parses "a" and "b" as two events.
                  int length = parts.length;
                  if(length >= 2) {
                     CommonHelpers.logDebug("StrokeManager", "Stroke Parser Version : 2,  Sample version is " + parts[0]);
                     int version = Integer.parseInt(parts[0]);
                     for(int index = 1; index < length; ++index) {
                        try {
                           EventItem item = new EventItem(new ConstraintInfo(), 0, 0);
                           item.parse(parts[index], version);
                           strokeManager.addEvents(item);
                        } catch (RuntimeException e) {
                           CommonHelpers.logError("StrokeManager", "RuntimeException during restoreFromSerializedString");
                           CommonHelpers.logError("StrokeManager", e.toString());
                           // A single bad stroke discards all events parsed so far, so playback
                           // gets either the whole history or none of it.
                           events.clear();
                           break;
                        }
                     }
                  } else {
                     CommonHelpers.logError("StrokeManager", "restoreFromSerializedString failed! : ".concat(strokeData));
                  }

                  // The parsed history becomes the undo history and is passed to
                  // MessageDispatchThread. The thread then plays it while the state moves to 9.
                  liveController.undoHistory = liveController.composer.pad.history.events;
                  EventList undoHistory = liveController.undoHistory;
                  new MessageDispatchThread(liveController, undoHistory).start();
                  liveController.modeState.setState(9);
                  ControllerHolder holder = liveController.actionCallback;
                  if(holder != null) {
                     CommonHelpers.logInfo("LiveMessageController", "onExportThreadComplete()");
                     // Message 10001 is sent to the controller's own handler 3500 ms later,
                     // whether or not the dispatch thread has finished.
                     holder.controller.messageHandler.sendEmptyMessageDelayed(10001, 3500L);
                  }
               } else {
                  CommonHelpers.logError("LiveMessageController", "exportSample() : Sample stroke datat is NULL");
                  this.finish();
               }
            }
         } else {
            // These flags start CoverActivity in a cleared task without animation, and this
            // activity then finishes.
            Intent intent = new Intent(this, CoverActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                  | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(intent);
            this.finish();
         }

         // The insets listener is attached on every path after the device check, including the
         // paths that have already called finish.
         container.setOnApplyWindowInsetsListener(new GridItem(0, this));
      } else {
         this.finish();
      }
   }

   @Override
   public final void onDestroy()
   {
      // The teardown only runs when onCreate built a controller.
      if(this.controller != null) {
         CommonHelpers.logInfo("LiveMessageActivity", "onDestroy()");
         LiveMessageController liveController = this.controller;
         EffectRenderer effectRenderer = liveController.effectRenderer;
         // The receiver is unregistered only when an effect renderer exists. The registered flag
         // prevents calling unregisterReceiver twice.
         if(effectRenderer != null) {
            effectRenderer.timeline.release();
            SiopEventReceiver receiver = liveController.siopReceiver;
            if(receiver != null) {
               CommonHelpers.logDebug("SiopLevelEventReceiver", "unregister broadcastReceiver");
               if(receiver.registered) {
                  receiver.context.unregisterReceiver(receiver);
               }

               receiver.registered = false;
               liveController.siopReceiver = null;
            }
         }
      }

      super.onDestroy();
   }

   @Override
   public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration configuration)
   {
      super.onMultiWindowModeChanged(isInMultiWindowMode, configuration);
      // Entering multi-window mode uses the same cover redirect as a launch with no extras.
      // Leaving it does nothing.
      if(isInMultiWindowMode) {
         Intent intent = new Intent(this, CoverActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
               | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
         this.startActivity(intent);
         this.finish();
      }
   }

   @Override
   public final void onPause()
   {
      LiveMessageController liveController = this.controller;
      if(liveController != null) {
         // The controller's onDestroy runs on every pause, not only when the activity is
         // destroyed. onResume must therefore be ready to rebuild the drawing surface.
         liveController.onDestroy();
      }

      super.onPause();
   }

   @Override
   public final void onResume()
   {
      super.onResume();
      // Keep-screen-on is requested on every resume, even without a controller.
      DeviceUtil.setKeepScreenOn(this, true);
      LiveMessageController liveController = this.controller;
      if(liveController != null) {
         AppStateHolder stateHolder = AppStateHolder.instance;
         int state = stateHolder.state;
         CommonHelpers.logDebug("LiveMessageController", "onResume getState() : " + state);
         DrawingController drawingController = liveController.composer;
         // A rebuild is considered only in states 8 and 3, and only when the composer exists.
         if(drawingController != null && (state == 8 || state == 3)) {
            CropSession drawingView = drawingController.pad;
            MultiTypeHolder effectLayer = drawingView.renderer.drawingSurface;
            boolean visible = false;
            if(effectLayer != null) {
               View layerView = (DrawingView)effectLayer.payload;
               // A missing drawing view counts as visible (0 is View.VISIBLE), so no rebuild
               // happens. A missing effect layer counts as not visible and forces a rebuild.
               visible = (layerView != null ? layerView.getVisibility() : 0) == 0;
            }

            // Rebuild the drawing surface when the effect layer is not showing
            if(!visible) {
               DrawingView canvasView = new DrawingView(liveController.context);
               // The new view is attached, the pad's container is emptied and given the pad's
               // view, and the effect renderer is reattached before start. The state then goes
               // back to 3.
               drawingView.attachDrawingView(canvasView);
               drawingView.container = (ViewGroup)liveController.rootView.findViewById(2131230971);
               drawingView.container.removeAllViews();
               drawingView.container.addView(drawingView.view);
               drawingView.setRenderer(liveController.effectRenderer);
               canvasView.start();
               stateHolder.setState(3);
            }
         }
      }
   }

   @Override
   public final void onTrimMemory(int level)
   {
      super.onTrimMemory(level);
      Logger.logInfo("onTrimMemory : ", level, "LiveMessageActivity");
      // Glide's caches are trimmed only at level 40 and above. Lower levels are just logged.
      if(level >= 40) {
         com.bumptech.glide.Glide.with(this).onTrimMemory(level);
      }
   }
}
