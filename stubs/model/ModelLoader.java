// Stand-in for Glide 4's ModelLoader under the name app/gallery/loader/* and
// app/model/ResourceUriLoaderFactory use (Glide 3's returns a bare fetcher and has no handles): the
// members its implementers provide.
package model;

import options.Options;

public interface ModelLoader {
    // null when this loader cannot load the model.
    LoadData buildLoadData(Object model, int width, int height, Options options);

    boolean handles(Object model);
}
