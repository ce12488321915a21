package jalvivel.playback;

import android.os.Handler;
import android.os.Looper;

import app.animation.player.PlayResult;
import app.gift.hand.JalviVelView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手绘礼物的播放视图，以及播放开始和结束的通知
 */
public class GiftAnimationHost {
    public static final String logTag = "GiftAnimationHost";

    public final JalviVelView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<AnimationDispatcher2> observers = new CopyOnWriteArrayList<>();

    public GiftAnimationHost(JalviVelView view) {
        this.view = view;
    }

    public void registerObserver(AnimationDispatcher2 observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 通知所有监听者动画开始或结束
     */
    public void track(TrackResult result, GiftAnimationParams params, PlayResult playResult) {
        for (AnimationDispatcher2 observer : observers) {
            if (result == TrackResult.START) {
                observer.dispatchStart(params);
            } else {
                observer.dispatchEnd(params, playResult);
            }
        }
    }

    public enum TrackResult {
        START,
        END
    }
}
