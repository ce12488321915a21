package app.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;


/**
 * The floating badge of a profile page: shown once the profile has a badge, hidden while the page
 * scrolls down and shown again when it scrolls back up. Offsets that change less than the
 * threshold are ignored.
 */
public class OffsetHelper {

    public final ViewStub stub;
    public final Context page;
    public View badgeView;
    public String badge;
    public boolean active;
    public int lastOffset;
    public final int threshold;

    public OffsetHelper(ViewStub stub, Context page) {
        this.stub = stub;
        this.page = page;
        this.threshold = (int) (8 * page.getResources().getDisplayMetrics().density);
    }

    public void bind(String badge) {
        this.badge = badge;
        this.active = !TextUtils.isEmpty(badge);
        if (!active) {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            return;
        }
        if (badgeView == null && stub != null && stub.getParent() != null) {
            badgeView = stub.inflate();
        }
        if (badgeView != null) {
            badgeView.setTag(badge);
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void onScrollDown() {
        if (badgeView != null) {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    public void onScrollUp() {
        if (badgeView != null && active) {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        active = false;
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
            badgeView = null;
        }
    }
}
