/*
 * Forwards Glide lifecycle callbacks to every registered target. Targets sit in a set backed by a
 * WeakHashMap, so a target drops out once nothing else references it, without explicit removal.
 */
package requests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;
import target.Target;

public final class LifecycleDispatcher implements LifecycleListener {

    public final Set listeners;

    @Override
    public void onStart() {
        // Iterating a snapshot copy lets a target add or remove targets during its callback
        // without disturbing this loop; the stop and destroy loops rely on the same copy.
        for (final Target target : (ArrayList<Target>) Util.getSnapshot(listeners)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (final Target target : (ArrayList<Target>) Util.getSnapshot(listeners)) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (final Target target : (ArrayList<Target>) Util.getSnapshot(listeners)) {
            target.onDestroy();
        }
    }

    public LifecycleDispatcher() {
        this.listeners = Collections.newSetFromMap(new WeakHashMap<Target, Boolean>());
    }

}
