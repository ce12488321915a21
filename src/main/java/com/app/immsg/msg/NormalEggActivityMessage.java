/*
 * Abstract base for egg-smashing activity banner messages. It holds a uid, gift id, gift tab id
 * and two optional beans, one for the text and one for the style. The String constructor parses a
 * JSON payload: it reads the top-level scalars first, then builds each bean only when its nested
 * object is present. The no-arg constructor and the setters let subclasses or callers fill the
 * same fields directly. Every JSON key is obtained from CryptoTables.tableI.decode at parse time.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.bean.NormalEggActivityStyleBean;
import com.app.immsg.bean.NormalEggActivityTextBean;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 砸蛋活动的消息基类
 * <p>
 * 横幅通知
 */
@SuppressLint("ParcelCreator")
public abstract class NormalEggActivityMessage extends AbsBaseMsgContent {

    /**
     * 携带参数的参数（礼物id）
     */
    private String giftId;
    /**
     * 礼物所属礼物tabId
     */
    private int giftTabId;
    /**
     * 样式
     */
    private NormalEggActivityStyleBean styleBean;
    /**
     * 文案
     */
    private NormalEggActivityTextBean textBean;
    /**
     * 普通房活动的uid
     */
    private String uid;

    /**
     * Leaves every field at its default: null strings and beans, and a tab id of 0. Callers then
     * fill the message through the setters.
     */
    public NormalEggActivityMessage() {
    }

    public String getGiftId() {
        return giftId;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    public NormalEggActivityStyleBean getStyleBean() {
        return styleBean;
    }

    public NormalEggActivityTextBean getTextBean() {
        return textBean;
    }

    public String getUid() {
        return uid;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftTabId(int giftTabId) {
        this.giftTabId = giftTabId;
    }

    public void setStyleBean(NormalEggActivityStyleBean styleBean) {
        this.styleBean = styleBean;
    }

    public void setTextBean(NormalEggActivityTextBean textBean) {
        this.textBean = textBean;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A malformed content string makes the JSONObject constructor throw before any field is set,
     * and the catch below swallows it, so the message keeps all defaults. For absent keys,
     * optString returns an empty string and optInt returns 0, so a missing uid yields "" rather
     * than null.
     */
    public NormalEggActivityMessage(String content) {
        try {

            JSONObject jsonObject = new JSONObject(content);

            String uid = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{72, 77}));
            setUid(uid);

            String giftId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            setGiftId(giftId);

            int giftTabId = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            setGiftTabId(giftTabId);

            // The text bean is created only when this nested object exists; otherwise
            // getTextBean() stays null and callers must check for it.
            JSONObject textJsonObject = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            if (textJsonObject != null) {
                NormalEggActivityTextBean textBean = new NormalEggActivityTextBean();

                //标题文本字段
                String titleText= textJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                textBean.titleText = titleText;

               //标题颜色字段
                String titleTextColor= textJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                textBean.titleTextColor = titleTextColor;

                //副标题字段
                String subTitleText= textJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                textBean.subTitleText = subTitleText;

                //副标题颜色字段
                String subTitleTextColor=textJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                textBean.subTitleTextColor = subTitleTextColor;

                //砸到的礼物随机数字段
                int G= textJsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                textBean.giftCount = G;

                setTextBean(textBean);
            }

            // As with the text bean, getStyleBean() returns null when this nested object is
            // missing.
            JSONObject styleJsonObject = jsonObject.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

            if (styleJsonObject != null) {
                NormalEggActivityStyleBean styleBean = new NormalEggActivityStyleBean();

                //背景图片链接
                String bgImageUrl=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.bgImageUrl = bgImageUrl;

                //按钮对齐方式
                String align=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.align = align;

                //按钮位置是否水平偏移
                String horizontalOffset=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.horizontalOffset = horizontalOffset;

                //按钮位置是否垂直偏移
                String  verticalOffset=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.verticalOffset = verticalOffset;

                //按钮尺寸大小百分比
                String sizePercentage=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.sizePercentage = sizePercentage;

                //  按钮图片链接
                String btnBgImageUrl=styleJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                styleBean.btnBgImageUrl = btnBgImageUrl;

                setStyleBean(styleBean);
            }

        } catch (JSONException e) {

            // The exception is discarded without logging, so a parse failure is silent and leaves
            // the fields unset.
            e.getMessage();

        }

    }

}
