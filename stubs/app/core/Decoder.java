// Stand-in for the value type of a Glide 4 registry entry (an encoder), renamed in the shrunk main
// version: its caller (app/model/LoaderRegistry) only returns one, so it declares no member.
package app.core;

public interface Decoder {
}
