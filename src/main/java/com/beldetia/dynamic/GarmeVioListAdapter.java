/*
 * Fills a RecyclerView list of reward entries: the adapter reads beans from its public rewardBeans
 * list, inflates one item layout per row and hands each bean to the view holder, which draws an
 * avatar, a reward count and a nickname with a styled text effect. Callers fill rewardBeans
 * directly and then refresh the adapter. A click on a row goes to a ClickDispatcher built from the
 * adapter, the row's bean and the value 4.
 */
package com.beldetia.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import app.flash.FlashTextView;

import app.flash2.FlashStyle;

import java.util.ArrayList;
import java.util.List;

import app.dialog15.ClickDispatcher;

import app.res.ResourceProvider;

public class GarmeVioListAdapter extends RecyclerView.Adapter {

    /**
     * Backing data, filled and changed by callers; getItemCount and binding read it directly, so
     * each change has to be followed by a notify call on the adapter before the list redraws.
     */
    public final List<GarmeVioListBean> rewardBeans = new ArrayList<>();

    public final Context context;
    public RewardItemCallback callback;

    /**
     * Declares no methods, so the callback field carries no behavior that this adapter uses.
     */
    public interface RewardItemCallback {
    }

    public GarmeVioListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                               int viewType) {
        // Inflated against parent with attachToRoot false so that RecyclerView, not the inflater,
        // attaches the row, while the parent's layout params still apply to it.
        return new GarmeVioListViewHolder(LayoutInflater.from(context).inflate(R.layout.awi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        GarmeVioListViewHolder viewHolder = (GarmeVioListViewHolder) holder;
        if (rewardBeans.size() >= position) {
            GarmeVioListBean bean = rewardBeans.get(position);
            viewHolder.render(bean);
            // A new listener is set on every bind and replaces the one from the row's previous
            // bean, so a recycled row reports the bean it now shows.
            viewHolder.itemView.setOnClickListener(new ClickDispatcher(this, bean, 4));
        }
    }

    @Override
    public int getItemCount() {
        return rewardBeans.size();
    }

    public static class GarmeVioListViewHolder extends RecyclerView.ViewHolder {
        public final AvatarView avatarView;
        public final LMAppCompatTextView rewardCountView;
        public final FlashTextView nickNameView;


        public GarmeVioListViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.boo);
            rewardCountView = itemView.findViewById(R.id.kih);
            nickNameView = itemView.findViewById(R.id.bop);
        }

        /**
         * Does nothing for a null bean, so a recycled row keeps what it showed before. The
         * nickname gets the marquee style from the bean, and a plain color style from resources as
         * the fallback.
         */
        public void render(GarmeVioListBean bean) {
            if (bean != null) {
                avatarView.loadImage(bean.getFace(), -1);
                rewardCountView.setAppText(String.valueOf(bean.getTotalRewardCount()));
                nickNameView.setText(bean.getNickName());
                FlashStyle flashStyle = FlashStyle.ofBra(bean.getMarquee());
                FlashStyle errorStyle = FlashStyle.ofColor(ResourceProvider.getInstance().getColor(R.color.ci), true);
                nickNameView.setFlashConfigWithFallback(flashStyle, errorStyle);
            }
        }
    }

}
