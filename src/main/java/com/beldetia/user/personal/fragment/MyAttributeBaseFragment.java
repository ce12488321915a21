/*
 * Base fragment that fetches the account profile and stores it. requestData sends an
 * AccountRequest with the session token and language code. Its callback puts the result into a
 * what=200 message on handler. handleMessageResult then saves a successful profile through
 * UserManager. onDestroy clears pending messages, and the empty hooks do nothing unless a subclass
 * overrides them.
 */
package com.beldetia.user.personal.fragment;

import android.os.Handler;
import android.os.Message;

import app.session.AccountRequest;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.beldetia.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import callback.ResultCallback;
import app.service.provider.ProviderFacade;
import app.util.StatsReporter;

public class MyAttributeBaseFragment extends BaseFra {

    /**
     * Assigned once when the class loads, from the second of the three decode calls.
     */
    public static final String key;

    static {
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        key = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }

    public long timestamp;
    public boolean hasLoaded = false;
    public boolean needsRefresh = false;

    /**
     * The no-argument Handler is tied to the Looper of the thread that creates the fragment, so
     * handleMessage runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity is gone are dropped before they reach
            // handleMessageResult.
            if (!isActivityAlive()) {
                return;
            }
            if (msg == null) {
                return;
            }
            handleMessageResult(msg);
        }
    };

    public void reportPageView() {
        if (!isActivityAlive()) {
            return;
        }
        StatsReporter.report(1528, "");
        AppManager.service.onPageShown(attachedActivity);
    }

    public void handleMessageResult(Message msg) {

        // 200 is the code set by requestData's callback. Only arg1 == 1 saves a profile, and other
        // results are ignored.
        if(msg.what == 200){
            if(msg.arg1 == 1){
                UserProfile user = (UserProfile) msg.obj;
                if(user != null){
                    // Keep the login data of the current user on the refreshed profile
                    user.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
                    user.loginType.detail = UserManager.instance.getCurrentUser().loginType.detail;
                    user.extraData = UserManager.instance.getCurrentUser().extraData;
                    UserManager.instance.saveUser(user);
                }
            }
        }
    }

    public void requestData() {
        String decoded = "";
        byte[] keyBytes = new byte[]{2, 109};
        byte[] retBytes = new byte[]{};
        // Each byte is XORed with the key bytes in turn; j goes back to 0 when the key runs out,
        // and the result is read as UTF-8.
        for (int i = 0, j = 0, keyLen = keyBytes.length, strLen = retBytes.length; i < strLen; ++i, ++j) {
            if (j >= keyLen) {
                j = 0;
            }
            retBytes[i] ^= keyBytes[j];
        }
        decoded = new String(retBytes, StandardCharsets.UTF_8);
        String token = UserManager.instance.getToken();
        HttpMsg accountRequest = new AccountRequest(token, decoded, ProviderFacade.getLanguageCode(), new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                if (handler == null) {
                    return;
                }

                // Sending through handler moves the result from the callback's thread onto the
                // handler's thread.
                Message msg = handler.obtainMessage();
                msg.what = 200;
                msg.arg1 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        accountRequest.listener = null;
        HttpManager.getInstance().send(accountRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending result messages are removed so that one queued after destruction never reaches
        // handleMessageResult.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only SUCCESS reaches onCheckInSuccess, and other statuses are ignored.
     */
    public void onEventMainThread(CheckInUtil.CheckInStatus status) {
        if (status == CheckInUtil.CheckInStatus.SUCCESS) {
            onCheckInSuccess();
        }
    }

    /**
     * These hooks have empty bodies, so they do nothing unless a subclass overrides them.
     */
    public void onCheckInSuccess() {

    }

    public void onDataLoaded() {

    }

    public void onDataRefreshed() {

    }

    public void onDataEmpty() {

    }
}
