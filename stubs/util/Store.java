// Stand-in for Glide 4's disk cache provider, renamed in the shrunk main version: its callers
// (app/effect/EffectManager, resource/Decoder) only pass one on, so it declares no member.
package util;

public interface Store {
}
