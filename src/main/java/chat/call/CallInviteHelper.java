/*
 * Prepares and sends a call invitation to the user held in a ChatCallUserInfo. loadPage issues a
 * UserInfoRequest through HttpManager and hands the response to a DispatchRunnable on the main
 * thread. requestCallInfo instead asks the InfoLoader singleton for the target's info through a
 * CallRequestConsumer. sendInviteMessage copies fields from the target and from the session user
 * into a room-info payload, wraps it in a LetterMsg and posts it on the EventBus, and the sent
 * flag limits this to once per helper. showToastIfEnabled is the toast gate CallResultHandler uses
 * for each of its error messages.
 */
package chat.call;

import android.content.Context;

import app.ads.query.MessageUtils;
import app.battle.DispatchRunnable;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.dialog6.InfoLoader;
import de.greenrobot.event.EventBus;
import app.letter2.LetterHolder;
import app.media2.ResultCallback;
import app.net.request7.UserInfoRequest;
import app.res.ResourceProvider;
import app.session.UserInfo2;
import app.session.UserManager;
import app.async.MainHandler;
import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;

/**
 * 发起呼叫邀请的辅助类。
 * 负责：加载被叫方页面信息 → 发送邀请消息。
 */
public class CallInviteHelper {

    public final Context context;
    /**
     * Call target; loadPage does nothing while it is null, and sendInviteMessage reads it without
     * a check, so it must be set before sending.
     */
    public final ChatCallUserInfo userInfo;
    public final int mode;
    public int pageIndex;
    /**
     * Set only after the invite message has been posted; once true, later sendInviteMessage calls
     * on this helper return at once.
     */
    public boolean sent = false;

    public static final int DEFAULT_TYPE = 0;

    static {
        Strings decoder = ChatUtils.decoderC;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public CallInviteHelper(ChatCallUserInfo userInfo, Context context,
                            int mode, String userId, int pageIndex) {
        this.userInfo = userInfo;
        this.context = context;
        this.mode = mode;
        this.pageIndex = pageIndex;
    }

    // -------------------------------------------------------------------------
    // 对外回调接口
    // -------------------------------------------------------------------------

    public interface SendCallback {
        void onFailed(int code);

        void onSuccess(InfoLoader.InfoData result);
    }

    /**
     * CallResultHandler calls onSuccess only for resultCode 0 with non-null userInfo, and onError
     * with the resultCode for every other UserInfoResult that arrives with request code 1.
     */
    public interface PageCallback {
        void onError(int code);

        void onSuccess(UserInfoRequest.UserInfoResult result);
    }

    public void loadPage(SendCallback callback) {
        // Returns without calling the callback, so a caller waiting on it gets no answer.
        if (userInfo == null) {
            return;
        }
        Strings decoder = ChatUtils.decoderC;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        int role = userInfo.role;
        decoder.decode(new byte[]{}, new byte[]{});
        ResultCallback httpCallback = new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // Code and result are forwarded through MainHandler, so the callback runs on the
                // main thread's queue rather than inside the HTTP callback.
                MainHandler.post(new DispatchRunnable(this, code, result, callback, 6));
            }

        };
        UserInfoRequest request = new UserInfoRequest(
                userInfo.userId, role, mode, pageIndex,
                userInfo.vip, httpCallback
        );
        HttpManager.getInstance().execute(request);
    }

    public static void sendInviteMessage(CallInviteHelper helper, final int callType) {
        if (helper.sent) {
            return;
        }
        final UserInfo letterUserInfo = new UserInfo();
        letterUserInfo.userId = helper.userInfo.userId;
        letterUserInfo.account = helper.userInfo.region;
        letterUserInfo.vipLevel = 50008;
        letterUserInfo.avatarUrl = helper.userInfo.signature;
        int age = 0;
        try {
            String location = helper.userInfo.location;
            // Location is parsed as an integer age: "25" gives 25 on both user objects, while null
            // or "abc" throws, is swallowed, leaves letterUserInfo.age unset and userInfo1.age at
            // 0.
            age = Integer.parseInt(location);
            letterUserInfo.age = age;
        } catch (Exception ignored) {
        }

        UserInfo2 userInfo1 = new UserInfo2();
        userInfo1.userId = helper.userInfo.userId;
        userInfo1.signature = helper.userInfo.signature;
        userInfo1.region = helper.userInfo.region;
        userInfo1.age = age;

        UserInfo2 userInfo2 = new UserInfo2();
        // Sender side comes from the session: the token is used as its userId, and getCurrentUser
        // must return non-null here.
        userInfo2.userId = UserManager.instance.getToken();
        userInfo2.signature = UserManager.instance.getCurrentUser().signature;
        userInfo2.region = UserManager.instance.getCurrentUser().region;

        MessageJsonCodec.RoomInfo params = new MessageJsonCodec.RoomInfo();
        params.category = 3;
        params.role = helper.userInfo.role;
        params.text = "";
        params.targetUser = userInfo1;
        params.currentUser = userInfo2;

        // callType 0 gives inviteState 2; any other value, such as 1, gives 6.
        if (callType == 0) {
            params.inviteState = 2;
        } else {
            params.inviteState = 6;
        }

        LetterHolder holder = new LetterHolder();
        LetterMsg effectMsg = MessageUtils.buildLetterMsg(72, letterUserInfo);
        effectMsg.extra = MessageJsonCodec.encodeRoomInfo(params, effectMsg);
        effectMsg.summaryText = ResourceProvider.getInstance().getString(R.string.kqz);
        holder.letterMsg = effectMsg;

        EventBus.getDefault().post(holder);
        // Marked after the post, so if building or posting throws, the helper stays unsent and can
        // be retried.
        helper.sent = true;
    }

    public static void showToastIfEnabled(CallInviteHelper helper, boolean enabled, Context context, String text) {
        if (enabled) {
            ToastUtils.showToastText(context, text, 0);
        }
    }

    /**
     * userInfo must be non-null since its userId is read at once; callType, notify and the
     * callback are passed unchanged to CallRequestConsumer.
     */
    public static void requestCallInfo(ChatCallUserInfo userInfo, Context context,
                                       int callType,
                                       boolean notify, final PageCallback callback) {
        final InfoLoader agent = InfoLoader.SingletonHolder.INSTANCE;
        final String userId = userInfo.userId;
        agent.fetchInfoById(userId, new CallRequestConsumer(callback, userInfo, context, callType, notify));
    }
}
