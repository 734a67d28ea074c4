// Stand-in for Glide 4's load Options, renamed in the shrunk main version: its callers pass one
// through without reading it, so it declares no member.
package options;

public final class Options {
}
