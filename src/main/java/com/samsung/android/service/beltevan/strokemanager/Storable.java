package com.samsung.android.service.beltevan.strokemanager;

import android.support.annotation.NonNull;

/**
 * Interface for Serializable helper
 */
public interface Storable {
    /**
     * Interface for serialize helper
     *
     * @param fileVersion
     * @return serialized String
     */
    String serialize(int fileVersion);

    /**
     * Interface for deserialize helper
     *
     * @param fileVersion
     * @param serializedString
     */
    void deserialize(int fileVersion, @NonNull String serializedString) throws RuntimeException;

}
