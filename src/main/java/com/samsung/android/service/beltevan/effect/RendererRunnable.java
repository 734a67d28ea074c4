package com.samsung.android.service.beltevan.effect;

/**
 * Runnable that is executed on the renderer thread
 */
public abstract class RendererRunnable implements Runnable{
    private String mCreate;
    private String mCreate2;
    private String mCreate3;

    /**
     * run() only forwards to onRun(), where subclasses put renderer-thread work.
     */
    @Override
    public void run() {
        onRun();
    }

    public abstract void onRun();
}
