/*
 * Lists ApiResult entries as tappable rows. Each row shows an icon loaded from the entry's message
 * field and a title taken from its url field. Callers fill the public items list and set listener.
 * Every bound row gets its own AudioGameChooseItemListener, which holds this adapter and the entry
 * and reads listener only when the row is tapped.
 */
package com.beldetia.game.drawinggame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import overlay.OverlayHost;
import app.result.ApiResult;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class AudioGameChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; code that changes this list must notify
     * the adapter itself, because nothing here does.
     */
    public ArrayList<ApiResult> items = new ArrayList<>();
    public OverlayHost.Listener listener;

    public AudioGameChooseAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against out-of-range positions: with 3 items only positions 0 to 2 are bound, and
        // any other position leaves the row as it was.
        if (position < 0 || position > items.size() - 1){
            return;
        }
        if (!(holder instanceof GameChooseHolder)){
            return;
        }

        GameChooseHolder gameChooseHolder = (GameChooseHolder) holder;
        ApiResult item = items.get(position);
        // A null entry leaves the recycled row showing its previous icon, title and click
        // listener.
        if (item == null){
            return;
        }

        gameChooseHolder.icon.loadUrlWithFallback(item.message, 0);
        gameChooseHolder.title.setAppText(item.url);

        // A new listener on every bind ties the click to the entry now shown, so a recycled row
        // never acts on its old entry.
        gameChooseHolder.itemView.setOnClickListener(new AudioGameChooseItemListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cuf, parent, false);
        RecyclerView.ViewHolder holder = new GameChooseHolder(view);
        return holder;
    }

    public static class GameChooseHolder extends RecyclerView.ViewHolder {

        public final SafeImageView icon;
        public final LMTextView title;

        public GameChooseHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.cpy);
            this.title = itemView.findViewById(R.id.gto);
        }
    }
}
