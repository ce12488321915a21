package app.dialog3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.core3.AppManager;

import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.plusme.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The anniversary cake badge: while the cake runs, it shows the current count and a bar as wide as
 * the share of the target reached, up to nine tenths, and full beyond; else it hides the bar and
 * shows the target.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownBadgeViewTest {

    private static CountdownBadgeView show(int status, String current, String target) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownBadgeView view = new CountdownBadgeView(activity, null);
        view.setMinimumWidth(200);
        activity.setContentView(view);
        AnniversaryCakeBean cake = new AnniversaryCakeBean();
        cake.status = status;
        cake.currentCount = current;
        cake.targetCount = target;
        view.setData(cake);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void barFollowsTheShareOfTheTargetWhileRunning() {
        AppManager.application = RuntimeEnvironment.getApplication();

        CountdownBadgeView half = show(2, "25", "50");
        CountdownBadgeView near = show(2, "45", "50");
        CountdownBadgeView over = show(2, "46", "50");
        assertEquals("25", half.titleText.getText().toString());
        assertEquals(100, half.badgeContainer.getLayoutParams().width);
        assertEquals(180, near.badgeContainer.getLayoutParams().width);
        assertEquals(200, over.badgeContainer.getLayoutParams().width);
        assertEquals(R.drawable.wy, shadowOf(near.badgeContainer.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.wz, shadowOf(over.badgeContainer.getBackground()).getCreatedFromResId());

        CountdownBadgeView waiting = show(1, "25", "50");
        assertEquals(View.GONE, waiting.badgeContainer.getVisibility());
        assertEquals("50", waiting.titleText.getText().toString());
    }
}
