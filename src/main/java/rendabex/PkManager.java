package rendabex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.immsg.msg.RendaBexHostRankContent;
import com.app.immsg.bean.RendaBexInfoData;
import com.app.immsg.bean.RendaBexPositionData;
import com.app.immsg.bean.RendaBexUserData;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;

import java.util.List;

import app.battle.PkBountyPanel;
import app.livechat.ChatInputCallback;
import app.overlay3.RendaBexController;
import theme.PkRecordSource;
import watchrank.WatchLiveRank;

/**
 * The PK that a watched live room shows: the two hosts and the game, the PK panel that
 * PkViewBuilder puts into the container, the host rank, and the gift target that the panel's gift
 * buttons send to.
 */
public class PkManager {
    public static final String TAG = "PkManager";
    public static final String logPrefix = TAG;

    /** The room that shows the PK (the chat fragment). */
    public interface PkHost {
    }

    /** The PK's side of the gift select dialog. */
    public static class GiftSelectionHolder implements GiftSelectDialog.Listener {
        public final PkManager outer;

        public GiftSelectionHolder(PkManager outer) {
            this.outer = outer;
        }
    }

    public final Context context;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ViewGroup container;
    public PkHost host;
    public ChatInputCallback pkListener;
    /** The room's host, whose side of the PK is self. */
    public String hostUid;
    /** The watched room. */
    public String rid;
    public String vid;
    public String pkSessionId;
    public String pkToken;
    public String requestTag;
    public PkBountyPanel pkView;
    public RendaBexInfoData gameInfo;
    public RendaBexUserData selfUser;
    public RendaBexUserData opponentUser;
    public RendaBexHostRankContent hostRank;
    public SendGiftTargetInfo giftTarget;
    public app.navigation.Version rankReporter;
    public RankDialog helperPanel;
    public WatchLiveRank watchLiveRank;
    public PkRecordSource pkRecord;
    public RendaBexController pkSession;

    public PkManager(Context context, ViewGroup container, PkHost host, String hostUid, String rid) {
        this.context = context;
        this.container = container;
        this.host = host;
        this.hostUid = hostUid;
        this.rid = rid;
    }

    /** The PK's game and hosts changed: they are split into self and opponent and the panel is built once. */
    public void onPositionUpdate(RendaBexPositionData data, boolean showEffects) {
        if (data == null || data.users == null) {
            return;
        }
        gameInfo = data.gameInfo;
        for (RendaBexUserData user : data.users) {
            if (user == null || user.userId == null) {
                continue;
            }
            if (user.userId.equalsIgnoreCase(hostUid)) {
                selfUser = user;
            } else {
                opponentUser = user;
            }
        }
        if (selfUser == null || opponentUser == null || gameInfo == null || host == null) {
            return;
        }
        if (pkView == null) {
            new PkViewBuilder(this, data.type, data.users, showEffects).run();
            uiHandler.post(new HostRankRequestTask(this, opponentUser.userId));
        } else {
            pkView.setScoreBars(selfUser.score, opponentUser.score);
        }
    }

    /** The gift target: the opponent host, or the room's own host. */
    public SendGiftTargetInfo buildGiftTarget(boolean opponent) {
        RendaBexUserData user = opponent ? opponentUser : selfUser;
        SendGiftTargetInfo target = new SendGiftTargetInfo();
        if (user != null) {
            target.userId = user.userId;
            target.nickName = user.nickname;
        }
        target.roomId = gameInfo != null && !TextUtils.isEmpty(gameInfo.roomId) ? gameInfo.roomId : rid;
        target.sessionId = pkSessionId;
        return target;
    }

    public void showRankDialog() {
        if (helperPanel != null || opponentUser == null) {
            return;
        }
        helperPanel = new RankDialog(context, opponentUser.userId, opponentUser.nickname, 0, true, false,
                new PkDismissListener(this));
        helperPanel.show();
    }

    public static void openInviteDialog(PkManager manager, boolean search) {
        PkInviteDialog dialog = new PkInviteDialog(manager.context);
        dialog.setMode(search ? PkInviteDialog.MODE_SEARCH : PkInviteDialog.MODE_NORMAL);
        dialog.showDialog();
    }

    /** The PK ended: its panel leaves the container and its state is cleared. */
    public void reset() {
        if (helperPanel != null) {
            helperPanel.dismiss();
            helperPanel = null;
        }
        if (pkView != null) {
            pkView.resetPanel();
            pkView = null;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        gameInfo = null;
        selfUser = null;
        opponentUser = null;
        hostRank = null;
        giftTarget = null;
    }
}
