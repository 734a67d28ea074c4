// Stand-in for Lottie's shape group ("gr"), renamed in the shrunk main version: its name, items and
// hidden flag.
package shape;

import java.util.List;

public class ShapeGroup implements ShapeItem {
    public final String name;
    public final List<ShapeItem> items;
    public final boolean hidden;

    public ShapeGroup(String name, List<ShapeItem> items, boolean hidden) {
        this.name = name;
        this.items = items;
        this.hidden = hidden;
    }
}
