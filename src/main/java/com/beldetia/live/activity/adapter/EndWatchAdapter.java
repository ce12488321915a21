/*
 * Feeds a RecyclerView of cards from the home-page entries held by the HomePageDataMgr singleton.
 * It redraws everything whenever that manager reports a data change. Every accessor fetches the
 * list again, passing a key string that is rebuilt on each call by XOR-ing a byte pair with a
 * repeating key. An entry with order 1 gets the video card type and every other entry gets the
 * undefined type. onCreateViewHolder builds the matching card, and onBindViewHolder finds that
 * card on the item view's tag, wires it up and binds it.
 */
package com.beldetia.live.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.home2.HomePageRequester;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.UndefinedTypeCard;
import com.plusme.live.R;

import homepage.cards.ItemActionListener;
import homepage.cards.VideoCard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class EndWatchAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    public ItemActionListener itemActionListener;

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    public EndWatchAdapter(Context applicationContext, HomePageRequester homePageRequester) {
        super();
        context = applicationContext;
    }

    @Override
    public int getItemCount() {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        byte[] bs = {-24, 24};
        byte[] key = {-33, 32};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // i visits every byte while k wraps back to 0 at the key length, so bs[i] is XOR-ed with
        // key[i % keyLength]. With two bytes each, bs[0] pairs with key[0] and bs[1] with key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        ArrayList<PageEntry> list = manager.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(bs, StandardCharsets.UTF_8));
        // A null list counts as zero items.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        byte[] bs = {-85, -115};
        byte[] key = {-100, -75};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        // The id is the hashCode of the entry at this position, so equal entries give equal ids.
        return manager.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(bs, StandardCharsets.UTF_8)).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        byte[] bs = {13, 94};
        byte[] key = {58, 102};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        ArrayList<PageEntry> list = manager.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(bs, StandardCharsets.UTF_8));
        // Order 1 selects the video card. A null list, a position past the end or any other order
        // falls back to the undefined card. For example, order 2 at position 0 gives
        // CARD_UNDEFINED_TYPE_CARD.ordinal().
        if (list != null && position < list.size() && list.get(position).order == 1){
            return BaseCard.CardType.CARD_WATCH_LIVE_END_VIDEO.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public ArrayList<PageEntry> getItems() {
        HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
        byte[] bs = {47, -14};
        byte[] key = {24, -54};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        return manager.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(bs, StandardCharsets.UTF_8));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card is looked up from the item view's tag under R.id.ahw. A holder without a
            // BaseCard stored there is left untouched.
            Object tag = holder.itemView.getTag(R.id.ahw);
            if (tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // Only video cards take the item action listener. Other cards still get the
                // visibility checker, the parameters and the bind call.
                if(card instanceof VideoCard) {
                    VideoCard videoCard = (VideoCard)card;
                    videoCard.setItemActionListener(itemActionListener);
                }

                card.selectable = selectable;
                // The parameters are encoded again from the context on every bind, rather than
                // once per card.
                card.params = ParamEncoder.encode(context);
                byte[] bs = {45, 77};
                byte[] key = {26, 117};
                int length = bs.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                card.bind(holder, position, context, new String(bs, StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types map back to cards. Only the ordinal of CARD_UNDEFINED_TYPE_CARD yields an
        // UndefinedTypeCard, and any other type yields a VideoCard, matching the two values
        // getItemViewType can return.
        BaseCard card = viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()
            ? new UndefinedTypeCard()
            : new VideoCard();

        byte[] bs = {50, -114};
        byte[] key = {5, -74};
        int i = 0;
        int k = 0;
        while (i < 2) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        return card.create(parent, viewType, context, new String(bs, StandardCharsets.UTF_8));
    }
}
