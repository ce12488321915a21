/*
 * Shows the outcome of opening a chest or red packet in a dialog that is 80% of the real screen
 * width. The caller fills resultInfo before the view is set up. initView shows the red-packet
 * panel when an imageUrl is present and the normal panel otherwise, and fills the chosen panel
 * according to resultInfo.type. Every wired button simply dismisses the dialog, and each click is
 * also passed to the analytics helper.
 */
package com.beldetia.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import graphics.DrawableUtils;
import app.chat3.PaintFactory;
import app.chat.listener2.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class CommonChestResultDialog extends GameBaseDialog implements View.OnClickListener {
    public ChestResultInfo resultInfo;
    public SafeImageView iconImage;
    public LMTextView amountText;
    public BitmapGuardImageView placeholderView;
    public LMTextView titleText;
    public View iconContainer;
    public View normalContainer;
    public View redPacketContainer;

    /**
     * Values other than 1 and 2 for type are shown like type 2 in the normal panel. title and
     * subtitle start as empty strings, so setAppText never gets null when they are left unset.
     * backgroundColor must be a string that Color.parseColor accepts.
     */
    public static class ChestResultInfo {
        public int type; // 1 图片+数字，2 纯图片
        public String iconUrl;
        public int amount;
        public String title = "";
        public String imageUrl;
        public String subtitle = "";
        public String backgroundColor; // 使用 String 类型存储颜色值
    }

    public CommonChestResultDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        // Builds the dialog id by XOR-ing each encoded byte with the two-byte key. The index j
        // wraps back to 0 when it reaches the key length, and the bytes are then read as UTF-8.
        byte[] encoded = {-92, -104, -110, -72, -104, -117, -109, -111, -103, -115, -109, -66, -98, -104, -123, -119, -92,
                -104, -123, -120, -102, -119, -123};
        byte[] key = {-10, -3};
        byte[] decoded = new byte[encoded.length];
        int keyLen = key.length;
        int dataLen = encoded.length;
        for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
            if (j >= keyLen) {
                j = 0;
            }
            decoded[i] = (byte) (key[j] ^ encoded[i]);
        }
        String r = new String(decoded, StandardCharsets.UTF_8);
        builder.id = r;
        return ViewUtils.applyDialogConfig(builder, R.layout.coe, false);
    }

    @Override
    public void initView() {
        // Width is 80% of the real screen width, so 1080 px gives (int) 864.0 = 864 px; the height
        // wraps the content.
        int minWidth = (int) (ScreenUtils.getRealWidth() * 0.8f);
        ((WindowHelper) getDialog()).setSize(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // R.id.adc and R.id.aee are wired here and again inside the red-packet panel below;
        // onClick dismisses for either id.
        View closeBtn = findView(R.id.adc);
        closeBtn.setOnClickListener(CommonChestResultDialog.this);

        // 添加按钮的点击事件
        View tgqBtn = findView(R.id.aee);
        tgqBtn.setOnClickListener(CommonChestResultDialog.this);

        // 初始化红包面板
        normalContainer = findView(R.id.ayx);
        redPacketContainer = findView(R.id.ayy);

        // 根据是否有红包信息决定显示哪个面板
        if (resultInfo != null && !TextUtils.isEmpty(resultInfo.imageUrl)) {
            // 显示红包面板
            normalContainer.setVisibility(View.GONE);
            redPacketContainer.setVisibility(View.VISIBLE);

            // 初始化红包面板的各个控件
            View closeRedPacketBtn = redPacketContainer.findViewById(R.id.adc);
            closeRedPacketBtn.setOnClickListener(this);

            SafeImageView openButton = (SafeImageView) redPacketContainer.findViewById(R.id.jyc);
            int radius = ScreenUtils.dpToPixelsRounded(18);
            openButton.setCornerRadii(radius, radius, 0, 0);

            // This local titleText shadows the field of the same name; the field is bound later to
            // the normal panel's view.
            LMTextView titleText = (LMTextView) redPacketContainer.findViewById(R.id.ldx);
            LMTextView descText = (LMTextView) redPacketContainer.findViewById(R.id.khf);
            View llAmout = redPacketContainer.findViewById(R.id.cwu);
            View pv_placeholder = redPacketContainer.findViewById(R.id.bza);

            // Type 1 shows the image and the amount row; every other type hides both and shows the
            // placeholder.
            if(resultInfo.type == 1){
                openButton.setVisibility(View.VISIBLE);
                llAmout.setVisibility(View.VISIBLE);
                pv_placeholder.setVisibility(View.GONE);
                openButton.loadUrlWithFallback(resultInfo.imageUrl, 0);
                LMTextView tvTitle = (LMTextView) llAmout.findViewById(R.id.cxm);
                StringBuilder sb = new StringBuilder();
                // Decodes a prefix with the same repeating-key XOR used in createDialog. The
                // StringBuilder holding it is then passed to PaintFactory.setAmountText together
                // with the amount and the target TextView.
                byte[] encoded = {-66};
                byte[] key = {-107, 74};
                byte[] decoded = new byte[encoded.length];
                int keyLen = key.length;
                int dataLen = encoded.length;
                for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
                    if (j >= keyLen) {
                        j = 0;
                    }
                    decoded[i] = (byte) (key[j] ^ encoded[i]);
                }
                String textVa = new String(decoded, StandardCharsets.UTF_8);
                PaintFactory.setAmountText(sb.append(textVa), resultInfo.amount, tvTitle);
            }else {
                openButton.setVisibility(View.GONE);
                llAmout.setVisibility(View.GONE);
                pv_placeholder.setVisibility(View.VISIBLE);
            }

            // Title and subtitle are set for every type, not only type 1.
            titleText.setAppText(resultInfo.title);
            descText.setAppText(resultInfo.subtitle);

            View btnTgq = redPacketContainer.findViewById(R.id.aee);
            btnTgq.setOnClickListener(this);

            // 设置背景颜色
            try {
                int color = Color.parseColor(resultInfo.backgroundColor);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                Drawable btnBg = DrawableUtils.createBackground(colorDrawable);
                btnTgq.setBackgroundDrawable(btnBg);
            } catch (Exception e) {
                // 使用默认颜色
            }
        } else {
            // 显示普通面板
            normalContainer.setVisibility(View.VISIBLE);
            redPacketContainer.setVisibility(View.GONE);
        }

        // 初始化普通面板的显示内容
        iconImage = (SafeImageView) findView(R.id.iik);
        amountText = (LMTextView) findView(R.id.iir);
        placeholderView = (BitmapGuardImageView) findView(R.id.iim);
        titleText = (LMTextView) findView(R.id.iij);
        iconContainer = findView(R.id.ghn);

        // 根据结果类型设置显示内容
        if (resultInfo != null) {
            switch (resultInfo.type) {
                case 1: // 图片+数字
                    placeholderView.setVisibility(View.GONE);
                    iconContainer.setVisibility(View.VISIBLE);
                    iconImage.setVisibility(View.VISIBLE);
                    iconImage.loadUrl(resultInfo.iconUrl);
                    amountText.setVisibility(View.VISIBLE);
                    // Same decoding routine as above; setTitleAmountText receives the decoded
                    // prefix, the amount and amountText.
                    LMTextView tvTitle = amountText;
                    StringBuilder sb = new StringBuilder();
                    byte[] encoded = {-81};
                    byte[] key = {-124, 89};
                    byte[] decoded = new byte[encoded.length];
                    int keyLen = key.length;
                    int dataLen = encoded.length;
                    for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
                        if (j >= keyLen) {
                            j = 0;
                        }
                        decoded[i] = (byte) (key[j] ^ encoded[i]);
                    }
                    String textVa = new String(decoded, StandardCharsets.UTF_8);
                    PaintFactory.setTitleAmountText(sb.append(textVa), resultInfo.amount, tvTitle);
                    break;
                case 2: // 纯图片
                    iconContainer.setVisibility(View.GONE);
                    iconImage.setVisibility(View.GONE);
                    amountText.setVisibility(View.GONE);
                    placeholderView.setVisibility(View.VISIBLE);
                    break;
                // Unknown types get the same visibility as type 2, only set in a different order.
                default:
                    placeholderView.setVisibility(View.VISIBLE);
                    iconContainer.setVisibility(View.GONE);
                    iconImage.setVisibility(View.GONE);
                    amountText.setVisibility(View.GONE);
                    break;
            }
            titleText.setAppText(resultInfo.title);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both ids dismiss through GameBaseDialog.dismiss, which records closeReason 1. The
        // analytics call runs for every click, including ids that do nothing.
        int id = view.getId();
        if (id == R.id.adc || id == R.id.aee) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
