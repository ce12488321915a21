/*
 * Lists ContentPage entries as work-space rows. Each row shows an avatar image, a state icon, a
 * title, and up to two tag texts that depend on the page's loaded and locked flags. replaceItems
 * replaces or appends items and then refreshes the whole list. Binding does nothing until a
 * WorkSpaceListener is set. Each bind wires the action icon, avatar and title to click dispatchers
 * that carry the listener, the page and the codes 19, 16 and 13.
 */
package com.misatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist.SwitchClickListener;
import app.click.ClickDispatcher;
import data.model.ContentPage;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChatCallWorkSpaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;

    /**
     * Must be set before rows are bound, because while it is null onBindViewHolder leaves every
     * row untouched. If it is set later, a notify call is needed to fill the rows already shown.
     */
    public WorkSpaceListener listener;
    public final List<ContentPage> items = new ArrayList<>();

    public ChatCallWorkSpaceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base, so every row has the same view type and onCreateViewHolder
        // ignores viewType.
        return super.getItemViewType(position);
    }

    /**
     * With needClean false the new items are appended to the current ones. A null list still
     * triggers the refresh, so replaceItems(null, true) empties the list.
     */
    public void replaceItems(List<ContentPage> items, boolean needClean) {
        if (needClean) {
            this.items.clear();
        }

        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (listener == null) {
            return;
        }
        if (position >= 0 && position < items.size()) {
            ContentPage vo = items.get(position);
            WorkSpaceAdapterHolder adapterHolder = (WorkSpaceAdapterHolder) holder;
            if (vo != null) {
                // A loaded page shows bef in tagText, and also shows bee in subtitleText when it
                // is locked. A page that is not loaded shows bee in tagText only when locked, and
                // always hides subtitleText.
                if (vo.loaded) {
                    adapterHolder.tagText.setVisibility(View.VISIBLE);
                    TextHelper.setTextFromResource(R.string.bef, adapterHolder.tagText);
                    if (vo.locked) {
                        adapterHolder.subtitleText.setVisibility(View.VISIBLE);
                        TextHelper.setTextFromResource(R.string.bee, adapterHolder.subtitleText);
                    } else {
                        adapterHolder.subtitleText.setVisibility(View.GONE);
                    }

                } else {
                    if (vo.locked) {
                        adapterHolder.tagText.setVisibility(View.VISIBLE);
                        TextHelper.setTextFromResource(R.string.bee, adapterHolder.tagText);
                    } else {
                        adapterHolder.tagText.setVisibility(View.GONE);
                    }
                    adapterHolder.subtitleText.setVisibility(View.GONE);
                }
                String url = vo.token;
                // The tag remembers the loaded url so a recycled view only reloads when it changes
                Object obj = adapterHolder.avatarView.getTag(R.id.jmd);
                // On the first bind of this view the URL is stored and loaded. A null url stores
                // null, so the next bind takes this branch again.
                if (obj == null) {
                    adapterHolder.avatarView.setTag(R.id.jmd, url);
                    adapterHolder.avatarView.loadUrlWithFallback(url, R.drawable.boh);
                }
                // A recycled view that shows another URL is reset: its controller is cleared and
                // the placeholder is shown before the new load, so the old image does not linger.
                // An unchanged URL skips both branches, and no reload happens.
                if (obj != null && !obj.equals(url)) {
                    adapterHolder.avatarView.setTag(R.id.jmd, url);
                    adapterHolder.avatarView.setController(null);
                    adapterHolder.avatarView.loadResource(R.drawable.boh);
                    adapterHolder.avatarView.loadUrlWithFallback(url, R.drawable.boh);
                }
                // count 1 picks the dnv icon, and any other count, including 0, picks doh.
                if (vo.count == 1) {
                    adapterHolder.iconView.showImageRes(R.drawable.dnv);
                } else {
                    adapterHolder.iconView.showImageRes(R.drawable.doh);
                }

                adapterHolder.titleText.setText(vo.url);
                // The listeners are rebuilt on every bind so that they carry the page now at this
                // position and not one from an earlier bind.
                adapterHolder.actionIcon.setOnClickListener(new SwitchClickListener(listener, vo, 19));
                adapterHolder.avatarView.setOnClickListener(
                        new app.dialog15.ClickDispatcher(listener, vo, 16));
                adapterHolder.titleText.setOnClickListener(new ClickDispatcher(listener, vo, 13));
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.avs, parent, false);
        return new WorkSpaceAdapterHolder(itemView, context);
    }

    /**
     * Empty type that the click dispatchers receive together with the page and an action code.
     */
    public interface WorkSpaceListener {

    }

    public static class WorkSpaceAdapterHolder extends RecyclerView.ViewHolder {

        public Context context;
        public SafeImageView avatarView;
        public ShapeImageView iconView;
        public LMTextView titleText;
        public LMTextView subtitleText;
        public LMTextView tagText;
        public ShapeImageView actionIcon;
        public static final int defaultCode = 0;

        public WorkSpaceAdapterHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            avatarView = itemView.findViewById(R.id.mkz);
            iconView = itemView.findViewById(R.id.mld);
            titleText = itemView.findViewById(R.id.mlc);
            actionIcon = itemView.findViewById(R.id.mky);
            tagText = itemView.findViewById(R.id.mla);
            subtitleText = itemView.findViewById(R.id.mlb);
        }
    }
}
