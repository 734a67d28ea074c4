// Stand-in for Glide 4's load Options under the name app/model/* uses: its callers pass one through
// without reading it, so it declares no member.
package app.core;

public final class Options {
}
