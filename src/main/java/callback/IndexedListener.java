package callback;

import app.ui.base.ExportFooter;

/**
 * Receives a ProgressAnimator's phases; the kind says what the target is. Kind 6: the export
 * footer's progress bar, moved from startValue towards targetValue by the interpolated fraction.
 */
public final class IndexedListener {
    public final int kind;
    public final Object target;

    public IndexedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onPhase(int phase, float fraction) {
        switch (this.kind) {
            case 6: {
                ExportFooter footer = (ExportFooter) this.target;
                float interpolated = footer.animator.interpolator != null
                        ? footer.animator.interpolator.getInterpolation(fraction) : fraction;
                float value = footer.startValue + (footer.targetValue - footer.startValue) * interpolated;
                footer.progressBar.setProgress((int) (value * footer.progressBar.getMax()));
                break;
            }
            default:
                break;
        }
    }
}
