/*
 * Posted by PopupCallback.onError when the result reports success. It darkens the owner's player
 * container and, only for gift id 2506, builds a non-interactive card with the current user's
 * level, nickname, avatar and an image. The card is inflated, filled from UserManager's current
 * user and the owner's gift mappings, then shown as an EventPopupWindow stored in
 * owner.popupWindow. DismissClearListener clears that field when the window closes.
 * PopupLayoutListener takes over once the card has been laid out.
 */
package app.popup3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.chat.text.ChatTextUtils;
import app.core3.AppManager;
import app.dialog6.TextValidator;
import app.follow3.GiftSendDialog;
import app.follow3.PopupLayoutListener;
import app.live.widget.AvatarView;
import app.model14.Mapping;
import app.session.UserManager;
import app.session.UserProfile;
import app.util3.ScreenUtils;
import viplevel.VipBadgeView;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.RetryImageView;

import com.app.immsg.msg.base.BaseContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 显示提示卡片任务
 */
public class ShowPopupTask implements Runnable {

    public final GiftSendDialog owner;

    public ShowPopupTask(GiftSendDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runs before the gift check, so every gift gets the dimmed background.
        // Integer.MIN_VALUE has alpha byte 0x80 and zero RGB.
        if (owner.animationContainer != null) {
            // 半透明黑色背景
            owner.animationContainer.setBackgroundColor(Integer.MIN_VALUE);
        }
        // Any other gift id returns here with only the background changed.
        if (owner.priority != 2506) return;
        ViewGroup popupRoot = (ViewGroup) LayoutInflater.from(AppManager.application)
                .inflate(R.layout.bsr, null);
        // owner.shouldShowAnimation() gates the whole card, so a false result shows nothing.
        if (popupRoot != null && owner.shouldShowAnimation()) {
            UserProfile info = UserManager.instance.getCurrentUser();
            BitmapGuardImageView guardImage = popupRoot.findViewById(R.id.lsw);
            LMTextView nicknameView = popupRoot.findViewById(R.id.gto);
            RetryImageView bombingImage = popupRoot.findViewById(R.id.ciw);
            AvatarView avatarView = popupRoot.findViewById(R.id.dgy);
            if (info != null) {
                VipBadgeView vipView = popupRoot.findViewById(R.id.mfw);
                BaseContent.VipLevelInfo vipInfo = info.vipLevelInfo;
                if (vipView != null && vipInfo != null) {
                    // The badge is made visible only for a positive rank. Otherwise it keeps
                    // whatever visibility the layout gives it.
                    if (vipInfo.vipRank > 0) {
                        vipView.setVisibility(View.VISIBLE);
                        vipView.setVipLevelInfo(vipInfo);
                    }
                }
                int points = (int) info.points;
                // At 160 points or more, the fln layout is resized to a height of 12 dp.
                if (points >= 160) {
                    RelativeLayout layout = popupRoot.findViewById(R.id.fln);
                    if (layout != null) {
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        params.height = ScreenUtils.dpToPixelsRounded(12f);
                        layout.setLayoutParams(params);
                    }
                }
            }
            TextValidator.applyLevel(guardImage, (int) info.points);
            nicknameView.setAppText(info.nickname);
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatarView.loadAvatar(info.avatar, R.drawable.bzd);
            // The first mapping's targetName supplies the image. With a null or empty list, a
            // built-in source is loaded instead with a retry count of 3.
            List<Mapping> mappings = owner.page.items;
            if (mappings == null || mappings.size() < 1) {
                // The fallback source is rebuilt at run time by XOR-ing these 21 bytes with the
                // two-byte key, with k cycling 0, 1, 0, 1.
                byte[] encoded = {32, 44, 50, 32, 57, 26, 60, 42, 63, 43, 9, 39, 49, 26, 56, 32, 33, 107, 38, 43, 49};
                byte[] key = {86, 69};
                for (int i = 0, k = 0; i < 21; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                bombingImage.loadWithRetry(new String(encoded, StandardCharsets.UTF_8), 3);
            } else {
                bombingImage.loadWithDefault(mappings.get(0).targetName, 0);
            }

            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT. The window is made
            // non-touchable and non-focusable so input reaches the views underneath, and update()
            // applies those flags.
            owner.popupWindow = new EventPopupWindow(popupRoot, -1, -2, false);
            owner.popupWindow.setTouchable(false);
            owner.popupWindow.setOutsideTouchable(false);
            owner.popupWindow.setFocusable(false);
            owner.popupWindow.update();
            owner.popupWindow.setOnDismissListener(new DismissClearListener(owner));
            // Anchored bottom-left on topPanel and lifted by the chat panel height plus 58 dp.
            owner.popupWindow.showAtLocation(
                    owner.rootLayout,
                    Gravity.BOTTOM | Gravity.LEFT,
                    0,
                    ChatTextUtils.getPanelHeight() + ScreenUtils.dpToPixelsRounded(58f)
            );
            popupRoot.setVisibility(View.VISIBLE);
            popupRoot.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new PopupLayoutListener(owner, popupRoot));
        }
    }
}
