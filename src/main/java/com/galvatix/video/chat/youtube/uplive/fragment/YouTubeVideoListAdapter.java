/*
 * RecyclerView adapter that renders a page's video entries as rows with a thumbnail, title,
 * subtitle and detail line. It reads the page's videos list live, so calling notifyDataSetChanged
 * after the list changes is enough to refresh. Each bind attaches an ItemClickHandler that carries
 * the row's position and entry and forwards them to itemClickListener.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.json.parser.ConfigEntry;
import app.pipeline2.BitReader;
import app.res.ResourceProvider;
import app.im.bridge.ViewUtils;
import app.widget.SafeImageView;

import com.galvatix.video.chat.youtube.uplive.YouTubeVideoPageData;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class YouTubeVideoListAdapter extends RecyclerView.Adapter {
    /**
     * Set by the owning fragment after the adapter is created. While it is null, clicks are only
     * tracked.
     */
    public OnItemClickListener itemClickListener;
    public YouTubeVideoPageData pageData;

    public YouTubeVideoListAdapter(YouTubeVideoPageData data) {
        this.pageData = data;
    }

    @Override
    public int getItemCount() {
        // Read on each call, so the count follows the page's list as it grows.
        return pageData.videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, @SuppressLint("RecyclerView") int position) {
        Holder holder = (Holder) vh;
        // Rows at or past the current list size are left as they were.
        if (position < getItemCount()) {
            ConfigEntry item = pageData.videos.get(position);
            BitReader meta = item.meta;
            // meta.data is used as the thumbnail URL, with a drawable as the fallback. Entries
            // without meta show that drawable directly.
            if (meta != null)
                holder.thumbnailView.loadUrlWithFallback((String) meta.data, R.drawable.byy);
            else
                holder.thumbnailView.loadResource(R.drawable.byy);
            holder.titleView.setText(item.description);
            holder.subtitleView.setText(item.link);
            // The detail line is a localized label, the view count, a separator, and the entry's
            // image field, joined by single spaces.
            StringBuffer buffer = new StringBuffer();
            buffer.append(ResourceProvider.getInstance().getString(R.string.lbd));
            buffer.append(" ");
            // Counts of 1000 or more are shown in thousands with a suffix. For example, 2999
            // becomes 2 because integer division truncates. A count of 999 is shown as is.
            if (item.count >= 1000) {
                // XOR-decodes the obfuscated suffix
                byte[] suffix = {87};
                byte[] suffixKey = {60, 53};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length)
                        k = 0;
                    suffix[i] ^= suffixKey[k];
                }
                buffer.append((item.count / 1000) + new String(suffix, StandardCharsets.UTF_8));
            } else
                buffer.append(item.count);
            buffer.append(" ");
            // XOR-decodes the obfuscated separator
            byte[] separator = {-15, 13};
            byte[] separatorKey = {51, -70};
            for (int i = 0, k = 0; i < separator.length; i++, k++) {
                if (k >= separatorKey.length)
                    k = 0;
                separator[i] ^= separatorKey[k];
            }
            buffer.append(new String(separator, StandardCharsets.UTF_8));
            buffer.append(" ");
            buffer.append(item.image);
            holder.detailView.setText(buffer.toString());
            // A new handler is attached on every bind, so the position and entry match what the
            // recycled row now shows.
            holder.itemView.setOnClickListener(new ItemClickHandler(this, position, item));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = ViewUtils.inflate2(parent, R.layout.ajw, parent, false);
        return new Holder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ConfigEntry item);
    }

    /**
     * Looks up the row's four views once per inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public SafeImageView thumbnailView;
        public TextView subtitleView;
        public TextView titleView;
        public TextView detailView;

        public Holder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.bbv);
            subtitleView = itemView.findViewById(R.id.jtz);
            titleView = itemView.findViewById(R.id.jvz);
            detailView = itemView.findViewById(R.id.bgq);
        }
    }
}
