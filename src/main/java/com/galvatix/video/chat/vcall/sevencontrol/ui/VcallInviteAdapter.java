/*
 * RecyclerView adapter for a list of people who can be invited, each an InviteItem whose equality
 * rests on its userId. setItems replaces the list and addItems appends to it; both drop duplicate
 * user ids, then mark each item joined when ShareVideoFragment.joinedIds holds its id, and redraw
 * all rows. For invite type 1, setItems may append a null entry, which onBindViewHolder draws as
 * the empty layout instead of a person. Row taps go to InviteItemClickListener, and
 * toggleSelection flips one person's invited flag.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserProfile;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.dialog6.TextValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.service.provider.ProviderFacade;
import app.params.ViewHelper;
import app.util3.ScreenUtils;

public class VcallInviteAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Sets the list's behaviour: type 1 allows the trailing null entry in setItems, and type 2
     * lets rows show syviTix for matching statuses.
     */
    public int inviteType;
    /**
     * May hold one null entry at the end; the loops and the binding here check for it.
     */
    public List<InviteItem> items = new ArrayList<>();
    public LayoutInflater inflater;
    public ShareVideoFragment.InviteListener listener;

    public VcallInviteAdapter(Context context, int inviteType, ShareVideoFragment.InviteListener listener) {
        this.context = context;
        this.inviteType = inviteType;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends only items whose userId is not already present, so repeats within list are dropped
     * too; ids a, b, a added to an empty list leave a, b. Entries already present, a trailing null
     * included, keep their places.
     */
    public void addItems(List<InviteItem> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }
        refreshInviteState();
        notifyDataSetChanged();
    }

    /**
     * Uses the same dedup as addItems, but after clearing, so the list is replaced rather than
     * extended.
     */
    public void setItems(List<InviteItem> list) {
        items.clear();
        for (int i = 0; i < list.size(); ++i) {
            if (!items.contains(list.get(i))) {
                items.add(list.get(i));
            }
        }

        /*
            插入null以展示加载更多样式
         */
        if (inviteType == 1 && items.size() > 0 && androidx.appcompat.view.menu.a_2.g(items, 1) != null) {
            // Added only for invite type 1, with a non-empty list and a non-null result from
            // a_2.g; it becomes the last row.
            items.add(null);
        }

        refreshInviteState();
        notifyDataSetChanged();
    }

    /**
     * Recomputes joined for each real item from ShareVideoFragment.joinedIds, so changes to that
     * set show after the next setItems, addItems or direct call; invited is left as it is.
     */
    public final void refreshInviteState() {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) != null) {
                items.get(i).joined = ShareVideoFragment.joinedIds.contains(items.get(i).userId);
            }
        }
    }

    /**
     * Flips invited on the first item with this userId and refreshes only that row; an unknown id
     * changes nothing.
     */
    public void toggleSelection(String userId) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) != null && items.get(i).userId.equals(userId)) {
                items.get(i).invited = !items.get(i).invited;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VcallInviteHolder itemHolder = (VcallInviteHolder) holder;
        final InviteItem item = items.get(position);
        // The null entry shows only the empty layout.
        if (item == null) {
            itemHolder.contentLayout.setVisibility(View.GONE);
            itemHolder.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        itemHolder.emptyLayout.setVisibility(View.GONE);
        itemHolder.contentLayout.setVisibility(View.VISIBLE);

        // Badge background, icon and text all come from TextValidator for the item's badgeType,
        // and show only while ProviderFacade.isEnabledFlag() returns true.
        if (ProviderFacade.isEnabledFlag()) {
            itemHolder.tagLayout.setBackgroundResource(TextValidator.getTagBackground(item.badgeType));
            itemHolder.flagIcon.setImageResource(TextValidator.getTagIcon(item.badgeType));
            itemHolder.tagText.setAppText(TextValidator.getTagText(item.badgeType));
            itemHolder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tagLayout.setVisibility(View.GONE);
        }

        TextValidator.setLevelBadge(itemHolder.levelBadge, item.level);
        itemHolder.avatar.loadImage(item.avatarUrl, R.drawable.bzd);
        itemHolder.nameView.setAppText(item.displayName);
        // Joined people get the edv badge, the invite text and color abv; others get color pr,
        // with badge cxs if invited or fbo if not.
        if (item.joined) {
            itemHolder.genderBadge.setImageResource(R.drawable.edv);
            itemHolder.contentLayout.setClickable(false);
            itemHolder.inviteTextView.setVisibility(View.VISIBLE);
            ViewHelper.setTextColorRes(R.color.abv, itemHolder.nameView);
        } else {
            if (item.invited) {
                itemHolder.genderBadge.setImageResource(R.drawable.cxs);
                ViewHelper.setTextColorRes(R.color.pr, itemHolder.nameView);
                itemHolder.inviteTextView.setVisibility(View.GONE);
                itemHolder.contentLayout.setClickable(true);
            } else {
                itemHolder.genderBadge.setImageResource(R.drawable.fbo);
                ViewHelper.setTextColorRes(R.color.pr, itemHolder.nameView);
                itemHolder.inviteTextView.setVisibility(View.GONE);
                itemHolder.contentLayout.setClickable(true);
            }
        }
        // A new listener is made on each bind, so it holds the item now at this position rather
        // than one from an earlier bind.
        itemHolder.contentLayout.setOnClickListener(new InviteItemClickListener(this, item));
        // syviTix shows only in invite type 2, and only when UserProfile.hasBoth accepts the
        // status.
        if (inviteType == 2 && UserProfile.hasBoth(item.status)) {
            itemHolder.syviTix.setVisibility(View.VISIBLE);
        } else {
            itemHolder.syviTix.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bek, null);
        VcallInviteHolder viewHolder = new VcallInviteHolder(view);
        return viewHolder;
    }

    public static class InviteItem {
        public boolean joined;
        public boolean invited;
        public String userId;
        public String avatarUrl;
        public String displayName;
        public int status;
        public int level;
        public int badgeType;

        /**
         * Matches another InviteItem or a plain String by userId alone, which lets contains find
         * an item by its id; the other fields do not count.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof InviteItem)) {
                return (o instanceof String) ? ((String) o).equals(this.userId) : false;
            }
            return ((InviteItem) o).userId.equals(this.userId);
        }

        /**
         * Returns null for a null object. Missing string fields read as empty strings and missing
         * ints as 0. When the key checked by has is present, a value of 1 maps to 50008 and
         * anything else to 50003; without it, status is read from another key and defaults to
         * 50008.
         */
        public static InviteItem fromJson(JSONObject data) {
            if (data == null) {
                return null;
            } else {
                InviteItem item = new InviteItem();
                XorCodec codec = CryptoTables.tableL;
                item.userId = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                item.avatarUrl = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                item.displayName = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                if (data.has(codec.decode(new byte[]{}, new byte[]{}))) {
                    item.status = (data.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1) ? 50008 : 50003;
                } else {
                    item.status = data.optInt(codec.decode(new byte[]{}, new byte[]{}), 50008);
                }

                item.level = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                item.badgeType = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                return item;
            }
        }
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public View contentLayout;
        public View emptyLayout;
        public ShapeImageView avatar;
        public LMTextView nameView;
        public LMTextView inviteTextView;
        public BitmapGuardImageView syviTix;
        public BitmapGuardImageView genderBadge;
        public BitmapGuardImageView levelBadge;
        public LMTextView tagText;
        public View tagLayout;
        public BitmapGuardImageView flagIcon;

        public VcallInviteHolder(View view) {
            super(view);
            avatar = (ShapeImageView) view.findViewById(R.id.duj);
            nameView = (LMTextView) view.findViewById(R.id.lmd);
            inviteTextView = (LMTextView) view.findViewById(R.id.txt_invite);
            syviTix = (BitmapGuardImageView) view.findViewById(R.id.dqm);
            genderBadge = (BitmapGuardImageView) view.findViewById(R.id.dta);
            contentLayout = view.findViewById(R.id.faj);
            emptyLayout = view.findViewById(R.id.fic);
            levelBadge = (BitmapGuardImageView) view.findViewById(R.id.dru);

            tagLayout = view.findViewById(R.id.eyx);
            tagText = view.findViewById(R.id.lhz);
            flagIcon = (BitmapGuardImageView) view.findViewById(R.id.doy);

            // Caps the name at the screen width less 200dp; a 1080 px screen at density 3 gives
            // 1080 - 600 = 480 px.
            nameView.setMaxWidth(ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(200.0F));
        }
    }
}
