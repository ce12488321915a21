/*
 * Routes live-room message callbacks into an EllatiaTogetherFragment, reading and changing its
 * state directly. Sent messages and join notices are added to the fragment's message list. Player
 * sync messages pass several checks before the fragment's player applies their JSON state.
 * Video-stop, permission and forbid-speak events turn into an end page, updated tip options or an
 * event on the fragment's room listener.
 */
package com.melvono.fragment;

import android.text.TextUtils;

import app.session.UserManager;

import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.beldetia.letter.vcall.msg.EllatiaPlayerSynMsgContent;

import app.ellatia.listener.EllatiaTogetherListener;

import app.ellatia.WatchTogetherActivity;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.span.EmptyLiveMsgListener;

public class EllatiaTogetherMsgListener extends EmptyLiveMsgListener {
    public final EllatiaTogetherFragment fragment;

    public EllatiaTogetherMsgListener(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRongMessageSent(MessageContent content) {
        fragment.appendMessage(content);
    }

    @Override
    public void onJoinChatroomWithFlag(JoinChatroomMsgContent joinMsg, boolean isCopy) {
        fragment.appendMessage(joinMsg);
    }

    @Override
    public void onEllatiaPlayerSync(EllatiaPlayerSynMsgContent content) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        // A fragment mode of 0 drops every sync message, so playback state is applied only in
        // other modes.
        if (fragment.mode == 0) {
            return;
        }
        String extra = content.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        if (fragment.player == null) {
            return;
        }
        // Malformed JSON in the extra is swallowed by the empty catch, leaving the player
        // unchanged.
        try {
            JSONObject object = new JSONObject(extra);
            byte[] keyBytes = {};
            byte[] keyMask = {-44, -102};
            // Each key byte is XORed with the mask byte at the same position; j wraps to 0 past
            // the last mask byte, so the two-byte mask repeats.
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= keyMask.length) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            String messageValue = object.optString(new String(keyBytes, StandardCharsets.UTF_8));
            // Only a message whose field equals this fragment's roomKey moves the player; sync
            // messages for other rooms are ignored.
            if (TextUtils.equals(messageValue, fragment.roomKey)) {
                fragment.player.applyPlaybackState(object);
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent warningMsg) {
        // With no room event listener nothing happens; otherwise the end page opens on the
        // holder's activity with 0 as the second argument.
        if (fragment.roomEventListener != null) {
            WatchTogetherActivity.showEndFragment(
                    ((EllatiaTogetherListener) fragment.roomEventListener).holder.activity,
                    0);
        }
    }

    @Override
    public void setPermissions(boolean a, boolean b, boolean c, boolean d) {
        // The four flags are copied onto tipOptions in argument order, a to optionA through d to
        // optionD.
        fragment.tipOptions.optionA = a;
        fragment.tipOptions.optionB = b;
        fragment.tipOptions.optionC = c;
        fragment.tipOptions.optionD = d;
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {
        // Acts only when the message's uid equals the current user's token; isRemoveRoom 0 gives
        // event code 2 and any other value gives 1, sent with 15 and empty strings.
        if (msg.getUid() != null && msg.getUid().equals(UserManager.instance.getToken())) {
            int code = msg.getIsRemoveRoom() == 0 ? 2 : 1;
            ((EllatiaTogetherListener) fragment.roomEventListener).notifyEvent(code, "",
                    15, "", "");
        }
    }
}
