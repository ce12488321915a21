/*
 * Starts the held animator on a global layout pass if it has not started yet.
 */
package live.marquee;

import android.view.ViewTreeObserver;

import com.galvatix.video.chat.presenter.marquee.LiveMarqueePresenter;

public class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public LiveMarqueePresenter presenter;
    public MarqueeListenerHolder animatorHolder;

    @Override
    public void onGlobalLayout() {
        MarqueeListenerHolder holder = animatorHolder;
        // The isStarted check prevents restarting the animator, because onGlobalLayout can fire on
        // every layout pass.
        if (holder != null && holder.animator != null && !holder.animator.isStarted()) {
            holder.animator.start();
        }
    }
}
