/*
 * Shows a reward dialog after a gift travel action, in one of two modes read from its arguments.
 * Host mode fills the host views from rewardInfo.hostReward; user mode fills the user views from
 * rewardInfo.userReward and the sender name. onCreate sizes the window, reads the Bundle, binds
 * the views, wires both buttons, then sets texts, images and which view group is visible. In user
 * mode the confirm button tries to open the room's gift panel through the host callback before the
 * dialog closes. Close, and confirm in host mode, only dismiss.
 */
package com.galvatix.video.chat.gift_v2.travelgift;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import app.widget.ShapeImageView;

import com.beldetia.livesdk.GiftSelectedInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentStateProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

import app.live.ui2.UiUtils;

import app.gift.GiftController;

import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;

import app.live.callback2.GiftActionCallback;

import app.stats4.StatReporter;

import app.chat.listener2.ViewUtils;

public class TravelRewardDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final String TAG = "TravelRewardDialog";

    /**
     * Argument keys are produced by xorDecode when the class loads; whoever builds the arguments
     * Bundle must use these same constants.
     */
    public static final String KEY_IS_HOST = xorDecode(new byte[]{}, new byte[]{92, 5});

    public static final String KEY_REWARD_INFO = xorDecode(new byte[]{}, new byte[]{-53, 24});

    public Group userRewardGroup;
    public Group hostRewardGroup;
    public LMAppCompatTextView titleText;
    public ShapeImageView rewardIcon;
    public LMAppCompatTextView rewardName;
    public LMAppCompatTextView rewardCoinText;
    public ShapeImageView hostImage;
    public LMAppCompatTextView hostRewardContent;
    public ShapeImageView hostCoinIcon;
    public LMAppCompatTextView hostCoinText;
    public LMAppCompatTextView descText;
    public ShapeImageView coinIcon;
    public LMAppCompatTextView confirmButton;
    public ShapeImageView closeButton;
    /**
     * False unless the arguments say otherwise, so a missing Bundle gives user mode.
     */
    public boolean hostMode;
    public GiftTravelActionInfo rewardInfo;

    public interface DialogHost {
    }

    /**
     * onClick casts this to GiftActionCallback, so only objects of that type should be assigned
     * here. Null is allowed; confirm then only dismisses.
     */
    public DialogHost host;

    // 按循环密钥逐字节异或解码字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // Walks the key cyclically over the data. With a 3-byte data array and a 2-byte key, the
        // key indices used are 0, 1, 0. An empty key with non-empty data would index key[0] and
        // throw.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Changes the caller's array in place; the returned String is built from the changed
            // bytes.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{95, -48});
        // Builds the dialog from the shared config helper with this class's layout; the boolean
        // passed is false.
        return ViewUtils.applyDialogConfig(builder, R.layout.aaz, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper windowDef = (WindowHelper) getWindow2();
        // Full screen width, height fitted to the content.
        windowDef.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without arguments, hostMode stays false and rewardInfo stays null, so the views are
        // bound and wired but nothing is filled.
        Bundle data = getArguments();
        if (data != null) {
            hostMode = data.getBoolean(KEY_IS_HOST, false);
            rewardInfo = data.getParcelable(KEY_REWARD_INFO);
        }

        hostRewardGroup = (Group) findViewById2(R.id.dma);
        userRewardGroup = (Group) findViewById2(R.id.dnb);

        titleText = (LMAppCompatTextView) findViewById2(R.id.kyi);
        rewardIcon = (ShapeImageView) findViewById2(R.id.iv_reward_icon);
        rewardName = (LMAppCompatTextView) findViewById2(R.id.tv_reward_name);
        rewardCoinText = (LMAppCompatTextView) findViewById2(R.id.tv_reward_coin);

        hostImage = (ShapeImageView) findViewById2(R.id.iv_host_image_reward);
        hostRewardContent = (LMAppCompatTextView) findViewById2(R.id.tv_host_reward_content);
        hostCoinIcon = (ShapeImageView) findViewById2(R.id.iv_host_reward_coin);
        hostCoinText = (LMAppCompatTextView) findViewById2(R.id.tv_host_reward_coin);

        descText = (LMAppCompatTextView) findViewById2(R.id.kyg);
        coinIcon = (ShapeImageView) findViewById2(R.id.iv_reward_coin);

        confirmButton = (LMAppCompatTextView) findViewById2(R.id.khs);
        closeButton = (ShapeImageView) findViewById2(R.id.egb);

        // Both buttons share this class as their listener; onClick tells them apart by comparing
        // references.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // When rewardInfo is null, neither group's visibility is changed, so the layout's default
        // visibility applies.
        if (rewardInfo != null) {
            if (hostMode) {
                TravelHostRewardInfo host = rewardInfo.hostReward;
                if (host != null) {
                    UiUtils.setTextFromResource(R.string.kct, titleText);
                    hostImage.loadImage(host.imageUrl, -1);
                    hostRewardContent.setAppText(host.rewardContent);
                    // A flag of 1 picks description kcr, coin text kcq and icon ega; any other
                    // value picks kcs, kcu and egb. Both branches receive the same content and
                    // coin amount arguments.
                    boolean gift = (host.rewardFlag == 1);
                    if (gift) {
                        ResourceProvider res = ResourceProvider.getInstance();
                        descText.setAppText(res.getFormattedString(R.string.kcr, host.rewardContent, host.coinAmount));
                        hostCoinText.setAppText(res.getFormattedString(R.string.kcq, host.coinAmount));
                        hostCoinIcon.setImageResourceId(R.drawable.ega);
                    } else {
                        ResourceProvider res = ResourceProvider.getInstance();
                        descText.setAppText(res.getFormattedString(R.string.kcs, host.rewardContent, host.coinAmount));
                        hostCoinText.setAppText(res.getFormattedString(R.string.kcu, host.coinAmount));
                        hostCoinIcon.setImageResourceId(R.drawable.egb);
                    }
                }
                // The confirm text and group visibility are set even when hostReward is null, so
                // host mode always shows the host group.
                confirmButton.setAppText(R.string.kcv);
                hostRewardGroup.setVisibility(View.VISIBLE);
                userRewardGroup.setVisibility(View.GONE);
            } else {
                UiUtils.setTextFromResource(R.string.kdi, titleText);
                GiftTravelActionInfo rewardData = rewardInfo;
                boolean gift = (rewardData.rewardFlag == 1);
                // The description is chosen from the top-level rewardFlag, not from the user
                // reward object.
                int shownDesc = gift ? R.string.kcy : R.string.kcx;

                TravelUserRewardInfo info = rewardData.userReward;
                if (info != null) {
                    ResourceProvider res = ResourceProvider.getInstance();
                    // Formats with the sender name, the reward name and the reward tag, in that
                    // order, matching the placeholders of either string.
                    descText.setAppText(res.getFormattedString(shownDesc, rewardInfo.senderName, info.name, info.tag));

                    rewardIcon.loadImage(info.imageUrl, -1);
                    rewardName.setAppText(info.name);
                    rewardCoinText.setAppText(String.valueOf(info.coinCount));

                    // coinType 0 shows icon fit and 2 shows icon gwm. 1 hides both the coin icon
                    // and the count. Any other value leaves the icon as the layout set it and
                    // keeps the count visible.
                    int coinType = info.coinType;
                    boolean gold = (coinType == 0);
                    boolean none = (coinType == 1);
                    boolean vip = (coinType == 2);
                    if (gold) {
                        coinIcon.setImageResourceId(R.drawable.fit);
                    } else if (none) {
                        coinIcon.setVisibility(View.GONE);
                        rewardCoinText.setVisibility(View.GONE);
                    } else if (vip) {
                        coinIcon.setImageResourceId(R.drawable.gwm);
                    }
                }
                confirmButton.setAppText(R.string.kcw);
                userRewardGroup.setVisibility(View.VISIBLE);
                hostRewardGroup.setVisibility(View.GONE);
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close dismisses at once. Confirm may first open the gift panel (user mode only) and then
        // always dismisses.
        if (v == closeButton) {
            dismiss();
        } else if (v == confirmButton) {
            if (!hostMode) {
                // Nothing is opened when no host was set; the dialog still closes below.
                DialogHost hostGroup = host;
                if (hostGroup != null) {
                    // 打开礼物面板
                    AbstractLiveChatFragment liveChat = ((GiftActionCallback) hostGroup).host;
                    GiftController apiGroup = liveChat.giftPanel;
                    if (apiGroup != null) {
                        FragmentManager manager = liveChat.getChildFragmentManager();
                        GiftSelectedInfo.GiftSelectedType source = GiftSelectedInfo.GiftSelectedType.DEFAULT;
                        GiftSelectedInfo.GiftSelectedType category = GiftSelectedInfo.GiftSelectedType.TAB_TYPE;

                        // The selection is reset and the panel shown only when it is not already
                        // open, so a second confirm while the panel is visible just closes this
                        // dialog.
                        boolean status = apiGroup.isPanelShowing();
                        if (!status) {
                            // Clears any previous selection listener so that no earlier caller is
                            // notified about this selection.
                            apiGroup.selectionListener = null;
                            GiftSelectedInfo songs = apiGroup.selectController.selectedInfo;
                            // Resets the selection to no position (-1), tab type -2, no gift id
                            // and no extra, with type TAB_TYPE, before showing.
                            songs.giftPosition = -1;
                            songs.tabType = -2;
                            songs.giftId = null;
                            songs.type = category;
                            songs.extra = null;

                            LMDialogFragmentStateProxy panel = apiGroup.giftPanel;
                            // Reuses an existing panel fragment if the controller holds one,
                            // otherwise asks the controller to create it. It is shown on the live
                            // chat fragment's child manager under the controller's tag.
                            LMDialogFragmentStateProxy calls = (panel != null) ? panel : apiGroup.createGiftPanel();
                            calls.show2(manager, GiftController.DIALOG_TAG);

                            // Reports the current category id, gift title and category name, read
                            // after the panel has been shown.
                            StatReporter.sendEvent(apiGroup.getCurrentCategoryId(), apiGroup.getCurrentGiftTitle(), apiGroup.getCurrentCategoryName());
                        }
                    }
                }
            }
            // Runs after the confirm handling in both modes, so confirm always closes this dialog.
            dismiss();
        }
        // Passes every click that reaches this listener, from either button, to the analytics
        // auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
