/*
 * Handles taps in the PK rank list. A row click is ignored while the holder is loading. Otherwise
 * it reports event 39, sets loading and sends a StatusRequest whose result reaches the holder's
 * handler through PkMessageForwarder. The toggle asks for the opposite of isDefault through
 * HttpRequests.requestSimple, and CardListener handles the reply.
 */
package app.rendabex.dialog;

import app.chat.util.ChatUtils;
import app.dialog20.HttpRequests;
import app.request16.ItemListRequest.ItemInfo;
import app.request16.StatusRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.pk.rendabex.PkRankAdapter;

/**
 * PK 排行数据回调类
 */
public class PkRankCallback implements PkRankAdapter.OnItemClickListener {
    public final PkRankViewHolder pkRankViewHolder;

    public PkRankCallback(PkRankViewHolder holder) {
        this.pkRankViewHolder = holder;
    }

    @Override
    public void onItemClick(ItemInfo itemInfo) {
        // loading is set here but never cleared in this class, so further row clicks are dropped
        // until something else resets it.
        if (pkRankViewHolder.loading) {
            return;
        }
        ChatUtils.reportErrorEvent(39, 1, pkRankViewHolder.hostName, 0);
        pkRankViewHolder.loading = true;
        StatusRequest statusRequest = new StatusRequest(itemInfo.id, pkRankViewHolder.guestName, new PkMessageForwarder(pkRankViewHolder, itemInfo));
        HttpManager.getInstance().send(statusRequest);
    }

    @Override
    public void onToggleClick(ItemInfo itemInfo) {
        HttpRequests.requestSimple(itemInfo.id, !itemInfo.isDefault, new CardListener(pkRankViewHolder, itemInfo));
    }
}
