/*
 * Placeholder card for the followed-streamer feed. It inflates its own layout and wraps it in a
 * holder that has no child views, and bindItem leaves the view untouched. onBindViewHolder does
 * the same range check and page lookup as the other cards, but it binds nothing and tracks no
 * exposure.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

//主页推荐流（已关注主播空卡片）
public class VideoFollowEmptyCard extends HomeCommonCard {

    @Override
    public void bindItem(View view, PageEntry pageEntry, int index, Context context) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, Context context, String channel) {
        if (holder1 != null && holder1.itemView != null && context != null) {
            String tag = HomePageDataMgr.TAG;

            // As in the other cards, size is the last valid index; an empty page list gives -1, so
            // no position passes.
            final int size = HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).size() - 1;
            if (position < 0 || position > size) {
                return;
            }

            final PageEntry pageEntry = (PageEntry) HomePageDataMgr.DataMgrHolder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
        }
    }

    public static class VideoFollowEmptyCardHolder extends HomeCommonCard.HomeCommonCardHolder {

        public VideoFollowEmptyCardHolder(View view) {
            super(view);
            // The root is tagged with the holder, as in the other card holders, so code that reads
            // getTag finds this type.
            view.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String channel) {
        // The card is stored under R.id.ahw before the holder constructor sets the plain tag to
        // the holder.
        View view = LayoutInflater.from(context).inflate(R.layout.crw, parent, false);
        view.setTag(R.id.ahw, this);
        return new VideoFollowEmptyCardHolder(view);
    }
}
