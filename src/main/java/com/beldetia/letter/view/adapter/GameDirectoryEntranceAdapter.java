/*
 * Shows banner rows for a copied list of MessageItem values in ChatCallBannerViewHolder.
 * item.start picks a style. Style 1 uses white text and a background, asks the shared InfoLoader
 * for data through an ActionConsumer bound to the holder, and sends a one-time metrics report
 * guarded by a static AtomicBoolean. Style 2 uses a decoded color string with its own background
 * and banner, and style 3 uses white text with another background and banner. item.end controls an
 * optional count label, and each row's click goes to a ClickDispatcher built with the item, the
 * context and 5.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.chat5.ActionConsumer;
import app.crypto.XorCodec;
import app.dialog15.ClickDispatcher;
import app.dialog6.InfoLoader;
import app.letter.MessageItem;
import app.live.ui2.UiUtils;
import app.stream.MetricsReporter;

import com.beldetia.letter.view.viewholder.ChatCallBannerViewHolder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GameDirectoryEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled from a copy of the caller's list in the constructor, so later changes to that list do
     * not reach the adapter.
     */
    public final List<MessageItem> items = new ArrayList<>();
    public final Context context;

    public GameDirectoryEntranceAdapter(Context context, List<MessageItem> list) {
        this.context = context;
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ChatCallBannerViewHolder holder = (ChatCallBannerViewHolder) viewHolder;
        // Positions beyond the current list size leave the holder untouched instead of throwing.
        if (this.items.size() > position) {
            Context context = this.context;
            MessageItem item = this.items.get(position);
            holder.titleTextView.setAppText(item.label);

            // 根据 start 动态设置图片、背景和字体颜色
            if (item.start == 1) {
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                holder.titleTextView.setTextColor(-1);
                holder.itemRoot.setBackgroundResource(R.drawable.add);
                
                InfoLoader loader = InfoLoader.SingletonHolder.INSTANCE;
                // The consumer receives the holder, so the InfoLoader result is delivered for this
                // row.
                ActionConsumer consumer = new ActionConsumer(holder, 1);
                loader.fetchInfo(consumer);
                // compareAndSet on the static flag lets only the first style-1 bind in the process
                // send the report; every later bind, in any adapter instance, skips it.
                if (ChatCallBannerViewHolder.hasInit.compareAndSet(false, true)) {

                    byte[] bs = new byte[]{};
                    XorCodec xorCodec = ChatUtils.decoderE;
                    // Builds a send-only MetricsReporter whose event name, two key/value pairs and
                    // final text all come from ChatUtils.decoderE, then passes it to
                    // UiUtils.reportAndFinish.
                    MetricsReporter reporter = MetricsReporter.newSendOnly(xorCodec.decode(bs, new byte[]{}));
                    reporter.put(xorCodec.decode(new byte[]{}, new byte[]{}),
                            xorCodec.decode(new byte[]{}, new byte[]{}));
                    reporter.put(xorCodec.decode(new byte[]{}, new byte[]{}),
                            xorCodec.decode(new byte[]{}, new byte[]{}));
                    String text = xorCodec.decode(new byte[]{}, new byte[]{});
                    UiUtils.reportAndFinish(xorCodec, new byte[]{}, new byte[]{}, reporter, text);
                }

            } else if (item.start == 2) {
                byte[] colorBytes = new byte[]{};
                byte[] colorKey = new byte[]{64, 83};
                int keyIndex = 0;
                // Decodes 7 bytes in place by XOR with the 2-byte repeating key, even indices
                // using the first key byte and odd indices the second. The result is read as a
                // color string by Color.parseColor.
                for (int i = 0; i < 7; i++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    colorBytes[i] = (byte) (colorBytes[i] ^ colorKey[keyIndex]);
                    keyIndex++;
                }
                holder.titleTextView.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                holder.itemRoot.setBackgroundResource(R.drawable.acq);
                holder.bannerImageView.setImageRes(R.drawable.dlu);
            } else if (item.start == 3) {
                holder.titleTextView.setTextColor(-1);
                holder.itemRoot.setBackgroundResource(R.drawable.acr);
                holder.bannerImageView.setImageRes(R.drawable.dlt);
            }

            // An end of 0 or below hides the count. From 1 to 999 the number is shown as text, so
            // 42 shows "42". Above 999 a fixed decoded string is shown instead.
            if (item.end > 0) {
                holder.descriptionTextView.setVisibility(View.VISIBLE);
                if (item.end > 999) {
                    byte[] countBytes = new byte[]{};
                    byte[] countKey = new byte[]{-28, 82};
                    int keyIndex = 0;
                    // Same 2-byte repeating-key XOR, over 4 bytes.
                    for (int i = 0; i < 4; i++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        countBytes[i] = (byte) (countBytes[i] ^ countKey[keyIndex]);
                        keyIndex++;
                    }
                    holder.descriptionTextView.setAppText(new String(countBytes, StandardCharsets.UTF_8));
                } else {
                    holder.descriptionTextView.setAppText(String.valueOf(item.end));
                }
            } else {
                holder.descriptionTextView.setVisibility(View.GONE);
            }

            // 点击事件
            holder.itemRoot.setOnClickListener(new ClickDispatcher(item, context, 5));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflated with the parent and attachToRoot false so the row's layout params resolve
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.aut, parent, false);
        holder = new ChatCallBannerViewHolder(view);
        return holder;
    }
}
