/*
 * Turns a join-chatroom message into at most one animation resource request, returned as a
 * one-element list, or null when nothing should play. It first checks the current user's token
 * against Preferences, using the registry's live switch to choose which check applies. It then
 * picks the effect source and builds the request from the sender's details and the loader on the
 * host's adapter. host must be a HandlerRegistry, because it is cast to one.
 */
package app.gift.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation2.AnimationBusyListener;

import app.animation.player.AnimationInfo;
import app.animation6.ResourceRequest;
import app.core3.AppManager;
import app.error.ErrorCodes;
import app.log3.LogHelper;
import app.model13.ResultData;
import app.session.UserManager;
import app.support2.Preferences;

import com.app.immsg.msg.JoinChatroomMsgContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JoinChatroomHandler extends MessageHandler {

    /**
     * Used as the log tag for both LogHelper calls below.
     */
    public static final String tag = decode(new byte[]{-101, -50, -110, -59}, new byte[]{-47, -125});

    public JoinChatroomHandler(@Nullable MsgHandlerContext host) {
        super(host);
    }

    // Decodes a UTF-8 string masked with a repeating XOR key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Class<JoinChatroomMsgContent> contentClass() {
        return JoinChatroomMsgContent.class;
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public List buildMessages(@NonNull Object message) {
        JoinChatroomMsgContent content = (JoinChatroomMsgContent) message;
        // Join effect 2506 selects code 6700; any other effect, for example 0, selects 6500. The
        // code becomes the request width and must also pass ErrorCodes.isSpecialCode further down.
        int code = content.getJoinEffect() == 2506 ? 6700 : 6500;
        boolean liveEnabled = ((HandlerRegistry) host).isLiveEnabled();
        String token = UserManager.instance.getToken();
        // With live enabled the token only has to be present (containsToken); otherwise
        // containsValidToken must accept it. Failing the check that applies logs with a trace and
        // returns null.
        if (liveEnabled ? !Preferences.getInstance(AppManager.application).containsToken(token)
                : !Preferences.getInstance(AppManager.application).containsValidToken(token)) {
            LogHelper.logMessageWithTrace(tag, decode(new byte[]{-13, -18, -55, -11, -11, -22, -35, -12, -4, -23, -37,
                    -13, -13, -67, -13, -18, -70, -5, -5, -15, -23, -8}, new byte[]{-102, -99}), true);
            return null;
        }
        String peerName;
        // A non-empty source list wins and only its first entry is used; otherwise the single
        // source field is used, and that may still be empty.
        if (content.getJoinEffectSrcList() != null && content.getJoinEffectSrcList().size() > 0)
            peerName = (String) content.getJoinEffectSrcList().get(0);
        else
            peerName = content.getJoinEffectSrc();
        LogHelper.logDebug(tag, decode(new byte[]{-18, -16, -29, -23, -24, -19, -7, -91, -83, -2, -29, -10, -32, -2, -7,
                -10, -30, -15, -39, -26, -3, -6, -73}, new byte[]{-115, -97}) + code, false);
        String requestTag = decode(new byte[]{99, 3, 64, 2, 106, 4, 72, 24, 91, 3, 70, 1, 100, 31, 78, 47, 70, 2, 93, 9,
                71, 24}, new byte[]{41, 108});
        // The request name is the uid followed by the current time in milliseconds; for example,
        // uid "42" at 1000 ms gives "421000".
        String k = content.getUid() + System.currentTimeMillis();
        AnimationInfo sender = new AnimationInfo();
        // The sender's uid, display name, logo and mysterious flag are carried in the name, url,
        // title and loop slots of AnimationInfo.
        sender.name = content.getUid();
        sender.url = content.getName();
        sender.title = content.getLogo();
        sender.loop = content.isMysterious();
        // The adapter's loader can be null; the builder below uses a fresh AnimationInfo in that
        // case.
        AnimationInfo receiver = ((AnimationBusyListener) ((HandlerRegistry) host).host).adapter.loader;
        // Both a special code and a non-empty source are required; if either is missing, null is
        // returned and no request is built.
        if (ErrorCodes.isSpecialCode(code) && !TextUtils.isEmpty(peerName)) {
            ArrayList payload = new ArrayList<>();
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            builder.setName(k);
            builder.setWidth(code);
            builder.setDuration(0L);
            builder.setTag(requestTag);
            builder.setExtra(sender);
            builder.setInfo(receiver == null ? new AnimationInfo() : receiver);
            builder.setAnimation(null);
            builder.setState(new ResultData());
            builder.setData(content);
            // The chosen effect source is the resource cache key.
            builder.cacheKey = peerName;
            builder.retryCount = 1;
            payload.add(builder.build());
            return payload;
        }
        return null;
    }
}
