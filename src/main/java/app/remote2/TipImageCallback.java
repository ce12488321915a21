/*
 * Shows a prepared tip popup above an anchor view once its image has loaded. It shows only if the
 * popup is idle, the tag still matches the manager's, showing is allowed and the anchor's activity
 * is alive; a failed load shows nothing.
 */
package app.remote2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.overlay2.SafeDismissPopup;
import app.widget.SafeImageView;

import com.beldetia.live.utils.classload.ImageUtils;

public class TipImageCallback implements ImageUtils.ImageLoadListener {

    public final View anchor;

    public final SafeDismissPopup popup;

    public final TipPopupManager manager;

    public final String tag;

    public final SafeImageView imageView;

    public final String imageUrl;

    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper refreshLayoutHelper) {
    }

    public TipImageCallback(SafeDismissPopup safeDismissPopup, View view, TipPopupManager tipPopupManager, String tag, SafeImageView safeImageView, String url) {
        this.popup = safeDismissPopup;
        this.anchor = view;
        this.manager = tipPopupManager;
        this.tag = tag;
        this.imageView = safeImageView;
        this.imageUrl = url;
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        if (this.popup != null && this.anchor != null && !this.popup.isShowing() && !this.popup.dismissing) {
            // Drops a late result for an older request: when the manager has a non-empty
            // currentTag, it must equal this tag.
            if (!(this.manager == null || TextUtils.isEmpty(this.manager.currentTag) || TextUtils.equals(this.manager.currentTag, this.tag))) {
                return;
            }
            if (this.manager == null || this.manager.allowShow) {
                if (this.anchor.getContext() != null) {
                    // Skips a destroyed or finishing activity, whose window can no longer host a
                    // popup.
                    if (this.anchor.getContext() instanceof Activity) {
                        Activity activity = (Activity) this.anchor.getContext();
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                    }
                    // The image view loads the URL itself; the delivered bitmap is not used.
                    this.imageView.loadUrlWithFallback(this.imageUrl, 0);
                    int[] location = new int[2];
                    this.anchor.getLocationInWindow(location);
                    int width = this.anchor.getWidth();
                    try {
                        // Centres the popup horizontally over the anchor, with its bottom at the
                        // anchor's top. For example, an anchor at x 100, y 800 and width 200 with
                        // a 450 x 459 popup gives (−25, 341). Exceptions from showing are ignored.
                        this.popup.showAtLocation(this.anchor, 0, location[0] + ((width - this.popup.getWidth()) / 2), location[1] - this.popup.getHeight());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
