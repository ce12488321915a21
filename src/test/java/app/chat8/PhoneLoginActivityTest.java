package app.chat8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.media3.exoplayer.analytics.k_2;

import app.core3.AppManager;
import app.util.CountdownTimer;

import com.plusme.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone page's answers (k_2 case 10), told apart by the api they were sent with: a login that
 * went through closes the page with RESULT_OK; a code that failed to go out stops the countdown so
 * that it may be asked for again at once, and the failure is told.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginActivityTest {

    @Test
    public void loginClosesThePageAndAFailedCodeMayBeAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.application = app;

        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).get();
        new k_2(login, PhoneLoginActivity.loginApi, 10).onResult(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        PhoneLoginActivity code = Robolectric.buildActivity(PhoneLoginActivity.class).get();
        code.countingDown = true;
        code.countDownTimer = new CountdownTimer(60000L, 1000L);
        code.countDownTimer.listener = code.timerCallback;
        code.countDownTimer.start();
        new k_2(code, PhoneLoginActivity.sendCodeApi, 10).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(code.countingDown);
        assertNull(code.countDownTimer);
        assertFalse(code.isFinishing());
        assertEquals(app.getString(R.string.bnw), ShadowToast.getTextOfLatestToast());
    }
}
