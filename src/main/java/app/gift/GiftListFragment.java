/*
 * Shows gifts in horizontally swiped pages: the flat gifts list is cut into slices of pageSize,
 * and GiftPageAdapter binds each slice to a GiftGridView while PageSnapHelper reports the settled
 * page to the indicator. A main-looper handler ticks once per second (message 1), counting down
 * each gift's positive timestamp, refreshing the cell that shows it, and removing expired gifts
 * before calling rebuildPages. rebuildPages recomputes the slices, scrolls to the page holding the
 * configured gift and can post message 100001 to hand that gift to the send callback. update()
 * turns selection events into a GiftUpdate payload for a single page. The ticker starts in
 * onViewCreated, and onDestroy clears every pending message.
 */
package app.gift;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.live.callback3.ConfigModeListener;
import app.util.ByteCodec;
import app.countdown.PageIndicatorView;
import app.data.CopyableEntry;
import app.data.Product;
import app.data.WrappedItem;
import app.album.listener.ResultObserver;
import app.gift.panel.GiftUtils;
import app.remote2.LayoutUtils;
import app.remote2.SelectionObservable;
import app.remote2.TipPopupManager;
import app.res.ResourceProvider;
import app.stream.MetricsReporter;
import util.AppDecoder;
import app.widget.RemoteImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GiftListFragment extends BaseFra implements Observer {
    
    public RecyclerView recyclerView;
    public GiftPageAdapter pageAdapter;
    public LinearLayoutManager layoutManager;
    public ViewGroup container;

    /**
     * Items per page; a value of 8 also gives a 4-column grid, and any other value gives 9
     * columns. For example, 20 gifts at 8 per page make 3 pages.
     */
    public int pageSize = 8;
    /**
     * Its extra is matched against each page to find a preselected gift, merged enables the
     * delayed hand-off to the send callback, and sort is the position passed with it.
     */
    public CopyableEntry panelConfig;
    public PageIndicatorView pageIndicator;
    /**
     * Flat source list; the ticker mutates timestamps and removes expired entries in place, and
     * null makes rebuildPages and update() do nothing.
     */
    public List<WrappedItem> gifts = null;

    /**
     * Set by the snap helper when a fling target is chosen, and by rebuildPages when the
     * configured gift is found; it drives both the indicator and the scroll.
     */
    public int currentPage = 0;

    /**
     * A value of 1 selects one text colour and drawable for the empty view, and any other value
     * selects the other pair; it is also copied into each grid's themeMode.
     */
    public int theme = -1;


    /**
     * The ticker casts this to ListenerOwner, so any non-null value must be of that type.
     */
    public AppState panelListener;
    public GiftGridView.OnGiftClickListener itemClickListener;
    public LMBagGiftDataController dataController;

    public PageSnapHelper snapHelper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Fires from findTargetSnapPosition, so the indicator moves as soon as the target page
            // is known, before the scroll settles.
            if (pageIndicator != null) pageIndicator.updateSelection(i,0f);
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    });
    /**
     * Per-page copies rebuilt wholesale by rebuildPages; the adapter's item count and binding read
     * only this list.
     */
    public List<List<WrappedItem>> pageGifts;
    public View emptyView;
    /**
     * Passed into the LoadRequest built by rebuildPages and later invoked from message 100001.
     */
    public ChannelTabFragment.LoadCallback sendController;

    /**
     * Key attached to every GiftUpdate sent from update(); the static block derives it by XOR-ing
     * tagData with tagKey, which repeats.
     */
    public static final String PAYLOAD_TAG;

    static {
        byte[] tagData = {};
        byte[] tagKey = {34, 46};
        int dataLength = tagData.length;
        int keyLength = tagKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            // Wraps the key index so the key repeats over data longer than the key.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        PAYLOAD_TAG = new String(tagData, StandardCharsets.UTF_8);
    }

    /**
     * Every page grid shares this listener; it relays clicks to itemClickListener and catches
     * exceptions, so a failing listener does not break the grid's click handling.
     */
    public GiftGridView.OnGiftClickListener forwardingClickListener = new GiftGridView.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, GiftGridView.GiftClickEvent clickEvent, String source) {
            try {
                if (itemClickListener != null){
                itemClickListener.onGiftClick(position,clickEvent,source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 更新当前礼物的状态，计时
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is gone, every message is dropped; for message 1 this also ends
            // the ticker, because returning here skips the reschedule.
            if (!isActivityAlive()){
                return;
            }
            switch (msg.what) {

                case 1:
                    // Before any gifts are loaded, keep polling once a second instead of stopping.
                    if (gifts == null || gifts.isEmpty()) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        return;
                    }

                    List<WrappedItem> recycleList = null;
                    for (int m = 0; m < gifts.size(); m++) {
                        WrappedItem gift = gifts. get(m);
                        // A negative timestamp means the gift has no countdown, so it is left
                        // untouched.
                        if (gift.timestamp < 0) {
                            continue;
                        }
                        // Values above 1 count down by one per tick (for example 3 becomes 2), and
                        // the cell is refreshed. A value of 1 or 0 goes to the else branch, is set
                        // to 0 and is queued for removal.
                        if (gift.timestamp > 1) {
                            gift.timestamp -= 1;
                            if (recyclerView != null) {
                                // Only attached page views are searched; the first page whose grid
                                // list contains the gift gets a partial refresh of that one cell,
                                // and then the loop breaks.
                                int count = recyclerView.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View cellview = recyclerView.getChildAt(i);
                                    if (cellview == null){
                                        continue;
                                    }
                                    GiftGridView giftGridView = ((GiftPageHolder) recyclerView.getChildViewHolder(cellview)).gridView;
                                    List<WrappedItem> giftList = giftGridView.getGiftList();
                                    if (giftList != null && giftList.contains(gift)) {
                                        byte[] payloadData = {};
                                        byte[] payloadKey = {48, 109};
                                        int index = 0;
                                        int keyIndex = 0;
                                        while (index < 12) {
                                            if (keyIndex >= 2) {
                                                keyIndex = 0;
                                            }
                                            payloadData[index] ^= payloadKey[keyIndex];
                                            index++;
                                            keyIndex++;
                                        }
                                        final String payload = new String(payloadData, StandardCharsets.UTF_8);
                                        // Notifying with a payload lets the grid adapter do a
                                        // partial bind of just the countdown cell instead of a
                                        // full rebind.
                                        if (giftGridView.adapter != null) {
                                            List<WrappedItem> giftList2 = giftGridView.giftList;
                                            if (giftList2 != null) {
                                                int m2 = giftList2.indexOf(gift);
                                                if (m2 > -1) {
                                                    giftGridView.adapter.notifyItemChanged(m2, payload);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            gift.timestamp = 0;

                            // Created lazily, so ticks with no expired gifts allocate nothing.
                            if (recycleList == null) {
                                recycleList = new ArrayList<>();
                            }
                            // 发现礼物过期，必须从缓存中清理掉
                            recycleList.add(gift);
                        }


                    }

                    // Removal happens after the loop because removing inside the indexed loop
                    // would skip the next element.
                    if (recycleList != null && !recycleList.isEmpty()) {
                        gifts.removeAll(recycleList);
                        // 重置关联礼物
                        if (panelListener != null) {
                            final ListenerOwner listener = (ListenerOwner) panelListener;
                            // If the selected gift has just expired, the owner's selection is
                            // cleared so that a removed gift does not stay selected.
                            SelectionObservable.Selectable selectable = listener.owner.selectedItem;

                            if (selectable != null && recycleList.contains(selectable)){
                                listener.owner.clearSelection();

                            }
                        }

                        // Page slices must be recomputed because removal shifts every later gift
                        // onto earlier pages.
                        rebuildPages();
                    }

                    // Re-posts itself, so the ticker keeps running about once a second until the
                    // activity dies or onDestroy clears the queue.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                // Posted by rebuildPages 250 ms after a rebuild; the request's callback must be a
                // GiftPanelDialog.ChannelCallback, and it receives the gift and its position as a
                // string.
                case 100001:
                    final Object obj = msg.obj;
                    if (obj instanceof ChannelTabFragment.LoadRequest) {
                        final ChannelTabFragment.LoadRequest request = (ChannelTabFragment.LoadRequest) obj;
                        if (request.callback != null){
                            final SelectionObservable.Selectable selectable = request.item;
                            final String position = String.valueOf(request.position);
                            ((GiftPanelDialog.ChannelCallback) request.callback).onSelectItem(selectable, position);
                        }

                    }

                break;
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater landscapeInflater, ViewGroup parent, Bundle config) {
        // Inflates with the activity context and no parent, so the returned view is not yet
        // attached.
        return View.inflate(getActivity(), R.layout.mc, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        container = view.findViewById(R.id.cux);
        recyclerView = view.findViewById(R.id.cvo);
        // A horizontal layout combined with the snap helper makes each page occupy one swipe.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        pageAdapter = new GiftPageAdapter(getContext());
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(pageAdapter);
        pageIndicator = view.findViewById(R.id.cuw);

        emptyView = view.findViewById(R.id.akc);
        TextView emptyTv=view.findViewById(R.id.klf);
        RemoteImageView mIndexStarIv=view.findViewById(R.id.ejy);
        if (theme == 1) {
            emptyTv.setTextColor(ResourceProvider.getInstance().getColor(R.color.cm));
            mIndexStarIv.setSrcResIdAndShow(R.drawable.uf);
        }else {
            emptyTv.setTextColor(ResourceProvider.getInstance().getColor(R.color.adl));
            mIndexStarIv.setSrcResIdAndShow(R.drawable.csz);
        }
        if (container != null && recyclerView != null) {
            // Applies the orientation-dependent layout to the current configuration;
            // onConfigurationChanged repeats this with the new configuration.
            LayoutUtils.applyOrientation(null, new ConfigModeListener(this));
        }
        // Starts the one-second ticker; from here it re-posts itself.
        handler.sendEmptyMessage(1);
       // dataController must be set before the view is created; observing through the view
       // lifecycle ties delivery to this view's lifetime.
       dataController.bagGiftsLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 26));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (recyclerView == null) {
            return;
        }
        if (container != null) {
            LayoutUtils.applyOrientation(configuration, new ConfigModeListener(this));
        }
        // Returns to the first page before the rebuild, which may then scroll to the page holding
        // the configured gift.
        recyclerView.scrollToPosition(0);
        rebuildPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing all messages stops both the ticker and any pending message 100001.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void rebuildPages() {
        // The checks inside run when the runnable executes, because the fragment may have been
        // detached or its activity finished after this was scheduled.
        CommonsSDK.runOnHandler(mainHandler, new Runnable() {
            @Override
            public void run() {
                if (gifts == null || !isAdded()) {
                    return;
                }
                if (!isActivityAlive()){
                    return;
                }
                // Ceiling division: 17 gifts at 8 per page give 2 pages plus 1 for the remainder,
                // so 3 pages; 16 gifts give exactly 2.
                int pageCount = gifts.size() / pageSize;
                if (gifts.size() % pageSize != 0) {
                    pageCount = pageCount + 1;
                }
                boolean itemsHasSelected = false;
                SelectionObservable.Selectable item=null;

                pageGifts = new ArrayList<>();
                for (int i = 0; i < pageCount; i++) {
                    // Clamps the last page: with 17 gifts, page 2 covers indices 16 to 17, so it
                    // holds one gift.
                    int endIndex = gifts.size() > pageSize * (i + 1) ? pageSize * (i + 1) : gifts.size();

                    List<WrappedItem> subList = gifts.subList(pageSize * i, endIndex);
                    ArrayList<WrappedItem> giftList = new ArrayList<>();
                    // Copies the subList view so that a later removeAll on gifts does not
                    // invalidate the page.
                    giftList.addAll(subList);
                    pageGifts.add(giftList);

                    // The first page containing the configured gift wins and sets currentPage; if
                    // no page contains it, currentPage keeps its previous value.
                    if (panelConfig != null) {
                        // 寻找是否有已选中的礼物
                        SelectionObservable.Selectable found = ChannelTabFragment.findItemByKey(giftList, panelConfig.extra);

                        if (panelConfig != null && found != null && !itemsHasSelected) {
                            itemsHasSelected = true;
                            currentPage = i;
                            item = found;
                        }

                    }
                }

                // Requires the view to have been created, because pageIndicator is used here
                // without a null check.
                pageIndicator.updateSelection(currentPage, 0f);

                if (recyclerView != null){
                    recyclerView.scrollToPosition(currentPage);
                }
                if (emptyView != null) {
                    if (pageGifts.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                // Uses a full rebind because page boundaries may have shifted for every page.
                pageAdapter.notifyDataSetChanged();

                // The hand-off runs only when a matching gift was found and merged is set. Earlier
                // pending 100001 messages are removed, so only the latest request is delivered,
                // 250 ms later.
                if (item != null && panelConfig != null && panelConfig.merged) {
                    ChannelTabFragment.LoadCallback callback = sendController;
                    int pos = panelConfig.sort;
                    final SelectionObservable.Selectable checks = item;
                    handler.removeMessages(100001);

                    final Message message = Message.obtain(handler, 100001, new ChannelTabFragment.LoadRequest(callback, checks, pos));
                    handler.sendMessageDelayed(message, 250L);
                }
            }
        });
    }




    public interface AppState {

    }

    /**
     * Treats the position chosen by findTargetSnapPosition as the selected page and reports it
     * before returning it unchanged.
     */
    public static class PageSnapHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener pageListener;

        public PageSnapHelper(ViewPager.OnPageChangeListener listener) {
            this.pageListener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            final int i = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (pageListener != null) {
                pageListener.onPageSelected(i);
            }
            return i;

        }


    }

    public static class GiftPageHolder extends RecyclerView.ViewHolder {
        public GiftGridView gridView;

        public GiftPageHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.crr);

        }
    }

    public class GiftPageAdapter extends RecyclerView.Adapter<GiftPageHolder> {

        public LayoutInflater inflater;

        public GiftPageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GiftPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.apa, parent, false);
            return new GiftPageHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GiftPageHolder holder, int position) {
            // Skips positions beyond pageGifts, which can occur when a bind arrives after the list
            // has shrunk.
            if (holder == null || pageGifts == null || pageGifts.size() <= position) {
                return;
            }
            GiftGridView gridView = holder.gridView;
            byte[] sourceData = {74, -62};
            byte[] sourceKey = {103, -16};
            int sourceLength = sourceData.length;
            int sourceKeyLength = sourceKey.length;
            int sourceIndex = 0;
            int sourceKeyIndex = 0;
            while (sourceIndex < sourceLength) {
                if (sourceKeyIndex >= sourceKeyLength) {
                    sourceKeyIndex = 0;
                }
                sourceData[sourceIndex] ^= sourceKey[sourceKeyIndex];
                sourceIndex++;
                sourceKeyIndex++;
            }
            String source = new String(sourceData, StandardCharsets.UTF_8);
            gridView.clickListener = forwardingClickListener;
            gridView.sourceTag = source;
            // Columns follow pageSize: 8 per page gives 4 columns, and any other value gives 9.
            holder.gridView.setNumColumns(pageSize == 8 ? 4 : 9);

            List<WrappedItem> page = pageGifts.get(position);
            if (page != null){
            // Each bind joins the page's gift keys with a derived separator and sends them through
            // a MetricsReporter.
            StringBuilder m = new StringBuilder();
            for (int i = 0; i < page.size(); i++) {
                m.append(page.get(i).getKey());
                if (i != page.size() - 1) {
                    byte[] separatorData = {-4};
                    byte[] separatorKey = {-48, -103};
                    int separatorLength = separatorData.length;
                    int separatorKeyLength = separatorKey.length;
                    int separatorIndex = 0;
                    int separatorKeyIndex = 0;
                    while (separatorIndex < separatorLength) {
                        if (separatorKeyIndex >= separatorKeyLength) {
                            separatorKeyIndex = 0;
                        }
                        separatorData[separatorIndex] ^= separatorKey[separatorKeyIndex];
                        separatorIndex++;
                        separatorKeyIndex++;
                    }
                    m.append(new String(separatorData, StandardCharsets.UTF_8));
                }
            }
           byte[] eventData = {};
           ByteCodec codec = AppDecoder.codec;
           MetricsReporter mtaManager = MetricsReporter.newSendOnly(codec.decode(eventData, new byte[]{}));

           mtaManager.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));

            mtaManager.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));

            String giftsKey = codec.decode(new byte[]{}, new byte[]{});
            mtaManager.put(giftsKey, m == null ? "" : m.toString());
            mtaManager.send();
            }

            GiftGridView pageView = holder.gridView;
            if (page != null) {
                // The grid receives this page's list itself rather than a copy, and its adapter is
                // fully refreshed.
                pageView.themeMode = theme;
                pageView.giftList = page;
                pageView.adapter.notifyDataSetChanged();
                List<WrappedItem> shownGifts = pageView.giftList;
                if (shownGifts != null && !shownGifts.isEmpty()) {
                    for (WrappedItem gift : pageView.giftList) {
                        if (gift != null) {
                            Product product = gift.item;
                            // For products in state 3 with a non-empty heading, that image is
                            // requested ahead of display with no listener.
                            if (product != null && product.state == 3 && !TextUtils.isEmpty(product.heading)) {
                                CommonsSDK.loadImage(gift.item.heading, (com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener) null);
                            }
                        }
                    }
                }
            }
            // 设置当前页
            holder.gridView.setPosition(position);

        }

        @Override
        public void onBindViewHolder(GiftPageHolder holder, int position, List<Object> payloads) {
            // Without payloads, this falls back to the full bind.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }
            for (Object payload : payloads) {
                if (payload == null) {
                    continue;
                }
                // Only payloads whose key equals the derived tag are acted on; the first grid item
                // matching the gift through isSameGift is updated, and then the loop breaks.
                if (payload instanceof GiftUpdate) {
                    GiftUpdate giftUpdate = (GiftUpdate) payload;
                    String key = giftUpdate.key;
                    int state = giftUpdate.type;
                    WrappedItem gift = giftUpdate.gift;
                    if (gift == null || holder == null) {
                        continue;
                    }
                    byte[] tagData = {};
                    byte[] tagKey = {52, -122};
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while (tagIndex < 24) {
                        if (tagKeyIndex >= 2) {
                            tagKeyIndex = 0;
                        }
                        tagData[tagIndex] ^= tagKey[tagKeyIndex];
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    if (TextUtils.equals(key, new String(tagData, StandardCharsets.UTF_8))) {
                        GiftGridView gridView = holder.gridView;
                        for (int i = 0; i < gridView.giftList.size(); i++) {
                            WrappedItem item = gridView.giftList.get(i);
                            if (item == null) {
                                continue;
                            }
                            if (!GiftUtils.isSameGift(gift, item)) {
                                continue;
                            }

                            // Type 0 clears ready and config. Type 1 sets ready, copies the config
                            // and, for product state 3, shows a tip over the cell. Types 2 and 3
                            // send partial-payload refreshes only.
                            if (state == 0) {
                                item.ready = false;
                                item.config = null;
                                gridView.adapter.notifyItemChanged(i);
                            } else if (state == 1) {
                                item.ready = true;
                                item.config = gift.config;
                                Product product = gift.item;
                                if (product != null && product.state == 3) {
                                    View cellview = gridView.getChildAt(i);
                                    TipPopupManager.getInstance().show(cellview, gift.item.heading, gift.item.productId);
                                }
                                gridView.adapter.notifyItemChanged(i);
                            } else if (state == 2) {
                                gridView.adapter.notifyItemChanged(i, GiftGridView.lookupKeyOne);
                                gridView.adapter.notifyItemChanged(i, GiftGridView.lookupKeyTwo);
                            } else if (state == 3) {
                                gridView.adapter.notifyItemChanged(i, GiftGridView.lookupKeyThree);
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            // Zero pages until rebuildPages has run at least once.
            return pageGifts == null ? 0 : pageGifts.size();
        }

    }

    // 包装处理
    public static class GiftUpdate {
        /**
         * key is compared against the derived tag in the payload bind, type is the selection
         * event's type, and gift is the item as it sits in the page list.
         */
        public String key;
        public int type;
        public WrappedItem gift;

        public GiftUpdate(String key, int type, WrappedItem gift) {
            this.key = key;
            this.type = type;
            this.gift = gift;

        }
    }

    @Override
    public void update(Observable o, Object arg) {


        List<WrappedItem> gifts = this.gifts;
        // Events that arrive before the adapter exists or the gifts are loaded are ignored.
        if (pageAdapter == null || gifts == null || gifts.isEmpty()) {
            return;
        }

        if (arg == null) {
            return;
        }
        if (arg instanceof SelectionObservable.Event) {

            final SelectionObservable.Event event = ((SelectionObservable.Event) arg);
            final Object target = event.target;
            if (!(target instanceof WrappedItem)) {
                return;
            }
            // A non-empty event text must equal a fixed derived string or the event is ignored;
            // empty text passes through.
            if (!TextUtils.isEmpty(event.text)) {
                final String text = "" + event.text;
                byte[] textData = {89, -32};
                byte[] textKey = {116, -46};
                int textLength = textData.length;
                int textKeyLength = textKey.length;
                int textIndex = 0;
                int textKeyIndex = 0;
                while (textIndex < textLength) {
                    if (textKeyIndex >= textKeyLength) {
                        textKeyIndex = 0;
                    }
                    textData[textIndex] ^= textKey[textKeyIndex];
                    textIndex++;
                    textKeyIndex++;
                }
                if (!TextUtils.equals(text, new String(textData, StandardCharsets.UTF_8))) {
                    return;
                }
            }

            List<WrappedItem> items = gifts;
            if (items == null || items.isEmpty() || pageGifts == null) {
                return;
            }
            WrappedItem gift = (WrappedItem) target;

            int index = -1;
            // Linear search using isSameGift; the first match gives the gift's index in the flat
            // list.
            for (int i = 0; i < gifts.size(); i++) {
                WrappedItem item = gifts.get(i);

                if (GiftUtils.isSameGift(gift, item)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }

            // The slot is index % pageSize, and the page is the ceiling of (index+1)/pageSize
            // minus one. With index 8 and pageSize 8: slot 0; 9 % 8 ≠ 0 gives 9/8+1 = 2, so page
            // 1. With index 7: 8 % 8 = 0 gives 1, so page 0.
            int sub = index % pageSize;
            int page = (index + 1) % pageSize != 0 ? (index + 1) / pageSize + 1 : (index + 1) / pageSize;

            page = page - 1;
            // Guards against pageGifts being out of date with gifts since the last rebuild.
            if (pageGifts.size() <= page) {
                return;
            }
            List<WrappedItem> pageList = pageGifts.get(page);
            if (sub >= pageList.size()) {
                return;
            }

            WrappedItem giftItem = pageList.get(sub);

            // Sending a payload routes to the payload bind, so only the affected page updates the
            // matching cell.
            pageAdapter.notifyItemChanged(page, new GiftUpdate(PAYLOAD_TAG, event.type, giftItem));

        }
    }

}
