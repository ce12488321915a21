/*
 * Shows the end-of-session page with a title, a cover image and a two-column grid of further
 * entries. onViewCreated reads its ids and title type from the arguments, binds the views, picks
 * the title and starts a request when a session id is present. It also starts an image load when a
 * chat id is present. The load-more click works on pendingItems: it clears one cache key in
 * HomePageDataMgr, stores up to four entries there and refreshes the adapter. It then either drops
 * those entries with removeFirstItems or hides the button once the last slice is shown.
 */
package com.melvono.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.adapter.WatchTogetherEndAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.cache4.PageEntry;

import app.chat.util.ChatUtils;

import app.chat.net.HttpRequestSender;

import app.chat.listener2.ViewUtils;

import app.obvidex.EndImageLoadListener;
import app.obvidex.WatchEndItemDecoration;

import app.profile.ResourceInfo;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WatchTogetherEndFragment extends BaseFra implements View.OnClickListener {
    public static final String KEY_ARG_SESSION_ID;
    public static final String KEY_ARG_ROOM_ID;
    public static final String KEY_ARG_CHAT_ID;
    public static final String KEY_ARG_TITLE_TYPE;

    static {
        // All four argument keys are built once in the static block when the class loads, so they
        // are fixed before any instance reads its arguments.
        KEY_ARG_ROOM_ID = ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        KEY_ARG_SESSION_ID = ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        KEY_ARG_CHAT_ID = ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        KEY_ARG_TITLE_TYPE = ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
    }

    public View closeButton;
    /** The blurred cover of the show behind the end page. */
    public ImageView coverView;
    public ShapeImageView tipView;
    public LMTextView loadMoreButton;
    public LMTextView actionButton;
    public RecyclerView recyclerView;
    public WatchTogetherEndAdapter adapter;
    public LMTextView titleText;
    /**
     * Entries still to be offered; load-more reads from the front of this list and
     * removeFirstItems trims that front.
     */
    public List<PageEntry> pendingItems;
    public ResourceInfo dataHelper;
    /**
     * 0, 1 or 2 selects the title string; any other value leaves the title text as it is in the
     * layout.
     */
    public int titleType;
    public String chatId;
    public String roomId;
    public String sessionId;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.btc, parent, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Without arguments every id stays null and titleType stays 0, so title kwp shows and
        // neither the request nor the image load starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sessionId = bundle.getString(KEY_ARG_SESSION_ID);
            this.roomId = bundle.getString(KEY_ARG_ROOM_ID);
            chatId = bundle.getString(KEY_ARG_CHAT_ID);
            titleType = bundle.getInt(KEY_ARG_TITLE_TYPE);
        }
        coverView = root.findViewById(R.id.watch_end_cover);
        tipView = root.findViewById(R.id.wt);
        closeButton = root.findViewById(R.id.dpn);
        titleText = root.findViewById(R.id.ljs);
        actionButton = root.findViewById(R.id.btn);
        loadMoreButton = root.findViewById(R.id.btv);
        recyclerView = root.findViewById(R.id.bts);
        // Two spans per row, so the end entries lay out as a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
        recyclerView.addItemDecoration(new WatchEndItemDecoration(this));
        // The adapter's item callbacks go through a MultiCallbackListener built with this fragment
        // and 17.
        adapter = new WatchTogetherEndAdapter(attachedActivity, new MultiCallbackListener(this, 17));
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(this);
        loadMoreButton.setOnClickListener(this);
        // Only the close and load-more buttons get this fragment as click listener; actionButton
        // gets no handler here.
        if (titleType == 0) {
            titleText.setAppText(R.string.kwp);
        } else if (titleType == 1) {
            titleText.setAppText(R.string.kwq);
        } else if (titleType == 2) {
            titleText.setAppText(R.string.kwk);
        }
        // The room request is sent only for a non-empty session id, with 1 and a callback bound to
        // this fragment.
        if (!TextUtils.isEmpty(sessionId)) {
            int senderState = HttpRequestSender.DEFAULT;
            HttpRequestSender.Holder.INSTANCE.sendRequest(roomId,
                    sessionId, 1, new b0_2(this, 0));
        }
        if (!TextUtils.isEmpty(chatId)) {
            CommonsSDK.E(chatId, new EndImageLoadListener(this));
        }
        // Builds a text from XOR-encoded parts; the middle part depends on the title type
        StringBuilder builder = new StringBuilder();
        byte[] prefixBytes = {};
        byte[] prefixMask = {81, -54};
        for (int i = 0, j = 0; i < prefixBytes.length; i++, j++) {
            if (j >= prefixMask.length) {
                j = 0;
            }
            prefixBytes[i] ^= prefixMask[j];
        }
        builder.append(new String(prefixBytes, StandardCharsets.UTF_8));
        String typeText;
        // The middle part is chosen by titleType: 2 and 1 have their own byte arrays, and any
        // other value falls to the last branch.
        if (titleType == 2) {
            byte[] typeBytes = {};
            byte[] typeMask = {7, 16};
            for (int i = 0, j = 0; i < 11; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeBytes[i] ^= typeMask[j];
            }
            typeText = new String(typeBytes, StandardCharsets.UTF_8);
        } else if (titleType == 1) {
            byte[] typeBytes = {};
            byte[] typeMask = {25, -61};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeBytes[i] ^= typeMask[j];
            }
            typeText = new String(typeBytes, StandardCharsets.UTF_8);
        } else {
            byte[] typeBytes = {};
            byte[] typeMask = {-80, -13};
            for (int i = 0, j = 0; i < 12; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeBytes[i] ^= typeMask[j];
            }
            typeText = new String(typeBytes, StandardCharsets.UTF_8);
        }
        builder.append(typeText);
        byte[] suffixBytes = {-43};
        byte[] suffixMask = {-88, -55};
        for (int i = 0, j = 0; i < suffixBytes.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffixBytes[i] ^= suffixMask[j];
        }
        // The finished text, the separately decoded suffix and 521 go to ViewUtils.logWithCode as
        // the last step of view setup.
        ViewUtils.logWithCode(builder, new String(suffixBytes, StandardCharsets.UTF_8), 521);
    }

    /**
     * Drops the first min(size, page) entries by repeatedly removing the current head; with 6
     * pending and page 4, the last 2 remain. A null or empty list is left alone.
     */
    public final void removeFirstItems(int page) {
        if (pendingItems != null && pendingItems.size() > 0) {
            int remainingLimit = pendingItems.size() < page ? pendingItems.size() : page;
            for (int i = 0; i < remainingLimit; i++) {
                PageEntry entry = pendingItems.get(0);
                pendingItems.remove(entry);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Close finishes the host activity, but only while the fragment is attached to one.
        if (view == closeButton) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view == loadMoreButton) {
            // If the list is null or empty, or any needed view or the adapter is missing, the
            // click does nothing but the tracking call below.
            if (!(pendingItems == null || pendingItems.size() <= 0 || recyclerView == null || adapter == null || loadMoreButton == null)) {
                String tag = HomePageDataMgr.TAG;
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                byte[] cacheKeyBytes = {-60, 20};
                byte[] cacheKeyMask = {-13, 44};
                for (int i = 0, j = 0; i < 2; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    cacheKeyBytes[i] ^= cacheKeyMask[j];
                }
                String cacheKey = new String(cacheKeyBytes, StandardCharsets.UTF_8);
                // The key is removed from both caches and through removePageData before the new
                // slice is stored under a separate key.
                dataMgr.pageDataCache.remove(cacheKey);
                dataMgr.pageStateCache.remove(cacheKey);
                dataMgr.removePageData(cacheKey);
                // At most four entries per click: with 6 pending sliceEnd is 4, with 3 pending it
                // is 3.
                int sliceEnd = pendingItems.size() >= 4 ? 4 : pendingItems.size();
                ArrayList<GameItem> entries = new ArrayList<>();
                for (int i = 0; i < sliceEnd; i++) {
                    PageEntry entry = pendingItems.get(i);
                    // Only the first child of each entry is taken and cast to GameItem, so each
                    // shown entry needs at least one child of that type.
                    entries.add((GameItem) entry.children.get(0));
                    HomePageDataMgr storeMgr = HomePageDataMgr.Holder.INSTANCE;
                    byte[] storeKeyBytes = {-74, -42};
                    byte[] storeKeyMask = {-127, -18};
                    for (int k = 0, j = 0; k < 2; k++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        storeKeyBytes[k] ^= storeKeyMask[j];
                    }
                    storeMgr.putItem(new String(storeKeyBytes, StandardCharsets.UTF_8), entry);
                }
                adapter.notifyDataSetChanged();
                // With more than four pending, the four shown are dropped so the next click
                // reaches the following ones; with four or fewer this was the last slice, the list
                // is kept and the button becomes invisible but still takes its space. Example: 6
                // pending, click drops 4, next click shows 2 and hides it.
                if (pendingItems.size() > 4) {
                    removeFirstItems(sliceEnd);
                } else {
                    loadMoreButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The click is tracked for every view, including clicks that the checks above ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
