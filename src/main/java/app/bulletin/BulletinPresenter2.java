/*
 * Presents a user's bulletin and its list: it loads the list from the server, sends save and
 * delete operations, and reports outcomes to a weakly held view. Network work is queued on a
 * background executor through two Runnable tasks, each of which validates its input, updates the
 * shared current and pending bulletins, persists state through Preferences under the user's token,
 * and sends a request whose callback updates the presenter. A map of remarks keyed by bulletin id
 * is kept alongside the list, merged into it when the list loads and written back to preferences
 * after a successful save. Only the list load posts its result to the handler; the other callbacks
 * call the view directly.
 */
package app.bulletin;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.media3.common.f0_2;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.im.bridge.ViewUtils;
import app.media2.ResultCallback;
import app.order2.OrderInfo;
import app.order2.OrderQueryRequest;
import app.params.ViewHelper;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util3.ToastUtils;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinPresenter2 implements BulletinPresenter {
    /**
     * Held weakly so the presenter never keeps a destroyed view alive; every use goes through
     * get() and skips the view when it returns null.
     */
    public WeakReference<BulletinViewContract> view = null;
    /**
     * Bulletin confirmed by the server: set from a clone in SaveCallback, and cleared by a
     * successful markRead or by DeleteBulletinTask. Each change is persisted through
     * saveCurrent().
     */
    public Bulletin currentBulletin = null;
    /**
     * Bulletin most recently sent for saving; SaveBulletinTask drops a new request equal to it,
     * and only markRead success or DeleteBulletinTask reset it.
     */
    public Bulletin pendingBulletin = null;
    /**
     * Detail returned with the list; when non-null it shifts getPosition() by one more slot.
     */
    public OrderInfo config;
    /**
     * Replaced wholesale by each successful list load, so entries carry only the remarks merged in
     * at that point or set after a save.
     */
    public List<Bulletin.BulletinRes> bulletins = new ArrayList<>();
    /**
     * Bulletin id to remark text, filled from preferences in removeBulletin and by successful
     * saves, and pruned to the ids present in the last loaded list.
     */
    public HashMap<String, String> remarkMap = new HashMap<>();
    /**
     * Receives UI work from background threads; onFailure() removes everything still queued on it.
     */
    public Handler handler;
    /**
     * JSON field names for the id and text of each saved remark object; removeBulletin reads them
     * and SaveCallback writes them, so both sides must use these same constants.
     */
    public static final String keyField = xorDecode(new byte[]{}, new byte[]{-40, -101});
    public static final String valueField = xorDecode(new byte[]{}, new byte[]{-78, -127});

    public static final String TAG = BulletinPresenter2.class.getCanonicalName();

    /**
     * Also hands itself to the view, so the view can call back into this presenter from the start.
     */
    public BulletinPresenter2(BulletinViewContract view, Handler handler) {
        this.view = new WeakReference<>(view);
        this.handler = handler;
        view.attachPresenter(this);
    }

    /** 绑定显示公告的视图 */
    @Override
    public void addListener(BulletinViewContract view) {
        // Replaces the reference instead of adding to it, so only the last view passed here
        // receives results.
        this.view = new WeakReference<>(view);
    }

    /** 解除视图，丢弃还未执行的界面更新 */
    @Override
    public void onFailure() {
        // Clearing the weak reference makes later get() calls return null, so callbacks that
        // arrive afterwards reach no view.
        if (view != null) {
            view.clear();
        }
        // A null token removes every pending callback and message, including list results not yet
        // delivered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 按字节循环异或密钥还原字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps independently of the data index; with three data bytes and a
        // two-byte key, k runs 0, 1, 0. The bytes are changed in place before being read as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 清除当前公告，保存详情并异步提交
     */
    @Override
    public void showDetail(String token, OrderInfo detail) {
        // The token is the id the task validates and sends; all state changes happen on the
        // executor thread inside DeleteBulletinTask.
        AsyncExecutors.execute2(new DeleteBulletinTask(this, detail, token));
    }

    @Override
    public OrderInfo getDetail() {
        return config;
    }

    @Override
    public void showBulletin(String token, Bulletin bulletin, boolean show, boolean select) {
        // The constructor takes select before show, matching the order used here.
        AsyncExecutors.execute2(new SaveBulletinTask(this, bulletin, token, select, show));
    }

    /**
     * 获取当前公告在公告列表中的位置，
     * 存在详情时位置再加1
     * @return 当前公告的位置，没有当前公告时返回-1
     */
    @Override
    public int getPosition() {
        // Matches the current bulletin's icon id against list ids; an id not in the list leaves
        // index at -1, giving 0 without a detail and 1 with one. Found at index 3, the result is
        // 4, or 5 when a detail exists.
        if(currentBulletin != null) {
            int index = -1;
            for(int i = 0;i < bulletins.size();i++) {
                if(TextUtils.equals(currentBulletin.icon.id, bulletins.get(i).id)) {
                    index = i;
                    break;
                }
            }
            if(null != config) {
                return index + 2;
            }

            return index + 1;
        }

        return -1;
    }

    @Override
    public void markRead(String id, boolean notify) {
        // Debug builds fail fast on a missing id; release builds return without sending anything.
        if(TextUtils.isEmpty(id)) {
            if (DebugFlags.enabled) {
                throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{31, 31}));
            } else {
                return;
            }
        }

        // A request is sent only when a bulletin is current or notify is set, so a plain call with
        // nothing current does nothing.
        if(currentBulletin != null || notify) {
            // Action 1 by default, 2 when notify is true.
            int action = 1;
            if(notify) {
                action = 2;
            }

            OrderQueryRequest request = new OrderQueryRequest(id, action, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    // On success both the confirmed and pending bulletins are dropped, so a later
                    // save of the same bulletin is no longer treated as a duplicate.
                    if(code == 1) {
                        if(currentBulletin != null){
                            currentBulletin = null;
                        }

                        pendingBulletin = null;
                        saveCurrent();
                    } else if(code == 2) {
                        // A failure is reported as a DEL operation failure to the view.
                        notifyOperation(BulletinPresenter2.this, Bulletin.BulletinOps.DEL);
                    }
                }
            });

            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Shared failure path for both tasks and markRead; the view receives only the operation type,
     * not the result code.
     */
    public static void notifyOperation(BulletinPresenter2 presenter, Bulletin.BulletinOps ops) {
        BulletinViewContract currView = presenter.view.get();
        if(currView != null) {
            currView.onOpsFailed(ops);
        }
    }

    @Override
    public void clearBulletins() {
        // Requests the list despite the method's name; nothing is cleared locally until a result
        // arrives.
        BulletinListRequest request = new BulletinListRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                // The result is handled on the handler's thread, so the list, detail and remark
                // map are replaced there. Codes other than 1 and 2 are ignored.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            BulletinViewContract currentView = view.get();
                            if (currentView != null) {
                                if (code == 1) {
                                    // A success carrying some other object type is dropped without
                                    // notifying the view.
                                    if (obj instanceof BulletinListRequest.BulletinListResult) {
                                        BulletinListRequest.BulletinListResult result = (BulletinListRequest.BulletinListResult) obj;
                                        bulletins = result.list;
                                        config = result.detail;
                                        // Copies remembered remarks onto the freshly loaded
                                        // entries. With remarks for ids A and C and a list holding
                                        // only A and B, A gets its remark and C is removed from
                                        // the map.
                                        Iterator<Map.Entry<String, String>> remarks = remarkMap.entrySet().iterator();
                                        boolean found;
                                        while (remarks.hasNext()) {
                                            found = false;
                                            int index = 0;

                                            Map.Entry<String, String> next = remarks.next();
                                            String id = next.getKey();
                                            // No break, so when ids repeat the last matching entry
                                            // is the one that receives the remark.
                                            for (int i = 0; i < bulletins.size(); i++) {
                                                if (TextUtils.equals(bulletins.get(i).id, id)) {
                                                    found = true;
                                                    index = i;
                                                }
                                            }

                                            if (found) {
                                                bulletins.get(index).remark = next.getValue();
                                            } else {
                                                // Removed through the iterator, which is required to
                                                // drop entries while walking the map.
                                                remarks.remove();
                                            }
                                        }

                                        currentView.onListLoaded(true, bulletins);
                                    }
                                } else if (code == 2) {
                                    // On failure the view gets a null list and the previous list,
                                    // detail and remarks stay in place.
                                    currentView.onListLoaded(false, null);
                                }
                            }
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    @Override
    public void removeBulletin(String id) {
        Preferences pref = Preferences.getInstance(AppManager.application);
        // Reads the remark list saved for the current user's token; an empty result skips this
        // block, leaving remarkMap as it was.
        String remarks = ViewUtils.appendLocalized(f0_2.i(pref, UserManager.instance.getToken()).append(xorDecode(new byte[]{119}, new byte[]{40, -70})), Preferences.REMARK_KEY, pref, "");
        if(!TextUtils.isEmpty(remarks)) {
            try {
                JSONArray remarkList = new JSONArray(remarks);
                int length = remarkList.length();
                // Each element is expected to be an object; one that is not throws JSONException
                // and stops the loop, keeping only the entries read before it.
                if(length != 0) {
                    for(int i = 0;i < length;i++) {
                        JSONObject remark = remarkList.getJSONObject(i);
                        String rid = remark.optString(keyField);
                        String rremark = remark.optString(valueField);
                        // Merges into the existing map, so a later duplicate id overwrites an
                        // earlier remark.
                        remarkMap.put(rid, rremark);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        pref = Preferences.getInstance(AppManager.application);
        // The saved bulletin for this user is parsed and, if valid, sent again as a save with
        // select and show both false, so success updates state without calling onBulletinShown.
        String bulletinStr = ViewUtils.appendLocalized(f0_2.i(pref, UserManager.instance.getToken()).append(xorDecode(new byte[]{-68}, new byte[]{-29, -126})), Preferences.BULLETIN_KEY, pref, "");
        if(!TextUtils.isEmpty(bulletinStr)) {
            Bulletin bulletin = Bulletin.parse(bulletinStr);
            if(bulletin.isValid()) {
                // The id argument becomes the request id in SaveBulletinTask.
                AsyncExecutors.execute2(new SaveBulletinTask(this, bulletin, id, false, false));
            }
        }

        pref = Preferences.getInstance(AppManager.application);
        // A saved order detail triggers the delete path with the same id.
        String configStr = ViewUtils.appendLocalized(f0_2.i(pref, UserManager.instance.getToken()).append(xorDecode(new byte[]{-106}, new byte[]{-55, 74})), Preferences.ORDER_KEY, pref, "");
        if(!TextUtils.isEmpty(configStr)) {
            // Starts from a default OrderInfo, so a JSON parse failure still submits a detail with
            // default fields.
            OrderInfo detail = new OrderInfo();
            if(!TextUtils.isEmpty(configStr)) {
                try {
                    JSONObject json = new JSONObject(configStr);
                    XorCodec codec = CryptoTables.tableL;
                    int channel = json.optInt(codec.decode(new byte[]{}, new byte[]{-82, 6}));
                    String orderNo = json.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String accountNo = json.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String payeeName = json.optString(codec.decode(new byte[]{}, new byte[]{}));
                    detail.channel = channel;
                    detail.orderNo = orderNo;
                    detail.payerName = accountNo;
                    detail.remark = payeeName;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // DeleteBulletinTask clears the current and pending bulletins and stores this detail
            // again before sending.
            AsyncExecutors.execute2(new DeleteBulletinTask(this, detail, id));
        }
    }

    /**
     * Stores the order detail under the user's token as a JSON object; null stores an empty
     * string, which removeBulletin treats as no saved detail.
     */
    public static void saveConfig(BulletinPresenter2 presenter, OrderInfo detail) {
        if(detail == null) {
            Preferences.getInstance(AppManager.application).putJson(UserManager.instance.getToken(), "");
        } else {
            Preferences pref = Preferences.getInstance(AppManager.application);
            String token = UserManager.instance.getToken();
            String value = "";
            JSONObject json = new JSONObject();
            try {
                XorCodec codec = CryptoTables.tableL;
                json.put(codec.decode(new byte[]{}, new byte[]{7, 89}), detail.channel);
                json.put(codec.decode(new byte[]{}, new byte[]{}), detail.orderNo);
                json.put(codec.decode(new byte[]{}, new byte[]{}), detail.payerName);
                json.put(codec.decode(new byte[]{}, new byte[]{}), detail.remark);
                value = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If building the JSON fails, value is still empty, so the empty string is stored just
            // as for a null detail.
            pref.putJson(token, value);
        }
    }

    /**
     * Keeps the stored bulletin in step with currentBulletin: an empty string when none, otherwise
     * its JSON. removeBulletin reads this back later.
     */
    public final void saveCurrent() {
        if(currentBulletin == null) {
            Preferences.getInstance(AppManager.application).putString(UserManager.instance.getToken(), "");
        } else {
            Preferences.getInstance(AppManager.application).putString(UserManager.instance.getToken(), currentBulletin.toJson());
        }
    }

    @Override
    public List<Bulletin.BulletinRes> getBulletinList() {
        return bulletins;
    }

    @Override
    public Bulletin getCurrentBulletin() {
        return currentBulletin;
    }

    /**
     * Background job for the delete path; the presenter's state is changed here before the request
     * is sent, not after the server replies.
     */
    private static class DeleteBulletinTask implements Runnable {
        private final BulletinPresenter2 presenter;
        private final OrderInfo config;
        private final String id;

        public DeleteBulletinTask(BulletinPresenter2 presenter, OrderInfo config, String id) {
            this.presenter = presenter;
            this.config = config;
            this.id = id;
        }

        @Override
        public void run() {
            // Debug builds throw on a missing detail or id; release builds return with no state
            // change.
            if(config == null) {
                if(DebugFlags.enabled) {
                    throw new NullPointerException(xorDecode(new byte[]{}, new byte[]{51, -35}));
                } else {
                    return;
                }
            }

            if(TextUtils.isEmpty(id)) {
                if(DebugFlags.enabled) {
                    throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{57, 62}));
                } else {
                    return;
                }
            }

            // The local bulletin state is cleared before any network result, so a failed delete
            // still leaves no current or pending bulletin.
            if (presenter.currentBulletin != null) {
                presenter.currentBulletin = null;
            }

            presenter.pendingBulletin = null;
            // Persists the cleared bulletin first, then stores the detail that replaces it.
            presenter.saveCurrent();
            saveConfig(presenter, config);
            // Action 2 with no bulletin body.
            BulletinOpRequest request = new BulletinOpRequest(id, null, 2,
                    new DeleteCallback(this));

            HttpManager.getInstance().send(request);
        }

        /**
         * Reports without posting to the handler, so the view is called on whatever thread
         * delivers the result.
         */
        private static class DeleteCallback implements callback.RequestCallback {
            private final DeleteBulletinTask task;
            public DeleteCallback(DeleteBulletinTask task) {
                this.task = task;
            }

            @Override
            public void onResult(int code, Object result) {
                // On success the view receives the task's own detail, not anything from the
                // response; on failure it is reported as an ADD failure.
                if (code == 1) {
                    BulletinViewContract currView = task.presenter.view.get();
                    OrderInfo config = task.config;
                    if (currView != null) {
                        currView.onDetailLoaded(config, 1);
                    }
                } else if (code == 2) {
                    notifyOperation(task.presenter, Bulletin.BulletinOps.ADD);
                }
            }
        }
    }

    /**
     * Background job for saving a bulletin; it runs a chain of checks and sends a request only if
     * every check passes.
     */
    private static class SaveBulletinTask implements Runnable {
        private final BulletinPresenter2 presenter;
        private final Bulletin bulletin;
        private final String id;
        private final boolean show;
        private final boolean select;

        public SaveBulletinTask(BulletinPresenter2 presenter, Bulletin bulletin, String id, boolean select, boolean show) {
            this.presenter = presenter;
            this.bulletin = bulletin;
            this.id = id;
            this.select = select;
            this.show = show;
        }

        @Override
        public void run() {
            // In debug builds each rejection is shown as a toast posted to the handler; otherwise
            // it is written through FileLogger.
            if (bulletin == null) {
                if(DebugFlags.enabled) {
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastText(AppManager.application, xorDecode(new byte[]{}, new byte[]{102, -72}), Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{-47, -4}), xorDecode(new byte[]{}, new byte[]{-48, -128}));
                }
                return;
            }

            // The toString() result is not used.
            if (!bulletin.isValid()) {
                bulletin.toString();

                if(DebugFlags.enabled) {
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastText(AppManager.application, xorDecode(new byte[]{}, new byte[]{17, 126}), Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{75, -85}), xorDecode(new byte[]{}, new byte[]{-29, 119}));
                }

                return;
            }

            // An empty id stops the save before any state is changed.
            if(TextUtils.isEmpty(id)) {
                if(DebugFlags.enabled) {
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastText(AppManager.application, xorDecode(new byte[]{}, new byte[]{25, -43}), Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{82, 94}), xorDecode(new byte[]{}, new byte[]{-119, -118}));
                }
                return;
            }

            // A bulletin equal to the one already pending is dropped. Because success does not
            // reset pendingBulletin, resending an unchanged bulletin after a successful save is
            // also dropped until markRead or the delete path clears it.
            if(bulletin != null && presenter.pendingBulletin != null && bulletin.equals(presenter.pendingBulletin)) {
                FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{-7, 112}), xorDecode(new byte[]{}, new byte[]{-110, -106}));
                return;
            }

            // Content with a blocked word is rejected with a short toast and a log entry, in debug
            // and release builds alike.
            if (WordChecker.getInstance().containsBlockedWord(bulletin.content)) {
                presenter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.application, R.string.boy, Toast.LENGTH_SHORT);
                    }
                });

                FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{36, -75}), xorDecode(new byte[]{}, new byte[]{18, 0}));
                return;
            }

            // Clears the stored order detail before the request, so a later removeBulletin finds
            // no detail to resubmit.
            saveConfig(presenter, null);
            // Set before sending so a repeat submission that arrives meanwhile is caught by the
            // duplicate check.
            presenter.pendingBulletin = bulletin;
            // Action 2 when select is set, otherwise 1.
            BulletinOpRequest request = new BulletinOpRequest(id, presenter.pendingBulletin, select ? 2 : 1,
                    new SaveCallback(this));

            HttpManager.getInstance().send(request);
        }

        /**
         * Like DeleteCallback, it changes presenter state and calls the view without going through
         * the handler.
         */
        private static class SaveCallback implements callback.RequestCallback {
            private final SaveBulletinTask task;
            public SaveCallback(SaveBulletinTask task) {
                this.task = task;
            }

            @Override
            public void onResult(int code, Object result) {
                if (code == 1) {
                    // Stores a clone, so later changes to the submitted object do not alter the
                    // confirmed bulletin.
                    task.presenter.currentBulletin = task.bulletin.clone();
                    // The content is remembered as the remark for the icon id, and it survives
                    // later list loads as long as that id is still listed.
                    task.presenter.remarkMap.put(task.presenter.currentBulletin.icon.id, task.presenter.currentBulletin.content);

                    // Only the first list entry with the same id is updated.
                    for (int i = 0; i < task.presenter.bulletins.size(); i++) {
                        if (TextUtils.equals(task.presenter.currentBulletin.icon.id, task.presenter.bulletins.get(i).id)) {
                            task.presenter.bulletins.get(i).remark = task.presenter.currentBulletin.content;
                            break;
                        }
                    }

                    // Persists the new current bulletin before the remark list is written.
                    task.presenter.saveCurrent();

                    Preferences pref = Preferences.getInstance(AppManager.application);
                    // Rebuilds the whole remark list from the map each time, so the stored array
                    // always mirrors remarkMap.
                    JSONArray remarkList = new JSONArray();
                    Set<Map.Entry<String, String>> entries = task.presenter.remarkMap.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        JSONObject remark = new JSONObject();
                        try {
                            remark.put(keyField, entry.getKey());
                            remark.put(valueField, entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        remarkList.put(remark);
                    }

                    // Stored under the same per-user key that removeBulletin reads back.
                    ViewHelper.appendAndStore(f0_2.i(pref, UserManager.instance.getToken()).append(xorDecode(new byte[]{101}, new byte[]{58, 26})), Preferences.REMARK_KEY, pref, remarkList.toString());
                    // The view receives the submitted bulletin, not the stored clone.
                    if (task.show) {
                        WeakReference<BulletinViewContract> viewRef = task.presenter.view;
                        if (viewRef != null) {
                            BulletinViewContract currView = viewRef.get();
                            if (currView != null) {
                                currView.onBulletinShown(task.bulletin);
                            }
                        }
                    }

                    // Every successful save reports ADD as sent, whether or not it was shown.
                    BulletinViewContract opsView = task.presenter.view.get();
                    if (opsView != null) {
                        opsView.onOpsSent(Bulletin.BulletinOps.ADD);
                    }
                } else if (code == 2) {
                    // The failure is reported as ADD, the same operation type the delete callback
                    // uses for its own failures.
                    notifyOperation(task.presenter, Bulletin.BulletinOps.ADD);
                }
            }
        }
    }
}
