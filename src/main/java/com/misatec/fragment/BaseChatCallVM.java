/*
 * Loads a list of text messages through a signed HTTP request and cycles through them on the main
 * thread, publishing one at a time to currentMessage. loadMessageList fills messages and starts
 * scheduleNext with no delay. Each posted runnable publishes the next message, wraps index back to
 * 0 when needed, and reschedules itself 2 to 4 seconds later. The cycle runs only while isPolling
 * is true, and onCleared drops every pending callback.
 */
package com.misatec.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.media2.ResultCallback;
import app.net.request7.StatusRequest3;
import app.request4.SignedRequest;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  职责：仅提供数据的加载、管理和状态通知（LiveData）
 */
public class BaseChatCallVM extends ViewModel {

    public Runnable pollRunnable = null;
    public boolean isPolling = false;
    public ArrayList<String> messages = new ArrayList<>();
    public int index = 0;

    // 数据源，外部可以观察这个LiveData
    public MutableLiveData<String> currentMessage = new MutableLiveData<>("");
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> failureState = new MutableLiveData<>(false);

    public Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Ignores a null result, code 40826 and type 1. Otherwise, a status of 1 sets failureState to
     * true. postValue lets this be called off the main thread.
     */
    public void onPushEvent(StatusRequest3.StatusResult failure) {
        if (failure == null) return;
        if (failure.code == 40826 || failure.type == 1) return;
        if (failure.status == 1) {
            failureState.postValue(true);
        }
    }

    public void loadMessageList() {
        // Clearing first makes a reload replace the list instead of appending to it. index keeps
        // its old value and is wrapped on the next tick.
        messages.clear();
        byte[] paramBytes = {70, 97, 84, 109, 95, 87, 83, 105, 92, 100, 111, 127, 81, 97, 68, 87, 92, 105, 94, 111, 69, 105, 87, 109};
        byte[] paramMask = {48, 8};
        for (int i = 0; i < paramBytes.length; i++) {
            paramBytes[i] ^= paramMask[i % paramMask.length];
        }
        String param = new String(paramBytes, StandardCharsets.UTF_8);
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Only code 1 with a string payload is parsed. A malformed JSON array is logged
                // and nothing is scheduled.
                if (code == 1) {
                    if (data instanceof String) {
                        try {
                            JSONArray jSONArray = new JSONArray((String) data);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String optString = jSONArray.optString(i);  // 确保拿到一个字符串类型的消息
                                if (TextUtils.isEmpty(optString)) {
                                    continue;
                                }
                                messages.add(optString);
                            }
                            // Starting with no delay shows the first message at once. If every
                            // entry was empty, messages stays empty and scheduleNext does nothing.
                            scheduleNext(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        SignedRequest request = new SignedRequest(param, resultCallback);
        HttpManager.b().c(request);
    }

    /**
     * Does nothing unless messages is non-empty and isPolling is set. The runnable reschedules
     * only through this method, so clearing isPolling ends the cycle at the next tick.
     */
    public void scheduleNext(boolean immediate) {
        if (!messages.isEmpty() && isPolling) {
            long delay = 0;
            if (!immediate) {
                // nextInt(3) yields 0 to 2, so the delay is 2000, 3000 or 4000 ms.
                delay = (new Random().nextInt(3) + 2) * 1000;
            }
            handler.postDelayed(new Runnable() {
                        public void run() {
                            // Wrapping before the read keeps index valid if the list shrank. For
                            // example, index 5 after a reload to 3 messages restarts at 0.
                            if (index >= messages.size()) {
                                index = 0;
                            }
                            currentMessage.postValue(messages.get(index));
                            index++;
                            scheduleNext(false);
                        }
                    },
                    delay);
            return;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // 【重要】清理资源，防止内存泄漏
        handler.removeCallbacksAndMessages(null);
    }
}
