/*
 * Feeds a RecyclerView with task rows built from ConfigResponse.ConfigItem entries, each showing a
 * title, a progress bar and an action label. Callers fill the public items list. onBindViewHolder
 * folds every adapter position back into that list with a modulo, so the pages repeat when
 * getItemCount reports an endless size. Each row's look is chosen by item.kind and item.offset.
 * Its clicks go to ClickDispatcher and SwitchClickListener along with this adapter and the item.
 */
package com.galvatix.video.chat.presenter.nonsignhosttask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.SwitchClickListener;
import app.click.ClickDispatcher;
import app.model11.ConfigResponse;
import app.widget.TextHelper;
import app.res.ResourceProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import eh.WishProgressView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NonHostTaskAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;

    /**
     * Callers fill this list directly and nothing here calls a notify method, so after changing it
     * a caller must notify the RecyclerView itself.
     */
    public List<ConfigResponse.ConfigItem> items = new ArrayList<>();

    public TaskListener listener;

    public NonHostTaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // more than one item: report an endless list so the pages loop
        if (items.size() > 1) {
            return Integer.MAX_VALUE;
        }
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so the row takes its layout params from the parent while
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.bnw, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        // Maps a looping position back into range: with 3 items, position 7 gives 7 % 3 = 1. An
        // empty list reports a count of 0, so no bind reaches this modulo with size 0.
        position = position % items.size();
        ConfigResponse.ConfigItem item = items.get(position);
        // A null entry leaves the recycled row showing whatever an earlier item put there.
        if (item == null) {
            return;
        }
        // kind 1 measures progress against item.priority and every other kind against item.count.
        // offset 0 shows a running count and offset 1 a finished state; any other offset sets only
        // the title.
        if (item.kind == 1) {
            holder.titleView.setText(R.string.goi);
            if (item.offset == 0) {
                // 进行中
                holder.actionView.setTextColor(Color.parseColor(getXorDecodedString(new byte[]{-68, 42, -39, 42, -39, 42, -39},new byte[]{-97, 108})));
                holder.actionView.setBackground(null);
                holder.actionView.setText(ResourceProvider.getInstance().getFormattedString(R.string.goh, item.limit, item.priority));
                // The cast to float comes before the division so integer division doesn't
                // truncate: limit 3 over priority 4 gives 0.75, not 0.
                float progress = (float) item.limit / item.priority;
                holder.progressView.setProgress(progress);
            } else if (item.offset == 1) {
                // 已达成
                holder.actionView.setTextColor(Color.parseColor(getXorDecodedString(new byte[]{106, 67, 15, 61, 113, 54, 10},new byte[]{73, 5})));
                holder.actionView.setBackgroundResource(R.drawable.bie);
                TextHelper.setTextFromResource(R.string.god, holder.actionView);
                holder.progressView.setProgress(1.0f);
            }
        } else {
            holder.titleView.setText(R.string.gog);
            if (item.offset == 0) {
                // 进行中
                holder.actionView.setTextColor(Color.parseColor(getXorDecodedString(new byte[]{1, -96, 100, -96, 100, -96, 100},new byte[]{34, -26})));
                holder.actionView.setBackground(null);
                holder.actionView.setText(ResourceProvider.getInstance().getFormattedString(R.string.gof, item.limit, item.count));
                // This is the same ratio as the kind 1 branch but over item.count, so limit 2 of
                // count 5 gives 0.4.
                float progress = (float) item.limit / item.count;
                holder.progressView.setProgress(progress);
            } else if (item.offset == 1) {
                // 已达成
                holder.actionView.setTextColor(Color.parseColor(getXorDecodedString(new byte[]{73, -104, 44, -26, 82, -19, 41},new byte[]{106, -34})));
                holder.actionView.setBackgroundResource(R.drawable.bie);
                TextHelper.setTextFromResource(R.string.god, holder.actionView);
                holder.progressView.setProgress(1.0f);
            }
        }
        // Listeners are rebuilt on every bind so a recycled row dispatches the item it now shows.
        // The ints 11 and 15 are passed on unchanged.
        holder.contentLayout.setOnClickListener(new ClickDispatcher(this, item, 11));
        holder.actionView.setOnClickListener(new SwitchClickListener(this, item, 15));
    }

    public interface TaskListener {}

    public static class Holder extends RecyclerView.ViewHolder {
        public View itemView;
        public LMTextView titleView;
        public WishProgressView progressView;
        public LMTextView actionView;
        public FrameLayout contentLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.ldx);
            progressView = itemView.findViewById(R.id.hgn);
            contentLayout = itemView.findViewById(R.id.fl_content);
            actionView = itemView.findViewById(R.id.kfq);
        }
    }

    /**
     * Decodes a byte array XOR-ed with a repeating key.
     *
     * @param encodedData encoded byte array
     * @param key         key byte array, repeated over the data
     * @return decoded string
     */
    public static String getXorDecodedString(byte[] encodedData, byte[] key) {
        // Returns null instead of failing when either array is missing or the key is empty, since
        // an empty key leaves j with no valid index.
        if (encodedData == null || key == null || key.length == 0) {
            return null;
        }
        byte[] decoded = new byte[encodedData.length];
        // j walks the key and wraps to 0 at its end, so with a 2-byte key, data bytes 0, 1, 2 and
        // 3 pair with key bytes 0, 1, 0 and 1.
        for (int i = 0, j = 0; i < encodedData.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            decoded[i] = (byte) (encodedData[i] ^ key[j]);
        }
        return new String(decoded, StandardCharsets.UTF_8);
    }
}
