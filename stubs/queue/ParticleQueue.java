// Stand-in for Glide 4's decode job factory, renamed in the shrunk main version: only the fields its
// caller (app/effect/EffectManager, which builds each pooled decoder from them) reads.
package queue;

import app.model.SampleManager;

import util.Store;

public class ParticleQueue {
    public Store cache;
    // The pool of decoders this factory fills.
    public SampleManager sampleManager;
}
