/*
 * Handles the result of the top-strip request by moving all work onto the fragment's mainHandler.
 * For a non-empty list it keeps at most the first ten items, sorts them by count in ascending
 * order and replaces the top adapter's contents. It then shows the strip and hides the empty view.
 * An empty list or any non-list result hides the strip and shows the empty view instead.
 */
package com.galvatix.video.chat.recommend;

import android.view.View;

import app.media2.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ad.slot.ItemInfo;

public class RecommendDataCallback implements ResultCallback {
    public final LiveVideoRecommendForYouFragment fragment;

    public RecommendDataCallback(LiveVideoRecommendForYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, final Object data) {
        // All view changes run on the fragment's mainHandler, whatever thread onResult is called
        // on.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(data instanceof List){
                    ArrayList<ItemInfo> topData = new ArrayList<>();
                    List<ItemInfo> dataList = (List<ItemInfo>) data;
                    if(!dataList.isEmpty()){
                        // The list is cut before sorting, so with 15 items only items 0 to 9 are
                        // sorted and shown.
                        if(dataList.size() > 10){
                            topData.addAll(dataList.subList(0,10));
                        }else{
                            topData.addAll(dataList);
                        }
                        Collections.sort(topData, new Comparator<ItemInfo>() {
                            @Override
                            public int compare(ItemInfo o1, ItemInfo o2) {
                                // Sorts in ascending order, so counts 2, 0, 1 become 0, 1, 2; in
                                // the top adapter, count 0 shows the status view and count 1 shows
                                // the frame.
                                return o1.count - o2.count;
                            }
                        });
                        RecommendForYouTopAdapter topAdapter = fragment.topAdapter;
                        if(topAdapter != null){
                            if (topAdapter.items == null) {
                                topAdapter.items = new ArrayList<>();
                            }
                            // Clearing first makes each result replace the strip instead of adding
                            // to it.
                            topAdapter.items.clear();
                            topAdapter.items.addAll(topData);
                            topAdapter.notifyDataSetChanged();
                        }
                        // Uses fragment.binding directly, which needs the fragment's view to have
                        // been created.
                        fragment.binding.topList.setVisibility(View.VISIBLE);
                        fragment.binding.emptyView.setVisibility(View.GONE);
                    }else{
                        fragment.binding.topList.setVisibility(View.GONE);
                        fragment.binding.emptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    fragment.binding.topList.setVisibility(View.GONE);
                    fragment.binding.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
