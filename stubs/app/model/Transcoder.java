// Stand-in for Glide 4's ResourceTranscoder, renamed in the shrunk main version (Glide 3's takes no
// options): the member app/model/SampleManager implements and calls. Resources are Glide 3's.
package app.model;

import com.bumptech.glide.load.engine.Resource;

import options.Options;

public interface Transcoder {
    Resource transcode(Resource resource, Options options);
}
