/*
 * View model for the accept-call screen, built on BaseChatCallVM's handler and polling state. It
 * records its creation time and the time ringing starts, for the duration getters.
 * startRingTimeout schedules a delayed post of true to loadingState and starts the inherited
 * polling. sendRequestWithRetry resends a token request after failures until its counter reaches
 * 3. onCleared drops all pending handler work and any delayed task.
 */
package com.misatec.fragment;

import callback.ResultCallback;
import app.util.DeviceChecks;
import app.log.LogUtils;
import app.delay.DelayedRunner;
import app.net.request7.TokenRequest;
import app.session.UserManager;
import app.text.StringUtils2;
import app.chat.util.ChatUtils;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class AcceptChatCallVM extends BaseChatCallVM {
    /**
     * Set when the object is built, so getCallDuration counts from view-model creation and not
     * from the answer tap.
     */
    public long createdAt = System.currentTimeMillis();
    public long ringStartTime = 0;
    public Runnable timeoutTask = null;
    public String statusText = "";
    public int retryCount = 0;

    public void startRingTimeout() {

        // Each call resets this, so getRingDuration measures from the latest start.
        ringStartTime = System.currentTimeMillis();

        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // postValue hands the value to observers on the main thread; the fragment's
                // CallStateObserver receives it.
                loadingState.postValue(true);
            }
        };
        String appText = DeviceChecks.firstText;
        // XOR-decode the obfuscated strings
        byte[] firstBytes = {};
        byte[] firstKey = {-48, 65};
        int i = 0;
        int firstKeyIndex = 0;
        while (i < 10) {
            if (firstKeyIndex >= 2) {
                firstKeyIndex = 0;
            }
            firstBytes[i] ^= firstKey[firstKeyIndex];
            i++;
            firstKeyIndex++;
        }
        String first = new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-54, 47};
        int j = 0;
        int secondKeyIndex = 0;
        while (j < 33) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            secondBytes[j] ^= secondKey[secondKeyIndex];
            j++;
            secondKeyIndex++;
        }
        // Math.max keeps the delay at zero or more, and the seconds are turned into milliseconds:
        // a parsed 4 gives 4000 ms, while -2 gives 0 and the post runs at once.
        handler.postDelayed(pollRunnable, Math.max(StringUtils2.parseSeconds(first, new String(secondBytes, StandardCharsets.UTF_8), 4), 0) * 1000L);
        isPolling = true;
        scheduleNext(true);
    }

    public long getCallDuration() {
        return System.currentTimeMillis() - createdAt;
    }

    public long getRingDuration() {
        return System.currentTimeMillis() - ringStartTime;
    }

    public void sendRequestWithRetry(String API_ENDPOINT) {
        // The counter is never reset and is shared by every endpoint: with repeated failures,
        // requests go out at counts 0, 1 and 2, and the call at 3 returns, so three requests in
        // total.
        if (retryCount >= 3) {
            return;
        }
        TokenRequest request = new TokenRequest(API_ENDPOINT, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                LogUtils.logWithTag(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}) + code + ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}) + data + ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}) +
                        API_ENDPOINT + ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getToken());
                // Any code other than 1 counts as a failure; a success leaves the counter as it
                // is.
                if (code != 1) {
                    retryCount++;
                    sendRequestWithRetry(API_ENDPOINT);
                }
            }
        });
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Passing null removes every pending callback, including pollRunnable, so loadingState is
        // not posted after clearing.
        handler.removeCallbacksAndMessages(null);
        if (timeoutTask != null) {
            DelayedRunner.getInstance().cancel(timeoutTask);
        }
    }
}
