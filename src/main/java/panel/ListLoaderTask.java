package panel;

import android.os.AsyncTask;

import com.bumptech.glide.CommonHelpers;

import java.util.ArrayList;

import app.media.MediaUtils;

/**
 * Loads the collection's files for the edge panel list off the main thread and hands them to the
 * factory.
 */
public final class ListLoaderTask extends AsyncTask<Void, Void, ArrayList> {
    public final EdgePanelListFactory factory;

    public ListLoaderTask(EdgePanelListFactory factory) {
        this.factory = factory;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return MediaUtils.listLiveMessageFiles(this.factory.context);
    }

    @Override
    protected void onPostExecute(ArrayList files) {
        CommonHelpers.logInfo("EdgePanelListFactory", "loaded : " + files.size());
        this.factory.files = files;
        this.factory.loaded = true;
    }
}
