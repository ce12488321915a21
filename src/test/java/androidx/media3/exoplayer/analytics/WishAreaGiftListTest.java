package androidx.media3.exoplayer.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import app.core3.AppManager;
import app.remote2.CallbackAdapter;
import app.remote2.PageCache;
import app.ui8.BottomDialog;

import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wish page's area gift list (JsBridge.fetchAreaGiftList2, k_2 case 25): the answer comes on
 * the main thread through the page cache's adapter, and the page's function that the bridge named
 * gets the list as it came; a failed answer calls nothing.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishAreaGiftListTest {

    @Test
    public void listReachesTheNamedPageFunction() {
        AppManager.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        WishListPresenter presenter = new WishListPresenter();
        presenter.dialog = new BottomDialog(null);
        presenter.dialog.webView = new WebView(activity);
        k_2 answer = new k_2(new WishListPresenter.H5Callback(presenter), "onAreaGifts", 25);

        new CallbackAdapter(PageCache.getInstance(), answer).onResult(0, "[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(presenter.dialog.webView).getLastEvaluatedJavascript());

        new CallbackAdapter(PageCache.getInstance(), answer).onResult(1, "[{\"id\":7}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onAreaGifts('[{\"id\":7}]')",
                shadowOf(presenter.dialog.webView).getLastEvaluatedJavascript());
    }
}
