/*
 * Shows a list of badge entries from data.items and turns a tap into a selection on the owning
 * GroupEditActivity. Binding loads each row's image from the item's label and sets its text from
 * the item's tag or from a string resource. It shows the arrow and check icons only when the
 * item's score is nonzero. A tap reaches the activity through the listener field, which must be a
 * GroupBadgeAdapterListener: it records the item, recomputes the total from the activity's base
 * value plus the tag and enables the save button. It then sets score 1 on the tapped item and 0 on
 * the rest, and rebinds every row so the icons follow the new scores.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.browser.trusted.e_2;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.group.GroupBadgeAdapterListener;
import app.chat8.GroupEditActivity;
import app.res.ResourceProvider;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import data.model2.RankList;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class GroupBadgeAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnBadgeSelectListener listener;

    /**
     * The score field of each item in this list doubles as the selection marker read at bind time.
     */
    public RankList data = new RankList();

    public GroupBadgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of data.items, read without a null check, so data and its list
        // must be set before the RecyclerView asks for it.
        return data.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null != holder && null != data && holder instanceof GroupBadgeViewHolder) {
            GroupBadgeViewHolder groupBadgeViewHolder = (GroupBadgeViewHolder)holder;
            ArrayList<RankList.RankItem> items = data.items;
            if (items != null && items.size() > 0) {
                RankList.RankItem item = items.get(position);
                if (null != item) {
                    // The item's label is used as the image source, with a drawable placeholder
                    // until it loads.
                    groupBadgeViewHolder.avatar.loadImage(item.label, R.drawable.byx);

                    // A tag equal to one decoded constant is handled apart: the tag icon is hidden
                    // and the label shows a string resource instead of the tag text.
                    if (item.tag.equals(ChatUtils.decoderE.decode(new byte[]{(byte) 0x72}, new byte[]{}))) {
                        groupBadgeViewHolder.tagIcon.setVisibility(View.GONE);
                        e_2.a(R.string.cvx, groupBadgeViewHolder.label);
                        ((TextView) groupBadgeViewHolder.label).setTextColor(Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                    } else {
                        ((TextView) groupBadgeViewHolder.label).setText(item.tag);
                        ((TextView) groupBadgeViewHolder.label).setTextColor(Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                    }

                    // A new click listener is set on every bind, so it always carries the item and
                    // position of the latest bind.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (null != listener) {
                                // The cast fails if the listener is any other
                                // OnBadgeSelectListener implementation.
                                GroupBadgeAdapterListener badgeListener = (GroupBadgeAdapterListener) listener;
                                GroupEditActivity activity = badgeListener.owner;
                                activity.selectedBadge = item;
                                TextView totalView = activity.totalValueText;
                                try {
                                    // Both strings must parse as integers: with base value 10 and
                                    // tag 5, totalValue becomes 15 and totalValueStr becomes 15 as
                                    // text; if either parse throws, neither field is assigned, so
                                    // both keep their earlier values.
                                    activity.totalValueStr = "" + (activity.totalValue = Integer.parseInt(activity.baseValue) + Integer.parseInt(item.tag));
                                } catch (NumberFormatException e) {
                                    // a non-numeric value leaves the previous total shown
                                }
                                totalView.setText(activity.totalValueStr);
                                activity.badgeImage.loadImage(item.label, R.drawable.bzj);
                                activity.saveButton.setEnabled(true);
                                Button button = activity.saveButton;
                                byte[] encoded = {};
                                byte[] xorKey = {-49, 83};
                                int i = 0;
                                int k = 0;
                                while (i < 7) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    encoded[i] ^= xorKey[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                button.setTextColor(Color.parseColor(new String(encoded, charset)));
                                activity.saveButton.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.btd));
                                // mark only the clicked item
                                ArrayList<RankList.RankItem> badges = badgeListener.owner.badgeAdapter.data.items;
                                // Example: with three items and a tap on position 1, the scores
                                // become 0, 1, 0, so exactly one row is marked.
                                for (int index = 0; index < badges.size(); index++) {
                                    if (index == position) {
                                        badges.get(index).score = 1;
                                    } else {
                                        badges.get(index).score = 0;
                                    }
                                }
                                // A full rebind is needed because rows other than the tapped one
                                // changed their score too; each row's icons are recomputed from
                                // its score further down in the bind.
                                badgeListener.owner.badgeAdapter.notifyDataSetChanged();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Score 0 hides both icons; any other value shows them.
                    if (item.score == 0) {
                        groupBadgeViewHolder.arrowIcon.setVisibility(View.GONE);
                        groupBadgeViewHolder.checkBox.setVisibility(View.GONE);
                    } else {
                        groupBadgeViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                        groupBadgeViewHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches it itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.axk, parent, false);
        return new GroupBadgeViewHolder(view);
    }

    /**
     * Declares no methods; the click handler casts it to GroupBadgeAdapterListener to reach the
     * owning activity.
     */
    public interface OnBadgeSelectListener {
    }

    /**
     * Caches the row's views once per inflated row so binding does not look them up again.
     */
    public static class GroupBadgeViewHolder extends RecyclerView.ViewHolder {

        public RemoteImageView avatar;
        public RemoteImageView tagIcon;
        public RemoteImageView arrowIcon;
        public ShapeImageView checkBox;
        public TextView label;

        public GroupBadgeViewHolder(View itemView) {
            super(itemView);
            avatar = (RemoteImageView) itemView.findViewById(R.id.dpe);
            tagIcon = (RemoteImageView) itemView.findViewById(R.id.dpq);
            arrowIcon = (RemoteImageView) itemView.findViewById(R.id.dpf);
            checkBox = (ShapeImageView) itemView.findViewById(R.id.eei);
            label = (TextView) itemView.findViewById(R.id.lnc);
        }
    }
}
