/*
 * Gives Target implementations a stored request slot and empty lifecycle and load callbacks, so
 * subclasses override only the ones they need; onDestroy is final and stays empty.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public abstract class BaseTarget implements Target {

    public Request request;

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }
}
