/*
 * Sends signed task-consume requests and holds the main-thread handler that receives parsed banner
 * data. BannerCallback posts message 1 carrying BannerData to the handler and clears the shared
 * requesting flag. handleMessage forwards the data and, when a config value equals 1, walks the
 * banner items. requestConsume posts a request whose reply callback always ends in dispatchResult,
 * except for an empty body, which dispatches nothing. InstanceHolder keeps one shared instance.
 */
package app.task.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.tasksystem.result.TaskConsumeResult;
import com.galvatix.video.chat.request.result.AccessTokenResult;

import config.ConfigStore;

import app.live.ui2.UiUtils;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.signing.TripleParamSignRequest;

import app.text.FileUtils;
import app.text.KeyQueue;

import app.util.AppUtils;
import app.util.DeviceChecks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskManager2 {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread the banner
     * callback posts from.
     */
    public Handler handler;
    /**
     * Shared with BannerCallback, which resets it from true to false when a banner reply finishes;
     * compareAndSet leaves it untouched if it is already false.
     */
    public AtomicBoolean requesting;

    public TaskManager2(UiUtils utils) {
        this.requesting = new AtomicBoolean(false);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 1 is handled, which is the code BannerCallback sends with a BannerData
                // as obj.
                if (msg.what == 1) {
                    BannerData data = (BannerData) msg.obj;
                    le0.c_2.c().j(data);
                    String firstText = DeviceChecks.firstText;
                    // XOR-decoded string literals
                    byte[] sectionBytes = {-6, -49, -22, -11, -2, -49, -21, -36, -32, -49, -2};
                    // Both config names are built by XOR-ing byte i with mask[i % 2], so a
                    // two-byte mask repeats across the array; index 3, for example, uses mask[1].
                    byte[] sectionMask = {-119, -86};
                    for (int i = 0; i < sectionBytes.length; i++) {
                        sectionBytes[i] ^= sectionMask[i % sectionMask.length];
                    }
                    byte[] keyBytes = {68, 122, 116, 123, 77, 114};
                    byte[] keyMask = {43, 20};
                    for (int i = 0; i < keyBytes.length; i++) {
                        keyBytes[i] ^= keyMask[i % keyMask.length];
                    }
                    // The item loop runs only when this config value is 1 and data is non-null;
                    // otherwise the message ends after forwarding data.
                    if (ConfigStore.getInt(new String(sectionBytes, StandardCharsets.UTF_8),
                            new String(keyBytes, StandardCharsets.UTF_8), 0) == 1 && data != null) {
                        ArrayList<BannerItemData> items = data.data;
                        if (items != null && items.size() > 0) {
                            for (BannerItemData itemData : items) {
                                // Null entries in the item list are skipped.
                                if (itemData != null) {
                                    String str = KeyQueue.INFO;
                                    Objects.requireNonNull(KeyQueue.Holder.INSTANCE);
                                    FileUtils.checkNotMainThread();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Static, so it needs the manager passed in and throws if it is null. A result is forwarded
     * only when it has data and a non-empty tid; the success path sets tid from the request code
     * before calling here.
     */
    public static void dispatchResult(TaskManager2 manager, TaskConsumeResult taskConsumeResult) {
        Objects.requireNonNull(manager);
        // XOR-decoded string literal
        byte[] messageBytes = {90, 88, 27, 95, 17, 12, 25, 67, 20, 95, 15, 65, 31, 12, 8, 73, 9, 89, 22, 88, 90};
        byte[] messageMask = {122, 44};
        for (int i = 0; i < messageBytes.length; i++) {
            messageBytes[i] ^= messageMask[i % messageMask.length];
        }
        // Runs on every dispatch, before the forwarding check.
        AppUtils.warmUpString(new String(messageBytes, StandardCharsets.UTF_8));
        if (taskConsumeResult.data != null && !TextUtils.isEmpty(taskConsumeResult.tid)) {
            le0.c_2.c().j(taskConsumeResult);
        }
    }

    /**
     * Returns true as soon as the request is queued; the outcome arrives later through the
     * callback, and the hashcode echoed into every result lets callers match a reply to its
     * request.
     */
    public boolean requestConsume(String taskId, final String code, final int hashcode, final String parameters) {
        // XOR-decoded string literal
        byte[] pathBytes = {33, -39, 111, -34, 101, -126, 105, -56, 122, -7, 111, -34, 101, -6, 97, -33, 101, -34};
        byte[] pathMask = {14, -83};
        for (int i = 0; i < pathBytes.length; i++) {
            pathBytes[i] ^= pathMask[i % pathMask.length];
        }
        // URL is the base URL followed by the XOR-built path.
        String url = (new StringBuilder()).append(AppConstants.getBaseUrl())
                .append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                TaskConsumeResult errorResult;
                // Code 1 means a JSON body came back; any other code becomes an error result
                // carrying the hashcode.
                if (resultCode == 1) {
                    String json = (String) result;
                    if (!TextUtils.isEmpty(json)) {
                        TaskConsumeResult consumeResult = TaskConsumeResult.parse(json);
                        // Token status is checked before the success test, so it is checked on
                        // failed replies too.
                        AccessTokenResult.checkToken(consumeResult.status);
                        if (consumeResult.isSuccess()) {
                            // tid takes the code argument, not taskId.
                            consumeResult.setTid(code);
                            consumeResult.setHashcode(hashcode);
                            TaskManager2.dispatchResult(TaskManager2.this, consumeResult);
                            return;
                        }

                        // A parsed but unsuccessful reply is replaced by a fresh error result
                        // instead of being forwarded as parsed.
                        errorResult = new TaskConsumeResult();
                        errorResult.setError();
                        errorResult.setHashcode(hashcode);
                        TaskManager2.dispatchResult(TaskManager2.this, errorResult);
                    }
                } else {
                    errorResult = new TaskConsumeResult();
                    errorResult.setError();
                    errorResult.setHashcode(hashcode);
                    TaskManager2.dispatchResult(TaskManager2.this, errorResult);
                }
            }
        };
        TripleParamSignRequest jsonCallbackRequest = new TripleParamSignRequest(url, taskId, code, callback);
        jsonCallbackRequest.params = parameters;
        HttpManager.getInstance().send(jsonCallbackRequest);
        return true;
    }

    /**
     * The instance is created with a null argument when InstanceHolder is first loaded.
     */
    public static class InstanceHolder {
        public static TaskManager2 instance = new TaskManager2(null);
    }
}
