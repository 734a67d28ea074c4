// Stand-in for Glide 4's byte array pool under the name app/data/ToolState uses: its caller only
// stores one.
package app.data;

public interface Presenter {
}
