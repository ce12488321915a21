package androidx.media3.exoplayer.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.click.CallbackDispatcher;
import app.click.CallbackDispatcher2;
import app.core3.AppManager;

import com.beldetia.legion.fragment.LegionShareFragment;
import com.beldetia.live.activity.dialog.UploadCoverDialog;
import com.plusme.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The legion share's answer (CallbackDispatcher2 kind 8, j_2 case 6) and the live cover upload's
 * answer (CallbackDispatcher kind 12, j_2 case 7), on the main thread: a share that went out tells
 * nothing, a failed one is told; a failed upload hides the loading and is told.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAndUploadAnswerTest {

    @Test
    public void failedShareAndUploadAreTold() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.application = app;
        String failed = app.getString(R.string.bnw);

        CallbackDispatcher2 share = new CallbackDispatcher2(new LegionShareFragment(), 8);
        share.onResult(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        share.onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UploadCoverDialog dialog = new UploadCoverDialog(activity);
        dialog.loadingLayout = new View(activity);
        new CallbackDispatcher(dialog, 12).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.loadingLayout.getVisibility());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
