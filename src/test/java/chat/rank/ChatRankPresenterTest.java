package chat.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.media3.common.d0_2;

import com.galvatix.video.chat.request.result.IconListResult;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live room's audience icons answer (d0_2 case 10): on the main thread, a good answer keeps
 * the vip icon and makes the audience total the answer's count, but never less than the members
 * already counted; a failed answer changes nothing.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRankPresenterTest {

    @Test
    public void answerSetsTheAudienceTotal() {
        ChatRankPresenter presenter = new ChatRankPresenter();
        d0_2 answer = new d0_2(presenter, new WeakReference<>(presenter), 10);

        answer.onResult(1, IconListResult.parse("{\"status\":500,\"vip_ico\":\"v.png\",\"count\":9}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(presenter.vipIcon);
        assertEquals(0, presenter.totalCount);

        answer.onResult(1, IconListResult.parse("{\"status\":200,\"vip_ico\":\"v.png\",\"count\":9}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v.png", presenter.vipIcon);
        assertEquals(9, presenter.totalCount);

        presenter.audience = presenter.new AudienceCounter(false);
        for (int i = 0; i < 12; i++) {
            presenter.audience.members.add("u" + i);
        }
        answer.onResult(1, IconListResult.parse("{\"status\":200,\"vip_ico\":\"v.png\",\"count\":9}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, presenter.totalCount);
    }
}
