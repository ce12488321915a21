/*
 * Content for a style-one chat row that shows text, a button label and a leading icon chosen by
 * the view type. The constructor stores its inputs and immediately maps the type to a drawable
 * resource through setMessageContent, so startImageResource is fixed at construction and has no
 * setter. extra is an untyped payload attached later through setExtra, and the reader must cast
 * it.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import app.chatstyle.CmMessageContent;

/**
 * 样式1，有图
 */
@SuppressLint("ParcelCreator")
public class NormalStyleOneMsgContent extends AbsBaseMsgContent implements CmMessageContent {

    /**
     * 新版皮肤展示布局
     */
    public static final int VIEW_PERSONPAGE_DRESS = 1;

    /**
     * 盲盒礼物
     */
    public static final int VIEW_BLINDBOX_GIFT = 2;

    /**
     * 意向语言标签
     */
    public static final int VIEW_LANGUAGE_HOBBY_TIPS = 3;

    /**
     * setMessageContent has no case for this type, so its start icon keeps the initial value 0.
     */
    public static final int VIEW_ROOM_TYPE_SETTING=4;

    public static final int VIEW_SUBSCRIPTION_REVENUE_TIP = 5;

    /**
     * 消息内容
     */
    private CharSequence text = "";

    /**
     * 消息按钮文字
     */
    private CharSequence btnText = "";

    /**
     * 消息view类型
     */
    private int type;

    /**
     * 开始的图标,位于view的最左边
     */
    private int startImageResource = 0;

    /**
     * 额外携带参数,一般来说是个Object，需要自己去矫正
     */
    private Object extra = null;

    /**
     * 传递text内容和view类型
     *
     * @param text 需要显示的文本
     * @param type view类型
     */
    public NormalStyleOneMsgContent(CharSequence text, CharSequence btnText, int type) {
        this.text = text;
        this.type = type;
        this.btnText=btnText;
        setMessageContent();
    }

    /**
     * Types 1 and 2 share one drawable. Any type without a case, such as 4 or an unknown value,
     * leaves startImageResource at 0. Because the constructor calls this method only after it
     * assigns type, the mapping always uses the type that was passed in.
     */
    private void setMessageContent() {
        switch (this.type) {
            case VIEW_PERSONPAGE_DRESS:
                startImageResource = R.drawable.dss;
                break;
            case VIEW_BLINDBOX_GIFT:
                startImageResource = R.drawable.dss;
                break;
            case VIEW_LANGUAGE_HOBBY_TIPS:
                startImageResource = R.drawable.dld;
                break;
            case VIEW_SUBSCRIPTION_REVENUE_TIP:
                startImageResource = R.drawable.flt;
                break;
        }
    }

    public CharSequence getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns null, so this content supplies no message tag of its own.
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

    public CharSequence getBtnText() {
        return btnText;
    }


}
