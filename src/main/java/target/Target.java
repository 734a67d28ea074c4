/*
 * Contract a load request uses to reach its destination: it stores and returns the request, asks
 * for a size through a callback, and receives start, failure, clear and ready events along with
 * the lifecycle events it inherits.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface Target extends LifecycleListener {

    Request getRequest();

    void getSize(SizeReadyCallback cb);

    void onLoadCleared(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadStarted(Drawable placeholder);

    void onResourceReady(Object resource);

    void removeCallback(SizeReadyCallback cb);

    void setRequest(Request request);
}
