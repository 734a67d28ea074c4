// Stand-in for the phone maker's edge-panel manager, which this host lacks. This host shows no edge
// panel; the stand-in keeps the panels added to it (addCocktail, in place of the user adding a panel
// in the edge settings) for receivers that declare the host's provider meta-data, sends each new
// panel its update, and keeps the views each panel was last given.
package com.samsung.android.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class SemCocktailBarManager {
    /** Meta-data on the provider's receiver naming its panel description resource. */
    public static final String META_DATA_PROVIDER = "com.samsung.android.cocktail.provider";

    private static SemCocktailBarManager sInstance;

    private final Context mContext;
    private final SparseArray<ComponentName> mProviders = new SparseArray<>();
    private final SparseArray<RemoteViews[]> mViews = new SparseArray<>();
    private int mNextId = 1;

    private SemCocktailBarManager(Context context) {
        mContext = context;
    }

    public static synchronized SemCocktailBarManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) sInstance = new SemCocktailBarManager(app);
        return sInstance;
    }

    /**
     * Adds a panel of the given provider and sends the provider its update. Returns the panel id,
     * or 0 when the receiver is missing or lacks the provider meta-data.
     */
    public int addCocktail(ComponentName provider) {
        ActivityInfo info;
        try {
            info = mContext.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        if (info.metaData == null || info.metaData.getInt(META_DATA_PROVIDER) == 0) return 0;
        int id = mNextId++;
        mProviders.put(id, provider);
        mContext.sendBroadcast(new Intent(SemCocktailProvider.ACTION_UPDATE).setComponent(provider)
                .putExtra(SemCocktailProvider.EXTRA_IDS, new int[]{id}));
        return id;
    }

    /** Panel instances of the given provider. */
    public int[] getCocktailIds(ComponentName provider) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mProviders.size(); i++) {
            if (mProviders.valueAt(i).equals(provider)) ids.add(mProviders.keyAt(i));
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result;
    }

    /** This host shows no panel, so no list is bound to reload. */
    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
    }

    public void updateCocktail(int cocktailId, int category, int width, RemoteViews contentView, RemoteViews helpView) {
        if (mProviders.get(cocktailId) != null) mViews.put(cocktailId, new RemoteViews[]{contentView, helpView});
    }

    /** The content view the panel was last given, or null. */
    public RemoteViews getContentView(int cocktailId) {
        RemoteViews[] views = mViews.get(cocktailId);
        return views == null ? null : views[0];
    }

    /** The help view the panel was last given, or null. */
    public RemoteViews getHelpView(int cocktailId) {
        RemoteViews[] views = mViews.get(cocktailId);
        return views == null ? null : views[1];
    }
}
