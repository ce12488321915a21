/*
 * Row action handler for the rank list. Plain row clicks do nothing; a follow click sends a
 * request for the item's id and hands the result to a VcallMessageCallback that holds the dialog
 * and the item.
 */
package rendabex;

import com.beldetia.game.pk.rendabex.PkRankAdapter;

import app.request16.ItemListRequest;
import app.dialog20.HttpRequests;
import app.rendabex.dialog.VcallMessageCallback;

public class FollowActionListener implements PkRankAdapter.OnItemActionListener {
    public final RankDialog dialog;

    public FollowActionListener(RankDialog rankDialog) {
        this.dialog = rankDialog;
    }

    @Override
    public void onItemClick(ItemListRequest.ItemInfo item) {
    }

    @Override
    public void onToggleClick(ItemListRequest.ItemInfo item) {
        RankDialog dialog = this.dialog;
        // The flag sent is the opposite of item.isDefault, so each click asks for the state the
        // item does not currently have.
        HttpRequests.requestSimple(item.id, !item.isDefault, new VcallMessageCallback(dialog, item));
    }
}
