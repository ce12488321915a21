package app.battle;

import android.content.Context;
import android.text.TextUtils;

import com.app.immsg.bean.RendaBexUserData;

import app.nortalio.state.NortaLioData;
import app.syverio.NortaLioController;
import app.syverio.NortaLioSession;
import app.ui8.WebViewActivity;

import rendabex.CallTimer;

/**
 * The PK channel of a live room that the CallTimer panel reads: it keeps the room info of the
 * current match, the presenter that runs the match, and opens the bounty page the panel links to.
 */
public class BattleMatchController implements CallTimer.ChannelRef {

    /** The match the panel drives: its match controller, its session and the room's callback. */
    public static class Presenter {
        public NortaLioController tracker;
        public NortaLioSession nortaLioSession;
        public RendaBexControl.PkRoomCallback callback;
    }

    public final Context context;
    public final Presenter presenter;
    public NortaLioData roomInfo;
    /** The opponent picked on the panel's friends (1) or battle (2) list, and that list. */
    public RendaBexUserData invitedUser;
    public int inviteSource;

    public BattleMatchController(Context context, Presenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public NortaLioData getRoomInfo() {
        return roomInfo;
    }

    public void onUserDataReceived(int source, RendaBexUserData user) {
        this.inviteSource = source;
        this.invitedUser = user;
    }

    public void showBounty(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.startWithFlag(context, url, false);
    }
}
