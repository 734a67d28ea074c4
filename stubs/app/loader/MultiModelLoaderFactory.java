// Stand-in for Glide 4's MultiModelLoaderFactory under the name app/model/ResourceUriLoaderFactory
// uses: the member it calls, a loader from modelClass to dataClass.
package app.loader;

import model.ModelLoader;

public interface MultiModelLoaderFactory {
    ModelLoader buildLoader(Class modelClass, Class dataClass);
}
