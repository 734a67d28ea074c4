/*
 * Drives the footer of a time-based drawing screen. initFooter inflates the layout, looks up the
 * buttons, progress bar and labels, and routes taps and long presses back to this object. Taps and
 * long presses on play, next, clear and done act on controller (used as a Menu) and its composer:
 * they undo or step through the drawing history, start a preview or release the controller, and
 * mirror the result in the seek bar. The playback callbacks move the seek bar and switch between
 * the status text, the progress bar and the controls. hasEnabledControls, set by setEnabledState,
 * decides whether the controls may reappear. Most methods touch the views directly, so initFooter
 * must run first.
 */
package app.ui.base;

import app.R;
import app.drawing.DrawingController;
import app.drawing.menu.Menu;
import app.effect.EffectRenderer;
import app.effect.LineObject;
import app.handler.MultiTypeHandler;
import app.beltevan.preview.ClickDispatcher;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import app.state.AppStateHolder;
import app.ui.util.ViewUtils;
import history.EventItem;
import history.EventList;
import history.HistoryBuffer;
import anim.AnimInterpolator;
import video.PlaybackListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public final class TimeDrawingFooter extends Footer implements View.OnClickListener, View.OnLongClickListener, PlaybackListener {

    /**
     * Receives the hover messages scheduled by setHovering, which first drops every message still
     * pending on it.
     */
    public MultiTypeHandler handler;
    public ClickDispatcher progressClickListener;
    public boolean isActive;
    public LinearLayout controlsLayout;
    public LinearLayout bottomLayout;
    public ImageView nextButton;
    public SeekBar seekBar;
    public TextView statusText;
    public ProgressBar progressBar;
    public TextView labelText;
    public LinearLayout extraLayout;
    public TextView doneButton;
    /**
     * True when either flag passed to setEnabledState was true; setProgressVisible and
     * setFooterVisible show the controls layout only while it holds.
     */
    public boolean hasEnabledControls;
    /**
     * Time in milliseconds of the last tap seen by onClick. It is used to drop clear and done taps
     * that arrive within 500 ms.
     */
    public long lastClickTime;
    public FooterHoverListener progressHoverListener;
    public ImageView playButton;
    public ImageView clearButton;

    public TimeDrawingFooter(Context context, ViewGroup viewGroup, LineObject lineObject) {
        super(context, viewGroup, lineObject);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onShown() {
        this.setFooterVisible(false);
    }

    @Override
    public final void setMargins(int leftMargin, int rightMargin) {
        // The cast requires the container to have given footerView FrameLayout params, and
        // footerView must already exist, so this only works after initFooter.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerView.getLayoutParams();
        layoutParams.setMarginStart(leftMargin);
        layoutParams.setMarginEnd(rightMargin);
        footerView.setLayoutParams(layoutParams);
    }

    /**
     * With true, the controls are hidden, and the status text replaces the progress bar only while
     * play is disabled. With false, the progress bar returns and the controls show only if
     * hasEnabledControls is set.
     */
    public final void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            if (!this.playButton.isEnabled()) {
                this.statusText.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
            }
            this.controlsLayout.setVisibility(View.INVISIBLE);
        } else {
            this.statusText.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            if (this.hasEnabledControls) {
                this.controlsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onProgress(int maxDuration) {
        this.seekBar.setMax(maxDuration);
        // The preview starts in any app state other than 9. In state 9 only the seek bar maximum
        // and the visibility change.
        if (AppStateHolder.instance.state != 9) {
            this.controller.startPreview();
        }
        this.setProgressVisible(true);
    }

    @Override
    public final void onPosition(int position) {
        // Positions up to 50 are set at once, and larger ones animate. So 30 appears immediately,
        // while 120 slides to its place.
        if (position <= 50) {
            this.seekBar.setProgress(position);
        } else {
            this.seekBar.setProgress(position, true);
        }
    }

    @Override
    public final void onComplete() {
        this.setProgressVisible(false);
    }

    @Override
    public final void onPlaybackChanged(boolean isPlaying) {
        this.controller.setPreviewVisible(isPlaying);
        this.setProgressVisible(false);
    }

    @Override
    public final void initFooter() {
        com.bumptech.glide.CommonHelpers.logInfo("TimeDrawingFooter", "initFooter()");
        // Inflated without a parent and added to container below, so its layout params come from
        // the container.
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.layout_drawing_time_footer, null);
        this.controlsLayout = this.footerView.findViewById(R.id.play_layout);
        this.bottomLayout = this.footerView.findViewById(R.id.done_layout);
        this.playButton = this.controlsLayout.findViewById(R.id.play_button);
        this.nextButton = this.controlsLayout.findViewById(R.id.next_button);
        this.clearButton = this.controlsLayout.findViewById(R.id.clear_button);
        this.doneButton = this.footerView.findViewById(R.id.done_button);
        Context context = this.context;
        // getTextSize returns pixels, and setTextSize with unit 0 (pixels) applies the scaled size
        // in that same unit. The label text below is scaled the same way.
        int textSize = (int) this.doneButton.getTextSize();
        this.doneButton.setTextSize(0, FontScaleUtils.scaleForFontSize(textSize, context));
        this.statusText = this.footerView.findViewById(R.id.status_text);
        this.progressBar = this.footerView.findViewById(R.id.recording_progress);
        this.extraLayout = this.footerView.findViewById(R.id.label_view_layout);
        this.labelText = this.footerView.findViewById(R.id.label_text);
        textSize = ((int) this.labelText.getTextSize());
        this.labelText.setTextSize(0, FontScaleUtils.scaleForFontSize(textSize, context));
        this.container.addView(this.footerView);
        // With a single value, the animator takes the bar's current progress as its start and runs
        // it to 0 over the default duration.
        this.progressBar.setMax(6000);
        ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{0}).start();
        this.playButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        // Only play and next get long-press handling, so clear and done respond to taps alone.
        this.playButton.setOnLongClickListener(this);
        this.nextButton.setOnLongClickListener(this);
        // The listener values held at this moment are the ones registered, so both fields must be
        // assigned before initFooter runs.
        this.progressBar.setOnClickListener(this.progressClickListener);
        this.progressBar.setOnHoverListener(this.progressHoverListener);
        ViewUtils.applyTouchFeedback(this.playButton, 1);
        ViewUtils.applyTouchFeedback(this.nextButton, 1);
        ViewUtils.applyTouchFeedback(this.clearButton, 1);
        // The footer starts with play, done and next dimmed and disabled and hasEnabledControls
        // false, so the controls layout stays hidden until setEnabledState enables something.
        this.setEnabledState(false, false);
    }

    @Override
    public final boolean isAnimating() {
        return this.isActive;
    }

    @Override
    public final void onEvent(int eventCount) {
        // With one target value, the animator starts from the bar's current progress and eases
        // toward eventCount over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{eventCount});
        animator.setDuration(400L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        if (animator.isRunning()) {
            this.progressBar.clearAnimation();
        }
        com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "EventCount : " + eventCount);
        this.progressBar.setProgress(eventCount);
    }

    @Override
    public final void setFooterVisible(boolean isVisible) {
        // Guards against calls made before initFooter has inflated the view.
        if (this.footerView != null) {
            com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "setFooterVIsibility(): visibility = " + isVisible);
            if (isVisible) {
                this.statusText.setVisibility(View.INVISIBLE);
                if (this.hasEnabledControls) {
                    this.controlsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.controlsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            com.bumptech.glide.CommonHelpers.logError("TimeDrawingFooter", "setFooterVIsibility() ; mFooterLayout is NULL!");
        }
    }

    @Override
    public final void onClick(View view) {
        // Clear and done ignore taps that follow the previous one within 500 ms
        boolean isRecentlyPressed = System.currentTimeMillis() - this.lastClickTime < 500L;
        if (this.clearButton.getId() == view.getId() && !isRecentlyPressed) {
            this.controller.startPreview();
            this.setProgressVisible(true);
        } else if (this.doneButton.getId() == view.getId() && !isRecentlyPressed) {
            this.controller.release();
        } else if (this.playButton.getId() == view.getId()) {
            // A play tap resets the label to the options text and refreshes an enabled chooser. It
            // then undoes the last stroke and uses the returned value as the new progress for both
            // the controller and the seek bar.
            Menu menu = this.controller;
            menu.footer.setLabelState(false);
            if (menu.currentChooser != null && menu.currentChooser.isEnabled()) {
                menu.currentChooser.update();
            }
            int undoResult = menu.composer.undoLastStroke();
            this.controller.setProgress(undoResult);
            this.seekBar.setProgress(undoResult, true);
        } else if (this.nextButton.getId() == view.getId()) {
            DrawingController drawingController = this.controller.composer;
            MediaUtils.sendEventLog("1661", null, null);
            // The live message view seeks to the current history message before getNextIndex
            // advances the pad. The footer value then shows the updated event count.
            drawingController.liveMessageController.seekTo(drawingController.pad.history.getCurrentMessage());
            int nextIndex = drawingController.pad.getNextIndex();
            drawingController.menu.setFooterValue(drawingController.pad.history.getEventCount());
            this.controller.setProgress(nextIndex);
            this.seekBar.setProgress(nextIndex, true);
        }
        this.lastClickTime = System.currentTimeMillis();
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.playButton.getId() == view.getId()) {
            Menu menu = this.controller;
            menu.footer.setLabelState(false);
            DrawingController drawingController = menu.composer;
            MediaUtils.sendEventLog("1660", null, null);
            EffectRenderer renderer = drawingController.liveMessageController.effectRenderer;
            if (renderer != null) {
                // The line effect is cleared using the history count taken before any event is
                // removed.
                renderer.effect.clearLine(renderer.historySource.getHistoryCount());
                renderer.historySource.getHistoryCount();
            }
            // Undo every event, moving each one onto the redo stack
            HistoryBuffer history = drawingController.pad.history;
            if (history != null) {
                EventList events = history.events;
                int size = events.size();
                // Events are popped from the end, so the first event ends on top of the redo stack
                // and redoing replays them in their original order.
                while (events.size() > 0) {
                    Object event = events.remove(events.size() - 1);
                    events.redoStack.push(event);
                    EventItem item = (EventItem) event;
                    item.getIndex();
                    item.size();
                }
                // size holds the count from before the loop. The list is empty by now, so the
                // second argument is 0.
                history.onEventsRemoved(size, events.size());
                history.onRedoCountChanged(events.redoStack.size());
                drawingController.menu.setFooterValue(history.getEventCount());
            }
        } else if (this.nextButton.getId() == view.getId()) {
            Boolean hasNext = true;
            DrawingController drawingController = this.controller.composer;
            MediaUtils.sendEventLog("1661", null, null);
            // Step forward until there is no next index
            while (hasNext) {
                drawingController.liveMessageController.seekTo(drawingController.pad.history.getCurrentMessage());
                hasNext = drawingController.pad.getNextIndex() != -1;
                drawingController.menu.setFooterValue(drawingController.pad.history.getEventCount());
            }
        }
        // Returning true consumes the long press for both buttons, so Android does not also
        // deliver onClick for it.
        return true;
    }

    @Override
    public final void setFooterVisibleWithDelay(boolean isVisible) {
        if (this.footerView != null) {
            com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "setFooterVisibilityWithDelay() : visibility = " + isVisible);
            if (isVisible) {
                // Any running view animation is cleared before the 200 ms fade starts. The
                // listener is built with 0 when showing and 1 when hiding.
                this.footerView.clearAnimation();
                com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "showFooterWithAnimation");
                this.footerView.animate().alpha(1.0f)
                        .setDuration(200L)
                        .setInterpolator(new AnimInterpolator(0))
                        .setListener(new HeaderAnimationListener(this, 0));
            } else {
                this.footerView.clearAnimation();
                com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "hideFooterWIthAnimation");
                this.footerView.animate().alpha(0.0f)
                        .setDuration(200L)
                        .setInterpolator(new AnimInterpolator(0))
                        .setListener(new HeaderAnimationListener(this, 1));
            }
        } else {
            com.bumptech.glide.CommonHelpers.logError("TimeDrawingFooter", "setFooterVisibilityWithDelay() ; mFooterLayout is NULL!");
        }
    }

    @Override
    public final void setLabelState(boolean hasValue) {
        Context context = this.context;
        // True shows the drawing info text and false shows the drawing options text. Play taps and
        // long presses always select the options text.
        if (hasValue) {
            labelText.setText(context.getResources().getString(R.string.drawing_info));
        } else {
            labelText.setText(context.getResources().getString(R.string.drawing_options));
        }
    }

    @Override
    public final void setEnabledState(boolean enabled, boolean fadeOut) {
        // The two flags are independent. For example, (false, true) leaves play and done at 0.4
        // alpha and disabled, enables next at full alpha, and still lets the controls layout show.
        this.hasEnabledControls = enabled || fadeOut;
        if (enabled) {
            this.playButton.setAlpha(1.0f);
            this.doneButton.setAlpha(1.0f);
        } else {
            float disabledAlpha = 0.4f;
            this.playButton.setAlpha(disabledAlpha);
            this.doneButton.setAlpha(disabledAlpha);
        }
        if (fadeOut) {
            this.nextButton.setAlpha(1.0f);
        } else {
            this.nextButton.setAlpha(0.4f);
        }
        this.playButton.setEnabled(enabled);
        this.doneButton.setEnabled(enabled);
        this.nextButton.setEnabled(fadeOut);
    }

    @Override
    public final void setHovering(boolean isHovering, boolean isFast) {
        Handler handler = this.handler;
        // Pending messages are dropped first, so an earlier delayed message cannot fire after the
        // state changes. A fast hover sends 0 now and 1 after 600 ms, a slow hover sends 0 after
        // 400 ms, and leaving sends 1 after 400 ms.
        handler.removeCallbacksAndMessages(null);
        if (isHovering) {
            if (isFast) {
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessageDelayed(1, 600L);
            } else {
                handler.sendEmptyMessageDelayed(0, 400L);
            }
        } else {
            handler.sendEmptyMessageDelayed(1, 400L);
        }
    }

    public static void setControlsEnabled(TimeDrawingFooter controller, boolean isEnabled) {
        com.bumptech.glide.CommonHelpers.logDebug("TimeDrawingFooter", "setFooterMenuEnable() : enable = " + isEnabled);
        // Only tap listeners are swapped. The long-press listeners on play and next stay attached,
        // so long presses still act while taps are off.
        if (isEnabled) {
            controller.playButton.setOnClickListener(controller);
            controller.nextButton.setOnClickListener(controller);
            controller.clearButton.setOnClickListener(controller);
            controller.doneButton.setOnClickListener(controller);
        } else {
            controller.playButton.setOnClickListener(null);
            controller.nextButton.setOnClickListener(null);
            controller.clearButton.setOnClickListener(null);
            controller.doneButton.setOnClickListener(null);
        }
        controller.seekBar.setEnabled(isEnabled);
    }
}
