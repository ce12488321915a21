package giftanim;

import android.os.Build;
import android.os.VibrationEffect;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;

import com.misatec.component.gift.ChatCallGiftComponent;

/** A call's gift animation started: the phone vibrates briefly while the call screen is alive. */
public class GiftStartListener implements AnimationListener2 {
    public static final long VIBRATE_MILLIS = 200L;

    public final ChatCallGiftComponent component;

    public GiftStartListener(ChatCallGiftComponent component) {
        this.component = component;
    }

    @Override
    public void onAnimationStart(@NonNull AnimationData data, @NonNull PlayResult result) {
        if (component.destroyed || component.vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            component.vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            component.vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    // the end of the animation is the end listener's
    @Override
    public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
    }

    @Override
    public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
    }
}
