/*
 * Keeps the in-memory list of samples and fills it once at construction. It reads from
 * SampleStorage when storage has its loaded flag and the expected version; otherwise it reads the
 * asset through SampleLoader. After an asset load, the samples, their name list and the loaded
 * flag are written back so later instances can use storage. Lookups are by name, and setExported
 * marks one sample and then rewrites every sample to storage.
 */
package com.samsung.android.service.beltevan.sample;

import android.content.Context;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SampleManager {
    private static final String TAG = SampleManager.class.getSimpleName();
    /**
     * Storage is reused only when the stored version equals 4. Any other stored value forces a
     * fresh asset load.
     */
    private static final int SAMPLE_VERSION = 4;
    private Context mContext;
    private SampleStorage mSampleStorage;
    private List<Sample> mSampleList = new ArrayList<>();

    public SampleManager(Context context) {
        mContext = context;
        mSampleStorage = new SampleStorage(context);
        loadSampleIfNeed();
    }

    /**
     * Takes the storage from the caller. Loading still runs at once against it.
     */
    public SampleManager(Context context, SampleStorage sampleStorage) {
        mContext = context;
        mSampleStorage = sampleStorage;
        loadSampleIfNeed();
    }

    public int getSampleCount() {
        return mSampleList.size();
    }

    /**
     * Linear search that returns the first sample with an equal name, or null when none matches. A
     * null name throws.
     */
    public Sample getSample(String name) {
        for (Sample item : mSampleList) {
            if (name.equals(item.getName())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the manager's own list, so changes made by callers change what getSample and
     * getSampleCount see.
     */
    public List<Sample> getSamples() {
        return mSampleList;
    }

    private void loadSampleIfNeed() {
        if (mSampleStorage.isLoaded() && mSampleStorage.loadSampleVersion() == SAMPLE_VERSION) {
            // if sample list loaded from storage,
            mSampleList.clear();
            // Names whose stored entry is missing or fails to deserialize are skipped, so the
            // count can be below the name list's length.
            List<String> smNameList = mSampleStorage.loadNameList();
            for (String name : smNameList) {
                Sample item =  mSampleStorage.loadSample(name);
                if (item != null) {
                    mSampleList.add(item);
                }
            }
        } else {
            // load from sample json resource
            SampleLoader loader = new SampleLoader(mContext);
            int smpVersion = loader.getSampleVersion();
            // The stored version comes from the asset, not from SAMPLE_VERSION. If the asset
            // reports, say, 3, the check above never matches and every construction reparses the
            // asset. A missing asset stores -1.
            mSampleStorage.saveSampleVersion(smpVersion);
            // Passes the default locale's country code, such as "US", which the parser matches
            // against each entry's locale lists.
            mSampleList = loader.load(Locale.getDefault().getCountry());
            // Null arises only from unparseable JSON. In that case nothing is saved and the loaded
            // flag stays unset, so the next construction tries the asset again.
            if (mSampleList == null) {
                Log.w(TAG, "Live message Sample is not exist");
                mSampleList = new ArrayList<>();
            } else {
                saveSamplesToStorage(mSampleList);
                // The flag is set only after all samples and the name list are written.
                mSampleStorage.saveSampleLoaded();
            }
        }
    }

    /**
     * Writes every sample under its name and then replaces the stored name list. Keys of samples
     * no longer in the list are not removed.
     */
    private void saveSamplesToStorage(List<Sample> sampleList) {
        List<String> smpNameList = new ArrayList<>();
        for (Sample smp : sampleList) {
            mSampleStorage.saveSample(smp);
            smpNameList.add(smp.getName());
        }
        mSampleStorage.saveNameList(smpNameList);
    }

    /**
     * Matches by name, so the argument may be a different instance with the same name. Nothing
     * happens when no sample has that name.
     */
    public void setExported(Sample smp) {
        String smpName = smp.getName();
        Sample sample = getSample(smpName);
        if (sample != null) {
            sample.setExported(true);
            saveSamplesToStorage(mSampleList);
        }
    }

}
