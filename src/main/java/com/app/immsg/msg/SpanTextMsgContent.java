/*
 * Builds a styled chat line for a numeric type. The constructor fixes the type and calls
 * getDataByType once, and for TYPE_NEW_PUBLIC that method formats a string resource around two
 * placeholder texts, puts a centered drawable image over each placeholder, and sets the button
 * text and icon. A static helper assembles a leaderboard URL from a prefix, decoded path parts, a
 * game's key and id, and the current user's id. reportShow sends one metrics record when the type
 * is TYPE_NEW_PUBLIC.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;

import app.session.UserManager;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import app.main.GameItem;

import app.ui3.CenteredImageSpan;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.chatstyle.CmMessageTagged;

import app.util.CryptoTables;

import app.dialog15.DebugFlags;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import app.stream.MetricsReporter;

import app.share3.WeakImageSpan;

import app.crypto.Strings;

/**
 * 特殊文本消息的数据类
 */

@SuppressLint("ParcelCreator")
public class SpanTextMsgContent extends AbsBaseMsgContent implements CmMessageTagged {

    /**
     * This is the only type getDataByType handles; any other type gives empty text and no images.
     */
    public static final int TYPE_NEW_PUBLIC = 1;

    private int type = 0;
    /**
     * Set once in the constructor; later changes to type or the resource ids do not rebuild it.
     */
    private SpannableString text;
    private String textStr;
    /**
     * Drawable ids matched to placeholders by index, so entry i replaces textspans[i] and the list
     * cannot hold more entries than textspans has.
     */
    private List<Integer> mResourceIds = new ArrayList<>();
    private String mResourceUrl;
    /**
     * Stays "" and mBtnResource stays 0 for any type other than TYPE_NEW_PUBLIC.
     */
    private String mBtnText = "";
    private int mBtnResource = 0;

    //依次替换为图标的占位文本
    public static final String[] textspans;

    static {
        String[] spans = new String[2];
        // 按密钥循环异或解码
        byte[] firstData = {};
        byte[] firstKey = {-72, -29};
        for (int i = 0, k = 0; i < firstData.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstData[i] ^= firstKey[k];
        }
        spans[0] = new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {32, 77};
        for (int i = 0, k = 0; i < secondData.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondData[i] ^= secondKey[k];
        }
        spans[1] = new String(secondData, StandardCharsets.UTF_8);
        textspans = spans;
    }


    public SpanTextMsgContent(int type) {
        // type must be set before getDataByType runs, because that method switches on this.type.
        this.type = type;
        this.text = getDataByType();
    }


    public int getType(){
        return this.type;
    }

    /**
     * After the switch, for each resource id i it finds the first occurrence of textspans[i],
     * loads the bitmap, skips it if the bitmap is null, and covers the placeholder's full length
     * with a CenteredImageSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
     * the image span.
     */
    private SpannableString getDataByType() {

        final String str;
        final SpannableString result;

        switch (this.type) {
            case TYPE_NEW_PUBLIC:
                str = ResourceProvider.getInstance().getFormattedString(R.string.jvf,
                        textspans[0], textspans[1]);

                this.mResourceIds.add(R.drawable.dfz);
                this.mResourceIds.add(R.drawable.dyp);
                mBtnResource = R.drawable.ecu;
                mBtnText = ResourceProvider.getInstance().getString(R.string.jvg);

                break;
            default:
                str = "";
                break;
        }

        result = new SpannableString(str);

        for (int i = 0; i < mResourceIds.size(); i++) {
            int idx = str.indexOf(textspans[i]);

            Bitmap bitmap = LMBitmapHelper.getBitmap(mResourceIds.get(i));
            if (bitmap == null) continue;

            CenteredImageSpan span = new CenteredImageSpan(AppManager.application.getApplicationContext(),
                    bitmap, 1);
            result.setSpan(span, idx, idx + textspans[i].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        return result;
    }

    /**
     * A null item gives "". Otherwise the URL is the prefix plus decoded segments, with one extra
     * segment only when DebugFlags.enabled, then the game key, the game id and the current user's
     * id, each after a decoded label.
     */
    public static String getLeaderBoardNewUrl(GameItem item) {
        if (item == null) return "";
        StringBuilder builder = new StringBuilder(AppConstants.getPrefix());
        Strings decoder = CryptoTables.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        if (DebugFlags.enabled) {
            builder.append(decoder.decode(new byte[]{}, new byte[]{}));
        }
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(item.gameKey);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(item.gameId);
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getCurrentUser().userId);
        return builder.toString();
    }


    /**
     * Builds a one-byte search text with the same XOR loop, and puts a 15dp image over its last
     * occurrence in result. If the bitmap for typeId is null, the plain text is returned with no
     * span.
     */
    private SpannableString getRouletteResult(String result, int typeId) {
        byte[] data = {32};
        byte[] key = {31, 37};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        String needText = new String(data, StandardCharsets.UTF_8);
        int idx = result.lastIndexOf(needText);

        final SpannableString spannableString = new SpannableString(result);

        Bitmap originBitmap = LMBitmapHelper.getBitmap(typeId);

        if (originBitmap == null) {
            return spannableString;
        }

        // Scales the image to 15dp by 15dp in pixels so it matches the line height.
        Bitmap toUseBitmap = LMBitmapHelper.scaleBitmap(originBitmap,
                ScreenUtils.dpToPixelsRounded(15.0F),
                ScreenUtils.dpToPixelsRounded(15.0F),
                null, true);

        Application application = AppManager.application;
        WeakImageSpan bottomImgSpan = new WeakImageSpan(application,
                toUseBitmap,
                DynamicDrawableSpan.ALIGN_BOTTOM);

        // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span, while text
        // inserted at its end stays outside.
        spannableString.setSpan(bottomImgSpan, idx, idx + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }

    /**
     * Does nothing for other types. A null token or host is sent as "", and three integer params
     * are added under decoded keys before flushRecords sends the record.
     */
    public void reportShow(String host) {
        if (this.type == TYPE_NEW_PUBLIC) {
            Strings decoder = CryptoTables.decoder;
            MetricsReporter reporter = MetricsReporter.newSendOnly(decoder.decode(new byte[]{}, new byte[]{}));
            String tokenKey = decoder.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            reporter.put(tokenKey, null == token ? "" : token);
            reporter.put(decoder.decode(new byte[]{}, new byte[]{}), null == host ? "" : host);
            reporter.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(11));
            reporter.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
            reporter.params.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
            reporter.flushRecords();
        }
    }

    public SpannableString getContent() {
        return this.text;
    }

    public String getStrContent() {
        return textStr;
    }

    public String getmResourceUrl() {
        return mResourceUrl;
    }

    public void setmResourceUrl(String url) {
        mResourceUrl = url;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public int getBtnResource() {
        return mBtnResource;
    }
}
