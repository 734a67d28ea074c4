/*
 * Footer bar with erase, clear, undo and apply controls, a progress bar and a status label. It
 * reacts to clicks, playback changes and events from a TimelineController. Before initFooter runs,
 * the caller must set counter, and should set the progress click and hover listeners. handler must
 * be set before setHovering is called. canShow, set only by setEnabledState, decides whether the
 * footer may become visible and whether its buttons are enabled. setFooterVisibleWithDelay fades
 * alpha and hands visibility and click wiring to FooterAnimationListener.
 */
package app.ui.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import app.drawing.DrawingController;
import app.drawing.menu.Menu;
import app.effect.ChainedEffect;
import app.effect.EffectRenderer;
import app.effect.LineObject;
import app.handler.MultiTypeHandler;
import app.beltevan.preview.ClickDispatcher;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import com.bumptech.glide.CommonHelpers;
import app.ui.util.ViewUtils;
import history.EventList;
import history.HistoryBuffer;
import anim.AnimInterpolator;
import video.Controller;
import video.PlaybackListener;
import video.TimelineController;

public final class ImageDrawingFooter extends Footer implements View.OnClickListener, PlaybackListener {

    /**
     * Its currentSpeed drives the progress value in onEvent, and initFooter registers this footer
     * as its listener.
     */
    public TimelineController counter;
    public ProgressBar progressBar;
    public ImageView clearButton;
    public ImageView eraseButton;
    public ImageView undoButton;
    public TextView applyLabel;
    public TextView statusLabel;
    public LinearLayout buttonRow;
    /**
     * While false, setFooterVisible(true) and the fade-in listener leave the footer hidden.
     */
    public boolean canShow;
    /**
     * Time of the last click of any button, in milliseconds since the epoch.
     */
    public long lastClickTime = 0;
    public ClickDispatcher progressClickListener;
    public FooterHoverListener progressHoverListener;
    /**
     * Receives messages 0 and 1 from setHovering.
     */
    public MultiTypeHandler handler;

    @Override
    public void initFooter() {
        CommonHelpers.logInfo("ImageDrawingFooter", "initFooter()");
        footerView = LayoutInflater.from(context).inflate(R.layout.item_model_drawing, null);
        eraseButton = (ImageView) footerView.findViewById(R.id.seperate_drawing_button_erase);
        clearButton = (ImageView) footerView.findViewById(R.id.seperate_drawing_button_clear);
        undoButton = (ImageView) footerView.findViewById(R.id.seperate_drawing_button_undo);
        applyLabel = (TextView) footerView.findViewById(R.id.applyButton);
        // getTextSize returns pixels, so the scaled size is applied with unit 0, which is
        // TypedValue.COMPLEX_UNIT_PX.
        applyLabel.setTextSize(0, FontScaleUtils.scaleForFontSize((int) applyLabel.getTextSize(), context));
        progressBar = (ProgressBar) footerView.findViewById(R.id.seperate_progress);
        buttonRow = (LinearLayout) footerView.findViewById(R.id.seperate_footer_undo_button);
        statusLabel = (TextView) footerView.findViewById(R.id.seperate_sub_title_label);
        statusLabel.setTextSize(0, FontScaleUtils.scaleForFontSize((int) statusLabel.getTextSize(), context));
        container.addView(footerView);

        // The footer starts hidden with its buttons disabled. This call reads the buttons, so it
        // must come after the lookups above.
        setEnabledState(false, false);

        // counter must be assigned before initFooter runs, or this line throws.
        counter.listener = this;
        // onEvent sends currentSpeed * 1000, so a speed of 14.9 fills the bar.
        progressBar.setMax(14900);
        // With a single value, ofInt animates from the current progress down to 0.
        ObjectAnimator.ofInt(progressBar, "progress", new int[]{0}).start();
        eraseButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        applyLabel.setOnClickListener(this);
        progressBar.setOnClickListener(progressClickListener);
        progressBar.setOnHoverListener(progressHoverListener);
        ViewUtils.setHoverEffect(eraseButton, 1);
        ViewUtils.setHoverEffect(clearButton, 1);
        ViewUtils.setHoverEffect(undoButton, 1);
    }

    @Override
    public void initHeader() {}

    @Override
    public void reset() {}

    @Override
    public void onClick(View paramView) {
        boolean bool = false;

        // For example, a last click at 1000 and a new one at 1300 gives 300 < 500, so undo and
        // apply ignore it. Erase and clear ignore this flag and always run.
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            bool = true;
        }

        if (eraseButton.getId() == paramView.getId()) {
            // Resets the status label, refreshes the current chooser if it is enabled, then
            // removes the last stroke.
            Menu c = controller;
            c.footer.setLabelState(false);

            Controller cc = c.currentChooser;

            if (cc != null) {
                if (cc.isEnabled()) {
                    c.currentChooser.update();
                }
            }

            c.composer.undoLastStroke();
        } else if (clearButton.getId() == paramView.getId()) {
            DrawingController dc = controller.composer;

            MediaUtils.sendEventLog("1662", null, null);

            // Clear first resets the renderer's effect chain and timeline, when they exist, and
            // then empties the history.
            EffectRenderer er = dc.liveMessageController.effectRenderer;

            if (er != null) {
                ChainedEffect ce = er.effect;

                if (ce != null) {
                    ce.reset();
                }

                Controller c = er.timeline;

                if (c != null) {
                    c.reset();
                }
            }

            HistoryBuffer hb = dc.pad.history;

            if (hb != null) {
                EventList e = hb.events;

                // The events and the current pointer are cleared before the callbacks, so the
                // listeners see the emptied state.
                e.clear();
                hb.current = null;

                hb.onEventsRemoved(1, 0);
                // Reports the redo stack size as it stands after the clear.
                hb.onRedoCountChanged(e.redoStack.size());

                // The footer value is set from the event count left after the clear.
                dc.menu.setFooterValue(hb.getEventCount());
            }

            controller.footer.setLabelState(false);

            Controller cc = controller.currentChooser;

            if (cc != null) {
                if (cc.isEnabled()) {
                    controller.currentChooser.update();
                }
            }
        } else if (undoButton.getId() == paramView.getId()) {
            if (!bool) {
                controller.startPreview();
            }
        } else if (applyLabel.getId() == paramView.getId()) {
            if (!bool) {
                controller.release();
            }
        }

        // The time is stored after every click, including ignored ones, so a run of taps each
        // under 500 ms apart keeps being ignored.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Each show leaves this footer hidden. A later setFooterVisible(true) or a fade-in reveals
     * it.
     */
    @Override
    public void onShown(){
        setFooterVisible(false);
    }

    @Override
    public void onPlaybackChanged(boolean paramBoolean) {
        // Playback state is passed straight to the menu's preview visibility.
        controller.setPreviewVisible(paramBoolean);
    }

    @Override
    public void onPosition(int paramInt) {}

    @Override
    public void onProgress(int paramInt) {}

    @Override
    public void onComplete() {}

    public void onEvent(int paramInt) {
        // The speed is scaled by 1000 and truncated. For example, 0.25 gives 250, which is at most
        // 300, so it becomes 0, while 1.2 gives 1200.
        int i = (int) (counter.currentSpeed * 1000.0F);

        if (i <= 300) {
            i = 0;
        }

        // Eases toward the value over 400 ms.
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{i});
        localObjectAnimator.setDuration(400L);
        localObjectAnimator.setInterpolator(new DecelerateInterpolator());
        localObjectAnimator.start();
        if (localObjectAnimator.isRunning()) {
            progressBar.clearAnimation();
        }
        CommonHelpers.logDebug("ImageDrawingFooter", "EventCount : " + i);
        // The progress is also set directly, so the bar holds the value at once.
        progressBar.setProgress(i);
    }

    /**
     * Shows the footer only when true is requested and canShow is set. Otherwise it uses
     * INVISIBLE, which keeps the footer's layout space. A null footerView only logs.
     */
    public void setFooterVisible(boolean paramBoolean) {
        if (footerView != null) {
            CommonHelpers.logDebug("ImageDrawingFooter", "setFooterVIsibility() : visibility = " + paramBoolean);
            if (paramBoolean && canShow) {
                footerView.clearAnimation();
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.clearAnimation();
                footerView.setVisibility(View.INVISIBLE);
            }
        } else {
            CommonHelpers.logError("ImageDrawingFooter", "setFooterVIsibility() ; mFooterLayout is NULL!");
        }
    }

    @Override
    public void setFooterVisibleWithDelay(boolean paramBoolean) {
        if (footerView != null) {
            footerView.clearAnimation();
            if (paramBoolean) {
                CommonHelpers.logDebug("ImageDrawingFooter", "setFooterVisibilityWithDelay() : visibility = " + paramBoolean);
                CommonHelpers.logDebug("ImageDrawingFooter", "showFooterWithAnimation");
                footerView.animate().alpha(1.0F).setDuration(200L).setInterpolator(new AnimInterpolator(0)).setListener(new FooterAnimationListener(0, this));
            } else {
                CommonHelpers.logDebug("ImageDrawingFooter", "setFooterVisibilityWithDelay() : visibility = " + paramBoolean);
                CommonHelpers.logDebug("ImageDrawingFooter", "hideFooterWIthAnimation");
                footerView.animate().alpha(0.0F).setDuration(200L).setInterpolator(new AnimInterpolator(0)).setListener(new FooterAnimationListener(1, this));
            }
        } else {
            CommonHelpers.logError("ImageDrawingFooter", "setFooterVisibilityWithDelay() ; mFooterLayout is NULL!");
        }
    }

    public void setLabelState(boolean paramBoolean) {
        if (paramBoolean) {
            statusLabel.setText(context.getResources().getString(R.string.setting_usage_title));

        } else {
            statusLabel.setText(context.getResources().getString(R.string.dream_ultra_power_saving_mode_summary));
        }
    }

    public void setEnabledState(boolean paramBoolean1, boolean paramBoolean2) {
        // false hides the footer at once, but true does not show it, which is left to a later
        // visibility call.
        canShow = paramBoolean1;

        if (!canShow) {
            setFooterVisible(false);
        }

        eraseButton.setEnabled(canShow);
        clearButton.setEnabled(canShow);
        undoButton.setEnabled(canShow);
        applyLabel.setEnabled(canShow);
    }

    @Override
    public void setMargins(int paramInt1, int paramInt2) {
        // The cast holds only when the container gives its children FrameLayout.LayoutParams, as a
        // FrameLayout does.
        FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) footerView.getLayoutParams();
        localLayoutParams.setMarginStart(paramInt1);
        localLayoutParams.setMarginEnd(paramInt2);
        footerView.setLayoutParams(localLayoutParams);
    }

    @Override
    public void setHovering(boolean paramBoolean1, boolean paramBoolean2) {
        MultiTypeHandler localMultiTypeHandler = handler;
        // Clearing pending messages first lets only the latest hover change take effect. For
        // example, an enter at 0 ms and an exit at 200 ms drops the pending message 0 and sends
        // only message 1 at 600 ms.
        localMultiTypeHandler.removeCallbacksAndMessages(null);
        if (paramBoolean1) {
            // With the immediate flag, message 0 is sent at once and message 1 follows 600 ms
            // later.
            if (paramBoolean2) {
                localMultiTypeHandler.sendEmptyMessage(0);
                localMultiTypeHandler.sendEmptyMessageDelayed(1, 600L);
            } else {
                localMultiTypeHandler.sendEmptyMessageDelayed(0, 400L);
            }
        } else {
            localMultiTypeHandler.sendEmptyMessageDelayed(1, 400L);
        }
    }

    /**
     * Attaches or detaches this footer as the click listener of the four buttons. The progress
     * bar's listeners are not touched.
     */
    public static void setFooterMenuEnabled(ImageDrawingFooter paramFooterSeperateDrawing, boolean paramBoolean) {
        CommonHelpers.logDebug("ImageDrawingFooter", "setFooterMenuEnable() : enable = " + paramBoolean);
        if (paramBoolean) {
            paramFooterSeperateDrawing.eraseButton.setOnClickListener(paramFooterSeperateDrawing);
            paramFooterSeperateDrawing.clearButton.setOnClickListener(paramFooterSeperateDrawing);
            paramFooterSeperateDrawing.undoButton.setOnClickListener(paramFooterSeperateDrawing);
            paramFooterSeperateDrawing.applyLabel.setOnClickListener(paramFooterSeperateDrawing);
        } else {
            paramFooterSeperateDrawing.eraseButton.setOnClickListener(null);
            paramFooterSeperateDrawing.clearButton.setOnClickListener(null);
            paramFooterSeperateDrawing.undoButton.setOnClickListener(null);
            paramFooterSeperateDrawing.applyLabel.setOnClickListener(null);
        }
    }

    /**
     * Goes through Footer's LineObject constructor, so mode is always 0 and show uses
     * initFooter.
     */
    public ImageDrawingFooter(Context paramContext, ViewGroup paramViewGroup, LineObject paramLineObject) {
        super(paramContext, paramViewGroup, paramLineObject);
    }

}
