package giftanim;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.app.immsg.msg.LiveChatGiftContent;
import com.misatec.component.gift.ChatCallGiftComponent;

/** A call's gift animation ended or failed: the gift queue goes on with the next gift. */
public class GiftEndListener implements AnimationListener2 {
    public final ChatCallGiftComponent component;
    public final LiveChatGiftContent content;

    public GiftEndListener(ChatCallGiftComponent component, LiveChatGiftContent content) {
        this.component = component;
        this.content = content;
    }

    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
        playNext();
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
        playNext();
    }

    public void playNext() {
        if (!component.destroyed && component.giftManager != null) {
            component.giftManager.playNextGift();
        }
    }
}
