package app.chat.span;

import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.beldetia.letter.vcall.msg.EllatiaPlayerSynMsgContent;

import app.live.callback2.LiveMessageListener;
import io.rong.imlib.model.MessageContent;

/**
 * A room message listener that ignores every message; a screen overrides only the messages it
 * handles.
 */
public class EmptyLiveMsgListener implements LiveMessageListener {

    @Override
    public void onRongMessage(MessageContent content) {
    }

    public void onRongMessageSent(MessageContent content) {
    }

    public void onJoinChatroomWithFlag(JoinChatroomMsgContent joinMsg, boolean isCopy) {
    }

    public void onEllatiaPlayerSync(EllatiaPlayerSynMsgContent content) {
    }

    public void onLiveVideoStop(LiveVideoStopMsgContent warningMsg) {
    }

    public void setPermissions(boolean a, boolean b, boolean c, boolean d) {
    }

    public void onForbidSpeak(ForbidSpeakMsgContent msg) {
    }
}
