// Stand-in for Glide 4's load Options under the name app/model/SampleManager uses: its only caller
// passes one through without reading it, so it declares no member.
package load;

public final class Options {
}
