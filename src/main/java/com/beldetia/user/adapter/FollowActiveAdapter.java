/*
 * Feeds a RecyclerView from the HOME_PAGE list of the shared HomePageDataMgr singleton, choosing
 * the list by a key string built at run time. Each row is drawn by a card from CardFactory. The
 * card is found again through the item view's tag R.id.ahw whenever a row is bound or attached.
 * Before it is used, the adapter's cardStateH and cardStateI are copied into it. The adapter keeps
 * no copy of the list: getItemCount and getItemId query the data manager on every call, and
 * onDataChanged redraws all rows.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.HomeFollowActiveCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.follow.bean.FollowActiveInfo;
import com.plusme.live.R;

import app.home2.HomePageRequester;
import app.cache4.PageEntry;
import app.async.pool.ParamEncoder;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FollowActiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public HomePageDataMgr dataMgr;
    public Context context;

    /**
     * Copied into every HomeFollowActiveCard on bind and on attach, so a new value reaches a row
     * only when that row is next bound or attached.
     */
    public byte cardStateH;

    public byte cardStateI;

    /**
     * Stable ids are switched on here, so getItemId must give the same id for the same entry
     * across refreshes; it uses the entry's hashCode.
     */
    public FollowActiveAdapter(Context context,
                               HomePageRequester requester) {
        this.context = context;
        dataMgr = HomePageDataMgr.Holder.INSTANCE;
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        // The callback carries no changed range, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The key bytes are rebuilt and decoded on every call, and a null list counts as zero
        // rows.
        ArrayList<PageEntry> items = dataMgr.getPages(HomePageDataMgr.DataType.HOME_PAGE,
                decode(new byte[]{-40, -106}, new byte[]{-21, -96}));
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The list is fetched again rather than cached, so the id belongs to whatever entry now
        // sits at that position; position must be below the current getItemCount.
        ArrayList<PageEntry> items = HomePageDataMgr.Holder.INSTANCE.getPages(
                HomePageDataMgr.DataType.HOME_PAGE, decode(new byte[]{123, -49}, new byte[]{72, -7}));
        return items.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null || holder.itemView == null)
            return;

        // The tag is null if the view carries no card. Only a HomeFollowActiveCard is bound, but
        // any non-null card has its context field replaced afterwards.
        BaseCard card = (BaseCard)holder.itemView.getTag(R.id.ahw);
        if(card instanceof HomeFollowActiveCard){
            HomeFollowActiveCard activeCard = (HomeFollowActiveCard) card;
            activeCard.styleA = cardStateH;
            activeCard.styleB = cardStateI;
            card.bindHolder(holder, position, context, decode(new byte[]{81, 108}, new byte[]{98, 90}));
        }
        // This runs after bindHolder, so bindHolder still sees the plain context passed to it and
        // not the encoded value.
        if(card != null){
            card.context = ParamEncoder.encode(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same card type, and viewType is only passed through to
        // createHolder.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.CARD_FOLLOW_HEAD_SUB_ITEM);
        return card.createHolder(parent, viewType, context, decode(new byte[]{-114, -86}, new byte[]{-67, -100}));
    }

    @Override
    public void onViewAttachedToWindow(final @NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs each time a row becomes visible, so a row scrolled away and back is reported again.
        BaseCard card = (BaseCard) holder.itemView.getTag(R.id.ahw);
        if(card instanceof HomeFollowActiveCard){
            HomeFollowActiveCard activeCard = (HomeFollowActiveCard) card;
            activeCard.styleA = cardStateH;
            activeCard.styleB = cardStateI;
            FollowActiveInfo activeInfo = activeCard.activeInfo;
            if (activeInfo != null) {
                String rid = activeInfo.rid;
                String uid = activeInfo.uid;
                String label = activeInfo.label;
                String extra = activeInfo.extra;
                StatsReporter.reportActive(rid, uid, label, extra,
                        decode(new byte[]{-52, -69, -7, -79, -5, -67, -40, -85, -24, -86}, new byte[]{-115, -40}),
                        11, true);
            }
            // Placeholder cards also send event 16001 with an empty argument, separately from the
            // activity report above.
            boolean isPlaceholder = activeCard.isPlaceholder;
            if(isPlaceholder){
                StatsReporter.reportEvent(16001, "");
            }
        }
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // k wraps to 0 at the key length, so the key repeats: ten data bytes with a two-byte key
        // use key indexes 0,1,0,1 and so on. The array is overwritten in place, and every caller
        // passes a fresh array literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
