package com.beldetia.user.task.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.animation3.CardAnimator;
import app.checkin.RewardPopup;
import app.checkin2.RewardGroup;
import app.res.ResourceProvider;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven days of the plain check-in list, one card each: past days carry a check mark, the day
 * at selectedPosition is highlighted, and a tap on a day from there on shows its rewards in a
 * RewardPopup. The highlight of the current day fades in (enter), then its ring turns (idle), and
 * when the selection moves on the old ring fades out (exit).
 */
public class CheckInListAdapter extends RecyclerView.Adapter<CheckInListAdapter.ItemViewHolder> implements CardAnimator {

    private static final int[] DAY_TEXTS = {R.string.bgj, R.string.bgk, R.string.bgl, R.string.bgm,
            R.string.bgn, R.string.bgo, R.string.bgp};

    public final Context context;
    public List<RewardGroup> items = new ArrayList<>();
    public int selectedPosition = -1;
    public RewardPopup rewardPopup;
    public ObjectAnimator enterAnimator;
    public ObjectAnimator idleAnimator;
    public ObjectAnimator exitAnimator;
    private View currentIndicator;

    public CheckInListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setItems(List<RewardGroup> items, int position) {
        if (position != selectedPosition && currentIndicator != null) {
            if (idleAnimator != null) {
                idleAnimator.cancel();
            }
            exitAnimator = ObjectAnimator.ofFloat(currentIndicator, View.ALPHA, 1f, 0f);
            exitAnimator.setDuration(300);
            exitAnimator.start();
            currentIndicator = null;
        }
        this.items = items != null ? items : new ArrayList<RewardGroup>();
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ObjectAnimator getEnterAnimator() {
        return enterAnimator;
    }

    @Override
    public ObjectAnimator getIdleAnimator() {
        return idleAnimator;
    }

    @Override
    public ObjectAnimator getExitAnimator() {
        return exitAnimator;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RewardGroup item = items.get(position);
        if (item == null) {
            return;
        }
        boolean current = position == selectedPosition;
        holder.checkMark.setVisibility(position < selectedPosition ? View.VISIBLE : View.GONE);
        holder.completedIndicator.setVisibility(position < selectedPosition ? View.VISIBLE : View.GONE);
        holder.currentIndicator.setVisibility(current ? View.VISIBLE : View.GONE);
        holder.currentIndicator.setAlpha(1f);
        holder.root.setSelected(current);
        holder.root.setBackgroundResource(current ? R.drawable.bbu : R.drawable.adj);
        holder.description.setEnabled(current);
        if (position < DAY_TEXTS.length) {
            holder.title.setAppText(ResourceProvider.getInstance().getString(DAY_TEXTS[position]));
        }
        String icon = item.icon;
        String desc = item.description;
        if (item.rewards != null && !item.rewards.isEmpty() && item.rewards.get(0) != null) {
            RewardItem reward = item.rewards.get(0);
            icon = reward.iconUrl;
            desc = String.valueOf(reward.count);
        }
        holder.icon.loadImage(icon, 0);
        holder.description.setAppText(desc);
        if (current) {
            startHighlight(holder.currentIndicator);
        }
        if (rewardPopup != null) {
            rewardPopup.dismiss();
        }
        holder.itemView.setOnClickListener(new CheckInListClickListener(this, position, holder, item));
    }

    private void startHighlight(View indicator) {
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (idleAnimator != null) {
            idleAnimator.cancel();
        }
        currentIndicator = indicator;
        enterAnimator = ObjectAnimator.ofFloat(indicator, View.ALPHA, 0f, 1f);
        enterAnimator.setDuration(300);
        enterAnimator.start();
        idleAnimator = ObjectAnimator.ofFloat(indicator, View.ROTATION, 0f, 359f);
        idleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        idleAnimator.setDuration(16000);
        idleAnimator.setInterpolator(new LinearInterpolator());
        idleAnimator.start();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout root;
        public final LMTextView title;
        public final RemoteImageView icon;
        public final LMTextView description;
        public final BitmapGuardImageView checkMark;
        public final ShapeImageView currentIndicator;
        public final ShapeImageView completedIndicator;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.anx);
            title = itemView.findViewById(R.id.anz);
            icon = itemView.findViewById(R.id.anu);
            description = itemView.findViewById(R.id.anr);
            checkMark = itemView.findViewById(R.id.any);
            currentIndicator = itemView.findViewById(R.id.anm);
            completedIndicator = itemView.findViewById(R.id.anq);
        }
    }
}
