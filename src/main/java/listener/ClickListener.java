package listener;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.cover.CoverPagerAdapter;
import app.cover.CoverPresenter;

/**
 * Click on a cover page. The camera page opens the camera picker in place; the other pages start
 * their picker activity. Clicks within 500 ms of the last one, or while locked, are ignored.
 */
public final class ClickListener implements View.OnClickListener {
    public final CoverPagerAdapter adapter;
    public final String item;

    public ClickListener(CoverPagerAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        CoverPagerAdapter adapter = this.adapter;
        long now = SystemClock.elapsedRealtime();
        if (adapter.clickLocked || now - adapter.lastClickTime < 500L) {
            return;
        }
        adapter.lastClickTime = now;
        com.bumptech.glide.CommonHelpers.logInfo("CoverView", "onClick() : " + item);
        CoverPresenter presenter = (CoverPresenter) adapter.listener;
        if (presenter == null) {
            return;
        }
        if ("camera".equals(item)) {
            presenter.openCameraPicker();
            return;
        }
        presenter.title = item;
        Intent intent = presenter.settings.createPickerIntent(item);
        if (intent != null) {
            presenter.context.startActivity(intent);
        } else {
            com.bumptech.glide.CommonHelpers.logError("Cover", "onClick() : pickerIntent is NULL");
        }
    }
}
