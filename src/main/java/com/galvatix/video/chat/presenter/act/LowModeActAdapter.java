/*
 * Shows a grid of ResultInfo entries: each row loads an image from the entry's secondValue into a
 * GiftView and puts firstValue in a text label. The list starts empty and is filled by
 * LowModeActDialog before it calls setAdapter. A click on a row goes to a SwitchClickListener that
 * is given the holder, the entry and the code 14.
 */
package com.galvatix.video.chat.presenter.act;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.SwitchClickListener;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;
import widget.GiftView;

import listeners.ResultInfo;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class LowModeActAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Positions passed to onBindViewHolder index this list directly, so its size is what
     * getItemCount reports.
     */
    public final ArrayList<ResultInfo> items = new ArrayList<>();
    public LowModeActPresenter.OnActResultListener listener;

    public LowModeActAdapter(Context context, LowModeActPresenter.OnActResultListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Finds the GiftView and the text view once per inflated row, so binding does not search the
     * view tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public final GiftView player;
        public final LMAppCompatTextView appText;

        public ItemHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            player = itemView.findViewById(R.id.egv);
            appText = itemView.findViewById(R.id.kca);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull  final RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder h = (ItemHolder) holder;
        // Binding is skipped when the list is empty, and the row then keeps whatever it last
        // showed.
        if (!items.isEmpty() && items.size() >= position) {
            final ResultInfo info = items.get(position);

            String tempURL = info.secondValue;
            XorCodec codec = CryptoTables.tableL;
            // A URL that starts with either codec-produced string is loaded as it is, with -1 and
            // true passed to loadUrlWithListener.
            if (tempURL.startsWith(codec.decode(new byte[]{}, new byte[]{})) || tempURL.startsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                h.player.loadUrlWithListener(tempURL,  -1, null, true);
            } else {
                // Any other URL has codec output placed in front of it by decodeAndAppend, and the
                // result is loaded through loadUrlWithFallback.
                h.player.loadUrlWithFallback(TextBuilder.decodeAndAppend(codec, new byte[]{}, new byte[]{}, new StringBuilder(), tempURL),  -1);
            }

            h.appText.setAppText(info.firstValue);

            h.itemRoot.setOnClickListener(new SwitchClickListener(h, info, 14));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.azz, parent, false));
    }
}
