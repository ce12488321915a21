/*
 * Binds a list of GiftSetItemBean into RecyclerView rows, each holding a name, a description, a
 * banner image, an icon, a cover and a tag text. A full bind chooses the special or normal image
 * pair for each item, falls back to a bundled drawable when a URL is empty, and shows the tag only
 * for normal items. A partial bind with TimestampHolder payloads rewrites only the tag text.
 * Callers fill the public items list directly and must send the matching notify calls themselves.
 */
package com.galvatix.video.chat.gift_v2.giftset;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.gift.giftset.TimestampHolder;

public class SendGiftSetAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read directly by getItemCount and both bind methods; nothing in this adapter
     * changes it.
     */
    public final List<GiftSetItemBean> items = new ArrayList<>();
    public Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SendGiftSetViewHolder viewHolder = (SendGiftSetViewHolder) holder;
        GiftSetItemBean item = items.get(position);
        viewHolder.nameText.setAppText(item.name);
        // bgView loads iconUrl for every item, whether special or not; only the icon and cover
        // views depend on special.
        viewHolder.bgView.loadImage(item.iconUrl, -1);
        viewHolder.descText.setAppText(item.desc);
        // Special items: iconView shows specialIconUrl and coverView shows specialBgUrl, each
        // replaced by a bundled drawable when empty. The tag is hidden.
        if (item.special) {
            if (TextUtils.isEmpty(item.specialIconUrl)) {
                viewHolder.iconView.setSrcRes(R.drawable.edz);
            } else {
                viewHolder.iconView.loadImage(item.specialIconUrl, -1);
            }
            if (TextUtils.isEmpty(item.specialBgUrl)) {
                viewHolder.coverView.setSrcRes(R.drawable.edy);
            } else {
                viewHolder.coverView.loadImage(item.specialBgUrl, -1);
            }
            viewHolder.tagText.setVisibility(View.GONE);
        } else {
            // Normal items get a fixed tag text built from two bytes XOR-ed with a two-byte key.
            // Both arrays have 2 entries, so each byte uses the key byte at the same index.
            byte[] tagBytes = {-128, 82};
            byte[] tagKey = {-8, 99};
            int i = 0;
            int k = 0;
            while (i < 2) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
                i++;
                k++;
            }
            viewHolder.tagText.setAppText(new String(tagBytes, StandardCharsets.UTF_8));
            // In this branch, iconView loads normalBgUrl and coverView loads normalIconUrl.
            if (TextUtils.isEmpty(item.normalBgUrl)) {
                viewHolder.iconView.setSrcRes(R.drawable.eec);
            } else {
                viewHolder.iconView.loadImage(item.normalBgUrl, -1);
            }
            if (TextUtils.isEmpty(item.normalIconUrl)) {
                viewHolder.coverView.setSrcRes(R.drawable.eeb);
            } else {
                viewHolder.coverView.loadImage(item.normalIconUrl, -1);
            }
            viewHolder.tagText.setVisibility(View.VISIBLE);
        }
    }

    public SendGiftSetAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction, and attachToRoot is false because
        // RecyclerView attaches rows itself.
        return new SendGiftSetViewHolder(LayoutInflater.from(context).inflate(R.layout.bda, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        SendGiftSetViewHolder viewHolder = (SendGiftSetViewHolder) holder;
        // Empty payloads mean a full rebind; the base implementation forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // With payloads present, only tagText changes. Payloads of other types are skipped,
            // and when several TimestampHolders arrive, the last one's text remains.
            for (Object object : payloads) {
                if (object instanceof TimestampHolder) {
                    long timestamp = ((TimestampHolder) object).timestamp;
                    // Values below 10 get a one-byte prefix: timestamp 7 becomes the prefix
                    // followed by "7", while 12 is shown as plain "12". Negative values also take
                    // this branch.
                    if (timestamp < 10) {
                        byte[] prefixBytes = {47};
                        byte[] prefixKey = {31, 12};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            prefixBytes[i] ^= prefixKey[k];
                            i++;
                            k++;
                        }
                        viewHolder.tagText.setAppText(new StringBuilder()
                                .append(new String(prefixBytes, StandardCharsets.UTF_8))
                                .append(timestamp)
                                .toString());
                    } else {
                        viewHolder.tagText.setAppText(String.valueOf(timestamp));
                    }
                }
            }
        }
    }

    /**
     * Looks up the six row views once per inflated layout, so binding does no view lookups.
     */
    public static class SendGiftSetViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView coverView;
        public ShapeImageView iconView;
        public LMAppCompatTextView tagText;
        public ShapeImageView bgView;
        public LMAppCompatTextView nameText;
        public LMAppCompatTextView descText;

        public SendGiftSetViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.emr);
            iconView = itemView.findViewById(R.id.esa);
            tagText = itemView.findViewById(R.id.klq);
            bgView = itemView.findViewById(R.id.emt);
            nameText = itemView.findViewById(R.id.klw);
            descText = itemView.findViewById(R.id.kli);
        }
    }
}
