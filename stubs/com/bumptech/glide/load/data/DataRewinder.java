// Stand-in for Glide 4's data rewinders (InputStream kind and ParcelFileDescriptor kind merged),
// renamed in the shrunk main version: the members app/model/SampleManager uses, the buffered
// stream (field data) marked at its start, and rewindAndGet(), which seeks the descriptor back to 0
// and returns it.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.InputStream;

import bitmap.BufferedStream;

import cache.ArrayPool;

public final class DataRewinder {
    // How far readers may go before reset can no longer return to the start.
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    // A BufferedStream for the stream kind, the ParcelFileDescriptor for the descriptor kind.
    public final Object data;

    public DataRewinder(InputStream stream, ArrayPool arrayPool) {
        BufferedStream buffered = new BufferedStream(stream, arrayPool);
        buffered.mark(MARK_LIMIT);
        this.data = buffered;
    }

    public DataRewinder(ParcelFileDescriptor descriptor) {
        this.data = descriptor;
    }

    public ParcelFileDescriptor rewindAndGet() {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) data;
        try {
            Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IllegalStateException("Cannot rewind the file descriptor", e);
        }
        return descriptor;
    }
}
