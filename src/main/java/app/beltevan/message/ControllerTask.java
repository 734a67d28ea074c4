/*
 * Runnable that performs one controller action picked by mode: 0 runs the exporter, 1 applies pen
 * settings, 2 to 4 request finish with code 0, and 5 tells the menu footer that export has
 * finished.
 */
package app.beltevan.message;

import app.ui.base.Footer;

public final class ControllerTask implements Runnable {
    public final LiveMessageController controller;

    public final int mode;

    public ControllerTask(LiveMessageController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    /**
     * Always sets mode 6, which no case names, so run takes the default branch.
     */
    public ControllerTask(LiveMessageController controller, float arg) {
        this.mode = 6;
        this.controller = controller;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> this.controller.exporter.execute();
            case 1 -> this.controller.composer.applyPenSettings();
            case 2,3,4 -> this.controller.requestFinish(0);
            case 5 -> {
                Footer footer = this.controller.composer.menu.footer;
                if (footer != null) {
                    footer.onExportFinished();
                }
            }
            default -> {
                Footer footerView = this.controller.composer.menu.footer;
            }
        }
    }
}
