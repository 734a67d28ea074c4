// Stand-in for the delegate of a Glide 4 model loader, renamed in the shrunk main version: its
// callers (video/Controller, loader/DelegatingLoader) only pass one on, so it declares no member.
package loader;

public interface LoaderDelegate {
}
