/*
 * Fetches a user profile and hands a derived CardInfo to queued listeners. request() builds a
 * RequestTask and queues the caller's listener on it. The task then goes either through
 * HttpManager as an AccountRequest (mode 1) or through LiveApi (other modes). Both network
 * callbacks post a message to the task's Handler. Code 1 becomes what 1 with the result, and
 * anything else becomes what 2. The handler then drains the listener queue, calling onSuccess or
 * onFailure on each.
 */
package app.dialog20;

import android.os.Handler;
import android.os.Message;

import app.service.provider.ProviderFacade;
import app.session.AccountRequest;
import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import java.util.LinkedList;

public class RequestDispatcher {
    /**
     * This is passed into every RequestTask as its extra value, which mode 1 sends as the second
     * AccountRequest argument.
     */
    public String baseUrl = "";
    /**
     * Copied onto each mode-1 HttpMsg, in field tag, just before it is queued.
     */
    public String tag;

    public static class RequestTask {
        public String extra;
        public Handler handler;
        public LinkedList<ResultCallback> listeners;
        public int mode;
        public String url;

        public RequestTask(RequestDispatcher dispatcher, String url, String extra) {
            this.mode = 1;
            // The no-argument Handler binds to the Looper of the thread that constructs the task,
            // so listener callbacks run on that thread.
            this.handler = new Handler() {
                @Override // android.os.Handler
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int i = msg.what;
                    if (i != 1) {
                        if (i == 2) {
                            // A failure empties the queue: each listener is polled once, so none
                            // is notified twice. Null entries are skipped.
                            while (!RequestTask.this.listeners.isEmpty()) {
                                ResultCallback callback = RequestTask.this.listeners.poll();
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                            return;
                        }
                        return;
                    }
                    // A null result is replaced by an empty UserProfile. convertRequest therefore
                    // gets a non-null profile, and listeners never receive null on success.
                    UserProfile msgRet = (UserProfile) msg.obj;
                    if (msgRet == null) {
                        msgRet = new UserProfile();
                    }
                    CardInfo request = RequestDispatcher.convertRequest(msgRet);
                    while (!RequestTask.this.listeners.isEmpty()) {
                        ResultCallback callback2 = RequestTask.this.listeners.poll();
                        if (callback2 != null) {
                            callback2.onSuccess(request);
                        }
                    }
                }
            };
            this.url = url;
            this.extra = extra;
            this.listeners = new LinkedList<>();
        }
    }

    public interface ResultCallback {
        void onFailure();

        void onSuccess(Object obj);
    }

    /**
     * Every call makes a new task holding just this one listener. Listeners from separate calls
     * are never merged.
     */
    public final void request(String url, ResultCallback callback, int method) {
        RequestTask request = new RequestTask(this, url, this.baseUrl);
        request.mode = method;
        synchronized (request.listeners) {
            if (request.listeners == null) {
                request.listeners = new LinkedList<>();
            }
            request.listeners.offer(callback);
        }
        String tag = this.tag;
        // Mode 1 goes through HttpManager. Any other value, such as 2, uses fetchRoomDetailExtra
        // with the current language code and ignores extra and tag.
        if (request.mode == 1) {
            String url2 = request.url;
            String userId = request.extra;
            RequestMessageCallback callback2 = new RequestMessageCallback(request);
            HttpMsg m = new AccountRequest(url2, userId, 0, callback2);
            m.tag = tag;
            HttpManager.b().c(m);
            return;
        }
        LiveApi.fetchRoomDetailExtra(request.url, 0, "", ProviderFacade.getLanguageCode(), new LegacyMessageCallback(request));
    }

    /**
     * Each flag is 1 only when its source field equals exactly 1. For example, online 1 gives
     * statusCode 257, while online 0 or 2 gives 258. The result is null only when the profile is
     * null.
     */
    public static CardInfo convertRequest(UserProfile profile) {
        if (profile != null) {
            CardInfo overlayData2 = new CardInfo();
            overlayData2.profile = profile;
            // remarkFlag depends on UserProfile.remark(vipType), not on a direct comparison like
            // the other flags.
            if (UserProfile.remark(profile.vipType)) {
                overlayData2.remarkFlag = 1;
            } else {
                overlayData2.remarkFlag = 0;
            }
            UserProfile userProfile = overlayData2.profile;
            boolean isOnline = true;
            if (userProfile.onlineState != 1) {
                isOnline = false;
            }
            if (isOnline) {
                overlayData2.statusCode = 257;
            } else {
                overlayData2.statusCode = 258;
            }
            boolean follow = userProfile.followFlag == 1;
            if (follow) {
                overlayData2.followFlag = 1;
            } else {
                overlayData2.followFlag = 0;
            }
            boolean block = userProfile.isBlocked == 1;
            if (block) {
                overlayData2.blockFlag = 1;
            } else {
                overlayData2.blockFlag = 0;
            }
            boolean fan = userProfile.fansLevel == 1;
            if (fan) {
                overlayData2.fanFlag = 1;
                return overlayData2;
            }
            overlayData2.fanFlag = 0;
            return overlayData2;
        }
        return null;
    }
}
