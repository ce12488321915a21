/*
 * Renders a fixed-size ranking grid of ConfigItem users. The row count, medal icons, score colour
 * and base number all depend on rankType, which is 1 or 2. Each bind uses the user at the position
 * if there is one and placeholder values if not. It then picks one of four status layouts in
 * priority order: visible, active, enabled, none. Avatar and action taps go to
 * RankingUserClickListener and RankingUserActionListener, which read this adapter's public
 * rankingListener. rankType must be set before the list is laid out.
 */
package com.misatec.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.ConfigItem;
import app.chat.listener2.ViewUtils;
import app.live.widget.BounceBarView;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatCallRankingUserAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<ConfigItem> users = new ArrayList<>();
    public ChatCallRankingListAdapter.ItemClickListener rankingListener;
    /**
     * Any value other than 1 or 2 makes getItemCount return 0, so nothing is bound. The row count
     * depends on this field, so changing it needs a data-set change notification.
     */
    public int rankType = 0;

    public ChatCallRankingUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Fixed number of rows per ranking type; missing users are shown as placeholders
        if (this.rankType == 1) {
            // Users beyond index 5, or beyond index 10 for type 2, are never shown, because the
            // count does not grow with users.
            return 6;
        } else if (this.rankType == 2) {
            return 11;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder holderThis = (Holder) holder;
        // Base number that is added to the position to give the displayed number. It stays 0 only
        // for rankTypes that have no rows, so it is never shown as 0.
        int scoreBasic = 0;

        if (rankType == 1) {
            scoreBasic = 4;
            // The images and the score colour are set on every bind so that a recycled holder
            // matches the current rankType. fourthIcon is assigned only in this type 1 branch.
            holderThis.topIcon.setImageResource(R.drawable.bph);
            holderThis.secondIcon.setImageResource(R.drawable.bpg);
            holderThis.thirdIcon.setImageResource(R.drawable.bpf);
            holderThis.fourthIcon.setImageResource(R.drawable.bpq);
            holderThis.crownIcon.setImageResource(R.drawable.bpr);
            holderThis.scoreText.setTextColor(0xFF4F5BA5);
        } else if (rankType == 2) {
            scoreBasic = 10;
            holderThis.topIcon.setImageResource(R.drawable.bot);
            holderThis.secondIcon.setImageResource(R.drawable.bos);
            holderThis.thirdIcon.setImageResource(R.drawable.bor);
            holderThis.crownIcon.setImageResource(R.drawable.bpk);
            holderThis.scoreText.setTextColor(0xFF8A4814);
        }

        String nickname, token, signature;
        boolean liveStatus, checkInStatus, offlineStatus;
        int gender, ratingStatus;
        ConfigItem target = null;
        // ConfigItem fields map to row values as follows. name is the avatar URL and tag the
        // nickname. label, turned into a string, is compared with the session token; a null label
        // becomes the string "null". limit is the gender flag and count is the displayed level.
        // visible, active and enabled are the three status flags.
        if (position < users.size()) {
            target = users.get(position);
            token = target.name;
            offlineStatus = target.enabled;
            liveStatus = target.visible;
            checkInStatus = target.active;
            nickname = target.tag;
            signature = String.valueOf(target.label);
            gender = target.limit;
            ratingStatus = target.count;
        } else {
            // A placeholder row has a resource nickname, an empty avatar URL, zero gender and
            // level, and every status flag off. It therefore falls into the last status branch
            // with a disabled follow button, and target stays null.
            nickname = ResourceProvider.getInstance().getString(R.string.bdl);
            // XOR-decoded fallback value for empty rows
            byte[] encoded = {-67};
            byte[] mask = {-115, 41};
            int index = 0;
            int maskIndex = 0;
            // The mask is applied cyclically, but with a single encoded byte only its first byte
            // is ever used.
            while (index < 1) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            signature = new String(encoded, charset);
            token = "";
            liveStatus = false;
            checkInStatus = false;
            offlineStatus = false;
            gender = 0;
            ratingStatus = 0;
        }

        holderThis.avatarView.loadUrlWithFallback(token, R.drawable.boh);

        // Only gender 1 gets the alternate badge. Every other value, including the placeholder 0,
        // gets the default one.
        if (gender == 1) {
            holderThis.badgeIcon.setImageResource(R.drawable.bov);
        } else {
            holderThis.badgeIcon.setImageResource(R.drawable.bou);
        }

        int btnBgRes = R.drawable.bok;
        // The branches are checked in order, so a visible user gets this layout even when active
        // or enabled are also set.
        if (liveStatus) {
            holderThis.onlineContainer.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundFromConfig(R.drawable.aqa, holderThis.onlineIndicator);
            holderThis.badgeView.setVisibility(View.VISIBLE);
            holderThis.badgeView.setOrientation(1);
            TextHelper.setTextFromResource(R.string.feq, holderThis.statusText);
            TextHelper.setTextFromResource(R.string.dxi, holderThis.actionText);
            holderThis.genderIcon.setSrcResIdAndShow(R.drawable.dnu);
            // When the row's label equals the current session token, the follow button is disabled
            // and given the bol background, so users cannot act on their own entry.
            holderThis.followButton.setEnabled(!TextUtils.equals(signature, UserManager.instance.getToken()));
            holderThis.followButton.setBackgroundResource(TextUtils.equals(signature, UserManager.instance.getToken()) ? R.drawable.bol : btnBgRes);
        } else if (checkInStatus) {
            // An active user shows the status container without the bounce bar. The follow button
            // is always disabled in this state, whoever the user is.
            holderThis.onlineContainer.setVisibility(View.VISIBLE);
            holderThis.badgeView.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.dnq, holderThis.onlineIndicator);
            TextHelper.setTextFromResource(R.string.ayf, holderThis.statusText);
            TextHelper.setTextFromResource(R.string.krs, holderThis.actionText);
            holderThis.genderIcon.setSrcResIdAndShow(R.drawable.dnx);
            holderThis.followButton.setBackgroundResource(R.drawable.bol);
            holderThis.followButton.setEnabled(false);
        } else if (offlineStatus) {
            holderThis.onlineContainer.setVisibility(View.VISIBLE);
            holderThis.badgeView.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.ayf, holderThis.onlineIndicator);
            TextHelper.setTextFromResource(R.string.gtr, holderThis.statusText);
            TextHelper.setTextFromResource(R.string.krs, holderThis.actionText);
            holderThis.followButton.setEnabled(!TextUtils.equals(signature, UserManager.instance.getToken()));
            holderThis.genderIcon.setSrcResIdAndShow(R.drawable.dnx);
            holderThis.followButton.setBackgroundResource(TextUtils.equals(signature, UserManager.instance.getToken()) ? R.drawable.bol : btnBgRes);
        } else {
            // With no status flag the whole container is hidden, so its status text, bounce bar
            // and indicator are not updated.
            holderThis.onlineContainer.setVisibility(View.GONE);
            TextHelper.setTextFromResource(R.string.krs, holderThis.actionText);
            holderThis.followButton.setEnabled(false);
            holderThis.genderIcon.setSrcResIdAndShow(R.drawable.dnx);
            holderThis.followButton.setBackgroundResource(R.drawable.bol);
        }

        holderThis.nameText.setAppText(nickname);
        // The level string is formatted from count, so placeholder rows show it with 0.
        holderThis.levelText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bed, ratingStatus));
        // Example: rankType 1 at position 2 shows 6, and rankType 2 at position 0 shows 10.
        holderThis.scoreText.setAppText(String.valueOf(scoreBasic + position));
        // New listeners are created on each bind and hold target, which is null for placeholder
        // rows. Both listeners do nothing for a null target.
        holderThis.avatarView.setOnClickListener(new RankingUserClickListener(this, target));
        holderThis.actionText.setOnClickListener(new RankingUserActionListener(this, target));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.avo, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ShapeImageView topIcon;
        public ShapeImageView secondIcon;
        public ShapeImageView thirdIcon;
        public ShapeImageView fourthIcon;
        public RetryImageView avatarView;
        public ShapeImageView badgeIcon;
        public View onlineContainer;
        public View onlineIndicator;
        public BounceBarView badgeView;
        public LMTextView statusText;
        public LMTextView nameText;
        public LMTextView levelText;
        public LMTextView actionText;
        public RemoteImageView genderIcon;
        public ConstraintLayout followButton;
        public LMTextView scoreText;
        public ShapeImageView crownIcon;

        public Holder(View rootView) {
            super(rootView);
            topIcon = rootView.findViewById(R.id.iaf);
            secondIcon = rootView.findViewById(R.id.iae);
            thirdIcon = rootView.findViewById(R.id.iad);
            fourthIcon = rootView.findViewById(R.id.ial);
            avatarView = rootView.findViewById(R.id.ian);
            badgeIcon = rootView.findViewById(R.id.iao);
            nameText = rootView.findViewById(R.id.ias);
            levelText = rootView.findViewById(R.id.iaq);
            actionText = rootView.findViewById(R.id.iaj);
            genderIcon = rootView.findViewById(R.id.iai);
            followButton = rootView.findViewById(R.id.iah);
            scoreText = rootView.findViewById(R.id.iau);
            crownIcon = rootView.findViewById(R.id.iat);
            onlineContainer = rootView.findViewById(R.id.iav);
            // These three views are looked up inside onlineContainer rather than the root, so the
            // layout must place them under that container.
            onlineIndicator = onlineContainer.findViewById(R.id.iv_online_status);
            badgeView = onlineContainer.findViewById(R.id.ftt);
            statusText = onlineContainer.findViewById(R.id.iaw);
        }
    }
}
