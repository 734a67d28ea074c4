// Stand-in for Glide 4's DecodeJob, renamed in the shrunk main version: only the constructor its
// caller (app/effect/EffectManager, the decode job pool factory) uses.
package resource;

import app.model.SampleManager;

import util.Store;

public class Decoder {
    public final Store diskCacheProvider;
    // The pool this decoder goes back to when it is released.
    public final SampleManager pool;

    public Decoder(Store diskCacheProvider, SampleManager pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
