/*
 * Supplies the rows of an edge panel list backed by RemoteViews: image files from FileUtils come
 * first, followed by samples from SampleManager. updateData rebuilds both collections at
 * construction and on each onDataSetChanged, and getCount and getViewAt index into that combined
 * sequence. Each row shows a bitmap, decoded through Glide for files or from app assets for
 * samples. Each row also carries a fill-in intent holding the image path, which the host merges
 * into the list's click template.
 */
package com.samsung.android.service.beltevan.edgepanel;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.sample.SampleManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EdgePanelListFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = EdgePanelListFactory.class.getSimpleName();

    private List<Sample> mSampleList;

    private File[] mFileList;

    private Context mContext;

    public EdgePanelListFactory(Context context, Intent intent) {
        Log.i(TAG, "EdgePanelListFactory() : " + intent.getAction());
        mContext = context;
        Glide.with(mContext);
        updateData();
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate()");
    }

    @Override
    public void onDataSetChanged() {
        updateData();
        Log.i(TAG, "onDataSetChanged()");
    }

    /**
     * Rebuilds the file snapshot and a filtered sample list; an exported sample is kept only when
     * its exported file is found, and a non-exported sample is always kept.
     */
    private void updateData() {
        mFileList = FileUtils.loadImageFileList();

        // A fresh list on every call keeps entries from an earlier update out of the new data set.
        mSampleList = new ArrayList<Sample>();
        SampleManager sampleManager = new SampleManager(mContext);
        List<Sample> samples = sampleManager.getSamples();
        // A null or empty sample result leaves the sample list empty rather than null.
        if (samples != null && samples.size() > 0) {
            for (Sample sample : samples) {
                if (sample.isExported()) {
                    File file = FileUtils.loadExportedSampleFile(sample.getName());
                    if (file != null) {
                        mSampleList.add(sample);
                    }
                } else {
                    mSampleList.add(sample);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public int getCount() {
        // A null collection counts as zero, so 3 files and 2 samples give 5 rows.
        int count = 0;

        if (mFileList != null) {
            count = mFileList.length;
        }

        if (mSampleList != null) {
            count += mSampleList.size();
        }

        Log.i(TAG, "getCount() = " + count);

        return count;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Log.i(TAG, "getViewAt() : " + position);

        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.edge_panel_item);

        String pathName;

        Bitmap bitmap = null;

        // Positions below the file count map to files, and the rest map to samples offset by that
        // count; with 3 files, position 4 reads sample index 1.
        if (position < mFileList.length) {
            pathName = mFileList[position].getAbsolutePath();
            loadImageForListItem(mContext, pathName, row);
        } else {
            // The sample's preview path is opened as a path inside the app's assets.
            pathName = mSampleList.get(position - mFileList.length).getPreviewImageFile();
            AssetManager assetManager = mContext.getAssets();
            InputStream istr;
            try {
                istr = assetManager.open(pathName);
                bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening or decoding the asset throws, bitmap stays null and that null is what the
            // row gets.
            row.setImageViewBitmap(R.id.edge_panel_item_image, bitmap);
        }

        // The path goes into the "edge_image_path" extra, so a click on this row tells the service
        // which image was picked.
        Intent fillInIntent = new Intent();
        fillInIntent.setAction("com.samsung.android.service.beltevan.service.START");
        fillInIntent.setComponent(new ComponentName("com.samsung.android.service.beltevan",
                "com.samsung.android.service.beltevan.BelteVanService"));
        fillInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fillInIntent.putExtra("edge_image_path", pathName);

        row.setOnClickFillInIntent(R.id.edge_panel_item_image, fillInIntent);

        return row;
    }

    /**
     * Requests a 200x200 bitmap and caches the transformed result on disk. future.get() blocks
     * until decoding finishes, so the row comes back with its image already set; on interruption
     * or a load error the image view is left unset.
     */
    private static void loadImageForListItem(Context context, String imagePath, RemoteViews rview) {
        BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide.with(context)
                .load(imagePath)
                .asBitmap()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.RESULT);
        FutureTarget<Bitmap> future = requestBuilder.into(200, 200);

        try {
            Bitmap bitmap = future.get();
            rview.setImageViewBitmap(R.id.edge_panel_item_image, bitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a service PendingIntent with the same action, component and extra as the fill-in
     * intent. Request code 0 with FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
     * the new extra.
     */
    private PendingIntent startSelectedLiveMessageService(Context context, String imageFilePath) {
        Intent service = new Intent();
        service.setAction("com.samsung.android.service.beltevan.service.START");
        service.setComponent(new ComponentName("com.samsung.android.service.beltevan",
                "com.samsung.android.service.beltevan.BelteVanService"));
        service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        service.putExtra("edge_image_path", imageFilePath);

        return PendingIntent.getService(context, 0 ,service, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public RemoteViews getLoadingView() {
        Log.i(TAG, "RemoteViews()");
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        Log.i(TAG, "getViewTypeCount()");
        return 1;
    }

    @Override
    public long getItemId(int position) {
        Log.i(TAG, "getItemId() : " + position);
        // Every row reports id 0, and hasStableIds below reports false to match.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        Log.i(TAG, "hasStableIds()");
        return false;
    }
}
