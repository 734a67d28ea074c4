// Stand-in for Glide 4's load Options under the name app/collection/MultiTypeHolder uses: its only
// caller passes one through without reading it, so it declares no member.
package codec;

public final class Options {
}
