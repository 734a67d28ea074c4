package panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.CommonHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.samsung.android.service.beltevan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.media.MediaUtils;

/**
 * Serves the edge panel list: the collection's files, newest first. ListLoaderTask fills it when
 * the service hands it out; each data change reloads it.
 */
public final class EdgePanelListFactory implements RemoteViewsService.RemoteViewsFactory {
    public Context context;
    public boolean loaded;
    public ArrayList files = new ArrayList();

    @Override
    public void onCreate() {
        CommonHelpers.logInfo("EdgePanelListFactory", "onCreate()");
    }

    @Override
    public void onDataSetChanged() {
        // Runs on the host's binder thread, so the reload may block; it also covers a first call
        // that comes before ListLoaderTask has finished.
        CommonHelpers.logInfo("EdgePanelListFactory", "onDataSetChanged() : " + this.loaded);
        this.files = MediaUtils.listLiveMessageFiles(this.context);
    }

    @Override
    public void onDestroy() {
        CommonHelpers.logInfo("EdgePanelListFactory", "onDestroy()");
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    /**
     * Each row shows a 200x200 thumbnail of its file; a tap fills the file path into the panel's
     * service intent as edge_image_path.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(this.context.getPackageName(), R.layout.edge_panel_item);
        if (position >= this.files.size()) {
            return row;
        }
        String path = ((File) this.files.get(position)).getAbsolutePath();
        try {
            Bitmap bitmap = Glide.with(this.context).load(path).asBitmap().override(200, 200).diskCacheStrategy(DiskCacheStrategy.RESULT).into(200, 200).get();
            row.setImageViewBitmap(R.id.edge_panel_item_image, bitmap);
        } catch (InterruptedException | ExecutionException e) {
            CommonHelpers.logError("EdgePanelListFactory", e.toString());
        }
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("edge_image_path", path);
        row.setOnClickFillInIntent(R.id.edge_panel_item_image, fillInIntent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
