package cache;

import java.io.File;

import app.model.SampleManager;
import com.bumptech.glide.load.Key;

/**
 * A cache that stores data on disk under a {@link Key}.
 *
 */
public interface DiskCache {

    /**
     * Looks up the data stored for the given key.
     *
     * @param key The key to retrieve the data.
     *
     * @return File              The data file.
     */
    File getFile(Key key);

    /**
     * Writes data to disk with the given key.
     *
     * @param key    The key to store the data.
     * @param writer Used to write the given data to disk.
     */
    void write(Key key, SampleManager writer);

}
