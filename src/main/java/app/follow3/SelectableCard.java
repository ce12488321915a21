/*
 * Binds a selectable user card in a follow list and keeps it in step with a shared selection held
 * by the dialog behind host. On each bind the card's selected flag is rebuilt from selectedItems,
 * and the avatar, name, level, tag, follow badge, status icon and flag are drawn from item.user
 * before a click listener is attached. A click toggles the flag, updates the dialog's selection
 * set in single- or multi-select mode, then recomputes the cost text and the confirm button's
 * state and label. CardHolder caches the child views once per inflated row.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.trusted.e_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog6.TextValidator;
import app.follow.FollowListFragment;
import app.live.widget.AvatarView;
import app.model14.Page;
import app.res.ResourceProvider;
import app.session.CardInfo;
import app.session.UserProfile;
import app.ui4.FollowHost;
import app.util.ArraySet;
import app.widget.AnchorView;
import app.widget.BitmapGuardImageView;
import app.widget.LevelBadgeView;

import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SelectableCard extends BaseCard {
    // 当前卡片信息
    public CardInfo item;
    public TextValidator.FollowType followType;
    public FollowHost host;
    public ArraySet<CardInfo> selectedItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String position) {
        final View root = LayoutInflater.from(context).inflate(R.layout.cbo, parent, false);
        // The row's tag under R.id.ahw points back to this card, while CardHolder stores itself in
        // the default tag slot, so both can be read from the same view.
        root.setTag(R.id.ahw, this);
        return new CardHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder absHolder, int viewType, Context context, String position) {
        // Binding is skipped unless a CardHolder, a context and an item are present; a missing
        // user also stops before any view is touched, leaving whatever a recycled row last showed.
        if (absHolder == null
                || absHolder.itemView == null
                || context == null
                || item == null
                || !(absHolder instanceof CardHolder)) {
            return;
        }

        final CardHolder cardHolder = (CardHolder) absHolder;
        final UserProfile user = item.user;
        if (user == null) {
            return;
        }
        // 显示用户头像
        cardHolder.coverImage.loadAvatar(user.avatar, R.drawable.bzd);

        // 更新选中状态
        if (selectedItems != null && selectedItems
                .contains(item)) {
            item.selected = 1;
        } else {
            item.selected = 0;
        }

        // 设置点击事件监听器
        absHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 切换当前卡片的选中状态
                item.selected = item.selected == 0 ? 1 : 0;

                // 更新选中状态图标
                cardHolder.selectIcon.setSelected(item.selected != 0);

                if (host != null) {
                    CardInfo clicked = item;
                    FollowListDialog dialog = (FollowListDialog) host;
                    if (clicked != null) {
                        ArraySet<CardInfo> selected = dialog.selectedUsers;
                        if (selected != null) {
                            // Multi-select mirrors the new flag into the set: the item is added
                            // when selected and removed when cleared.
                            if (!dialog.fromProfile) {
                                if (clicked.selected != 0) {
                                    selected.add(clicked);
                                } else {
                                    selected.remove(clicked);
                                }
                            } else if (clicked.selected != 0) {
                                // 单选时取消之前选中的项
                                if (!selected.isEmpty()) {
                                    // In single-select mode the first stored entry is treated as
                                    // the previous choice: its flag is cleared and both fragments
                                    // redraw it so its icon updates wherever it is listed.
                                    CardInfo previous = dialog.selectedUsers.valueAt(0);
                                    previous.selected = 0;
                                    FollowListFragment primary = dialog.followingFragment;
                                    if (primary != null) {
                                        primary.updateItem(previous);
                                    }
                                    FollowListFragment secondary = dialog.followersFragment;
                                    if (secondary != null) {
                                        secondary.updateItem(previous);
                                    }
                                }
                                dialog.selectedUsers.add(clicked);
                            } else {
                                selected.remove(clicked);
                            }
                            Page page = dialog.followData;
                            if (page != null) {
                                // Cost is quantity times selected count times unit price times
                                // multiplier; for example 3 selected at unitPrice 10 with quantity
                                // 2 and multiplier 1 gives 2 × 30 × 1 = 60.
                                int subtotal = dialog.selectedUsers.size * page.depth;
                                int total = page.count * subtotal * dialog.followData.effectiveScale();
                                dialog.coinNumView.setText(String.valueOf(total));
                            }
                            // Confirm is enabled only while at least one entry is selected; mode 4
                            // uses the fixed R.string.ddy label, other modes show the selected
                            // count through R.string.fsl.
                            dialog.confirmButton.setEnabled(dialog.selectedUsers.size > 0);
                            if (dialog.mode == 4) {
                                e_2.a(R.string.ddy, dialog.confirmButton);
                            } else {
                                dialog.confirmButton.setText(ResourceProvider.getInstance().getString(R.string.fsl, Integer.valueOf(dialog.selectedUsers.size)));
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cardHolder.selectIcon.setSelected(item.selected != 0);


        cardHolder.coverImage.setTag(user);
        // 显示用户昵称
        cardHolder.titleText.setAppText(user.nickname);
        // 显示用户等级
        cardHolder.levelBadge.setLevel(user.liveCount);
        // The level badge is shown only for a positive liveCount; zero or below hides it.
        cardHolder.levelBadge.setVisibility(user.liveCount > 0 ? View.VISIBLE : View.GONE);
        // badgeValue is narrowed to int before being handed to TextValidator.showBadge.
        TextValidator.showBadge(cardHolder.countView, (int) user.badgeValue);

        cardHolder.statusIcon.setVisibility(View.VISIBLE);
        cardHolder.statusIcon.setVisibility(View.VISIBLE);
        // 处理标签图标
        if (!TextUtils.isEmpty(user.tagUrl)) {
            cardHolder.tagIcon.setVisibility(View.VISIBLE);
            cardHolder.tagIcon.loadImage(user.tagUrl, 0);
        } else {
            cardHolder.tagIcon.setVisibility(View.GONE);

        }
        // 显示 Following Badge
        if (followType == TextValidator.FollowType.FOLLOWERS && item.relationType == 1) {
            cardHolder.followBadge.setVisibility(View.VISIBLE);
        } else {
            cardHolder.followBadge.setVisibility(View.GONE);
        }

        // 解码比较用的字符串
        String safeName = user.gender;
        // Each byte is XORed with the key, wrapping the key index back to 0 when it passes the
        // key's end, and the result is read as UTF-8 to build the string safeName is compared
        // with; the arrays are declared fresh on each bind, so the in-place XOR never runs twice.
        byte[] encoded = {-19};
        byte[] key = {-36, -100};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // A match on the first string picks dfm, a match on the second picks dej, and any other
        // name falls back to dif.
        if (safeName.equals(new String(encoded, charset))) {
            cardHolder.statusIcon.setImageResource(R.drawable.dfm);
        } else {
            String otherName = user.gender;
            byte[] encoded2 = {104};
            byte[] key2 = {88, 5};
            int length2 = encoded2.length;
            int keyLength2 = key2.length;
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < length2) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            if (otherName.equals(new String(encoded2, charset2))) {
                cardHolder.statusIcon.setImageResource(R.drawable.dej);
            } else {
                cardHolder.statusIcon.setImageResource(R.drawable.dif);
            }
        }

        // The flag view is hidden only when status is exactly 0; any other value shows it.
        if (user.status == 0) {
            cardHolder.flagView.setVisibility(View.GONE);
        } else {
            cardHolder.flagView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up every child view once when the row is inflated, so binding never searches the
     * hierarchy again.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        public AvatarView coverImage; // 用户头像
        public LMTextView titleText; // 用户昵称
        public View flagView; // Flag 图标
        public BitmapGuardImageView countView;
        public LevelBadgeView levelBadge; // 等级徽章
        public AnchorView statusIcon; // 状态图标
        public AnchorView tagIcon; // 标签图标
        public AnchorView selectIcon; // 选中图标
        public BitmapGuardImageView followBadge; // Following Badge

        public CardHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cko);
            titleText = itemView.findViewById(R.id.ckr);
            flagView = itemView.findViewById(R.id.frz);
            countView = itemView.findViewById(R.id.clf);
            levelBadge = itemView.findViewById(R.id.atn);
            statusIcon = itemView.findViewById(R.id.ckx);
            tagIcon = itemView.findViewById(R.id.cks);
            selectIcon= itemView.findViewById(R.id.dta);
            followBadge= itemView.findViewById(R.id.dqm);
            itemView.setTag(this);
        }
    }
}
