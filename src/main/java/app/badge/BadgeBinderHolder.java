package app.badge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.live.room.BaseActivity;
import app.widget.RemoteImageView;

/**
 * Shows the user's worn badge in the view stub of the profile header: the stub is inflated on the
 * first badge, the badge image is loaded from its url, and an empty badge hides it.
 */
public class BadgeBinderHolder {
    public final ViewStub stub;
    public final BaseActivity activity;
    public ViewGroup container;
    public RemoteImageView badgeView;

    public BadgeBinderHolder(ViewStub stub, BaseActivity activity) {
        this.stub = stub;
        this.activity = activity;
    }

    public void bind(String badge) {
        if (TextUtils.isEmpty(badge)) {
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

    public void release() {
        if (container != null && badgeView != null) {
            container.removeView(badgeView);
        }
        badgeView = null;
    }
}
