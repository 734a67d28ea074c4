// Stand-in for the phone maker's render-to-video capture, which this host lacks. The app only
// names its two listener interfaces and calls startCapture(); this host has no capture engine, so
// a capture is never prepared and starting one records nothing.
package com.samsung.android.media.mediacapture;

public class SemMediaCapture {
    public interface OnPreparedListener {
        void onPrepared(SemMediaCapture capture);
    }

    public interface OnRecordingCompletionListener {
        void onRecordingCompletion(SemMediaCapture capture);
    }

    public void startCapture() {
    }
}
