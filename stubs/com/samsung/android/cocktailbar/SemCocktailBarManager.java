// Stand-in for the phone maker's edge-panel manager, which this host lacks. This host has no edge
// panel, so no provider has a panel instance: getCocktailIds returns none and the update calls
// have nothing to update.
package com.samsung.android.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class SemCocktailBarManager {
    private static SemCocktailBarManager sInstance;

    private SemCocktailBarManager() {
    }

    public static synchronized SemCocktailBarManager getInstance(Context context) {
        if (sInstance == null) sInstance = new SemCocktailBarManager();
        return sInstance;
    }

    /** Panel instances of the given provider: none on this host. */
    public int[] getCocktailIds(ComponentName provider) {
        return new int[0];
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
    }

    public void updateCocktail(int cocktailId, int category, int width, RemoteViews contentView, RemoteViews helpView) {
    }
}
