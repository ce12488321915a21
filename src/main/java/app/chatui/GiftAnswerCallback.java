package app.chatui;

import android.text.TextUtils;

import app.media2.ResultCallback;

import com.app.immsg.msg.GiftMsgContent;

import java.nio.charset.StandardCharsets;

public class GiftAnswerCallback implements ResultCallback {

    public final GiftAnimator animator;

    public GiftAnswerCallback(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1 || !(data instanceof String) || TextUtils.isEmpty((String) data) || animator.state != 2) {
            return;
        }
        GiftMsgContent content = new GiftMsgContent(((String) data).getBytes(StandardCharsets.UTF_8));
        animator.giftContent = content;
        animator.giftUrl = content.giftImage;
        animator.state = 1;
        animator.handler.sendEmptyMessage(102);
    }
}
