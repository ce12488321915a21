/*
 * Fades out the main activity's floating view with the R.anim.ea animation. When the animation
 * ends, the view is hidden and the current date is written to preferences under KEY_LAST_DATE. run
 * starts the animation without a null check, so floatingView must be set when it is called.
 */
package app.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.MainApplication;
import app.live.ui2.UiUtils;
import app.support2.Preferences;

import com.plusme.live.R;

import java.util.Calendar;

/**
 * 播放动画后隐藏浮层视图，实现 Runnable
 */
public class HideViewAnimator implements Runnable {
    public final MainActivity activity;

    public HideViewAnimator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.ea);
        fadeOutAnim.setAnimationListener(new AnimationEndListener());
        activity.floatingView.startAnimation(fadeOutAnim);
    }

    /**
     * Only onAnimationEnd does work here; the other two callbacks exist because the interface
     * requires them.
     */
    private class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This null check covers the view being cleared while the animation runs. The date
            // below is stored whether or not the view was hidden.
            if (activity.floatingView != null) {
                activity.floatingView.setVisibility(View.GONE);
            }
            // 动画结束后保存当前日期
            Calendar calendar = Calendar.getInstance();
            String dateStr = UiUtils.formatDatePart(calendar, 1, new StringBuilder(), "", 6);
            Preferences.getInstance(MainApplication.instance)
                    .putString(Preferences.KEY_LAST_DATE, dateStr);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
