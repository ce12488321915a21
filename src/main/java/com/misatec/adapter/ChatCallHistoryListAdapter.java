/*
 * Call history list that renders one row per ReportRecord. Each row loads an avatar, picks gender,
 * level, badge and rank visuals from the record's fields, and shows two texts. Four click targets
 * per row report the bound record to a RecordListener. Rows are bound only once a listener has
 * been set.
 */
package com.misatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.live.widget.AvatarView;
import app.live.widget.BounceBarView;
import app.model2.ReportRecord;
import config.ConfigStore;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatCallHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public RecordListener listener;
    /**
     * The list is final but can be changed; the adapter does not notify itself when the records
     * change.
     */
    public final List<ReportRecord> records = new ArrayList<>();

    public ChatCallHistoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no listener, bind returns early and the row keeps whatever a recycled holder showed
        // before, so the listener has to be set before data appears.
        if (listener == null) {
            return;
        }
        // Positions outside the records list are ignored instead of throwing.
        if (position < 0 || position >= records.size()) {
            return;
        }
        ReportRecord record = records.get(position);
        ((HistoryRecordAdapterHolder) holder).bind(record, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avr, parent, false);
        return (new HistoryRecordAdapterHolder(view, context));
    }

    public static class HistoryRecordAdapterHolder extends RecyclerView.ViewHolder {
        public AvatarView avatar;
        public View badgeContainer;
        public BounceBarView badgeView;
        public ShapeImageView genderIcon;
        public LMTextView nameText;
        public ShapeImageView levelIcon;
        public LMTextView descText;
        public ShapeImageView rankIcon;
        public ShapeImageView moreButton;

        public Context context;
        /**
         * Compared with item.height: a height of 0 hides the badge container.
         */
        public final static int defaultValue = 0;

        public HistoryRecordAdapterHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            avatar = itemView.findViewById(R.id.dia);
            badgeContainer = itemView.findViewById(R.id.drw);
            badgeView = itemView.findViewById(R.id.ftt);
            genderIcon = itemView.findViewById(R.id.dic);
            nameText = itemView.findViewById(R.id.dib);
            levelIcon = itemView.findViewById(R.id.dhx);
            descText = itemView.findViewById(R.id.dhw);
            rankIcon = itemView.findViewById(R.id.dhv);
            moreButton = itemView.findViewById(R.id.dhy);
        }

        public void bind(final ReportRecord item, final RecordListener listener) {
            Object tag;
            String author = item.author;
            // 加载头像
            tag = avatar.getTag(R.id.jmd);
            if (tag == null) {
                avatar.setTag(R.id.jmd, author);
                avatar.loadAvatar(author, R.drawable.boh);
            }
            // When the author has changed, loadAvatar is called with an empty string first and
            // then with the new author, and the tag is updated so the next bind can compare
            // against it.
            if (tag != null && !tag.equals(author)) {
                avatar.setTag(R.id.jmd, author);
                avatar.loadAvatar("", R.drawable.boh);
                avatar.loadAvatar(author, R.drawable.boh);
            }
            // The record's numeric fields select the visuals: width 1 picks dnv and any other
            // value doh; count 2 picks hdm and any other value hdo. url is the name text and
            // mimeType the description.
            genderIcon.setImageRes(item.width == 1 ? R.drawable.dnv : R.drawable.doh);
            nameText.setText(item.url);
            levelIcon.setImageRes(item.count == 2 ? R.drawable.hdm : R.drawable.hdo);
            badgeContainer.setVisibility(item.height == defaultValue ? View.GONE : View.VISIBLE);
            // enabled takes priority over height. When enabled, the badge container is shown with
            // its background and the avatar badge is off. Otherwise, height 1 hides the container
            // and shows the avatar's eje badge, and any other height hides both.
            if (item.enabled) {
                badgeContainer.setVisibility(View.VISIBLE);
                badgeContainer.setBackgroundResource(R.drawable.aqa);
                badgeView.setOrientation(1);
                avatar.setBadgeShow(false);
            } else if (item.height == 1) {
                badgeContainer.setVisibility(View.GONE);
                avatar.setBadgeShow(true);
                avatar.setBadgeRes(R.drawable.eje);
            } else {
                badgeContainer.setVisibility(View.GONE);
                avatar.setBadgeShow(false);
            }

            // The rank icon is dog when the config value looked up by the decoded keys equals the
            // decoded constant, and dof otherwise. The check runs again on every bind.
            if (Objects.equals(ConfigStore.getValue(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}))) {
                rankIcon.setImageRes(R.drawable.dog);
            } else {
                rankIcon.setImageRes(R.drawable.dof);
            }
            descText.setText(item.mimeType);
            // The listeners are set again on each bind and capture this record, so a click always
            // reports the record bound most recently to the row.
            moreButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClick(item);
                }
            });

            rankIcon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRadioClick(item);
                }
            });

            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            });

            nameText.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onHandleClick(item);
                }
            });
        }
    }


    /**
     * Row click callbacks, one per target: the more button, rank icon, avatar and name text, in
     * that order.
     */
    public interface RecordListener {
        void onMoreClick(ReportRecord record);

        void onRadioClick(ReportRecord record);

        void onAvatarClick(ReportRecord record);

        void onHandleClick(ReportRecord record);
    }

}
