/*
 * Swaps the header and footer bars and relays pen, color, effect, export and playback settings
 * between them, the choosers and the drawing controllers. changeHeader builds a header plus new
 * effect, pen-size and pen-color choosers rooted in that header's container, and attaches the
 * listener fields already stored on Menu, so those fields must be assigned first.
 * showChooserWindow keeps at most one chooser in currentChooser and reports layers on and off to
 * the header. Picks come back through PenColorListener and PenSizeListener, which update
 * colorIndex, customColor and penSize, refresh the header and save the value.
 */
package app.drawing.menu;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;

import app.drawing.DrawingController;
import app.drawing.slider.EffectChooser;
import app.drawing.slider.PanelThree;
import app.drawing.slider.PenColorChooser;
import app.effect.EffectManager;
import app.effect.LineObject;
import app.handler.MultiTypeHandler;
import app.beltevan.message.ControllerTask;
import app.beltevan.message.LiveMessageController;
import app.beltevan.preview.ClickDispatcher;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.ui.base.CropFooter;
import app.ui.base.ExportFooter;
import app.ui.base.Footer;
import app.ui.base.FooterContext;
import app.ui.base.FooterHoverListener;
import app.ui.base.ImageDrawingFooter;
import app.ui.base.TimeDrawingFooter;
import app.ui.header.FooterHeader;
import app.ui.header.ImageDrawingHeader;
import app.ui.header.ModeToggleListener;

import com.bumptech.glide.CommonHelpers;

import app.common.ComponentConstants;

import picker.ColorPickerDialog;

import storage.SampleStore;

import sample.PickerFactory;

import video.Controller;
import video.TimelineController;
import video.VideoPlayer;

/**
 * Coordinates the header and footer bars, the three choosers and the drawing controllers. Most
 * methods assume header, footer, background and the composers are already set.
 */
public final class Menu {

  /**
   * Holds the header bar built by changeHeader despite its Footer type; null after a header is
   * hidden until the next one is built.
   */
  public Footer header;

  /**
   * Passed to new footers and headers; changeFooter casts it to VideoPlayer when
   * background.capacity is 3 and to TimelineController otherwise, so its runtime type must match
   * the background.
   */
  public Controller timeline;

  public PanelThree penSizeChooser;

  public PenColorChooser penColorChooser;

  /**
   * Last pen size reported through PenSizeListener.
   */
  public int penSize;

  /**
   * Selected color slot: 6 stands for customColor, other values index ComponentConstants.colors
   * when mode is not 5.
   */
  public int colorIndex;

  /**
   * Color last chosen in the picker dialog, sent to the header whenever colorIndex is 6.
   */
  public int customColor;

  /**
   * Mode 5 makes the header take only an index instead of an index and a color; the value is also
   * copied into the color chooser's colorMode.
   */
  public int mode;

  public String formatType;

  public FooterContext headerHost;

  public Context context;

  public ContextThemeWrapper themedContext;

  public Footer footer;

  public FooterContext footerHost;

  /**
   * Its capacity picks the footer variant and, at 3, turns on the event log in release.
   */
  public LineObject background;

  /**
   * Set as the listener of every header built by changeHeader.
   */
  public PenColorListener headerListener;

  /**
   * Attached to the pen-color chooser as its stroke color listener in changeHeader; when null,
   * only an error is logged.
   */
  public PenSizeListener colorSelectedListener;

  /**
   * Attached to the pen-size chooser in changeHeader.
   */
  public PenSizeListener strokeSizeListener;

  /**
   * Set on each chooser opened by showChooserWindow.
   */
  public PenSizeListener outsideTouchListener;

  /**
   * Attached to the effect chooser in changeHeader.
   */
  public PenColorListener effectTypeListener;

  /**
   * Receives picks from the dialog opened by showColorPicker.
   */
  public PenColorListener colorPickListener;

  public EffectChooser effectChooser;

  public DrawingController composer;

  /**
   * Gets pen size, pen color and export type updates; both listeners skip it when null,
   * setFormatType does not.
   */
  public DrawingController exportComposer;

  /**
   * The chooser now open, or null; showChooserWindow closes it before opening another.
   */
  public Controller currentChooser;

  public ColorPickerDialog colorPickerDialog;

  public SampleStore preferences;

  public Handler handler;

  /**
   * Carries message 0, sent 400 ms after a pen-size pick and removed whenever showChooserWindow
   * changes chooser.
   */
  public MultiTypeHandler delayHandler;

  /**
   * Stores n as colorIndex and pushes it to the header. In mode 5 only the index goes; otherwise
   * index 6 sends customColor and any other n sends ComponentConstants.colors[n], so n must be a
   * valid index into that array, e.g. n = 2 sends colors[2].
   */
  public static void applyPenColor(Menu menu, int n) {
    CommonHelpers.logDebug("Menu", "colorIndex" + n);
    menu.colorIndex = n;
    if (menu.mode == 5) {
      menu.header.onIndexChanged(n);
    } else if (n == 6) {
      menu.header.onRangeChanged(n, menu.customColor);
    } else {
      int[] arr = ComponentConstants.colors;
      menu.header.onRangeChanged(n, arr[n]);
    }
  }

  public static void showColorPicker(Menu menu) {
    Context context = menu.context;
    // Themes the dialog with a style resource from the app.
    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, 2131821036);

    SampleStore preferences = menu.preferences;
    Context prefContext = preferences.context;
    
    // The preselected color is the first entry of the stored semicolon list, e.g.
    // "-16711936;-65536" gives -16711936; a null or empty list falls back to a color resource.
    EffectManager instance = EffectManager.getInstance(prefContext);
    String recentColors2 = instance.getRecentPenColors();
    int selectedColor;
    if (recentColors2 != null && !recentColors2.isEmpty()) {
      String[] split = recentColors2.split(";");
      selectedColor = Integer.parseInt(split[0]);
    } else {
      selectedColor = prefContext.getColor(2131034146);
    }

    // The same list is read again and every entry parsed into recentColors, which stays null when
    // nothing is stored; Integer.parseInt throws NumberFormatException on any entry that is not a
    // whole number.
    EffectManager instance2 = EffectManager.getInstance(preferences.context);
    String recentColors2_list = instance2.getRecentPenColors();
    int[] recentColors = null;
    if (recentColors2_list != null && !recentColors2_list.isEmpty()) {
      String[] split = recentColors2_list.split(";");
      recentColors = new int[split.length];
      for (int i = 0; i < split.length; ++i) {
        recentColors[i] = Integer.parseInt(split[i]);
      }
    }

    PenColorListener listener = menu.colorPickListener;
    // Picks from the dialog go to colorPickListener; the dialog is kept in colorPickerDialog.
    ColorPickerDialog dialog = new ColorPickerDialog(wrapper, listener, selectedColor, recentColors);
    menu.colorPickerDialog = dialog;
    dialog.show();
  }

  /**
   * Replaces the footer. The old one is hidden, detached from its container and reset before the
   * new one is built. Type 1 builds a time-drawing or image-drawing footer depending on
   * background.capacity, 2 an export footer and 3 a crop footer. Any other value leaves no footer.
   */
  public final void changeFooter(int n) {
    // The old footer's view is hidden and removed from its container, then the footer is reset,
    // all before the replacement is built.
    final Footer previous = this.footer;
    if (previous != null) {
      CommonHelpers.logInfo("Footer", "hide()");
      final View footerView = previous.footerView;
      if (footerView != null) {
        footerView.setVisibility(View.GONE);
        previous.container.removeView(previous.footerView);
      }
      previous.reset();
      this.footer = null;
    }
    final FooterContext footerHost = this.footerHost;
    final LineObject config = this.background;
    final Controller chooserHost = this.timeline;
    // Throws NullPointerException here when footerHost is unset.
    footerHost.getClass();
    CommonHelpers.logInfo("Constraints", "createFooterFactory() : " + n);
    final ViewGroup container = footerHost.container;
    final Context context = footerHost.context;
    Footer footer = null;
    switch (n) {
      default:
        footer = null;
        break;
      case 3:
        footer = new CropFooter(context, container, 0);
        break;
      case 2:
        final ExportFooter footer2 = new ExportFooter(context, container, 0);
        footer2.initFooter();
        footer = footer2;
        break;
      case 1:
        // Capacity 3 takes the time-drawing path, where the cast on the next line throws
        // ClassCastException unless timeline is a VideoPlayer.
        if (config.capacity == 3) {
          MediaUtils.sendScreenView("162");
          final VideoPlayer videoPlayer = (VideoPlayer)chooserHost;
          final TimeDrawingFooter timeDrawingFooter = new TimeDrawingFooter(context, container, config);
          timeDrawingFooter.isActive = false;
          timeDrawingFooter.hasEnabledControls = false;
          // Handler, seek-bar, click and hover helpers each take a type code and the footer they
          // act on.
          timeDrawingFooter.handler = new MultiTypeHandler(11, timeDrawingFooter);
          final androidx.picker.widget.FooterSeekBarListener seekBarChangeListener = new androidx.picker.widget.FooterSeekBarListener(1, timeDrawingFooter);
          timeDrawingFooter.progressClickListener = new ClickDispatcher(7, timeDrawingFooter);
          timeDrawingFooter.progressHoverListener = new FooterHoverListener(timeDrawingFooter, 1);
          timeDrawingFooter.initFooter();

          footer = timeDrawingFooter;
          if (config.capacity == 3) {
            // The player reports to this footer, and the seek bar found in the footer container is
            // wired, shown and reset to 0.
            videoPlayer.listener = timeDrawingFooter;
            final SeekBar seekBar = (SeekBar)container.findViewById(2131231245);
            timeDrawingFooter.seekBar = seekBar;
            timeDrawingFooter.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            timeDrawingFooter.seekBar.setVisibility(View.VISIBLE);
            timeDrawingFooter.seekBar.setProgress(0);
            // The seek bar's maximum is set to the media duration in milliseconds only once the
            // player is prepared.
            if (videoPlayer.prepared) {
              timeDrawingFooter.seekBar.setMax(videoPlayer.mediaPlayer.getDuration());
            }
          }

          break;
        } else {
          // Any other capacity takes the image-drawing path, where timeline must be a
          // TimelineController or the cast below throws ClassCastException.
          MediaUtils.sendScreenView("161");
          final ImageDrawingFooter imageDrawingFooter = new ImageDrawingFooter(context, container, config);
          imageDrawingFooter.canShow = false;
          imageDrawingFooter.handler = new MultiTypeHandler(10, imageDrawingFooter);
          imageDrawingFooter.progressClickListener = new ClickDispatcher(6, imageDrawingFooter);
          imageDrawingFooter.progressHoverListener = new FooterHoverListener(imageDrawingFooter, 0);
          imageDrawingFooter.counter = (TimelineController)chooserHost;
          footer = imageDrawingFooter;
          break;
        }
    }

    // For any type other than 1, 2 or 3, footer stays null and nothing is shown.
    this.footer = footer;
    if (footer == null) {
      CommonHelpers.logError("Menu", "changeFooter() : Footer is NULL");
      return;
    }

    // The footer gets Menu as its controller before it is shown.
    footer.controller = this;
    footer.show();
  }

  /**
   * Replaces the header and rebuilds the three choosers around it. Type 1 builds an image-drawing
   * header, 2 a FooterHeader with variant 0 and any other value one with variant 1. The old header
   * is hidden and removed but, unlike a footer, not reset.
   */
  public final void changeHeader(int n) {
    Footer header = this.header;
    if (header != null) {
      CommonHelpers.logInfo("Header", "hide()");
      View headerView = header.footerView;
      if (headerView != null) {
        headerView.setVisibility(View.GONE);
        header.container.removeView(header.footerView);
      }
      this.header = null;
    }

    FooterContext headerHost = this.headerHost;
    Controller chooserHost = this.timeline;
    // Throws NullPointerException here when headerHost is unset.
    headerHost.getClass();
    CommonHelpers.logInfo("Constraints", "createHeaderFactory() : " + n);
    
    ViewGroup container = headerHost.container;
    Context context = headerHost.context;
    Footer footer = null;
    
    if (n != 1) {
      if (n == 2) {
        FooterHeader headerExport = new FooterHeader(context, container, 0);
        headerExport.initHeader();
        footer = headerExport;
      } else {
        FooterHeader headerLive = new FooterHeader(context, container, 1);
        headerLive.initHeader();
        footer = headerLive;
      }
    } else {
      ImageDrawingHeader imageDrawingHeader = new ImageDrawingHeader(context, container, 1);
      imageDrawingHeader.isDragging = false;
      imageDrawingHeader.formatClickListener = new ModeToggleListener(imageDrawingHeader, 0);
      imageDrawingHeader.backClickListener = new ModeToggleListener(imageDrawingHeader, 1);
      // The image-drawing header starts hidden when timeline is a TimelineController.
      imageDrawingHeader.headerHidden = chooserHost instanceof TimelineController;
      imageDrawingHeader.initHeader();
      footer = imageDrawingHeader;
    }
    
    this.header = footer;
    // Every branch yields a header, so controller and headerListener are always set here.
    footer.controller = this;
    footer.setListener(headerListener);

    ContextThemeWrapper theme = this.themedContext;
    ViewGroup chooserContainer = this.header.container;
    // New choosers replace the old ones on each header change; all three use the themed context
    // and the new header's container as their root.
    EffectChooser effectChooser = new EffectChooser(3);
    effectChooser.dragActive = false;
    // Stays -1 until showChooserWindow passes an effect type.
    effectChooser.selectedEffect = -1;
    CommonHelpers.logInfo("EffectChooser", "EffectChooser()");
    effectChooser.context = theme;
    effectChooser.rootView = chooserContainer;
    this.effectChooser = effectChooser;

    ViewGroup optionsContainer = this.header.container;
    PanelThree penSizePanel = new PanelThree(3);
    penSizePanel.active = false;
    CommonHelpers.logInfo("PenSizeChooser", "StrokeSizeChooser()");
    penSizePanel.context = theme;
    penSizePanel.rootView = optionsContainer;
    this.penSizeChooser = penSizePanel;

    ViewGroup colorContainer = this.header.container;
    PenColorChooser penColorChooser = new PenColorChooser(3);
    penColorChooser.dragActive = false;
    // dragIndex -1 and colorMode 2 hold until showChooserWindow copies in n2 and mode.
    penColorChooser.dragIndex = -1;
    penColorChooser.colorMode = 2;
    CommonHelpers.logInfo("PenColorChooser", "StrokeColorChooser()");
    penColorChooser.context = theme;
    penColorChooser.colorViews = new ArrayList<>();
    penColorChooser.rootView = colorContainer;
    this.penColorChooser = penColorChooser;

    EffectChooser chooserEffect = this.effectChooser;
    chooserEffect.getClass();
    CommonHelpers.logInfo("EffectChooser", "setEffectTypeChangedListener()");

    // Each listener is attached only when set; a null one leaves the chooser's listener unset and
    // is logged as an error.
    PenColorListener effectListener = this.effectTypeListener;
    if (effectListener == null) {
        CommonHelpers.logError("EffectChooser", "EffectTypeChangedListener is NULL");
    } else {
        chooserEffect.effectTypeChangedListener = effectListener;
    }

    PenColorChooser colorChooser = this.penColorChooser;
    colorChooser.getClass();
    CommonHelpers.logInfo("PenColorChooser", "setStrokeColorSelectedListener()");

    PenSizeListener colorListener = this.colorSelectedListener;
    if (colorListener == null) {
        CommonHelpers.logError("PenColorChooser", "StrokeColorSelectedListener is NULL");
    } else {
        colorChooser.strokeColorSelectedListener = colorListener;
    }

    PanelThree sizeChooser = this.penSizeChooser;
    sizeChooser.getClass();
    CommonHelpers.logInfo("PenSizeChooser", "setPenSizeSelectListener()");

    PenSizeListener sizeListener = this.strokeSizeListener;
    if (sizeListener == null) {
        CommonHelpers.logError("PenSizeChooser", "StrokeSizeSelectedListener is NULL");
    } else{
        sizeChooser.listener = sizeListener;
    }
  }

  /**
   * Stops the export on composer and closes any open chooser. With background type 3 an event is
   * logged with "a" while the footer is animating, else "b"; footer must then be set.
   */
  public final void release() {
    final DrawingController composer = this.composer;
    composer.startExport(false);
    // update() closes the open chooser, but currentChooser keeps its reference, so the next
    // showChooserWindow call still calls onLayerChanged and update() on it.
    if (this.currentChooser != null && this.currentChooser.isEnabled()) {
        this.currentChooser.update();
    }
    if (this.background.capacity == 3) {
        String animState = "b";
        if (this.footer.isAnimating()) {
            animState = "a";
        }
        MediaUtils.sendEventLog("1664", animState, null);
    }
  }

  /**
   * Maps "mp4" to export type 1 and every other string, e.g. "gif", to 2, stores it as
   * exportComposer.penWidth and saves it under export_type. s must not be null, because concat
   * throws NullPointerException first; exportComposer must be set.
   */
  public final void setFormatType(final String s) {
    CommonHelpers.logInfo("Menu", "onFormatTypeChanged(): ".concat(s));
    this.formatType = s;
    int n;
    if ("mp4".equals(s)) {
        n = 1;
    } else {
        n = 2;
    }

    final DrawingController exportComposer = this.exportComposer;
    exportComposer.penWidth = n;
    final EffectManager instance = EffectManager.getInstance(exportComposer.context);
    instance.getClass();
    CommonHelpers.logInfo("Storage", "setExportType: " + n);
    ((PickerFactory) instance.source).putPreferenceInt("export_type", n);
  }

  /**
   * Logs an event, calls startReplay(false) on the renderer's timeline when there is one, moves
   * the live message controller to mode state 4 with effect rendering off, then closes any open
   * chooser.
   */
  public final void startPreview() {
    final DrawingController composer = this.composer;
    // Throws NullPointerException here when composer is unset.
    composer.getClass();
    MediaUtils.sendEventLog("1663", null, null);

    final Controller replayController = composer.pad.renderer.timeline;
    if (replayController != null) {
        replayController.startReplay(false);
    }

    final LiveMessageController liveMessageController = composer.liveMessageController;
    liveMessageController.getClass();
    CommonHelpers.logInfo("LiveMessageController", "onPreviewStart()");
    liveMessageController.modeState.setState(4);
    liveMessageController.effectRenderer.effectEnabled = false;

    final Controller controller = this.currentChooser;
    if (controller != null && controller.isEnabled()) {
        this.currentChooser.update();
    }
  }

  /**
   * Moves the renderer's timeline to position n. A negative n, e.g. -1, is logged and ignored;
   * without a timeline nothing happens.
   */
  public final void setProgress(final int n) {
    if (n < 0) {
        CommonHelpers.logError("Menu", "onProgressChenaged() : INVALID pregress");
        return;
    }

    final DrawingController composer = this.composer;
    final Controller controller = composer.pad.renderer.timeline;
    if (controller != null) {
        controller.setPosition(n);
    }
  }

  /**
   * Showing also calls onExportTimeDone on the footer, which must then be set.
   */
  public final void setPreviewVisible(final boolean b) {
    final DrawingController composer = this.composer;
    final LiveMessageController liveMessageController = composer.liveMessageController;
    // Showing requests the audio focus and posts ControllerTask 100 ms later on the calling
    // thread's looper.
    if (b) {
        liveMessageController.audioFocus.resume();
        new Handler().postDelayed(new ControllerTask(liveMessageController, 0), 100L);
    } else {
        // Hiding only stops the preview; the footer is left as is.
        liveMessageController.onPreviewStop();
    }

    if (b) {
      this.footer.onExportTimeDone();
    }
  }

  /**
   * Forwards n to the footer's onEvent; footer must be set.
   */
  public final void setFooterValue(final int n) {
    this.footer.onEvent(n);
  }

  /**
   * Shows or hides the footer and enables or disables the header together; a bar that is not set
   * is skipped.
   */
  public final void setMenuVisibility(final boolean b) {
    CommonHelpers.logInfo("Menu", "setMenuVisibility() : visibility = " + b);
    final Footer footer = this.footer;
    if (footer != null) {
        footer.setFooterVisible(b);
    }

    final Footer header = this.header;
    if (header != null) {
        header.setFooterEnabled(b);
    }
  }

  /**
   * Same pattern as setMenuVisibility, but using the footer's delayed visibility change and the
   * header's hovering state.
   */
  public final void setMenuVisibilityWithDelay(final boolean b) {
    CommonHelpers.logInfo("Menu", "setMenuVisibilityWithDelay() : visibility = " + b);
    final Footer footer = this.footer;
    if (footer != null) {
        footer.setFooterVisibleWithDelay(b);
    }

    final Footer header = this.header;
    if (header != null) {
        header.setFooterHovering(b);
    }
  }

  /**
   * Like applyPenColor, except the caller supplies the color n2 and colorIndex is stored after the
   * header is updated. Throws IllegalArgumentException when no header is set, before colorIndex
   * changes.
   */
  public final void selectToolbarItem(final int n, final int n2) {
    final Footer header = this.header;
    if (header == null) {
      throw new IllegalArgumentException("Set ToolbarView first!!");
    }

    if (this.mode == 5) {
        header.onIndexChanged(n);
    } else {
        header.onRangeChanged(n, n2);
    }
    this.colorIndex = n;
  }

  /**
   * Opens the chooser for level n with value n2: 101 effect, 102 pen size, 103 pen color. An open
   * chooser is closed first; e.g. with a chooser of another level open, n = 102 closes it and
   * opens the size chooser at size n2.
   */
  public final void showChooserWindow(final int n, final int n2) {
    CommonHelpers.logInfo("Menu", "showChooserWindow(): " + n + " , " + n2);
    CommonHelpers.logDebug("Menu", "mCurrentChooser = " + this.currentChooser + "mEffectChooser = " + this.effectChooser);
    
    Controller currentChooser = this.currentChooser;
    boolean sameLevel = false;
    if (currentChooser != null) {
        // Drops any pending message 0 left by a pen-size pick.
        this.delayHandler.removeMessages(0);
        if (currentChooser.getLevel() == n) {
            sameLevel = true;
        }
        
        if (this.currentChooser != null) {
            this.header.onLayerChanged(this.currentChooser.getLevel(), false);
            this.currentChooser.update();
        }
        this.currentChooser = null;
        
        // Requesting the chooser that was open only closes it.
        if (sameLevel) return;
    }

    // Any other n opens nothing, leaving currentChooser null.
    switch (n) {
        case 101:
            EffectChooser effect = this.effectChooser;
            effect.getClass();
            CommonHelpers.logDebug("EffectChooser", "setEffectType : " + n2);
            effect.selectedEffect = n2;
            this.currentChooser = this.effectChooser;
            break;
        case 102:
            PanelThree sizeChooser = this.penSizeChooser;
            // n2 is the size the chooser starts at.
            sizeChooser.penSize = n2;
            this.currentChooser = sizeChooser;
            break;
        case 103:
            PenColorChooser colorChooser = this.penColorChooser;
            // The color chooser takes the current mode and uses n2 as its drag index.
            colorChooser.colorMode = this.mode;
            colorChooser.dragIndex = n2;
            this.currentChooser = colorChooser;
            break;
    }

    // Every chooser opened here reports touches outside it to outsideTouchListener, and the header
    // is told layer n is on.
    if (this.currentChooser != null) {
        PenSizeListener listener = this.outsideTouchListener;
        this.currentChooser.listener = listener;
        // The outside-touch listener is attached before stop() is called on the chooser.
        this.currentChooser.stop();
        this.header.onLayerChanged(n, true);
    }
  }

  /**
   * Applies edge-panel margins to the header and footer.
   */
  public final void updateEdgeOffsets() {
    final Context context = this.context;
    int n2;
    int n;
    // Leave room for a pinned edge panel on the device's edge screen.
    if (DeviceUtil.hasEdge(context)) {
        // With active_edge_area at 1, its default, the pinned width goes in the second margin,
        // otherwise in the first; e.g. width 160 gives setMargins(0, 160) or setMargins(160, 0).
        // Without an edge screen both are 0.
        n = Settings.System.getInt(context.getContentResolver(), "active_edge_area", 1);
        if (n == 1) {
            n2 = Settings.System.getInt(context.getContentResolver(), "pinned_edge_width", 0);
            n = 0;
        } else {
            n2 = 0;
            n = Settings.System.getInt(context.getContentResolver(), "pinned_edge_width", 0);
        }
    } else {
        n2 = 0;
        n = n2;
    }

    Footer footer = this.header;
    if (footer != null) {
        footer.setMargins(n, n2);
    }

    footer = this.footer;
    if (footer != null) {
        footer.setMargins(n, n2);
    }
  }
}
