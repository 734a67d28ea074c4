// Stand-in for Glide 4's ModelLoaderFactory under the name app/model/ResourceUriLoaderFactory
// uses: the member it implements.
package app.loader;

import model.ModelLoader;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);
}
