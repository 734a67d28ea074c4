// Stand-in for a Glide 4 factory interface, renamed in the shrunk main version: its only user
// (app/effect/EffectManager) implements it but nothing calls a member of it, so it declares none.
package lazy;

public interface LazyFactory {
}
