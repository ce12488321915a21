package com.beldetia.animation.webp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.plusme.live.R;

import app.gift.animation2.AnimLoadListener;
import app.gift.animation2.GiftFrameListener;
import app.gift.animation2.GiftAnimController;
import app.log3.LogHelper;

/**
 * 全屏webp礼物动画的显示：一个加载动画的drawee，记录帧数和播放次数，播完后通知监听
 */
public class FullGiftAnimView extends FrameLayout {
    public boolean infinite;
    public int loopCount = 1;
    public int frameCount;
    public int playedCount;
    public int repeatCount;
    public boolean isLoop;
    public PlayListener listener;
    public StatusCallback callback;
    public final AnimLoadListener controllerListener = new AnimLoadListener(this);
    public final AnimationListener animationListener = new GiftFrameListener(this);

    public FullGiftAnimView(Context context) {
        this(context, null);
    }

    public FullGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gift_full_anim_view, this, true);
    }

    public static void runOnUiThread(FullGiftAnimView view, Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            view.post(task);
        }
    }

    public void log(String message) {
        LogHelper.logDebug(GiftAnimController.TAG, message, true);
    }

    /**
     * 停止动画；动画停止的回调会通知播放结束，没有在播的动画时直接通知
     */
    public void finish() {
        SimpleDraweeView drawee = findViewById(R.id.cow);
        DraweeController controller = drawee != null ? drawee.getController() : null;
        Animatable animatable = controller != null ? controller.getAnimatable() : null;
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        } else if (listener != null) {
            listener.onEnd(0);
        }
    }

    public interface PlayListener {
        void onEnd(int code);

        void onStart();

        void onRepeat(int count, boolean loop);
    }

    public interface StatusCallback {
        void onStatus(int status);
    }
}
