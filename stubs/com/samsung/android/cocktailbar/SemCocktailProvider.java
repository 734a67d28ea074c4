// Stand-in for the phone maker's edge-panel ("cocktail") provider base, which this host lacks: a
// BroadcastReceiver that turns panel broadcasts into the onCocktail* callbacks. This host has no
// edge panel; only SemCocktailBarManager's stand-in sends the update broadcast, when a panel is added.
// The action and extra names are this stand-in's own.
package com.samsung.android.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SemCocktailProvider extends BroadcastReceiver {
    private static final String PREFIX = "com.samsung.android.cocktailbar.stub.";
    private static final String ACTION_ENABLED = PREFIX + "ENABLED";
    private static final String ACTION_DISABLED = PREFIX + "DISABLED";
    static final String ACTION_UPDATE = PREFIX + "UPDATE";
    private static final String ACTION_VISIBILITY_CHANGED = PREFIX + "VISIBILITY_CHANGED";
    static final String EXTRA_IDS = "cocktailIds";
    private static final String EXTRA_ID = "cocktailId";
    private static final String EXTRA_VISIBILITY = "visibility";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_ENABLED.equals(action)) {
            onCocktailEnabled(context);
        } else if (ACTION_DISABLED.equals(action)) {
            onCocktailDisabled(context);
        } else if (ACTION_UPDATE.equals(action)) {
            int[] ids = intent.getIntArrayExtra(EXTRA_IDS);
            onCocktailUpdate(context, SemCocktailBarManager.getInstance(context), ids != null ? ids : new int[0]);
        } else if (ACTION_VISIBILITY_CHANGED.equals(action)) {
            onCocktailVisibilityChanged(context, intent.getIntExtra(EXTRA_ID, 0), intent.getIntExtra(EXTRA_VISIBILITY, 0));
        }
    }

    public void onCocktailEnabled(Context context) {
    }

    public void onCocktailDisabled(Context context) {
    }

    public void onCocktailUpdate(Context context, SemCocktailBarManager cocktailBarManager, int[] cocktailIds) {
    }

    public void onCocktailVisibilityChanged(Context context, int cocktailId, int visibility) {
    }
}
