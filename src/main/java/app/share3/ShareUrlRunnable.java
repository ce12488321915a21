/*
 * Runnable that applies a share URL to the controller's current request and then moves the share
 * flow on. It stops at once if the controller says the request is not valid. Otherwise it writes a
 * non-empty URL into the request info and reloads it. It hides progress unless the share type is
 * direct, then calls dispatchShareType.
 */
package app.share3;

import android.text.TextUtils;

public class ShareUrlRunnable implements Runnable {

    public final String shareUrl;
    public final ShareController.ShareHost owner;

    public ShareUrlRunnable(ShareController.ShareHost owner, String shareUrl) {
        this.owner = owner;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        final String tag = ShareController.logTag;
        if (!owner.controller.isRequestValid()) {
            return;
        }

        // A null or empty URL skips the update, but the flow still goes on to dispatchShareType.
        if (!TextUtils.isEmpty(shareUrl)) {
            owner.controller.request.info.jsonHolder.access_shareurl(shareUrl, 2);
            owner.controller.request.info.reload();
        }

        if (!owner.controller.isDirectShareType()) {
            owner.controller.hideProgress();
        }

        owner.controller.dispatchShareType();
    }
}
