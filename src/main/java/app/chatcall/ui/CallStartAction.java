/*
 * Handles the start-call tap from RetweetCallFragment, which CallInfoLoader wires to this class.
 * It reports the event, then asks the server for the room's chat status. On success it calls
 * CallInviteHelper on the main thread to open a call with scene 12, and replaces the activity's
 * room and user info with fresh values. It then restarts the call manager and, for call type 3,
 * shows an InitiativeCallFragment. Every outcome ends in resetCallViews.
 */
package app.chatcall.ui;

import app.chat.util.ChatUtils;
import app.banner6.ReportHelper;
import app.chatcall.ChatCallActivity;
import app.delay.DelayedRunner;
import app.media2.ResultCallback;
import app.net.request7.ChatStatusRequest;
import app.net.request7.UserInfoRequest;
import app.session.UserManager;

import chat.call.CallInviteHelper;

import com.beldetia.common.http.HttpManager;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.fragment.InitiativeCallFragment;
import com.misatec.fragment.RetweetCallFragment;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 通话开始点击回调
 */
public class CallStartAction implements RetweetCallFragment.CallEndListener {
        public final ChatCallActivity activity;
        public CallStartAction(ChatCallActivity owner) {
            this.activity = owner;
        }
        @Override
        public void startCall() {
            // Once isStarted is set, later taps do nothing, so at most one start request is in
            // flight.
            if (this.activity.isStarted) return;
            ReportHelper.reportFields(ChatUtils.decoderC.decode(new byte[0], new byte[0]),
                    ChatUtils.decoderC.decode(new byte[0], new byte[0]),
                    ChatUtils.decoderC.decode(new byte[0], new byte[0]), "");
            // Set before the request is sent, not when it returns, so taps made while it is
            // pending are also ignored.
            this.activity.isStarted = true;
            // 获取通话状态
            ChatStatusRequest request = new ChatStatusRequest(this.activity.roomInfo.roomId, new ResultCallback() {
                @Override
                public void onResult(int i, Object o) {
                    // The pending timeout is cancelled for any reply, success or failure, since a
                    // reply has arrived either way.
                    if (activity.viewModel != null && activity.viewModel.timeoutTask != null) {
                        DelayedRunner.getInstance().cancel(CallStartAction.this.activity.viewModel.timeoutTask);
                    }
                    // Result code 1 continues the call setup; any other code only resets the call
                    // views.
                    if (i == 1) {
                        activity.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The invite uses the profile CallInfoLoader cached, with scene
                                // 12.
                                CallInviteHelper.requestCallInfo(activity.cachedUserInfo, activity, 12, true, new CallInviteHelper.PageCallback() {
                                    @Override
                                    public void onSuccess(UserInfoRequest.UserInfoResult result) {
                                        activity.callScene = 12;
                                        // The server's call id becomes both the activity's roomId
                                        // and the new room's id.
                                        String callId = activity.roomId = result.callId;
                                        activity.userInfo = activity.cachedUserInfo;
                                        ChatCallRoomInfo roomInfo = new ChatCallRoomInfo();
                                        activity.roomInfo = roomInfo;
                                        roomInfo.roomId = callId;
                                        roomInfo.startTime = System.currentTimeMillis();
                                        // Caller and receiver are chosen by direction: when
                                        // outbound, the peer's userId is the receiver and the
                                        // current user's token is the caller, and inbound swaps
                                        // the two.
                                        activity.roomInfo.receiverId = activity.isOutbound() ? activity.userInfo.userId : UserManager.instance.getToken();
                                        activity.roomInfo.callerId = !activity.isOutbound() ? activity.userInfo.userId : UserManager.instance.getToken();
                                        // The old manager is removed as a lifecycle observer and
                                        // released before initCallManager, so two managers never
                                        // react to the activity lifecycle at once.
                                        if (activity.chatCallManager != null) {
                                            activity.getLifecycle().removeObserver(activity.chatCallManager);
                                            activity.chatCallManager.release();
                                            activity.chatCallManager = null;
                                        }
                                        activity.initCallManager();
                                        if (activity.callType == 3) {
                                            activity.callState = 0;
                                            activity.roomInfo.role = activity.userInfo.role;
                                            // The user's own callPrice is copied only when it is
                                            // above 0; otherwise the profile keeps its price.
                                            if (UserManager.instance.getUserInfo().callPrice > 0) {
                                                activity.userInfo.callPrice = UserManager.instance.getUserInfo().callPrice;
                                            }
                                            byte[] data = {-70, -38};
                                            byte[] mask = {-19, -117};
                                            int pos = 0;
                                            int maskPos = 0;
                                            while (pos < 2) {
                                                if (maskPos >= 2) {
                                                    maskPos = 0;
                                                }
                                                data[pos] ^= mask[maskPos];
                                                pos++;
                                                maskPos++;
                                            }
                                            Charset charset = StandardCharsets.UTF_8;
                                            new String(data, charset);
                                            byte[] data2 = {};
                                            byte[] mask2 = {-103, -40};
                                            int pos2 = 0;
                                            int maskPos2 = 0;
                                            while (pos2 < 12) {
                                                if (maskPos2 >= 2) {
                                                    maskPos2 = 0;
                                                }
                                                data2[pos2] ^= mask2[maskPos2];
                                                pos2++;
                                                maskPos2++;
                                            }
                                            Charset charset2 = StandardCharsets.UTF_8;
                                            new String(data2, charset2);
                                            (activity.initiativeFragment = InitiativeCallFragment.newInstance(activity.userInfo, activity.roomInfo, activity.callType, activity.callScene)).callController = activity.callListener;
                                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.cnq, activity.initiativeFragment)
                                                    .commitAllowingStateLoss();
                                        }
                                        // Runs whether or not a fragment was added, so the views
                                        // are refreshed after every successful invite.
                                        activity.resetCallViews();
                                    }
                                    @Override
                                    public void onError(int i) {
                                        activity.resetCallViews();
                                        activity.callListener.setLayoutMode(11);
                                    }
                                });
                            }
                        });
                    } else {
                        // A failed status check only resets the views; no invite is made.
                        activity.resetCallViews();
                        return;
                    }
                }
            });
            HttpManager.getInstance().enqueue(request);
        }
}
