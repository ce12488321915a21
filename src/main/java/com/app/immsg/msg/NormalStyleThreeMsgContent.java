/*
 * Content for a style-three chat row carrying text, a view type and a leading icon. The
 * constructor stores the text and type and then lets setMessageContent pick the icon, so the icon
 * follows the type given at construction and cannot change afterwards. extra can be attached later
 * and read back as an Object.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import app.chatstyle.CmMessageContentV2;

/**
 * Style3 自定义扩展
 */
@SuppressLint("ParcelCreator")
public class NormalStyleThreeMsgContent extends AbsBaseMsgContent implements CmMessageContentV2 {

    /**
     * Vip展示布局
     */
    public static final int VIEW_NVIP = 1;

    /**
     * 消息内容
     */
    private CharSequence text = "";

    /**
     * 消息view类型
     */
    private int type;

    /**
     * 开始的图标,位于view的最左边
     */
    private int startImageResource = 0;

    /**
     * 额外携带参数,一般来说是个json串，需要自己去矫正
     */
    private Object extra = null;

    /**
     * 传递text内容和view类型
     *
     * @param text 需要显示的文本
     * @param type view类型
     */
    public NormalStyleThreeMsgContent(CharSequence text, int type) {
        this.text = text;
        this.type = type;

        setMessageContent();
    }

    /**
     * Only VIEW_NVIP gets a drawable; every other type leaves startImageResource at 0.
     */
    private void setMessageContent() {
        if (this.type == VIEW_NVIP)
            startImageResource = R.drawable.dxt;
    }

    public CharSequence getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null, so no tag is reported for this content.
     */
    @Override
    public String getCMMessageTag() {
        return null;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getStartImageResource() {
        return startImageResource;
    }
}
