/*
 * Coordinates a drawing screen. It turns the pen, colour and size state held in its fields into
 * updates to the menu, the pad and stored preferences, and it drives undo and export. A pen change
 * goes through onPenColorChanged into buildPenColor and the pad, while applyPenSettings copies the
 * same fields into the menu header, footer and timeline. undoLastStroke has the effect renderer
 * undo, then moves the last history event onto the redo stack. startExport stops replay and
 * preview, starts recording the pad's surface to an mp4 file, then wires and starts an Exporter;
 * stopRecording stops and releases that recorder.
 */
package app.drawing;

import app.crop.CropContainer;
import app.drawing.menu.Menu;
import app.drawing.view.DrawingView;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.handler.Exporter;
import app.export.DefaultOutputFile;
import app.export.NamedOutputFile;
import app.beltevan.message.ControllerHolder;
import app.beltevan.message.LiveMessageController;
import app.beltevan.preview.ConstraintInfo;
import app.logging.Logger;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.util.MessageAction;
import drawingpad.CropSession;
import sample.PickerFactory;
import app.recording.RecordableSurfaceView;
import app.recording.RecorderTask;
import history.EventItem;
import history.EventList;
import history.HistoryBuffer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;

import com.bumptech.glide.CommonHelpers;

import java.io.File;
import java.io.IOException;

public final class DrawingController {
  public Context context;
  public CropSession pad;
  public Menu menu;
  /**
   * Selects the formula in buildPenColor. It is also copied to the menu mode and the timeline
   * level, and it is the slot under which the pen index is saved.
   */
  public int colorMode;
  public int penIndex;
  public boolean redoable;
  public int penColor;
  public int penWidth;
  public int penSize;
  public LiveMessageController liveMessageController;
  /**
   * Passed with redoable to the footer's enabled state; logPenSelection sends its events only
   * while this is false.
   */
  public boolean undoable;
  public PopupClickListener discardListener;

  /**
   * Derives the cursor colour. Mode 1 maps each channel to 100 + 0.8c, mode 2 to 220 + 0.2c, and
   * other modes keep it. For example, 200 becomes 260 in mode 1 and is clamped to 255. The
   * original colour is kept in info.anchorId.
   */
  public final ConstraintInfo buildPenColor(int color) {
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    if (colorMode == 1) {
      red = 100 + (int)(0.8 * red);
      green = 100 + (int)(0.8 * green);
      blue = 100 + (int)(0.8 * blue);
    } else if (colorMode == 2) {
      red = 220 + (int)(0.2 * red);
      green = 220 + (int)(0.2 * green);
      blue = 220 + (int)(0.2 * blue);
    }
    // Only the upper bound is clamped, because each channel starts at 0 or more and both formulas
    // only add; in mode 2 a channel of 255 gives 220 + 51 = 271, stored as 255.
    final int cursorColor = Color.rgb(red > 255 ? 255 : red,
            green > 255 ? 255 : green, blue > 255 ? 255 : blue);
    ConstraintInfo info = new ConstraintInfo(0);
    // layoutId carries the derived cursor colour, and data is a fresh three-element array of
    // zeros.
    info.layoutId = cursorColor;
    info.anchorId = color;
    info.data = new int[]{0, 0, 0};
    return info;
  }

  /**
   * The footer's undo/redo state and event count are set first. mode must be stored on the menu
   * before the header is notified, because the header is passed menu.mode. Both bars are shown and
   * enabled last, and the timeline level then follows colorMode.
   */
  public final void applyPenSettings() {
    menu.changeFooter(1);
    menu.changeHeader(1);
    Menu menu = this.menu;
    menu.footer.setEnabledState(undoable, redoable);
    this.menu.setFooterValue(pad.history.getEventCount());
    menu = this.menu;

    menu.mode = colorMode;
    this.menu.header.onColorChanged(menu.mode);
    this.menu.selectToolbarItem(penIndex, penColor);
    menu = this.menu;

    menu.penSize = penSize;
    this.menu.header.onSelectionChanged(menu.penSize);
    menu = this.menu;

    menu.header.onCountChanged(penWidth);
    menu = this.menu;
    menu.footer.show();
    menu.header.show();
    menu.footer.setFooterEnabled(true);
    menu.header.setFooterEnabled(true);
    this.menu.timeline.setLevel(colorMode);
  }

  /**
   * An enabled value of true hides the menu and false shows it, both through the delayed setter;
   * the footer count is refreshed either way.
   */
  public final void setEraserMode(boolean enabled) {
    if (enabled) {
      menu.setMenuVisibilityWithDelay(false);
    } else {
      menu.setMenuVisibilityWithDelay(true);
    }

    menu.setFooterValue(pad.history.getEventCount());
  }

  public final int undoLastStroke() {
    MediaUtils.sendEventLog("1660", null, null);
    LiveMessageController controller = liveMessageController;
    EventList strokes = pad.history.events;
    // The pen type of the last event is read before anything is removed, so the renderer undoes
    // with the type of the stroke about to go; an empty history gives type 0.
    int lastIndex = strokes.size() - 1;
    int lastStrokeType;
    if (lastIndex >= 0) {
      lastStrokeType = ((EventItem) strokes.get(lastIndex)).penType;
      CommonHelpers.logDebug("StrokeManager", "getLastStrokeType : " + lastStrokeType);
    } else {
      lastStrokeType = 0;
    }
    EffectRenderer renderer = controller.effectRenderer;
    if (renderer != null) {
      renderer.effect.undo(renderer.historySource.getHistoryCount(), lastStrokeType);
      renderer.timeline.restoreSpeed();
      renderer.historySource.getHistoryCount();
      ((DrawingView) renderer.drawingSurface.payload).requestRender();
    }
    HistoryBuffer strokeManager = pad.history;
    int undoneIndex = -1;
    if (strokeManager != null) {
      EventList list = strokeManager.events;
      int size = list.size();
      // Only a non-empty list loses an event, and that event's index is returned; an empty list
      // leaves -1. The size listeners run in both cases, getting equal old and new sizes when
      // nothing was removed.
      if (size != 0) {
        // Move the last stroke onto the redo stack.
        Object removed = list.remove(list.size() - 1);
        list.redoStack.push(removed);
        EventItem stroke = (EventItem) removed;
        undoneIndex = stroke.getIndex();
        stroke.size();
      }
      strokeManager.onEventsRemoved(size, list.size());
      strokeManager.onRedoCountChanged(list.redoStack.size());
    }
    menu.setFooterValue(pad.history.getEventCount());
    return undoneIndex;
  }

  public final void startExport(boolean mp4) {
    MediaUtils.sendEventLog("1666", menu.formatType.toString().equals("mp4") ? "b" : "a", null);
    // Settings are logged as letters by adding 97 to a zero-based number, so 0 becomes 'a'. A
    // penSize of 25 gives (25 - 1) / 10 = 2, logged as 'c'.
    int convertedSpeed = (this.penSize - 1) / 10;
    MediaUtils.sendEventLog("1667", String.valueOf((char)(convertedSpeed + 97)), null);
    MediaUtils.sendEventLog("1668", String.valueOf((char)(this.penIndex + 97)), null);
    MediaUtils.sendEventLog("1669", MediaUtils.qualityLabel(this.colorMode), null);
    convertedSpeed = (int)(menu.timeline.getDuration() / 3000.0F);
    MediaUtils.sendEventLog("1670", String.valueOf((char)(convertedSpeed + 97)), null);
    MediaUtils.sendEventLog("1671", null, null);
    if (pad.renderer.timeline != null) {
      pad.renderer.timeline.stopReplay();
    }

    liveMessageController.onPreviewStop();
    LiveMessageController controller = liveMessageController;
    CommonHelpers.logInfo("LiveMessageController", "onExportSelected() : " + mp4);
    Context controllerContext = controller.context;
    MessageAction outputFile;
    // A named file using controller.source is chosen only when mp4 is requested and that source is
    // non-empty; otherwise a default file is used.
    if (mp4 && controller.source != null && controller.source.length() > 0) {
      NamedOutputFile namedFile = new NamedOutputFile(controllerContext);
      outputFile = namedFile;
      namedFile.fileName = controller.source;
    } else {
      outputFile = new DefaultOutputFile(controllerContext);
    }
    outputFile.listener = new ControllerHolder(controller);
    if (mp4) {
      controller.composer.menu.setFormatType("mp4");
    }
    // Any format other than mp4 maps to "high", which never equals "mp4", so that output gets the
    // gif extension.
    if ((controller.composer.menu.formatType.toString().equals("mp4") ? "mp4" : "high").equals("mp4")) {
      outputFile.extension = "mp4";
    } else {
      outputFile.extension = "gif";
    }
    // The drawing itself is always recorded as mp4.
    String path = outputFile.getFilePath();
    // Every "gif" in a gif path is replaced by "mp4" for the recording, so "clip.gif" records to
    // "clip.mp4"; the Exporter is later given outputFile's own path.
    String recordPath = path.endsWith("gif") ? path.replace("gif", "mp4") : path;
    CropSession pad = controller.composer.pad;
    File file = new File(recordPath);
    Context padContext = pad.context;
    Point recordSize = DeviceUtil.getScaledSize(padContext, padContext.getResources().getInteger(2131296273));
    // If recorder setup fails, the error is logged and the export ends, with replay and preview
    // already stopped.
    try {
      pad.surfaceView.initRecorder(file, recordSize.x, recordSize.y);
    } catch (IOException e) {
      CommonHelpers.logError("DrawingPad", "Error init recorder of drawing view when init recorder : " + e);
      return;
    }
    RecordableSurfaceView surface = controller.composer.pad.surfaceView;
    if (surface.mediaRecorder == null) {
      CommonHelpers.logError("RecordableSurfaceView", "startRecording() : MediaRecorder is NULL");
    } else {
      try {
        // The recording task runs 200 ms later through a Handler on this thread. If this throws
        // IllegalStateException, the recorder is reset and released and the export is abandoned.
        new Handler().postDelayed(new RecorderTask(surface, 0), 200L);
      } catch (IllegalStateException e) {
        CommonHelpers.logError("RecordableSurfaceView", "Error start recording : " + e);
        surface.isRecording.set(false);
        surface.mediaRecorder.reset();
        surface.mediaRecorder.release();
        return;
      }
      controller.modeState.setState(5);
      CommonHelpers.logDebug("LiveMessageController", "startExport()");
      DeviceUtil.makeToast(controllerContext, 2131755163, 1).show();
      controller.audioFocus.pause();
      controller.effectRenderer.renderState.setStatus(1);
      boolean isMp4 = controller.composer.menu.formatType.toString().equals("mp4");
      String outputPath = outputFile.getFilePath();
      Exporter encoder = new Exporter(controllerContext, outputPath, isMp4);
      controller.exporter = encoder;
      encoder.liveMessageController = controller;
      encoder.effectRenderer = controller.effectRenderer;
      encoder.strokeManager = controller.composer.pad.history;
      Point exportSize = DeviceUtil.getScaledSize(controllerContext, controllerContext.getResources().getInteger(2131296274));
      Exporter started = controller.exporter;
      int width = exportSize.x;
      int height = exportSize.y;
      started.width = width;
      started.height = height;
      EffectRenderer renderer = started.effectRenderer;
      if (renderer == null) {
        throw new IllegalArgumentException("Renderer is not set");
      }
      if (started.strokeManager == null) {
        throw new IllegalArgumentException("StrokeManager is not set");
      }
      // The exporter is re-armed, the renderer is linked back to it, and it is started by message
      // 2 on its handler. The controller keeps the output file and its path, and the menu moves to
      // header 3 and footer 2.
      started.stopRequested = false;
      renderer.exporter = started;
      started.handler.sendEmptyMessage(2);
      controller.exportTask = outputFile;
      controller.tempFilePath = outputFile.getFilePath();
      menu.changeHeader(3);
      menu.changeFooter(2);
    }
  }

  /**
   * Stores the pen choice and gives the pad a cursor colour derived under the current colorMode.
   * It saves the index under that colorMode and the raw colour under "custom_pen_color".
   */
  public final void onPenColorChanged(int index, int color) {
    Logger.logValue("onPenColorChanged() : ", index, "Composer");
    penIndex = index;
    penColor = color;
    ConstraintInfo cursorInfo = buildPenColor(color);
    pad.penColor = cursorInfo;
    Context appContext = this.context;
    EffectManager.getInstance(appContext).setPenColorIndex(colorMode, index);
    EffectManager manager = EffectManager.getInstance(appContext);
    Logger.logValue("setCustomPenColor : ", color, "Storage");
    ((PickerFactory) manager.source).putPreferenceInt("custom_pen_color", color);
  }

  /**
   * Logs only while no stroke can be undone. Ids 101 to 103 each map to one event, and others are ignored.
   */
  public final void logPenSelection(int id) {
    if (!undoable) {
      switch (id) {
        case 101:
          MediaUtils.sendEventLog("1612", "b", null);
          return;
        case 102:
          MediaUtils.sendEventLog("1613", "b", null);
          return;
        default:
          if (id == 103) {
            MediaUtils.sendEventLog("1614", "b", null);
          }

      }
    }
  }

  /**
   * The back press is handled first. Whether crop is enabled is logged as 1 or 0 only when a
   * crop controller exists.
   */
  public final void finishCurrentStroke() {
    liveMessageController.handleBackPress();
    EffectManager manager = pad.cropController;

    if (manager != null) {
        boolean cutValue;
        CropContainer source = (CropContainer) manager.source;

        cutValue = source.cropView.isEnabled();

        MediaUtils.sendEventLog("1552", null, cutValue ? 1L : 0L);
    }
  }

  /**
   * isRecording is cleared only when stop returns normally; a RuntimeException from stop is logged
   * and leaves the flag as it is. The recorder is released either way, and a null recorder is only
   * logged.
   */
  public final void stopRecording() {
    RecordableSurfaceView surface = pad.surfaceView;

    if (surface.mediaRecorder == null) {
      CommonHelpers.logError("RecordableSurfaceView", "stopRecording() : MediaRecorder is NULL");

    } else {
      try {
        surface.mediaRecorder.stop();
        surface.isRecording.set(false);
      } catch (RuntimeException e) {
        CommonHelpers.logError("RecordableSurfaceView", "Error stop recording : " + e);

      } finally {
        surface.mediaRecorder.release();
      }
    }
  }
}
