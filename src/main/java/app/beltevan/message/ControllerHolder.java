/*
 * Wraps one LiveMessageController reference, fixed at construction, with no behavior of its own.
 */
package app.beltevan.message;

public final class ControllerHolder {
    public final LiveMessageController controller;

    public ControllerHolder(LiveMessageController controller) {
        this.controller = controller;
    }
}
