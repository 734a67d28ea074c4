package com.samsung.android.service.beltevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SystemServiceRegistry;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.knox.SemPersonaManager;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device the older pad runs on, for the tests: free storage, the maker's "persona" system service
 * (the stand-in, which Robolectric's context does not serve; release() after each test), and a finger
 * on the pad.
 */
public final class OlderPadHost {
    private OlderPadHost() {
    }

    @SuppressWarnings("unchecked")
    public static void prepare() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParentFile(), 100000, 50000, 50000);
        serve("persona", new SemPersonaManager());
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger stroke on the pad: DOWN, moves, UP. */
    public static void drawStroke(Activity activity, int moves) {
        ViewGroup container = activity.findViewById(R.id.drawing_view_container);
        View pad = container.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= moves; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10 + i % 200, 10 + i / 200, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + moves + 1, MotionEvent.ACTION_UP, 12, 12, 0));
        idle(1);
    }

    /**
     * Takes the place of the pad's GL thread, which never gets a surface here (it runs queued events
     * but never draws): the thread is ended (its event queue stays), and the renderer gets its
     * surface on the test thread.
     */
    public static void startRenderer(GLSurfaceView pad, int width, int height) {
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pad, "mGLThread"), "requestExitAndWait");
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(pad, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Does the render thread's work: the queued events, then a frame. */
    public static void render(GLSurfaceView pad) {
        List<Runnable> queue = ReflectionHelpers.getField(ReflectionHelpers.getField(pad, "mGLThread"), "mEventQueue");
        List<Runnable> events;
        synchronized (ReflectionHelpers.getStaticField(GLSurfaceView.class, "sGLThreadManager")) {
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
        ((GLSurfaceView.Renderer) ReflectionHelpers.getField(pad, "mRenderer")).onDrawFrame(null);
    }

    /** Renders and runs the main looper while an export runs (state 2), for at most the given time. */
    public static void runExport(GLSurfaceView pad, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (StateManager.getInstance().getState() == 2
                && System.currentTimeMillis() < deadline) {
            render(pad);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle(1);
    }

    /** Makes context.getSystemService(name) return service (a maker's system service the host lacks). */
    @SuppressWarnings("unchecked")
    public static void serve(String name, Object service) throws Exception {
        Map<String, Object> fetchers = ReflectionHelpers.getStaticField(SystemServiceRegistry.class, "SYSTEM_SERVICE_FETCHERS");
        Class<?> fetcher = Class.forName("android.app.SystemServiceRegistry$ServiceFetcher");
        fetchers.put(name, Proxy.newProxyInstance(fetcher.getClassLoader(), new Class<?>[]{fetcher},
                (proxy, method, args) -> service));
    }

    /** Takes the served services away again (call from @After; Robolectric's reset knows only its own fetchers). */
    public static void release() {
        Map<String, Object> fetchers = ReflectionHelpers.getStaticField(SystemServiceRegistry.class, "SYSTEM_SERVICE_FETCHERS");
        fetchers.remove("persona");
        fetchers.remove("spengestureservice");
    }
}
