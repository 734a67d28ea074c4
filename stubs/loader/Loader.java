// Stand-in for Glide 4's ModelLoader, renamed in the shrunk main version: its callers
// (app/effect/EffectManager, video/Controller) only create and return one, so it declares no member.
package loader;

public interface Loader {
}
