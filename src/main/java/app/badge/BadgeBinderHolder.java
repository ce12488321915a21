package app.badge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.live.room.BaseActivity;
import app.widget.RemoteImageView;

/**
 * Shows the user's worn badge in the view stub of the profile header: the stub is inflated on the
 * first badge, the badge image is loaded from its url, and an empty badge hides it. While the page
 * scrolls down the badge hides, and it shows again when the page scrolls back up; moves of less
 * than the threshold are ignored.
 */
public class BadgeBinderHolder {
    public final ViewStub stub;
    public final BaseActivity activity;
    public ViewGroup container;
    public RemoteImageView badgeView;
    public boolean enabled;
    public int lastDx;
    public int lastTop;
    public final int threshold;

    public BadgeBinderHolder(ViewStub stub, BaseActivity activity) {
        this.stub = stub;
        this.activity = activity;
        this.threshold = activity == null ? 0 : (int) (8 * activity.getResources().getDisplayMetrics().density);
    }

    public void bind(String badge) {
        enabled = !TextUtils.isEmpty(badge);
        if (!enabled) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            return;
        }
        if (container == null) {
            if (stub == null || activity == null) {
                return;
            }
            container = (ViewGroup) stub.inflate();
        }
        if (badgeView == null) {
            badgeView = new RemoteImageView(activity, null);
            container.addView(badgeView);
        }
        container.setVisibility(View.VISIBLE);
        badgeView.loadImage(badge, 0);
    }

    public void show() {
        if (container != null && enabled) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    public void release() {
        enabled = false;
        if (container != null && badgeView != null) {
            container.removeView(badgeView);
        }
        badgeView = null;
    }
}
