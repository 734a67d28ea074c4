// Stand-in for Glide 4's load Options under the name app/gallery/loader/* uses: its callers pass one
// through without reading it, so it declares no member.
package options;

public final class Options {
}
