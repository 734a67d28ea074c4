/*
 * Runnable that, when run, launches the stored intent as an activity through the held service, so
 * the launch can be handed off as a task.
 */
package app.beltevan.message;

import android.content.Intent;

import com.samsung.android.service.beltevan.BelteVanService;

public final class MessageSender implements Runnable {
    public final int mode;

    public final Intent intent;

    public final BelteVanService service;

    public MessageSender(BelteVanService service, Intent intent, int mode) {
        this.mode = mode;
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.service.startActivity(intent);
    }
}
