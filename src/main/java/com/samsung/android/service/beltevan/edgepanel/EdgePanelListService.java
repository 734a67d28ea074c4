/*
 * Serves list items for the edge panel's RemoteViews list. It builds a fresh factory for each
 * request and starts a background load into it. The factory is returned at once, before that load
 * has finished.
 */
package com.samsung.android.service.beltevan.edgepanel;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.CommonHelpers;

import panel.ListLoaderTask;
import panel.EdgePanelListFactory;

public class EdgePanelListService extends RemoteViewsService {
    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        CommonHelpers.logInfo("EdgePanelListService", "onGetViewFactory() : " + intent.getAction());
        Context applicationContext = getApplicationContext();
        EdgePanelListFactory factory = new EdgePanelListFactory();
        // The flag is cleared before the load task starts, so the factory begins in its unloaded
        // state.
        factory.loaded = false;
        CommonHelpers.logInfo("EdgePanelListFactory", "EdgePanelListFactory() : " + intent.getAction());
        factory.context = applicationContext;
        // Glide.get initializes the Glide singleton for the application context before the loader
        // task runs.
        Glide.get(applicationContext);
        // The task runs asynchronously, so this method does not wait for the list to load.
        new ListLoaderTask(factory).execute(new Void[0]);
        return factory;
    }
}
