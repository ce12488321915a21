/*
 * Reacts to the gift panel opening and closing by rearranging the chat fragment's layout and
 * choosing who a gift goes to. onShow hides the tip, passes a string built from the user token and
 * a fixed suffix to a helper with the preferences, and picks the send target from the first
 * matching room state. It also lifts banners by the keyboard height. onHide puts the same parts
 * back to resting values. Owner fields are null-checked before use, except giftPanel in onShow,
 * which must be set.
 */
package app.live.callback2;

import android.view.View;
import android.view.ViewParent;

import com.beldetia.live.utils.CommonsSDK;

import app.livechat.ChatFragment;

import app.gift.GiftPanelEvents;
import app.gift.guide.BonusFilter;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.live.chat2.ChatFragmentToggler;

import java.nio.charset.StandardCharsets;

public class ChatLayoutCallback implements GiftPanelEvents {
    public final ChatFragment owner;

    public ChatLayoutCallback(ChatFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onHide() {
        // exitListener must be a ChatFragmentToggler here, or the cast throws ClassCastException.
        if (owner.exitListener != null) {
            ((ChatFragmentToggler) owner.exitListener).setGiftVisible(false);
        }
        if (owner.flowHolder != null) {
            // The flow holder gets 1 on hide and 2 on show.
            owner.flowHolder.onSeatCountChanged(1);
        }
        if (owner.teamPkControl != null) {
            owner.teamPkControl.transitionLayout(false);
        }
        if (owner.msgInputFragment != null) {
            owner.msgInputFragment.setPanelOffset(0);
        }
        // Banners return to fixed margins of 32 dp and 30 dp, converted to pixels.
        ChatFragment.updateBannerMargins(owner, ScreenUtils.dpToPixelsRounded(32f), ScreenUtils.dpToPixelsRounded(30f));
        if (owner.maskGameRewardPresenter != null) {
            owner.maskGameRewardPresenter.resetBottomMargin();
        }

        if (owner.actPresenter != null) {
            owner.actPresenter.onResume();
        }
    }

    @Override
    public void onShow(int keyboardHeight) {
        if (owner.tipView != null) {
            owner.tipView.setVisibility(View.GONE);
        }

        int lastHeight = BonusFilter.guideMode;
        String token = UserManager.instance.getToken();
        Preferences p = androidx.media3.common.f0_2.k();
        StringBuilder builder = TextBuilder.newBuilderWith(token);
        // XOR-decode the key suffix
        byte[] suffixBytes = {};
        byte[] suffixMask = {87, 49};
        int suffixIndex = 0;
        int suffixMaskIndex = 0;
        while (suffixIndex < 27) {
            if (suffixMaskIndex >= 2) {
                suffixMaskIndex = 0;
            }
            suffixBytes[suffixIndex] ^= suffixMask[suffixMaskIndex];
            suffixIndex++;
            suffixMaskIndex++;
        }
        androidx.media3.exoplayer.source.t_2.a(builder, new String(suffixBytes, StandardCharsets.UTF_8), p, true);
        // giftPanelOpened only ever goes from false to true here.
        if (!owner.giftPanelOpened) {
            owner.giftPanelOpened = true;
        }
        // The target is chosen by first match: a playing video call, then a room that can send
        // messages, then an active flow holder, then the teamPkControl target, else no target.
        if (owner.isPlaying() && owner.vcallControl != null) {
            owner.giftPanel.updateSendTarget(owner.vcallControl.getGiftTarget());
            owner.giftPanel.setVcallCallback(owner.vcallControl.getGiftCallback());

        } else if (owner.canSendMessage()) {
            // The panel gets a clone of giftTargetInfo, and the field is cleared at the end of
            // onShow, so a stored target applies to one opening only.
            if (null != owner.giftTargetInfo) {
                owner.giftPanel.updateSendTarget(owner.giftTargetInfo.clone());

            } else {
                // With no stored target and a positive slot state, the gift type is set to VCALL
                // before the target is cleared.
                if (null != owner.interactHandler && owner.interactHandler.getSlotState() > 0) {
                    owner.giftPanel.sendInfo.otherTarget.giftType = CommonsSDK.GiftType.VCALL;
                }
                owner.giftPanel.updateSendTarget(null);
            }

            owner.giftPanel.setVcallCallback(owner.vcallCallback);

        } else if (owner.flowHolder != null && owner.flowHolder.active) {
            owner.giftPanel.updateSendTarget(owner.flowHolder.buildGiftTargetInfo());

        } else if (owner.isReady2() && owner.isTaskRunning() && owner.teamPkControl != null) {
            owner.giftPanel.updateSendTarget(owner.teamPkControl.targetInfo);

        } else {
            owner.giftPanel.updateSendTarget(null);
        }

        owner.cancelDismissTask();
        if (owner.exitListener != null) {
            ((ChatFragmentToggler) owner.exitListener).setGiftVisible(true);
        }
        if (owner.flowHolder != null) {
            owner.flowHolder.onSeatCountChanged(2);
        }
        if (owner.teamPkControl != null) {
            owner.teamPkControl.transitionLayout(true);
        }
        if (owner.leftPanel != null && owner.bannerHolder != null) {
            ViewParent parent = owner.leftPanel.getParent();
            if (null != parent) {
                View panel = (View) parent;
                int topPanelHeight = panel.getMeasuredHeight();
                // Banner shift is keyboardHeight minus (parent height minus bannerHolder top)
                // minus 32 dp; for example 800 - (1200 - 900) - 96 = 404 pixels.
                int diffHeight = keyboardHeight - (topPanelHeight - owner.bannerHolder.getTop()) - ScreenUtils.dpToPixelsRounded(32f);
                if (owner.maskGameRewardPresenter != null) {
                    owner.maskGameRewardPresenter.onLayoutChanged(keyboardHeight);
                }
                // The second margin is a fixed 120 dp while the panel is open, against 30 dp after
                // hiding.
                ChatFragment.updateBannerMargins(owner, diffHeight, ScreenUtils.dpToPixelsRounded(120f));
            }
        }

        // Any open anchor dialog is closed and its reference is cleared.
        if (null != owner.anchorDialog) {
            owner.anchorDialog.close();
            owner.anchorDialog = null;
        }
        owner.giftTargetInfo = null;
    }
}
