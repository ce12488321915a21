/*
 * Pages of the live-end carousel. The adapter holds loopSize positions, and position % count is the
 * page shown. Page i answers to the radar label id FIRST_FLAG + i, so a label click scrolls to its
 * page. A page with images plays the animated one and then hands off to the still one (labels,
 * tags, urls and paths of the CacheInfo, by page index); a page without images shows the radar of
 * all labels, each valued by its tag.
 */
package com.beldetia.live.activity.uplivend;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.offline.CacheInfo;
import app.widget.RetryImageView;

import chart.RadarChartView;
import chart.RadarItem;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class NewUpLiveEndAdpater extends RecyclerView.Adapter<NewUpLiveEndAdpater.LiveEndViewHolder> {
    public static final int FIRST_FLAG = 4096;
    public int count;
    public final int loopSize;
    public CacheInfo data;
    public String fraction = "";
    public RadarChartView.OnRadarTextClickListener clickListener;
    public RadarChartView.OnRadarAnimationEndListener animationEndListener;

    public NewUpLiveEndAdpater(int count, int loopSize) {
        this.count = count;
        this.loopSize = loopSize;
    }

    public int positionOf(int flag) {
        int page = flag - FIRST_FLAG;
        return page >= 0 && page < count ? page : 0;
    }

    @Override
    public int getItemCount() {
        return loopSize;
    }

    @NonNull
    @Override
    public LiveEndViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_up_live_end_item, parent, false);
        return new LiveEndViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveEndViewHolder holder, int position) {
        int page = position % count;
        holder.page = page;
        CacheInfo info = data;
        String title = info == null ? null : itemAt(info.labels, page);
        holder.titleView.setText(title == null ? "" : title);
        String animatedUrl = info == null ? null : itemAt(info.urls, page);
        String resultUrl = info == null ? null : itemAt(info.paths, page);
        if (!TextUtils.isEmpty(animatedUrl) && !TextUtils.isEmpty(resultUrl)) {
            holder.radarView.setVisibility(View.GONE);
            holder.resultImage.setVisibility(View.GONE);
            holder.animatedImage.setVisibility(View.VISIBLE);
            Pair<String, String> pair = new Pair<>(animatedUrl, resultUrl);
            holder.animatedImage.loadAnimatedImage(holder.animatedImage.resolveUrl(animatedUrl), 0, new AnimatedImageListener(holder, pair), true);
            return;
        }
        holder.animatedImage.setVisibility(View.GONE);
        holder.resultImage.setVisibility(View.GONE);
        List<RadarItem> items = info == null ? null : radarItems(info);
        if (items == null || items.size() < 3) {
            holder.radarView.setVisibility(View.GONE);
            return;
        }
        holder.radarView.setVisibility(View.VISIBLE);
        holder.radarView.setOnRadarTextClickListener(clickListener);
        holder.radarView.setOnRadarAnimationEnd(animationEndListener);
        holder.radarView.setDataList(items);
    }

    public final List<RadarItem> radarItems(CacheInfo info) {
        List<RadarItem> items = new ArrayList<>();
        if (info.labels == null) {
            return items;
        }
        int size = Math.min(info.labels.size(), count);
        for (int i = 0; i < size; i++) {
            RadarItem item = new RadarItem();
            item.id = FIRST_FLAG + i;
            item.title = info.labels.get(i);
            item.subtitle = itemAt(info.tags, i);
            item.titleColor = Color.WHITE;
            item.subtitleColor = Color.YELLOW;
            item.titleTextSize = 12.0F;
            item.subtitleTextSize = 14.0F;
            try {
                item.value = item.subtitle == null ? 0.0 : Double.parseDouble(item.subtitle);
            } catch (NumberFormatException e) {
                item.value = 0.0;
            }
            items.add(item);
        }
        return items;
    }

    private static String itemAt(List<String> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    public interface LiveEndItemListener {
    }

    public static class LiveEndViewHolder extends RecyclerView.ViewHolder {
        public final RadarChartView radarView;
        public final RetryImageView animatedImage;
        public final RetryImageView resultImage;
        public final TextView titleView;
        public int page;

        public LiveEndViewHolder(View itemView) {
            super(itemView);
            radarView = itemView.findViewById(R.id.live_end_radar);
            animatedImage = itemView.findViewById(R.id.live_end_animated);
            resultImage = itemView.findViewById(R.id.live_end_result);
            titleView = itemView.findViewById(R.id.live_end_title);
        }
    }
}
