/*
 * Handles the label rank reply for a LabelSubCommonFragment by naming the week and day ranks and
 * inserting the rank info as the first entry of the label's cached page list. All the work runs on
 * the fragment's main handler, and it stops if the activity has gone.
 */
package com.beldetia.user.lable;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.widget.banner.feature.LabRankInfo;
import com.beldetia.widget.banner.feature.LabSubRankInfo;
import com.plusme.live.R;

import java.util.ArrayList;

import app.res.ResourceProvider;

import app.cache4.PageEntry;

import app.cache4.PageStore;

import app.cache4.PageStoreImpl;

import app.media2.ResultCallback;

/**
 * 标签排行回调
 */
public class LabelRankCallback implements ResultCallback {

    /**
     * Gives access to the adapter, the cache key and the main handler of the fragment that sent
     * the request.
     */
    public final LabelSubCommonFragment fragment;

    public LabelRankCallback(LabelSubCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Checked before posting and again inside the runnable, because the activity may end
        // between the two.
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                // Only code 1 with a LabRankInfo payload is used; every other reply is ignored.
                switch (code) {
                    case 1:
                        if (data instanceof LabRankInfo) {
                            final LabRankInfo rankInfo = (LabRankInfo) data;

                            LabSubRankInfo weekRank = rankInfo.getWeekInfo();
                            if (weekRank != null) {
                                // Both rank names come from string resources, so they replace any
                                // name sent in the reply.
                                weekRank.setName(ResourceProvider.getInstance().getString(R.string.kwz));
                            }
                            LabSubRankInfo dayRank = rankInfo.getDayInfo();
                            if (dayRank != null) {
                                dayRank.setName(ResourceProvider.getInstance().getString(R.string.dyx));
                            }
                            // Nothing is inserted when the reply has neither a week nor a day
                            // rank.
                            if (weekRank == null && dayRank == null) {
                                return;
                            }
                            if (fragment.adapter != null) {
                                //设置排行榜数据
                                HomePageDataMgr hdm = HomePageDataMgr.HomePageCacheHolder.instance;
                                String cacheKey = fragment.buildCacheKey();
                                // If this label has no PageStore yet, a new one is made and put in
                                // the shared cacheMap under the same key the adapter uses.
                                PageStore pageStore = hdm.cacheMap.get(cacheKey);
                                if(pageStore == null){
                                    pageStore = new PageStoreImpl(cacheKey);
                                    hdm.cacheMap.put(cacheKey,pageStore);
                                }
                                ArrayList<PageEntry> datas  = (ArrayList) pageStore.getData();

                                // An entry with order 1088 marks the rank card. If the first entry
                                // already has it, the list is left alone and that entry keeps its
                                // earlier payload, so repeated replies never add a second card.
                                boolean needNotify = false;

                                // 数据不为零且第一条已经是排行榜
                                if ((datas.size() > 0 && datas.get(0).order == 1088)
                                        || datas.size() < 0) {

                                } else {
                                    needNotify = true;

                                    PageEntry entry = new PageEntry();
                                    entry.order = 1088;
                                    entry.payload = rankInfo;
                                    // Adding at index 0 puts the rank card in the first row.
                                    datas.add(0, entry);
                                }

                                // The adapter is refreshed only when an entry was added.
                                if (needNotify) {
                                    fragment.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
