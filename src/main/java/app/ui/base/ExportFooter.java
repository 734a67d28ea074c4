/*
 * Shows export progress with a progress bar that a ProgressAnimator eases between startValue and
 * targetValue. setTotalTime starts a long run from 0 toward 0.95. onExportFinished then takes the
 * current eased position as the new start and runs to 1.0 in one second. initFooter must run
 * first, because every other method uses animator or progressBar.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ProgressBar;

import com.samsung.android.service.beltevan.R;
import com.bumptech.glide.CommonHelpers;
import callback.IndexedListener;
import app.media.ProgressAnimator;

public final class ExportFooter extends Footer {

    public float startValue;
    public float targetValue;
    public ProgressBar progressBar;
    public ProgressAnimator animator;

    @Override
    public void initFooter() {
        CommonHelpers.logInfo("ExportFooter", "initFooter()");
        footerView = LayoutInflater.from(context).inflate(R.layout.item_sep_export, null);
        container.addView(footerView);
        // The lookup searches the whole container, which includes footerView once it has been
        // added.
        progressBar = (ProgressBar) container.findViewById(R.id.progressBar);

        animator = new ProgressAnimator();
        // The last control point has y = 1.05, so near the end the curve rises slightly above 1
        // before it settles at 1.
        animator.interpolator = new PathInterpolator(0.42F, 0.02F, 0.34F, 1.05F);
        // The interpolator is also kept in the field, because onExportFinished applies it to the
        // raw progress to find the bar's current value.
        animator.valueAnimator.setInterpolator(animator.interpolator);
        animator.listener = new IndexedListener(6, this);
    }

    @Override
    public void initHeader() {}

    /**
     * animator exists only after initFooter, so reset must not run before it.
     */
    @Override
    public void reset() {
        animator.cancel();
    }

    @Override
    public void onShown() {}

    @Override
    public void onExportFinished() {
        StringBuilder sb = new StringBuilder();
        CommonHelpers.logInfo("ExportFooter", sb.append("setExportFinished: ").append(startValue).append(" / ").append(targetValue).append(" : ").append(animator.interpolator != null ? animator.interpolator.getInterpolation(animator.progress) : animator.progress).toString());
        if (animator.active) {
            // For example, with start 0, target 0.95 and an eased progress of 0.5, the new start
            // is 0 + 0.95 * 0.5 = 0.475, so the bar continues without a jump.
            startValue = (startValue + (targetValue - startValue) * (animator.interpolator != null ? animator.interpolator.getInterpolation(animator.progress) : animator.progress));
            animator.cancel();
        } else {
            // When nothing is running, the previous target is taken as reached.
            startValue = targetValue;
        }

        // The final run always starts at once and takes 1000 ms, whatever the total time was.
        targetValue = 1.0F;
        animator.setDuration(1000L);
        animator.setDelay(0L);
        animator.start();
    }

    @Override
    public void onExportTimeDone() {
        StringBuilder sb = new StringBuilder();
        CommonHelpers.logInfo("ExportFooter", sb.append("setExportTimeDone: ").append(progressBar.getProgress()).append(" / ").append(progressBar.getMax()).toString());
    }

    @Override
    public void setTotalTime(float paramFloat) {
        StringBuilder sb = new StringBuilder();
        CommonHelpers.logInfo("ExportFooter", sb.append("setExportingTotalTime: ").append(paramFloat).toString());

        // The max is the total time truncated to an int, for example 30000.7 becomes 30000.
        progressBar.setMax((int) paramFloat);

        animator.cancel();
        // The duration is t / 15000 * 10000 + t + 10000. For t = 15000 that gives 10000 + 15000 +
        // 10000 = 35000 ms.
        animator.setDuration((long) (paramFloat / 15000.0F * 10000.0F + (paramFloat + 10000.0F)));
        animator.setDelay(500L);

        startValue = 0.0F;
        // The run stops at 0.95, which leaves the last 0.05 for onExportFinished.
        targetValue = 0.95F;
        animator.start();
    }

    public ExportFooter(Context paramContext, ViewGroup paramViewGroup, int paramInt) {
        super(paramContext, paramViewGroup, paramInt);
    }
}
