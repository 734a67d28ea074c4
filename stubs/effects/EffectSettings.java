// Stand-in for the pooled key type of Glide 4's key pool, renamed in the shrunk main version: its
// caller (video/Controller, the key pool) only queues one, so it declares no member.
package effects;

public interface EffectSettings {
}
