/*
 * Guide dialog list that shows one row per ListItem, with avatar, name, optional level icon and an
 * action button. Clicks on the button and on the avatar go to the dialog's GuideListener, using
 * the holder's current adapter position. Every click is also passed to the analytics click
 * tracker. Every row uses the same layout and a single view type.
 */
package com.misatec.adapter;

import app.chatcall.guide.CallGuideDialog;
import app.chatcall.model.ListItem;
import app.session.UserManager;
import app.widget.ItemRootView;
import app.widget.ShapeImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a raw-typed adapter, so onBindViewHolder casts each holder to Holder; that works because
 * onCreateViewHolder only ever builds Holder instances.
 */
public class ChatCallGuideListAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public CallGuideDialog.GuideListener listener;
    public List<ListItem> items = new ArrayList<>();

    public ChatCallGuideListAdapter(Context context, CallGuideDialog.GuideListener listener) {
        super();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        int count = getItemCount();
        // The margin change applies only when there are at least two rows. With 5 rows, positions
        // 4 and 3 get a right margin of 0, and the other rows keep their layout margins.
        if (null != items && count > 1) {
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (position == count - 1) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) mHolder.itemView.getLayoutParams();
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, 0, marginLayoutParams.bottomMargin);
                mHolder.itemView.setLayoutParams(marginLayoutParams);
            } else if (position == count - 2) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) mHolder.itemView.getLayoutParams();
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, 0, marginLayoutParams.bottomMargin);
                mHolder.itemView.setLayoutParams(marginLayoutParams);
            }
        }

        ListItem item = items.get(position);
        // bzf is the fallback image that loadUrl receives along with the icon URL.
        mHolder.avatarView.loadUrl(item.iconUrl, R.drawable.bzf);
        mHolder.nameView.setAppText(item.name);
        // iconResId returns -1 when there is no level icon. In that case the view is hidden rather
        // than left showing an image from a recycled row.
        int levelId = item.iconResId();
        if (levelId == -1) {
            mHolder.levelView.setVisibility(View.GONE);
        } else {
            mHolder.levelView.setVisibility(View.VISIBLE);
            mHolder.levelView.setImageRes(levelId);
        }
        // the action button is hidden on the current user's own item
        String currentUserId = UserManager.instance.getToken();
        // The session token is compared with the item's value, ignoring case. When they match, the
        // button is hidden, and it is shown again in every other case so recycled rows stay
        // correct.
        if (currentUserId.equalsIgnoreCase(item.value)) {
            mHolder.actionButton.setVisibility(View.GONE);
        } else {
            mHolder.actionButton.setVisibility(View.VISIBLE);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ShapeImageView avatarView;
        public ShapeImageView actionButton;
        public ShapeImageView levelView;
        public LMAppCompatTextView nameView;

        public Holder(final View itemView) {
            super(itemView);
            ItemRootView rootView = itemView.findViewById(R.id.inr);
            avatarView = itemView.findViewById(R.id.evj);
            actionButton = itemView.findViewById(R.id.evs);
            levelView = itemView.findViewById(R.id.esj);
            nameView = itemView.findViewById(R.id.lft);

            actionButton.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, so the item reported
                // matches the row even after changes to the list.
                int position = getAbsoluteAdapterPosition();
                if (listener != null) {
                    // The button reports onItemClick, while the avatar below reports onItemExpose
                    // for the same item.
                    listener.onItemClick(items.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            avatarView.setOnClickListener(v -> {
                int position = getAbsoluteAdapterPosition();
                if (listener != null) {
                    listener.onItemExpose(items.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is no footer or header, so the row count equals the item count.
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.auu, parent, false);
        return new Holder(view);
    }
}
