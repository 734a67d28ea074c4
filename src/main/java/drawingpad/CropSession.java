package drawingpad;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.beltevan.preview.ConstraintInfo;
import app.camera.TouchListener;
import app.collection.MultiTypeHolder;
import app.drawing.DrawingController;
import app.drawing.view.DrawingView;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.effect.LineObject;
import app.recording.RecordableSurfaceView;
import history.EventItem;
import history.EventList;
import history.HistoryBuffer;

/**
 * The drawing pad: connects the drawing view's touches to the stroke history and the renderer,
 * holds the current pen (color info in penColor, penSize, effect type in mode) and tells the
 * composer when a stroke starts and ends.
 */
public final class CropSession {
    public final Context context;
    public final Handler handler = new Handler();
    public ViewGroup container;
    public View view;
    public DrawingView drawingView;
    public RecordableSurfaceView surfaceView;
    public EffectRenderer renderer;
    public LineObject sourceObject;
    public HistoryBuffer history;
    // Hears undo/redo availability for the composer (EffectManager with this session as source).
    public final EffectManager historyListener;
    // The crop controller while an image background is cropped.
    public EffectManager cropController;
    public ConstraintInfo penColor;
    public int penSize;
    public int mode;
    public DrawingController composer;
    public final CropBounds bounds = new CropBounds();
    public boolean multiTouchActive;
    public boolean touchActive;
    public boolean strokeAllowed;
    public long lastEventTime;

    public CropSession(Context context) {
        this.context = context;
        this.historyListener = new EffectManager(this);
    }

    /**
     * The view's touches are drawn through this session from now on.
     */
    public void attachDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        this.view = drawingView;
        this.surfaceView = drawingView;
        drawingView.setOnTouchListener(new TouchListener(2, this));
    }

    /**
     * Hands this session to the renderer, which reads the stroke history through it.
     */
    public void setRenderer(EffectRenderer renderer) {
        this.renderer = renderer;
        renderer.historySource = new MultiTypeHolder(19, this);
        drawingView.setRenderer(renderer);
    }

    /**
     * Keeps the bounds at the view's size from now on: a 1080x1920 view gives an aspectScale of
     * 1.125.
     */
    public void start() {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                bounds.width = width;
                bounds.height = height;
                bounds.aspectScale = (float) width / height * 2.0F;
            }
        });
    }

    /**
     * Event 0 starts a stroke: continuous rendering, the menu hidden and the timeline running.
     * Event 1 ends it and keeps the timeline's time for undo. Event
     * 2 (drawing) shows the event count. Each is posted to this session's handler.
     */
    public void updateAction(int event) {
        final DrawingController composer = this.composer;
        if (composer == null) {
            return;
        }
        if (event == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    composer.menu.setFooterValue(history.getEventCount());
                }
            });
        } else if (event == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawingView.setContinuousRenderMode(true);
                    composer.setEraserMode(true);
                    renderer.timeline.startScrolling();
                }
            });
        } else if (event == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawingView.setContinuousRenderMode(false);
                    composer.setEraserMode(false);
                    renderer.timeline.saveSpeed();
                }
            });
        }
    }

    /**
     * Redo: takes the last undone stroke back into the history and returns where it starts, or
     * -1 when there is nothing to redo.
     */
    public int getNextIndex() {
        EventList events = history.events;
        if (events.redoStack.isEmpty()) {
            return -1;
        }
        int before = events.size();
        EventItem stroke = (EventItem) events.redoStack.pop();
        events.add(stroke);
        history.onEventsRemoved(before, events.size());
        history.onRedoCountChanged(events.redoStack.size());
        return stroke.getIndex();
    }
}
