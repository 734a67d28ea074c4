// Stand-in for Glide 4's ModelLoader under the name app/model/ResourceUriLoaderFactory uses: its
// callers only create and return one, so it declares no member.
package app.loader;

public interface ModelLoader {
}
