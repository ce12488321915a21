package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache4.PageEntry;
import app.widget.SafeImageView;
import homepage.cards.ClickListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.widget.banner.feature.LabRankInfo;
import com.beldetia.widget.banner.feature.LabSubRankInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank card on top of a label page (entry order 1088): the day and the week ranking of the
 * entry's LabRankInfo flip in turn, and a click opens the one shown.
 */
public class FeatureLabelSubRankCard extends BaseCard {
    public static final int FLIP_INTERVAL = 3000;

    /** Declared here, it hides BaseCard's listener; a click does nothing while it is null. */
    public RankClickListener listener;

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String key) {
        View view = LayoutInflater.from(context).inflate(R.layout.feature_label_sub_rank_card, parent, false);
        view.setTag(R.id.ahw, this);
        return new BannerCardHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (!(holder instanceof BannerCardHolder)) {
            return;
        }
        List<PageEntry> list = HomePageDataMgr.Holder.INSTANCE.getPageList(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        PageEntry pageEntry = list.get(position);
        this.entry = pageEntry;
        if (pageEntry == null || !(pageEntry.payload instanceof LabRankInfo)) {
            return;
        }
        LabRankInfo rankInfo = (LabRankInfo) pageEntry.payload;
        List<LabSubRankInfo> items = new ArrayList<>();
        if (rankInfo.getDayInfo() != null) {
            items.add(rankInfo.getDayInfo());
        }
        if (rankInfo.getWeekInfo() != null) {
            items.add(rankInfo.getWeekInfo());
        }
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        AdapterViewFlipper flipper = ((BannerCardHolder) holder).viewFlipper;
        SubRankAdapter adapter = new SubRankAdapter(items);
        adapter.clickListener = listener;
        flipper.setAdapter(adapter);
        flipper.setFlipInterval(FLIP_INTERVAL);
        if (items.size() > 1) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }

    public interface OnSubRankClickListener {
        void onRankClick(LabSubRankInfo data);
    }

    public interface RankClickListener extends OnSubRankClickListener {
    }

    public static class BannerCardHolder extends RecyclerView.ViewHolder {
        public AdapterViewFlipper viewFlipper;

        public BannerCardHolder(View view) {
            super(view);
            viewFlipper = view.findViewById(R.id.sub_rank_flipper);
        }
    }

    /** One page of the flipper a ranking: its name and up to three of its pictures. */
    public static class SubRankAdapter extends BaseAdapter {
        public final List<LabSubRankInfo> items;
        public OnSubRankClickListener clickListener;

        public SubRankAdapter(List<LabSubRankInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_label_sub_rank_item, parent, false);
            LabSubRankInfo info = items.get(position);
            ((TextView) view.findViewById(R.id.sub_rank_name)).setText(info.getName());
            int[] imageIds = {R.id.sub_rank_image1, R.id.sub_rank_image2, R.id.sub_rank_image3};
            List<String> urls = info.getImageUrlList();
            for (int i = 0; i < imageIds.length; i++) {
                SafeImageView image = view.findViewById(imageIds[i]);
                if (urls != null && i < urls.size()) {
                    image.setVisibility(View.VISIBLE);
                    image.loadUrl(urls.get(i));
                } else {
                    image.setVisibility(View.GONE);
                }
            }
            view.setOnClickListener(new ClickListener(this, position, 0));
            return view;
        }
    }
}
