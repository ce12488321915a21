package app.rendabex;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.chat.message.ChatMessage;
import app.live.callback2.HostHolder;
import app.payload.RendaBex;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import app.pk.ui.PkResultDialogFragment;

/**
 * The team PK of a live room: the room and battle it runs in, the PK's teams, the player the
 * gifts go to, and the room's callback that opens the gift panel.
 */
public class TeamPkControl {
    public static final String TAG = "TeamPkControl";

    /** What the room does for the team PK. */
    public interface PkCallback {
        void onGiftReceived(ChatMessage target);

        void onMessageSent(ChatMessage target);
    }

    /** The battle panel's clicks, handled by the control. */
    public static class PkBattleListenerImpl implements PkBattlePanel.PkBattlePanelListener {
        public final TeamPkControl control;

        public PkBattleListenerImpl(TeamPkControl control) {
            this.control = control;
        }

        /** A side of the panel was tapped: the gifts go to that team's first player. */
        public void onSideClicked(boolean left) {
            RendaBex pk = control.pkInfo;
            if (pk == null || pk.teams.length < 2) {
                return;
            }
            RendaBex.PkTeam team = pk.teams[left ? 0 : 1];
            if (team == null || team.players.length == 0) {
                return;
            }
            control.setGiftTarget(team.players[0]);
            if (control.listener != null) {
                control.listener.onMessageSent(null);
            }
        }
    }

    public final Context context;
    public final String roomId;
    public final String hostId;
    public final String localUid;
    public String battleId;
    public RendaBex pkInfo;
    public PkCallback listener;
    public RendaBex.PkPlayer giftTarget;
    /** Where the gift panel sends while the PK runs: the player in giftTarget. */
    public SendGiftTargetInfo targetInfo;
    public boolean requesting;
    /** The result dialog of the battle, while it is open. */
    public PkResultDialogFragment pkResultDialog;
    /** The battle panel of the PK while it shows in the room. */
    public PkBattlePanel battlePanel;

    public TeamPkControl(Context context, String roomId, String hostId, String localUid) {
        this.context = context;
        this.roomId = roomId;
        this.hostId = hostId;
        this.localUid = localUid;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    /** Opens the result of the battle. */
    public void showPkResult(FragmentManager manager) {
        pkResultDialog = PkResultDialogFragment.newInstance(roomId, battleId, new HostHolder(this));
        pkResultDialog.show(manager, PkResultDialogFragment.class.getSimpleName());
    }

    /** The result was closed: by the user, the battle is over and its teams and gift target are dropped. */
    public void onPkResultClosed(boolean byUser) {
        log("pk result closed " + battleId + " " + byUser);
        if (byUser) {
            pkInfo = null;
            giftTarget = null;
        }
    }

    /**
     * The gift panel opened (true) or closed over the room: like the room's seats, the battle panel
     * folds its team seats away while the gift panel is up and shows them again after.
     */
    public void transitionLayout(boolean giftPanelShown) {
        if (battlePanel == null) {
            return;
        }
        int visibility = giftPanelShown ? View.GONE : View.VISIBLE;
        if (battlePanel.leftSeatsLayout != null) {
            battlePanel.leftSeatsLayout.setVisibility(visibility);
        }
        if (battlePanel.rightSeatsLayout != null) {
            battlePanel.rightSeatsLayout.setVisibility(visibility);
        }
    }

    public void setGiftTarget(RendaBex.PkPlayer player) {
        this.giftTarget = player;
        this.targetInfo = player == null ? null : new SendGiftTargetInfo(player.uid, player.name, player.avatar, "", roomId, roomId, CommonsSDK.GiftType.RENDABEX);
    }

    /** The players of the PK are ready: its teams are kept and the gifts go to the host's player. */
    public void sendReadyState(RendaBex info) {
        this.pkInfo = info;
        setupGiftTarget();
    }

    /** The gifts go to the room's host, as a player of the PK. */
    public void setupGiftTarget() {
        if (pkInfo == null) {
            return;
        }
        for (RendaBex.PkPlayer player : pkInfo.getAllPlayers()) {
            if (player != null && player.name != null && player.name.equalsIgnoreCase(hostId)) {
                setGiftTarget(player);
                return;
            }
        }
    }
}
