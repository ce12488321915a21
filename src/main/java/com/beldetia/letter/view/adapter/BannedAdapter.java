/*
 * Lists ItemConfig entries in one of three display modes fixed at construction, and reports every
 * bind to ApiClient. addItems merges new entries without duplicates and removeItem deletes the
 * first entry with a matching name; both refresh the whole list. Each bind fills the avatar,
 * description and level, wires the name text to BannedUnbanListener and the whole row to
 * BannedDismissListener, then handleDifferentModes sets the mode-specific label, time, tag and
 * badge. The bind ends by reporting ownerId, a type derived from mode and the entry's name.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog6.TextValidator;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import data.model2.ItemConfig;

import java.util.ArrayList;
import java.util.List;

import app.session.ApiClient;

public class BannedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface BannedListener {
        void onClose();

        void onRemove(String id);
    }

    /**
     * Modes 1 and 2 each have their own branch in handleDifferentModes and any other value uses
     * the default branch; mode also offsets the reported action type (mode 0 reports 8, mode 1
     * reports 9).
     */
    public int mode;
    public Context context;
    public LayoutInflater inflater;
    public List<ItemConfig> items = new ArrayList<ItemConfig>();
    public BannedListener listener;

    /**
     * Sent as the room name in each bind's ApiClient.reportAction call.
     */
    public String ownerId;

    public BannedAdapter(Context context, String ownerId, int mode, BannedListener listener) {
        this.context = context;
        this.mode = mode;
        this.ownerId = ownerId;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Uses contains, and so ItemConfig.equals, to skip entries already held. Because each added
     * entry is visible to later contains checks, duplicates inside the incoming list are also
     * added only once. The list is refreshed even if nothing was added.
     */
    public void addItems(List<ItemConfig> items) {
        for (int i = 0; i < items.size(); i++) {
            if (!this.items.contains(items.get(i))) {
                this.items.add(items.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose name matches. The break right after remove stops the
     * for-each iterator from advancing over a structurally modified list, which would throw
     * ConcurrentModificationException. The list is refreshed even when no entry matched.
     */
    public void removeItem(String name) {
        for (ItemConfig config : items) {
            if (config.name.equals(name)) {
                items.remove(config);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannedAdapter.BannedViewHolder viewHolder = (BannedAdapter.BannedViewHolder) holder;

        ItemConfig config = items.get(position);
        viewHolder.avatar.loadImage(config.link, R.drawable.bzd);
        viewHolder.descText.setAppText(config.icon);
        // The level view is shown only for a positive level that is not flagged hidden; a level of
        // 0 or below hides it.
        if (config.level > 0 && !config.hideLevel) {
            viewHolder.levelView.setVisibility(View.VISIBLE);
            TextValidator.bindLevel(viewHolder.levelView, config.level);
        } else {
            viewHolder.levelView.setVisibility(View.GONE);
        }

        // Listeners are created fresh on each bind, so a recycled holder always acts on the entry
        // it currently shows.
        viewHolder.nameText.setOnClickListener(new BannedUnbanListener(this, config));
        viewHolder.itemView.setOnClickListener(new BannedDismissListener(this));

        // Runs after the shared fields are set, so the mode branch can override visibility of the
        // time, tag and badge views.
        handleDifferentModes(viewHolder, config);

        // Fires on every bind, including rebinds from scrolling and notifyDataSetChanged. Example:
        // with mode 2 the reported type is 10, the platform type is fixed at 2, and v is the
        // entry's name.
        String roomName = ownerId;
        int type = mode + 8;
        int platformType = 2;
        String v = config.name;
        ApiClient.reportAction(roomName, type, platformType, v);
    }

    private void handleDifferentModes(BannedViewHolder viewHolder, ItemConfig config) {
        switch (mode) {
            // Mode 1 shows desc as the time text and hides the badge. The tag is hidden for an
            // empty subtitle; when the subtitle equals the current user's token it is formatted
            // with a fixed resource string, and otherwise with config.tag.
            case 1:
                viewHolder.nameText.setAppText(R.string.anv);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.timeText.setAppText(config.desc);
                viewHolder.badge.setVisibility(View.GONE);
                if (TextUtils.isEmpty(config.subtitle)) {
                    viewHolder.tagText.setVisibility(View.GONE);
                } else if (UserManager.instance.getToken().equals(config.subtitle)) {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setAppText(
                            ResourceProvider.getInstance().getFormattedString(R.string.ask, ResourceProvider.getInstance().getString(R.string.hyg))
                            );
                } else {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ask, config.tag));
                }
                // Caps the tag width at the real screen width minus 200dp. Example: 1080px wide at
                // density 3 gives 1080 - 600 = 480px. Only mode 1 applies this cap.
                viewHolder.tagText.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200.0F));
                break;
            // Mode 2 uses the same tag rules as mode 1 without the width cap, and sets the time
            // text after the tag.
            case 2:
                viewHolder.nameText.setAppText(R.string.art);
                viewHolder.badge.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(config.subtitle)) {
                    viewHolder.tagText.setVisibility(View.GONE);
                } else if (UserManager.instance.getToken().equals(config.subtitle)) {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setAppText(
                            ResourceProvider.getInstance().getFormattedString(R.string.ask, ResourceProvider.getInstance().getString(R.string.hyg))
                    );
                } else {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                    viewHolder.tagText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ask, config.tag));
                }
                viewHolder.timeText.setAppText(config.desc);
                break;
            // The default mode hides the time and tag, and shows the badge only when the entry is
            // enabled.
            default:
                viewHolder.nameText.setAppText(R.string.ha);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.tagText.setVisibility(View.GONE);
                viewHolder.badge.setVisibility(config.enabled ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Passing the parent with attachToRoot false lets the row's root layout params resolve
        // against the RecyclerView while RecyclerView handles attaching.
        View view = inflater.inflate(R.layout.bed, parent, false);
        holder = new BannedAdapter.BannedViewHolder(view);
        return holder;
    }

    public static class BannedViewHolder extends RecyclerView.ViewHolder {

        public ShapeImageView avatar;
        public LMTextView nameText;
        public LMTextView timeText;
        public LMTextView tagText;
        public RemoteImageView badge;
        public BitmapGuardImageView levelView;
        public LMTextView descText;

        public BannedViewHolder(View itemView) {
            super(itemView);
            avatar = (ShapeImageView) itemView.findViewById(R.id.dqu);
            nameText = (LMTextView) itemView.findViewById(R.id.lno);
            descText = (LMTextView) itemView.findViewById(R.id.lmd);
            timeText = (LMTextView) itemView.findViewById(R.id.loo);
            tagText = (LMTextView) itemView.findViewById(R.id.lou);
            // The description width cap does not depend on the item, so it is set once when the
            // holder is created rather than on every bind.
            descText.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200.0F));
            badge = (RemoteImageView) itemView.findViewById(R.id.dyp);
            levelView = (BitmapGuardImageView) itemView.findViewById(R.id.dru);
        }
    }

}
