package ui.countdown;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import app.core3.AppManager;

import com.plusme.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The live-prepare countdown: a tick shows the time left as hours, minutes and seconds and starts
 * the view's own timer on the whole seconds left; the finish hides the text only once that timer
 * has nothing left.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownControllerTest {

    @Test
    public void tickShowsTimeLeftAndFinishWaitsForTheViewsTimer() {
        AppManager.application = RuntimeEnvironment.getApplication();
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(), null);
        CountDownController controller = new CountDownController(view);

        controller.onTick(3_725_400L);
        assertEquals(view.getContext().getString(R.string.hte, "01", "02", "05"),
                view.timeView.getText().toString());
        assertEquals(3_725_000L, view.countDownTimer.millisInFuture);

        controller.onFinish();
        assertEquals(View.VISIBLE, view.timeView.getVisibility());

        view.countDownTimer.cancel();
        view.countDownTimer = null;
        controller.onFinish();
        assertEquals(View.GONE, view.timeView.getVisibility());
    }
}
