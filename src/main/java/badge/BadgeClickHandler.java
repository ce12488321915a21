/*
 * Reacts to badge-list clicks from a BadgeWallListFragment. showBadgeDetail packs a copy of the
 * fragment's badge list, the tapped badge, an image URL and the list type into a Bundle, then
 * shows a BadgeWallDetailDialog that reports back to the fragment. onEventBadgeClick sends a
 * statistics event and opens the badge's getActH5 URL in WebViewActivity.
 */
package badge;

import android.os.Bundle;
import android.text.TextUtils;

import app.badge2.BadgeWallActivity;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.beldetia.user.badge.adapter.BadgeListAdapter;
import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.dialog.BadgeWallDetailDialog;
import com.beldetia.user.badge.fragment.BadgeListType;
import com.beldetia.user.badge.fragment.BadgeWallListFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BadgeClickHandler implements BadgeListAdapter.BadgeClickListener {

    public final BadgeWallListFragment fragment;

    public BadgeClickHandler(BadgeWallListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showBadgeDetail(BadgeBo bo) {
        if (bo == null){
            return;
        }
        // A null or empty badge list on the fragment also ends the call without showing anything.
        if (fragment.badges == null || fragment.badges.isEmpty()){
            return;
        }
        ArrayList<BadgeBo> list = fragment.badges;
        String thumbnailUrl = "";
        // requireActivity throws IllegalStateException if the fragment is detached; outside
        // BadgeWallActivity the image URL stays the empty string.
        if (fragment.requireActivity() instanceof BadgeWallActivity){
            thumbnailUrl = ((BadgeWallActivity) fragment.requireActivity()).badgeImageUrl;
        }
        BadgeListType type = fragment.listType;
        BadgeWallDetailDialog dialog = new BadgeWallDetailDialog();
        Bundle args = new Bundle();
        // The copy gives the dialog its own ArrayList, so later changes to fragment.badges do not
        // alter the list passed in the arguments.
        ArrayList<BadgeBo> boList = new ArrayList<>();
        boList.addAll(list);
        args.putSerializable(BadgeWallDetailDialog.KEY_BADGE_LIST, boList);
        args.putSerializable(BadgeWallDetailDialog.KEY_BADGE, bo);
        args.putSerializable(BadgeWallDetailDialog.KEY_IMAGE_URL, thumbnailUrl);
        args.putSerializable(BadgeWallDetailDialog.KEY_LIST_TYPE, type);
        dialog.applyArguments(args);
        // The dialog is kept on the fragment and given the fragment as listener before it is shown
        // through the child fragment manager.
        fragment.detailDialog = dialog;
        fragment.detailDialog.listener = fragment;
        fragment.detailDialog.showDialog(fragment.getChildFragmentManager(),xorDecode(new byte[]{},new byte[]{-13,-78},12));
    }

    @Override
    public void onEventBadgeClick(BadgeBo bo) {
        // Badges without a getActH5 link do nothing and send no event.
        if (bo == null || TextUtils.isEmpty( bo.getActH5())){
            return;
        }
        // Event 153401 carries a label made of a fixed prefix, the badge id and a fixed suffix.
        StatsReporter.reportEvent(153401,new StringBuilder().append(xorDecode(new byte[]{},new byte[]{54,-38})).append(bo.getBadgeId()).append(xorDecode(new byte[]{55},new byte[]{74,-68})).toString());
        WebViewActivity.startWithFlag(fragment.getActivity(),bo.getActH5(),false);
    }

    // XOR-decodes the first count bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }
}
