/*
 * Keeps a BadgeWallDetailDialog in step with its ViewPager2. Each page selection takes the badge
 * at that position from the dialog's badgeList, stores it as currentBadge and asks the dialog to
 * show it.
 */
package in;

import androidx.viewpager2.widget.ViewPager2;

import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.dialog.BadgeWallDetailDialog;

import java.util.List;

public class BadgeWallPageListener extends ViewPager2.OnPageChangeCallback {

    public final BadgeWallDetailDialog dialog;

    public BadgeWallPageListener(BadgeWallDetailDialog mVar) {
        this.dialog = mVar;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        List<BadgeBo> badgeBos = this.dialog.badgeList;
        // A null list or a position past the end is ignored. With three badges, position 3 leaves
        // currentBadge and the shown badge unchanged.
        if (badgeBos != null && position < badgeBos.size()) {
            this.dialog.currentBadge = this.dialog.badgeList.get(position);
            dialog.showBadge(dialog.currentBadge);
        }
    }
}
