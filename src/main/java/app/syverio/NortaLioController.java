/*
 * Creates the NortaLioSession lazily from the host's PK game control and starts a match. Listeners
 * registered before a session exists wait in pendingListeners and tickListener, and move onto the
 * session when createSession succeeds. start moves the state from 0 to 1, launches the 60-second
 * countdown with a NortaLioCountdownListener and sends a GameInfoRequest.
 */
package app.syverio;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.nortalio.uplive.IUpNortaLioPresenter;

import app.battle.RendaBexControl;
import app.battle.PlaybackResetCallback;
import app.click.CallbackDispatcher2;
import app.request16.GameInfoRequest;
import app.nortalio.listener.NortaLioDialogListener;
import app.util.CountdownTimer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NortaLioController {

    public NortaLioSession session;

    public NortaLioSession.ThresholdListener tickListener;

    /**
     * Queued until a session exists, then emptied by createSession.
     */
    public List<NortaLioState.StateListener> pendingListeners = new LinkedList<>();
    
    public Host host;

    public NortaLioController(Host host) {
        this.host = host;
    }

    public void createSession() {
        if (session == null) {
            // The host must be a NortaLioDialogListener whose presenter's viewCallback is a
            // PkViewCallback, or these casts throw.
            IUpNortaLioPresenter.PkViewCallback viewCallback = (IUpNortaLioPresenter.PkViewCallback) ((NortaLioDialogListener) host).presenter.viewCallback;
            RendaBexControl rendaBex;
            // No session is built while rank PK is inactive. Because session stays null, a later
            // call can try again.
            if(viewCallback.presenter.isNortaLioActive()) {
                viewCallback.presenter.prepareRendaBexControl();
                rendaBex = viewCallback.presenter.rendaBexControl;
            } else {
                rendaBex = null;
            }
            if (rendaBex != null && rendaBex != null) {
                session = new NortaLioSession(rendaBex.getPkId(), rendaBex.roomId, rendaBex.getPageId());
                // The session becomes the game's result listener, and timeout resets go through a
                // PlaybackResetCallback wrapping the same game control.
                rendaBex.pkResultListener = session;
                session.finishListener = new PlaybackResetCallback(rendaBex);
                if (pendingListeners.size() > 0) {
                    Iterator<NortaLioState.StateListener> it = pendingListeners.iterator();
                    while (it.hasNext()) {
                        NortaLioSession currentSession = session;
                        NortaLioState.StateListener listener = it.next();
                        // Duplicates are skipped so a listener already on the state is not
                        // notified twice.
                        if (!currentSession.state.listeners.contains(listener)) {
                            currentSession.state.listeners.add(listener);
                        }
                    }
                }
                if (tickListener != null) {
                    session.tickListener = tickListener;
                }
                // Queued listeners are dropped only after a session was built; otherwise they wait
                // for the next attempt.
                pendingListeners.clear();
                tickListener = null;
            }
        }
    }

    /**
     * Reports 0 while no session exists, the same value getCombinedState gives for state 0 with
     * detail 0.
     */
    public int getSessionState() {
        if (session == null) {
            return 0;
        }
        return session.getState();
    }

    public void start() {
        createSession();
        NortaLioSession session = this.session;
        // The compare makes repeated calls harmless: while the state is 1 nothing happens, and
        // start works again only after the state returns to 0.
        if (session != null && session.state.compareAndSetState(0, 1, 0)) {
            this.session.threshold = 0;
            this.session.cancelTimer();
            // A new flag array per match lets the threshold toast show once per countdown.
            boolean[] arr = {false};
            // 60000 ms in total with 1000 ms ticks, matching the 60 that NortaLioCountdownListener
            // uses to compute elapsed seconds.
            this.session.countDownTimer = new CountdownTimer(60 * 1000L, 1000L);
            this.session.countDownTimer.listener = new NortaLioCountdownListener(this.session, arr);
            this.session.countDownTimer.start();
            HttpManager httpManager = HttpManager.getInstance();
            NortaLioSession activeSession = this.session;
            httpManager.send(new GameInfoRequest(true, activeSession.pkId, activeSession.roomId, activeSession.sessionId, NortaLioSession.xorText, new CallbackDispatcher2(this.session, 6)));
        }
    }

    /**
     * Drops the listeners still waiting for a session and restarts the threshold count of the
     * current one; the session and its state stay.
     */
    public void reset() {
        pendingListeners.clear();
        tickListener = null;
        if (session != null) {
            session.threshold = 0;
        }
    }

    public interface Host {
    }
}
