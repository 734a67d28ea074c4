/*
 * Connects the effect customization panel to the stroke manager and to a listener. Button events
 * from the panel arrive here. Custom effect settings are applied through the listener and kept on
 * disk as one serialized object, and stroke data is saved to or loaded from text files. Attaching
 * the view immediately restores any saved settings into it. None of the references are
 * null-checked, so the view must be attached before drawing counts or set clicks arrive. The
 * listener must be set before set or load clicks, and the stroke manager before stroke saves or
 * URI loads.
 */
package com.samsung.android.service.beltevan.EffectCustomizePanel;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.strokemanager.StrokeManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.util.Date;

public class EffectCustomizeController implements EffectCustomizeView.EffectCustomizeViewEventListener {
    private static final String TAG = EffectCustomizeController.class.getSimpleName();
    private EffectCustomizeView mEffectCustomizeView;
    private EffectCustomizeEventListener mListener;
    private StrokeManager mStrokeManager;
    private Context mContext;

    public EffectCustomizeController(Context context) {
        mContext = context;
    }

    /**
     * Initializes the view and registers this controller for its events before pushing saved
     * settings into it. A missing or unreadable save file yields null, so the view keeps its
     * initialized values and no toast appears.
     */
    public void setEffectCustomizeView(EffectCustomizeView view) {
        mEffectCustomizeView = view;
        mEffectCustomizeView.initEffectCustomizeView();
        mEffectCustomizeView.setEffectCustomizeViewEventListener(this);

        EffectCustomizeData data = LoadCustomData();
        if (data != null) {
            Utils.showToastMessage(mContext, "CustomData Load success ! ", Toast.LENGTH_SHORT).show();
            mEffectCustomizeView.setCustomData(data);
        }
    }

    public void setStrokeManager(StrokeManager manager) {
        mStrokeManager = manager;
    }

    public void setDrawingEventCount(float count) {
        mEffectCustomizeView.setDrawingEventCount(count);
    }

    public void setEffectCustomizeEventListener(EffectCustomizeEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onSetButtonClick() {
        // Reads the panel's current values and hands them to the listener so they take effect. It
        // then writes the same object to disk so the next attach restores them. A save failure is
        // only logged and does not undo the apply.
        EffectCustomizeData data = mEffectCustomizeView.getCustomizeData();
        mListener.onCustomEffectApply(data);
        saveCustomData(data);
    }

    /**
     * Overwrites one fixed save file with the Java-serialized object. Every failure is logged and
     * swallowed, so callers get no signal. Closing the object stream also closes the file stream
     * under it. The second close has no effect then, but it still covers the case where the object
     * stream constructor threw before out was assigned.
     */
    private void saveCustomData(EffectCustomizeData data) {
        String serialFilename = "LiveMessageCustomSave.data";
        ObjectOutput out = null;
        FileOutputStream fos = null;
        try {
            File filepath = null;
            try {
                File dirPath = new File("/sdcard/LiveMessageSaveData/");
                try {
                    if (!dirPath.exists()) dirPath.mkdirs();
                } catch(Exception e) {
                    Log.w("creating file error", e.toString());
                }

                filepath = new File(dirPath.getPath() + File.separator + serialFilename);
                // Returns false when the file already exists; the FileOutputStream below then
                // truncates it, so the previous save is replaced.
                filepath.createNewFile();

                fos = new FileOutputStream(filepath);
                out = new ObjectOutputStream(fos);
                out.writeObject(data);
                Log.d(TAG, "saveCustomData file path :" + filepath.getAbsolutePath());
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (IOException ex) {
                Log.e(TAG, ex.toString());
            }
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString());
            }

            try {
                if (fos != null) fos.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    /**
     * Reads back the object written by saveCustomData. It returns null when the file is missing,
     * its header is corrupt, the stream names a disallowed class, or the stored class description
     * no longer matches this class. Each of these is an IOException or ClassNotFoundException and
     * is only logged.
     */
    private EffectCustomizeData LoadCustomData() {
        EffectCustomizeData customizeData = null;
        ObjectInputStream oos = null;
        FileInputStream fos = null;
        String serialFilename = "LiveMessageCustomSave.data";
        try {
            File myFile = new File("/sdcard/LiveMessageSaveData/" + serialFilename);
            fos = new FileInputStream(myFile);
            // Restricts deserialization to the data class and its float arrays. Any other class
            // name in the stream raises InvalidClassException, which the IOException catch turns
            // into a null result.
            oos = new ObjectInputStream(fos) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!EffectCustomizeData.class.getName().equals(name) && !float[].class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in custom data");
                    }
                    return super.resolveClass(desc);
                }
            };
            customizeData = (EffectCustomizeData) oos.readObject();
        } catch (StreamCorruptedException ex) {
            Log.e(TAG, ex.toString());
        } catch (FileNotFoundException ex) {
            Log.e(TAG, ex.toString());
        } catch (IOException ex) {
            Log.e(TAG, ex.toString());
        } catch (ClassNotFoundException ex) {
            Log.e(TAG, ex.toString());
        } finally {
            try {
                if (oos != null) oos.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString());
            }

            try {
                if (fos != null) fos.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.toString());
            }
        }

        return customizeData;
    }

    @Override
    public void onSaveStrokeButtonClick() {
        if (mStrokeManager.getStrokeCount() > 0) {
            String fileData = mStrokeManager.getSerializedStokesData();
            // The name carries a timestamp to the second, so two saves within the same second
            // target one file and the later one overwrites the earlier.
            String nowTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
            String finalFileName = "LiveMessage_raw_" + nowTime + ".lms";
            FileOutputStream fOut = null;
            OutputStreamWriter myOutWriter = null;
            try {
                File myFile = new File("/sdcard/" + finalFileName);
                myFile.createNewFile();
                fOut = new FileOutputStream(myFile);
                // Encodes the text with the platform default charset. Flush pushes buffered
                // characters into the file stream before the finally block closes both.
                myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.append(fileData);
                myOutWriter.flush();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                Utils.showToastMessage(mContext, "Save failed!!!", Toast.LENGTH_SHORT).show();
                return;
            } finally {
                try { if (myOutWriter != null) myOutWriter.close(); } catch (IOException ex) { Log.e(TAG, ex.toString()); }
                try { if (fOut != null) fOut.close(); } catch (IOException ex) { Log.e(TAG, ex.toString()); }
            }

            // This is shown only when the write succeeded.
            Utils.showToastMessage(mContext, "Saved : " + finalFileName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadStrokeButtonClick() {
        // In launch mode 11 loading is refused with a toast; otherwise the request to select
        // stroke data goes to the listener.
        if (StateManager.getInstance().getLaunchMode() == 11) {
            Utils.showToastMessage(mContext, "Can't load file in this mode, Please retry NO CONNECTION Mode", Toast.LENGTH_SHORT).show();
        } else {
            mListener.onLoadRawStrokeDataSelect();
        }
    }

    /**
     * Reads the whole URI as text and restores strokes from it; null or empty text is only logged.
     * Success is judged afterwards by the stroke count, so content that yields zero strokes counts
     * as a failed load. Only a load with at least one stroke asks the listener to restore the last
     * scene.
     */
    public void loadRawStrokeDataFromUri(Uri uri) {
        String fileContent = FileUtils.readTextFromUri(mContext, uri);
        if (TextUtils.isEmpty(fileContent)) {
            Log.d(TAG, "file content is empty, Uri = " + uri.toString());
        } else {
            mStrokeManager.restoreFromSerializedString(fileContent);
            if (mStrokeManager.getStrokeCount() <= 0) {
                Utils.showToastMessage(mContext, "Load failed!!!", Toast.LENGTH_SHORT).show();
            } else {
                mListener.onRequestRestoreLastScene();
                Utils.showToastMessage(mContext, "Loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
