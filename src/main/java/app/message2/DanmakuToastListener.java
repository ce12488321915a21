/*
 * Shows the text of a clicked danmaku message as a toast, using the activity held by the
 * TimerDialogHelper given to the constructor, with a duration argument of 0.
 */
package app.message2;

import app.chatui.DanmakuOverlay;

import app.util3.ToastUtils;

import com.app.immsg.msg.DanmakuMsgContent;

/**
 * 弹幕点击监听器，以提示显示点击的弹幕内容
 */
public class DanmakuToastListener implements DanmakuOverlay.DanmakuClickListener {

    public final TimerDialogHelper host;

    public DanmakuToastListener(TimerDialogHelper context) {
        this.host = context;
    }

    @Override
    public void onDanmakuClicked(DanmakuMsgContent msg) {
        ToastUtils.showToastText(host.activity, msg.getMessage(), 0);
    }
}
