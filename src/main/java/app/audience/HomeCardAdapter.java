/*
 * Serves home-page cards to a RecyclerView from the shared list that HomePageDataMgr holds under
 * dataKey. The list is read fresh for every count, type, id and span query, so the adapter holds
 * no copy. The view type comes from an entry's loaded flag and order, and GlobalCardFactory builds
 * the matching card. At bind time the card is read back from the item view's tag, given its extra
 * fields and then bound. Data-change callbacks redraw the whole list, and position callbacks set
 * the mode that later binds pass to VideoLastCard.
 */
package app.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.homepage.view.card.VideoSevenVcallCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import homepage.cards.CardListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeCardAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    /**
     * Key into HomePageDataMgr for this adapter's list, also passed to every card; it is built
     * once in the constructor from two byte arrays.
     */
    public String dataKey;
    /**
     * Copied into each VideoLastCard when it is bound; onPositionChanged overwrites it, so a new
     * value reaches only cards bound afterwards.
     */
    public int cardMode = 0;

   public Context context;

    public HomeCardAdapter(Context context) {
        this.context = context;
        // Each key byte is XORed with the mask byte at the same index, since the mask repeats
        // through the modulo, and the result is read as UTF-8.
        byte[] keyBytes = {(byte) -127, (byte) -66};
        byte[] mask = {(byte) -73, (byte) -120};
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] ^= mask[i % mask.length];
        }
        dataKey = new String(keyBytes, StandardCharsets.UTF_8);
        // With stable ids on, RecyclerView uses getItemId, which is the entry's hashCode, to match
        // items across full refreshes.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ordinal from getItemViewType, so values()[viewType] maps it back to the
        // CardType that the factory builds.
        return GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, dataKey);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (holder.itemView == null)
            return;
        // Binding needs the card object stored as the item view's tag under this id; any holder
        // without a BaseCard there is skipped without binding.
        Object bindData = holder.itemView.getTag(R.id.ahw);
        if (bindData == null)
            return;
        if (!(bindData instanceof BaseCard))
            return;


        BaseCard currentCard = (BaseCard) bindData;

        // Only the seven-vcall card gets the click callback and data key, and only VideoLastCard
        // gets the mode.
        if (currentCard instanceof VideoSevenVcallCard) {
            currentCard.listener = cardCallback;
            ((VideoSevenVcallCard)currentCard).dataKey = dataKey;

        }
        else if (currentCard instanceof VideoLastCard) {
            ((VideoLastCard)currentCard).mode = cardMode;

        }
        // Encoded parameters are computed again on every bind and set before bindView runs.
        currentCard.encodedParams = ParamEncoder.encode(this.context);
        currentCard.bindView(holder, position, this.context, dataKey);
    }


    /**
     * Only onItemCaptured does anything: it passes the item, bitmap and index to itemListener when
     * one is set, and the other two callbacks are empty.
     */
    public CardListener cardCallback = new CardListener() {
        @Override
        public void onItemBound(PageEntry data, int index) {
        }

        @Override
        public void onItemCaptured(GameItem gameItem, Bitmap capturedBitmap, int index) {
            if (itemListener != null) {
                itemListener.onItemSelected(gameItem, capturedBitmap, index);
            }

        }

        @Override
        public void onStateChanged(FrescoImageView.ImageSpec imga) {

        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        ArrayList<PageEntry> datas = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (datas != null)
            return datas.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<PageEntry> datas = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        // Unlike getItemCount, this has no null or range check, so it needs a list that holds this
        // position.
        PageEntry entry = datas.get(position);
        return entry.hashCode();
    }

    @Override
    public void onPositionChanged(int position) {
        cardMode = position;
    }

    /**
     * Example: loaded=true gives CARD_VIDEO_LAST whatever the order; loaded=false with order 1
     * gives CARD_SEVEN_VCALL; any other order, a null list or a position past the end gives
     * CARD_UNDEFINED_TYPE_CARD.
     */
    @Override
    public int getItemViewType(int position) {
        ArrayList<PageEntry> datas = HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (datas == null || position >= datas.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        PageEntry entry = datas.get(position);
        if (entry.loaded) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();

        }
        if(entry.order == 1){
            return BaseCard.CardType.CARD_SEVEN_VCALL.ordinal();

        }
        else{
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
    }

    public ArrayList<PageEntry> getItems(){
        return HomePageDataMgr.Holder.INSTANCE.getDataList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }
    @Override
    public void onDataChanged() {
        // Each data change rebinds every visible card instead of using item-level notifications.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is set only for a GridLayoutManager: entries with order 1 take one span, and
        // every other entry or invalid position takes two, so orders 1,1,3 give spans 1,1,2.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<PageEntry> entries = getItems();
                    if(entries != null && position >= 0 && position < entries.size()){
                        if(entries.get(position).order == 1)
                            return 1;
                    }
                    return 2;
                }
            });
        }
    }
}
