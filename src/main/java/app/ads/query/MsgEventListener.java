/*
 * Receiver interface for incoming message events, with one method per message or data type. It
 * covers notes, stream translation, notifications, system and group messages, user info, invites,
 * rewards, letters, team PK invitations, active-dialog letters and NVIP tools. Only
 * onSittingReward and onChargePrize return an int to the caller; the other methods return nothing.
 */
package app.ads.query;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;

import app.request13.SessionRequest;

public interface MsgEventListener {
    /**
     * Receives a note letter message; unlike LetterMsgListener.onNoteLetterMsg, no source value is
     * passed.
     */
    void onNoteMsg(NoteLetterMsg noteLetterMsg);

    /**
     * 流翻译消息通知
     */
    void onFlowTranslateMsg(MsgFlowTranslateMessage msg);

    /**
     * 通知消息
     */
    void onNotificationMsg(BaseNotificationMsgContent notification);

    /**
     * 系统消息
     */
    void onLetterSysMsg(LetterSysMsgContent sysMsg);

    /**
     * 群消息
     */
    void onGroupMsg(GroupMsg groupMsg);

    /**
     * 用户信息
     */
    void onUserInfo(UserInfo userInfo, SessionRequest reason);

    /**
     * 邀请通知消息
     */
    void onInviteNewUser(InviteNewUserEventMessage event);

    /**
     * 就座奖励通知消息
     */
    int onSittingReward(SittingRewardMsgContent sittingContent);

    /**
     * Receives a SelviTecInviteConnectBeamMessage content object; nothing is returned to the
     * caller.
     */
    void onSelviTecInvite(SelviTecInviteConnectBeamMessage rongMsg);

    /**
     * 幸运转盘中奖通知消息
     */
    void onLuckyTurntableReward(LuckyTurntableRewardMsgContent luckyTurntableContent);

    /**
     * 信件消息
     */
    void onLetterMsg(LetterMsg letterMsg);

    /**
     * 充值奖励通知消息
     */
    int onChargePrize(ChargePrizeMsgContent msgContent);

    /**
     * 邀请上麦通知消息
     */
    void onTeamPKInvite(TeamPKUpLiveInviteMessage inviteMsg);

    /**
     * Receives active-dialog letter content; nothing is returned to the caller.
     */
    void onActiveDialogLetter(ActiveDialogLetterMsgContent msgContent);

    /**
     * Receives NVIP tools message content; like most methods here, it returns nothing.
     */
    void onNVIPTools(NVIPToolsMsgContent msgContent);
}
