/*
 * Wraps a single DailyTaskMsgBean and converts it to and from raw message bytes through the bean's
 * parseMsg and parseMsgToStr, using UTF-8 in both directions; a Parcel constructor rebuilds the
 * bean from a parcel. The tag is built by repeating-key XOR in the static block.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.bean.DailyTaskMsgBean;
import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * @ClassName: DailyTaskMsgContent
 * 每日任务消息实体
 */
public class DailyTaskMsgContent extends BaseContent {


    public static final String MESSAGE_TAG;

    static {
        // decode the tag by XOR with a repeating key
        byte[] data = {};
        byte[] key = {-121, 30};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    private DailyTaskMsgBean mDailyTaskMsgBean;

    /**
     * The no-argument constructor leaves the bean null until setDailyTaskMsgBean is called.
     */
    public DailyTaskMsgContent() {
    }

    public DailyTaskMsgContent(byte[] data) {
        String tempStr = new String(data, StandardCharsets.UTF_8);
        // The bytes are decoded as UTF-8, which matches the charset encode uses, so a string
        // encoded here reads back unchanged.
        mDailyTaskMsgBean = DailyTaskMsgBean.parseMsg(tempStr);
    }

    public DailyTaskMsgContent(Parcel in) {

        mDailyTaskMsgBean = new DailyTaskMsgBean(in);
    }


    @Override
    public double probabilityOfSend(int i) {
        // Returns 1 for every argument, in both this method and probabilityOfShow.
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public byte[] encode() {

        // This reverses the byte constructor: the bean becomes a string through parseMsgToStr, and
        // that string becomes UTF-8 bytes.
        String tempStr = DailyTaskMsgBean.parseMsgToStr(mDailyTaskMsgBean);
        return tempStr.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    public DailyTaskMsgBean getDailyTaskMsgBean() {
        return mDailyTaskMsgBean;
    }

    public void setDailyTaskMsgBean(DailyTaskMsgBean dailyTaskMsgBean) {
        mDailyTaskMsgBean = dailyTaskMsgBean;
    }
}
