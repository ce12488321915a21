package app.dialog20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.session.CardInfo;
import app.session.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user card's profile request: an answer reaches every waiting listener once, as the card's
 * flags (online, followed, blocked, fan) read from the profile; a failed answer tells each listener
 * of the failure.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDispatcherTest {

    private final List<Object> heard = new ArrayList<>();

    private RequestDispatcher.RequestTask waitingTask(int listeners) {
        RequestDispatcher.RequestTask task = new RequestDispatcher.RequestTask(new RequestDispatcher(), "u7", "");
        for (int i = 0; i < listeners; i++) {
            task.listeners.offer(new RequestDispatcher.ResultCallback() {
                @Override
                public void onFailure() {
                    heard.add("failed");
                }

                @Override
                public void onSuccess(Object obj) {
                    heard.add(obj);
                }
            });
        }
        return task;
    }

    @Test
    public void answerBecomesTheCardForEveryListenerOnce() {
        UserProfile profile = new UserProfile();
        profile.onlineState = 1;
        profile.followFlag = 1;
        profile.isBlocked = 0;
        profile.fansLevel = 2;
        RequestDispatcher.RequestTask task = waitingTask(2);

        new RequestMessageCallback(task).onResult(1, profile);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, heard.size());
        CardInfo card = (CardInfo) heard.get(0);
        assertSame(card, heard.get(1));
        assertSame(profile, card.profile);
        assertEquals(257, card.statusCode);
        assertEquals(1, card.followFlag);
        assertEquals(0, card.blockFlag);
        assertEquals(0, card.fanFlag);
        assertTrue(task.listeners.isEmpty());

        heard.clear();
        new RequestMessageCallback(waitingTask(2)).onResult(0, profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "failed"), heard);
    }
}
