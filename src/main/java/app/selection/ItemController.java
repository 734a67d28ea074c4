package app.selection;

/**
 * Something whose item selection can be refreshed from a posted task.
 */
public interface ItemController {
    void updateSelection(int position);
}
