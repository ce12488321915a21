/*
 * Binds weekly reward rows into a RecyclerView, where each row is a group of ItemData. bindData
 * replaces the groups, the per-row reward states, the current stage and the tab type in one step,
 * then refreshes every row. onBindViewHolder compares tabType with NorviLorFragment.freeCardId
 * to choose one of two resource sets and styles the row by its position. It then fills the two
 * item slots, and shows or hides the action area from the reward state and the stage. The first
 * row has its own view type and layout.
 */
package com.galvatix.video.chat.presenter.norvilor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.norvilor.NorviLorFragment;
import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.plusme.live.R;

import json.model.ItemData;

import app.chat3.PaintFactory;

import app.im.bridge.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 周卡每周的列表
 *
 */
public class NorviLorListAdapter extends RecyclerView.Adapter {

    /**
     * Holds one entry per row, and each row should hold exactly two ItemData, since that is the
     * only size onBindViewHolder puts into the icons and the title.
     */
    public final List<List<ItemData>> weeklyItems = new ArrayList<>();
    /**
     * 每个item对应的状态
     */
    public List<Integer> rewardStates = new ArrayList<>();
    /**
     * 当前阶段
     */
    public int currentStage;
    /**
     * Compared with NorviLorFragment.freeCardId to choose between the two sets of drawables and
     * title colors; any other value gets the second set.
     */
    public int tabType;

    @Override
    public int getItemCount() {
        // The number of groups from the last bindData, which is 0 before the first call.
        return weeklyItems == null ? 0 : weeklyItems.size();
    }

    /**
     * Replaces all adapter state from data and redraws every row. itemGroups must be non-null,
     * because ArrayList.addAll throws on null. A null indices list just leaves no reward states,
     * so every row reads state 0. status becomes currentStage and level becomes tabType.
     */
    public void bindData(WeeklyListInfoBean data) {
        weeklyItems.clear();
        weeklyItems.addAll(data.itemGroups);
        currentStage = data.status;
        rewardStates.clear();
        if (data.indices != null) {
            rewardStates.addAll(data.indices);
        }
        tabType = data.level;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<ItemData> item = weeklyItems.get(position);
        // 领取状态
        int rewardState = 0;
        // Rows past the end of the reward state list default to 0. For example, with three states
        // position 5 reads 0, and so only currentStage decides its action area below.
        if (rewardStates != null && position < rewardStates.size()) {
            rewardState = rewardStates.get(position);
        }

        // The cast holds because onCreateViewHolder only ever creates NorviLorViewHolder.
        NorviLorViewHolder viewHolder = (NorviLorViewHolder) holder;
        // On the free card tab, every drawable and the title color come from the first set; the
        // else branch mirrors this structure with the second set.
        if (NorviLorFragment.freeCardId == tabType) {
            viewHolder.nameText.setBackgroundResource(R.drawable.bhq);
            viewHolder.badge.loadResource(R.drawable.ehv);
            byte[] colorData = {55, -79, 36, -78, 36, -75, 37};
            byte[] colorKey = {20, -127};
            int keyIndex = 0;
            int dataIndex = 0;
            // 异或解码颜色字符串
            while (dataIndex < 7) {
                // Seven data bytes are XORed against a two-byte key that restarts every second
                // byte, so the key indices run 0,1,0,1,0,1,0, and the result is passed to
                // Color.parseColor.
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorData[dataIndex] ^= colorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            viewHolder.titleText.setTextColor(Color.parseColor(new String(colorData, StandardCharsets.UTF_8)));
            // Position 0 uses the first-row versions of the third rank icon, the highlight and the
            // description backgrounds; every later row shares the other versions.
            if (position == 0) {
                viewHolder.rankIconThird.loadResource(R.drawable.eir);
                viewHolder.highlightView.setBackgroundResource(R.drawable.bhn);
                viewHolder.leftDescText.setBackgroundResource(R.drawable.bhs);
                viewHolder.rightDescText.setBackgroundResource(R.drawable.bhs);
            } else {
                viewHolder.rankIconThird.loadResource(R.drawable.eit);
                viewHolder.highlightView.setBackgroundResource(R.drawable.bho);
                viewHolder.leftDescText.setBackgroundResource(R.drawable.bht);
                viewHolder.rightDescText.setBackgroundResource(R.drawable.bht);
            }
            // The second and first rank icons get the same images on every row, and the position
            // checks below choose which of the three icons is visible.
            viewHolder.rankIconSecond.loadResource(R.drawable.eis);
            viewHolder.rankIconFirst.loadResource(R.drawable.eiu);

            // Position 0 only sets the avatar and leaves rank icon visibility as the layout or an
            // earlier bind left it. Positions 1 to 6 each set all three icons: position 4 shows
            // only the second icon, and position 6 hides all three. Positions 7 and higher change
            // neither the avatar nor the icons.
            if (position == 0) {
                viewHolder.avatar.setBackgroundResource(R.drawable.eid);
            } else if (position == 1) {
                viewHolder.rankIconFirst.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eif);
            } else if (position == 2) {
                viewHolder.rankIconThird.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eih);
            } else if (position == 3) {
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.VISIBLE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eil);
            } else if (position == 4) {
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.rankIconSecond.setVisibility(View.VISIBLE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eij);
            } else if (position == 5) {
                viewHolder.rankIconFirst.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.ein);
            } else if (position == 6) {
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eip);
            }
        } else {
            // The second set is used for any other tab type, with the same position rules as the
            // free card branch but different drawables and title color.
            viewHolder.nameText.setBackgroundResource(R.drawable.bhm);
            viewHolder.badge.loadResource(R.drawable.ehx);
            byte[] colorData = {114, -86, 23, -86, 23, -86, 23};
            byte[] colorKey = {81, -20};
            int dataIndex = 0;
            int keyIndex = 0;
            // 异或解码颜色字符串
            while (dataIndex < 7) {
                // Same cycling-key scheme as the free card color: seven bytes with key indices
                // 0,1,0,1,0,1,0.
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                colorData[dataIndex] ^= colorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            viewHolder.titleText.setTextColor(Color.parseColor(new String(colorData, StandardCharsets.UTF_8)));
            if (position == 0) {
                viewHolder.rankIconThird.loadResource(R.drawable.ehy);
                viewHolder.highlightView.setBackgroundResource(R.drawable.bhk);
                viewHolder.leftDescText.setBackgroundResource(R.drawable.bhu);
                viewHolder.rightDescText.setBackgroundResource(R.drawable.bhu);
            } else {
                viewHolder.rankIconThird.loadResource(R.drawable.eia);
                viewHolder.highlightView.setBackgroundResource(R.drawable.bhl);
                viewHolder.leftDescText.setBackgroundResource(R.drawable.bhv);
                viewHolder.rightDescText.setBackgroundResource(R.drawable.bhv);
            }
            viewHolder.rankIconSecond.loadResource(R.drawable.eib);
            viewHolder.rankIconFirst.loadResource(R.drawable.eic);
            // Icon visibility per position matches the free card branch exactly; only the avatar
            // drawables differ.
            if (position == 0) {
                viewHolder.avatar.setBackgroundResource(R.drawable.eie);
            } else if (position == 1) {
                viewHolder.rankIconFirst.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eig);
            } else if (position == 2) {
                viewHolder.rankIconThird.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eii);
            } else if (position == 3) {
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.VISIBLE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eim);
            } else if (position == 4) {
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.rankIconSecond.setVisibility(View.VISIBLE);
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eik);
            } else if (position == 5) {
                viewHolder.rankIconFirst.setVisibility(View.VISIBLE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eio);
            } else if (position == 6) {
                viewHolder.rankIconFirst.setVisibility(View.GONE);
                viewHolder.rankIconSecond.setVisibility(View.GONE);
                viewHolder.rankIconThird.setVisibility(View.GONE);
                viewHolder.avatar.setBackgroundResource(R.drawable.eiq);
            }
        }

        // Rows are filled only when the group holds exactly two items, with index 0 for the left
        // slot and index 1 for the right. A null group or one of any other size leaves the icons,
        // descriptions and title as they were last bound.
        if (item != null && item.size() == 2) {
            // The item's title is passed as the image source, with dse as the fallback drawable.
            viewHolder.leftIcon.displayImage(item.get(0).title, R.drawable.dse);
            // The description appears only for counts above 1, so a count of 1 shows the icon
            // alone. For a count of 3, the text is the decoded prefix followed by what
            // PaintFactory.appendCount adds for 3.
            if (item.get(0) != null && item.get(0).count > 1) {
                viewHolder.leftDescText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                byte[] prefixData = {118};
                byte[] prefixKey = {46, 98};
                int dataIndex = 0;
                int keyIndex = 0;
                // A single data byte uses only key index 0, so the second key byte never takes
                // part.
                while (dataIndex < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefixData[dataIndex] ^= prefixKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                PaintFactory.appendCount(builder.append(new String(prefixData, StandardCharsets.UTF_8)), item.get(0).count, viewHolder.leftDescText);
            }
            viewHolder.rightIcon.displayImage(item.get(1).title, R.drawable.dse);
            if (item.get(1) != null && item.get(1).count > 1) {
                viewHolder.rightDescText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                byte[] prefixData = {-92};
                byte[] prefixKey = {-4, -70};
                int dataIndex = 0;
                int keyIndex = 0;
                // As on the left, only the first key byte is applied to the one-byte prefix.
                while (dataIndex < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefixData[dataIndex] ^= prefixKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                PaintFactory.appendCount(builder.append(new String(prefixData, StandardCharsets.UTF_8)), item.get(1).count, viewHolder.rightDescText);
            }
            // Position 0 puts the two subtitles on separate lines; later rows join them on one
            // line with a one-byte separator, decoded the same way as the prefixes.
            if (item.get(0) != null && item.get(1) != null) {
                if (position == 0) {
                    viewHolder.titleText.setText(item.get(0).subtitle + "\n" + item.get(1).subtitle);
                } else {
                    StringBuilder builder = new StringBuilder().append(item.get(0).subtitle);
                    byte[] separatorData = {-4};
                    byte[] separatorKey = {-41, 98};
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while (dataIndex < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        separatorData[dataIndex] ^= separatorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    viewHolder.titleText.setText(builder.append(new String(separatorData, StandardCharsets.UTF_8)).append(item.get(1).subtitle).toString());
                }
            }
        }

        // State 0 with currentStage above the position shows kxp on bhp. State 1 shows kxq on a
        // tab-dependent background at any stage. Otherwise, a row at or past currentStage is
        // hidden. For example, with currentStage 3 and all states 0, rows 0 to 2 show kxp and rows
        // 3 and up are hidden. A state of 2 with currentStage above the position matches no
        // branch, so it keeps the earlier visibility and text.
        if (rewardState == 0 && currentStage > position) {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setText(R.string.kxp);
            viewHolder.actionButton.setBackgroundResource(R.drawable.bhp);
        } else if (1 == rewardState) {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.actionButton.setText(R.string.kxq);
            if (NorviLorFragment.freeCardId == tabType) {
                viewHolder.actionButton.setBackgroundResource(R.drawable.bhs);
            } else {
                viewHolder.actionButton.setBackgroundResource(R.drawable.bhu);
            }
        } else if (currentStage <= position) {
            viewHolder.container.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates btg and any other type inflates bth; the view is not attached to
        // the parent here.
        View view = ViewUtils.inflate2(parent, viewType == 1 ? R.layout.btg : R.layout.bth, parent, false);
        return new NorviLorViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets view type 1 and all others get 2, so the first row is only recycled
        // with first-row holders.
        return position == 0 ? 1 : 2;
    }

    /**
     * Holds every view a row binds, looked up once for each inflated view. Both layouts must
     * provide all these ids, because the two view types share this holder.
     */
    public static class NorviLorViewHolder extends RecyclerView.ViewHolder {
        public final View itemRoot;
        public final View highlightView;
        public final ShapeImageView avatar;
        public final LMTextView nameText;
        public final ShapeImageView badge;
        public final LMTextView titleText;
        public final ShapeImageView leftIcon;
        public final ShapeImageView rightIcon;
        public final LMTextView leftDescText;
        public final LMTextView rightDescText;
        public final ShapeImageView rankIconFirst;
        public final ShapeImageView rankIconSecond;
        public final ShapeImageView rankIconThird;
        public final ConstraintLayout container;
        public final LMTextView actionButton;

        public NorviLorViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView;
            highlightView = itemView.findViewById(R.id.ui);
            avatar = itemView.findViewById(R.id.ehc);
            nameText = itemView.findViewById(R.id.kgm);
            badge = itemView.findViewById(R.id.ecu);
            titleText = itemView.findViewById(R.id.klw);
            leftIcon = itemView.findViewById(R.id.ehd);
            rightIcon = itemView.findViewById(R.id.ehe);
            leftDescText = itemView.findViewById(R.id.kky);
            rightDescText = itemView.findViewById(R.id.kla);
            rankIconFirst = itemView.findViewById(R.id.edm);
            rankIconSecond = itemView.findViewById(R.id.edl);
            rankIconThird = itemView.findViewById(R.id.edj);

            container = itemView.findViewById(R.id.asf);
            actionButton = itemView.findViewById(R.id.kxe);
        }
    }
}
