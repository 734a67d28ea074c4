/*
 * Base for toolbar popups that can be shown and hidden and that report a touch outside themselves
 * to one optional listener, tagged with the subclass's chooser type.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

public abstract class Chooser {

    private static final String TAG = Chooser.class.getSimpleName();

    public interface OutsideTouchListener {
        void onOutsideTouch(int chooserType);
    }

    private OutsideTouchListener mOutsideTouchListener;

    public void setOutsideTouchListener(OutsideTouchListener listener) {
        mOutsideTouchListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void broadcastOutSideTouch() {
        if (mOutsideTouchListener != null) {
            mOutsideTouchListener.onOutsideTouch(getChooserType());

        }
    }

    public abstract int getChooserType();

    public abstract void show();

    public abstract void hide();

}
