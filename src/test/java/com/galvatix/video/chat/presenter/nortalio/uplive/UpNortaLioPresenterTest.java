package com.galvatix.video.chat.presenter.nortalio.uplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.click.CallbackDispatcher2;
import app.core3.AppManager;
import app.syverio.NortaLioSession;
import app.util.CountdownTimer;

import com.beldetia.game.pk.ranked.PkNotStartReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's ranked PK match as the room's menu reads it through UpNortaLioPresenter: a match
 * that waits is matching; a failed match request (CallbackDispatcher2 kind 6, j_2 case 5) ends it
 * with the network error; the menu's cancel ends a waiting match and stops its countdown.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpNortaLioPresenterTest {

    @Test
    public void failedRequestOrCancelEndsTheWaitingMatch() {
        AppManager.application = RuntimeEnvironment.getApplication();
        UpNortaLioPresenter presenter = new UpNortaLioPresenter(null);
        assertFalse(presenter.isMatching());
        // the session as the controller's createSession makes it for the room's PK
        NortaLioSession session = new NortaLioSession("pk1", "r1", "s1");
        presenter.pkController.session = session;
        assertFalse(presenter.isMatching());

        // start: the state goes from 0 to 1 and the request goes out
        session.state.compareAndSetState(0, 1, 0);
        assertTrue(presenter.isMatching());
        new CallbackDispatcher2(session, 6).onResult(1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.isMatching());
        new CallbackDispatcher2(session, 6).onResult(0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.isMatching());
        assertEquals(PkNotStartReason.MATCH_FAIL_NET_ERROR.reasonCode, session.state.detail);

        session.state.compareAndSetState(0, 1, 0);
        session.countDownTimer = new CountdownTimer(60000L, 1000L);
        session.countDownTimer.start();
        presenter.cancelMatch();
        assertFalse(presenter.isMatching());
        assertNull(session.countDownTimer);
    }
}
