/*
 * Applies a badge detail result to BadgeWallActivity on the main thread. It returns early if the
 * activity can no longer show loading. It closes the spinner only when this load opened one. It
 * then either shows the empty state with a toast, or fills the title, badge name and badge image
 * from the returned ItemRecord.
 */
package app.badge2;

import app.badge.ItemRecord;
import app.core3.AppManager;
import app.flash2.FlashStyle;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.util.Objects;

public class BadgeLoadRunnable implements Runnable {
    public final BadgeLoadCallback callback;
    public final int code;
    public final Object data;

    public BadgeLoadRunnable(BadgeLoadCallback badgeLoadCallback, int i, Object obj) {
        this.callback = badgeLoadCallback;
        this.code = i;
        this.data = obj;
    }

    @Override
    public void run() {
        ItemRecord record;
        // When this check fails, the method touches no view and leaves the loading overlay alone.
        if (!this.callback.owner.canShowLoading()) {
            return;
        }
        if (this.callback.withLoading) {
            this.callback.owner.dismissLoading();
        }
        // Only status 1 with an ItemRecord payload counts as success. Any other status, a null
        // payload or another payload type hides the content (GONE) and shows the empty view
        // (VISIBLE).
        if (this.code != 1 || !(this.data instanceof ItemRecord)) {
            this.callback.owner.contentLayout.setVisibility(8);
            this.callback.owner.emptyStateView.setVisibility(0);
            ToastUtils.showToast(AppManager.application.getApplicationContext(), (int) R.string.cgs, 0);
            return;
        }
        BadgeWallActivity badgeWallActivity = this.callback.owner;
        Object obj = this.data;
        if (obj instanceof ItemRecord) {
            record = (ItemRecord) obj;
        } else {
            record = null;
        }
        Objects.requireNonNull(badgeWallActivity);
        badgeWallActivity.badgeImageUrl = record.label;

        badgeWallActivity.titleNameText.setText(record.name);
        badgeWallActivity.badgeNameText.setText(record.name);
        // Both name views get their flash style from record.info, each with its own plain-colour
        // fallback style.
        badgeWallActivity.titleNameText.setFlashConfigWithFallback(FlashStyle.ofBra(record.info), FlashStyle.ofColor(-1, true));
        badgeWallActivity.badgeNameText.setFlashConfigWithFallback(FlashStyle.ofBra(record.info), FlashStyle.ofColor(-727041));
        badgeWallActivity.badgeImageUrl = record.label;
        badgeWallActivity.badgeImageView.loadImage(badgeWallActivity.badgeImageUrl, R.drawable.tt);
    }

}
