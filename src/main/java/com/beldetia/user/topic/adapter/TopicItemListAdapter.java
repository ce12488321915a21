/*
 * Fills one list from a mixed item list: a String becomes a header image row, and anything else
 * becomes a topic row that shows a NameItem. getItemViewType sets type 1 or 2 from the item's
 * class, onCreateViewHolder inflates the layout for that type, and onBindViewHolder checks the
 * class again before casting. A topic row shows avatar, prefixed title, summary, a count line and
 * up to three overlapping icons, and a click opens the topic through TopicItemClickListener.
 */
package com.beldetia.user.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.LoadingImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import app.share3.AppConstants;
import app.model17.NameItem;
import app.reporting.ReportHelper;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TopicItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    
    public Context context;
    /**
     * Callers fill this list directly; nothing in the adapter notifies on changes.
     */
    public List<Object> items = new ArrayList<>();

    public TopicItemListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= items.size()) {
            return super.getItemViewType(position);
        }

        Object data = items.get(position);

        // Null and every non-String item get type 2, so a null item gets a topic row that
        // onBindViewHolder then leaves unbound.
        return (!(data instanceof String)) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (null == viewHolder
                || position < 0 || position >= items.size()) {
            return;
        }

        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder)viewHolder;
            Object item = items.get(position);
            if (null == item || !(item  instanceof String)) {
                return;
            }

            String imgUrl = (String)item;
            // A non-empty string is itself the header image URL.
            if (!TextUtils.isEmpty(imgUrl)) {
                holder.imageView.loadImage(imgUrl, R.drawable.hal);
            } else {
                // An empty URL falls back to the configured base URL plus a fixed suffix.
                StringBuilder defaultUrl = new StringBuilder().append(AppConstants.getBaseUrl());
                byte[] suffixBytes = {-55, 17, -113, 11, -125, 26, -118, 31, -55, 17, -113, 11, -125, 82, -123, 17, -119,
                        8, -126, 15, -125, 14, -55, 9, -119, 13, -113, 30, -71, 21, -125, 28, -126, 24, -108,
                        34, -126, 24, -128, 28, -109, 17, -110, 34, -44, 83, -116, 13, -127};
                byte[] suffixKey = {-26, 125};
                // Each byte is XOR-ed with the two key bytes in turn (even indexes with the first,
                // odd with the second) and read as UTF-8; the array literal is rebuilt on each
                // bind, so it is never XOR-ed twice.
                for (int j = 0; j < suffixBytes.length; j++) {
                    suffixBytes[j] = (byte) (suffixBytes[j] ^ suffixKey[j % suffixKey.length]);
                }
                holder.imageView.loadImage(defaultUrl.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString(),
                        R.drawable.hal);
            }
        } else if (viewHolder instanceof TopicItemViewHolder) {
            TopicItemViewHolder holder = (TopicItemViewHolder)viewHolder;
            Object item = items.get(position);
            if (null == item || !(item  instanceof NameItem)) {
                return;
            }

            NameItem topicInfo = (NameItem)item;
            holder.avatarView.loadAvatar(topicInfo.imageUrl,
                    R.drawable.hal);

            // A null or empty summary shows as an empty subtitle, not as stale text.
            String summarys = "";
            if (!TextUtils.isEmpty(topicInfo.summary)) {
                summarys = topicInfo.summary;
            }

            holder.titleView.setAppText(ReportHelper.addPrefix(topicInfo.title));
            holder.subtitleView.setAppText(summarys);
            // A zero count blanks the line instead of formatting zero into the string resource.
            if (topicInfo.count != 0) {
                String descString = ResourceProvider.getInstance()
                        .getFormattedString(R.string.kbl, topicInfo.count);
                holder.countView.setAppText(descString);
            } else {
                holder.countView.setAppText("");
            }

            List<String> list = topicInfo.iconUrls;
            // At most three icons are shown: five URLs give three icons, two give two.
            int count = 3;
            if (list.size() < count) {
                count = list.size();
            }
            // Recycled holders still hold the icons of their last topic, so they are cleared
            // before new ones are added.
            holder.iconContainer.removeAllViews();
            for (int i = 0; i < count; i++) {
                LoadingImageView imageView = new LoadingImageView(context);
                imageView.gradientEnabled = true;
                ShapeImageView iconView = new ShapeImageView(imageView.context
                        , null);
                iconView.setImageData(imageView);
                // Each icon is 26dp square; every icon after the first has a -9dp start margin and
                // so moves on 17dp, making three icons 26+17+17 = 60dp wide.
                int size = ScreenUtils.dpToPixelsRounded(26);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                if (i != 0) {
                    lp.setMarginStart(-ScreenUtils.dpToPixelsRounded(9));
                }
                iconView.setLayoutParams(lp);

                byte[] colorBytes = {123, 84, 30, 84, 30, 84, 30, 84, 30};
                byte[] colorKey = {88, 18};
                // The border colour string is recovered from its bytes with the same alternating
                // two-byte XOR and then parsed by Color.parseColor.
                for(int j = 0; j < colorBytes.length; j++) {
                    int keyIndex = j % colorKey.length;
                    colorBytes[j] = (byte)(colorBytes[j] ^ colorKey[keyIndex]);
                }
                iconView.setBorder(1, Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                iconView.loadIcon(list.get(i), R.drawable.bzd);
                holder.iconContainer.addView(iconView);
            }

            // A new listener is attached on each bind, so a recycled row always opens the topic it
            // now shows.
            holder.itemView.setOnClickListener(new TopicItemClickListener(this, topicInfo));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 from getItemViewType gets the header layout; every other type gets the topic row
        // layout.
        if (viewType == 1) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.bdy,
                    viewGroup, false);
            return new TitleViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.bdz,
                    viewGroup, false);
            return new TopicItemViewHolder(rootView);
        }
    }

    /**
     * Looks up the topic row's views once, so binding does no findViewById calls.
     */
    public static class TopicItemViewHolder extends RecyclerView.ViewHolder{
        public final RetryImageView avatarView;
        public final LMTextView titleView;
        public final LMTextView subtitleView;
        public final LMTextView countView;
        public final LinearLayout iconContainer;

        public TopicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.jzy);
            this.titleView = itemView.findViewById(R.id.kaj);
            this.subtitleView = itemView.findViewById(R.id.jzt);
            this.countView = itemView.findViewById(R.id.jzz);
            this.iconContainer = itemView.findViewById(R.id.kaa);
        }
    }

    /**
     * Holds the single image view of the header row.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder{
        public final RemoteImageView imageView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.jzx);
        }
    }

}
