/*
 * Shows the reward popup for a gift set, configured entirely through fragment arguments read in
 * onCreate. The arguments are the gift name, banner URL, gift count, total count, a sendable flag
 * and an optional GiftSetSkinConfigBean. onCreate binds the views, fills the texts and applies the
 * skin, falling back to a bundled drawable for each image whose URL is empty, or for all four
 * images when there is no skin. A tap on the send text runs extraClickListener if one is set and
 * then dismisses; a tap on the close button only dismisses.
 */
package com.galvatix.video.chat.gift_v2.giftset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget2.GradientTextView;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

import app.res.ResourceProvider;

import app.chat.listener2.ViewUtils;

/**
 * 合集大礼包奖励展示弹窗
 */
public class GiftSetRewardDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final String TAG = "GiftSetRewardDialog";

    /**
     * Argument keys, decoded once at class load through CryptoTables.xorCodec. The caller must
     * fill the arguments bundle under these same constants, because onCreate reads the values back
     * with them.
     */
    public static final String ARG_GIFT_NAME = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_BANNER_URL = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_GIFT_COUNT = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_TOTAL_COUNT = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_IS_SENDABLE = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String ARG_SKIN_CONFIG = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});

    public ShapeImageView closeButton;
    public ShapeImageView bannerView;
    public ShapeImageView giftIcon1;
    public ShapeImageView giftIcon2;
    public ShapeImageView giftIcon3;
    public ShapeImageView sendButtonBg;

    public LMAppCompatTextView countText;
    public LMAppCompatTextView nameText;
    public GradientTextView colorText;
    public LMAppCompatTextView sendButtonText;
    public LMAppCompatTextView titleText;

    /**
     * Optional hook. It receives the send text view before the dialog dismisses, so it must be set
     * before the user can tap.
     */
    public View.OnClickListener extraClickListener;
    public String giftName;
    public String bannerUrl;
    /**
     * Read with Bundle.getInt, so a missing key gives 0. Likewise, getString gives null and
     * getBoolean gives false.
     */
    public int giftCount;
    public int totalCount;
    public boolean isSendable;
    public GiftSetSkinConfigBean skinConfig;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Builds the builder id with the same cycling-key XOR loop as the other dialogs. The
        // layout and the remaining window setup are delegated to ViewUtils.applyDialogConfig.
        byte[] idBytes = {};
        byte[] idKey = {87, -40};
        int i = 0;
        int k = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            i++;
            k++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        return ViewUtils.applyDialogConfig(builder, R.layout.zv, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The tapped view is compared by identity with the two views this dialog listens on. Any
        // other view is only tracked.
        if (v == sendButtonText) {
            if (extraClickListener != null) {
                extraClickListener.onClick(sendButtonText);
            }
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, -2);
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its default: null strings, zero counts, isSendable
        // false and no skin, so the default drawables are used.
        if (arguments != null) {
            giftName = arguments.getString(ARG_GIFT_NAME);
            bannerUrl = arguments.getString(ARG_BANNER_URL);
            giftCount = arguments.getInt(ARG_GIFT_COUNT);
            totalCount = arguments.getInt(ARG_TOTAL_COUNT);
            isSendable = arguments.getBoolean(ARG_IS_SENDABLE);

            // The parcelable is cast to GiftSetSkinConfigBean, so the caller must store that type
            // under this key.
            skinConfig = (GiftSetSkinConfigBean) arguments.getParcelable(ARG_SKIN_CONFIG);
        }
        closeButton = (ShapeImageView) findViewById2(R.id.eho);
        bannerView = (ShapeImageView) findViewById2(R.id.emt);
        giftIcon1 = (ShapeImageView) findViewById2(R.id.edu);
        giftIcon2 = (ShapeImageView) findViewById2(R.id.erk);
        giftIcon3 = (ShapeImageView) findViewById2(R.id.ekj);
        sendButtonBg = (ShapeImageView) findViewById2(R.id.iv_send_gift_set_btn);
        LMAppCompatTextView nameText = (LMAppCompatTextView) findViewById2(R.id.kmd);
        countText = (LMAppCompatTextView) findViewById2(R.id.kyf);
        this.nameText = (LMAppCompatTextView) findViewById2(R.id.kyd);
        colorText = (GradientTextView) findViewById2(R.id.tv_color_text);
        sendButtonText = (LMAppCompatTextView) findViewById2(R.id.tv_send_gift_set_btn);
        titleText = (LMAppCompatTextView) findViewById2(R.id.tv_dialog_title);

        // Only the close button and the send text get this listener; the send-button background
        // image does not.
        closeButton.setOnClickListener(this);
        sendButtonText.setOnClickListener(this);
        bannerView.loadImage(bannerUrl, -1);
        // The count text is a one-byte prefix XOR-ed with the first key byte, then giftCount, then
        // string R.string.dbw. For example, a giftCount of 3 gives the prefix, then "3", then that
        // string.
        byte[] prefixBytes = {81};
        byte[] prefixKey = {41, 11};
        int i = 0;
        int k = 0;
        while (i < 1) {
            if (k >= 2) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
            i++;
            k++;
        }
        String countString = new StringBuilder()
                .append(new String(prefixBytes, StandardCharsets.UTF_8))
                .append(giftCount)
                .append(ResourceProvider.getInstance().getString(R.string.dbw))
                .toString();

        this.nameText.setAppText(giftName);
        countText.setAppText(countString);
        // The total count is passed as a string for the first format argument of R.string.dbu, and
        // the gift name is the second.
        colorText.setAppText(ResourceProvider.getInstance()
                .getFormattedString(R.string.dbu, String.valueOf(totalCount), giftName));
        // Only the label changes with isSendable; the click behavior is the same for both values.
        sendButtonText.setAppText(isSendable ? R.string.bnr : R.string.dbv);

        if (skinConfig == null) {
            giftIcon1.setSrcRes(R.drawable.edw);
            giftIcon2.setSrcRes(R.drawable.eeb);
            giftIcon3.setSrcRes(R.drawable.eed);
            sendButtonBg.setSrcRes(R.drawable.eea);
        } else {
            // Each skin image falls back on its own. A skin with only frame2Url set loads that URL
            // and uses the defaults for the other three images.
            if (TextUtils.isEmpty(skinConfig.sendButtonBgUrl)) {
                sendButtonBg.setSrcRes(R.drawable.eea);
            } else {
                sendButtonBg.loadImage(skinConfig.sendButtonBgUrl, -1);
            }
            if (TextUtils.isEmpty(skinConfig.frame1Url)) {
                giftIcon1.setSrcRes(R.drawable.edw);
            } else {
                giftIcon1.loadImage(skinConfig.frame1Url, -1);
            }
            if (TextUtils.isEmpty(skinConfig.frame2Url)) {
                giftIcon2.setSrcRes(R.drawable.eeb);
            } else {
                giftIcon2.loadImage(skinConfig.frame2Url, -1);
            }
            if (TextUtils.isEmpty(skinConfig.frame3Url)) {
                giftIcon3.setSrcRes(R.drawable.eed);
            } else {
                giftIcon3.loadImage(skinConfig.frame3Url, -1);
            }
            // Color.parseColor throws IllegalArgumentException for a string such as "#12345". The
            // catch then leaves the text colors and the title shadow unchanged.
            try {
                if (!TextUtils.isEmpty(skinConfig.colorHex)) {
                    int color = Color.parseColor(skinConfig.colorHex);
                    // Passes the same color for all three GradientTextView colors, and also uses
                    // it as the title's shadow color, with radius 6 and offsets 6 and 4.
                    colorText.setColors(color, color, color);
                    titleText.setShadowLayer(6, 6, 4, color);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
