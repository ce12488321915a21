/*
 * Applies a user switch and clears a session for the app's account state. switchUser compares the
 * incoming profile with a snapshot of the current one, rewrites stored preferences, saves the user
 * and rebuilds the social-account table. It then posts IM login and sync work to a secondary
 * handler thread and refreshes cloud and home configuration. clearSession resets the user manager,
 * marks in-flight and queued HTTP messages as cancelled, clears the token and stored session, and
 * logs out of IM; it also empties the session list, cancels notifications, drops resource tasks,
 * stops the heartbeat timer and notifies registered item listeners. Both methods stamp
 * UserManager.syncTime and post their sync task to the same secondary thread.
 */
package app.error2;

import android.app.NotificationManager;
import android.text.TextUtils;

import analytics.Analytics;

import app.core.MainApplication;

import app.factory.LoginManager2;

import sync.PageDiffer;

import app.chat3.SessionListManager;

import app.download2.CacheCleaner;

import util.list.BaseTypedList;

import com.beldetia.apollo.log.PrintMode;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.apollo.timer.TimerManager;
import com.beldetia.cms_cloud_config.base.BaseParamsConfig;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.http.HttpRequestQueue;
import com.beldetia.letter.data.CacheDatabaseHelper;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.cloudconfig.CloudParamsConfig;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.model.db.AccountDbHelper;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.live.imutil.IMManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.text.StringUtils2;

import app.config.ConfigCache;

import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.CommandHandler;

import app.database2.DbProvider;

import events.EventDispatcher;

import app.util3.HandlerThreads;

import app.homeconfig.ConfigLoader;

import app.http2.HttpClient2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.listener6.ItemListener;

import app.connection.FileLogger;

import app.logging.LogConfig;

import app.net7.RequestRegistry;
import app.net7.MessageSendThread;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui8.PushConfig;


import app.content.AnalyticsReporter;

import media.loader.ResourceManager;
import media.loader.Task2;

import social.login.PhoneBindCallback;
import social.login.SnsAccountSync;

import app.startup3.StartupConfig;

import app.support2.Preferences;

import app.event.registry.ItemRegistry;

import sync.LoginSyncTask;
import sync.LogoutSyncTask;
import sync.SyncConfig;

import app.event.TaskNotifyManager;

import thirdparty.TbAccountManager;
import thirdparty.TbLogoutTask;

import app.async.AsyncExecutors;
import app.async.MainHandler;

import app.session3.LoginTracker;

import app.stream.TrackEvent;

import app.live.ui3.PlaceholderHelper;

import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;

import app.ads.query.ChatMessageManager;

import app.live.ui2.RequestEntry;
public class SessionManager {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public static void switchUser(final UserProfile user) {

        FileLogger.logEvent("", CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }) + (user == null ? CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }) : user.userId) + CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }) + Thread.currentThread().getName());
        boolean sameAccount = false;
        // The user must be non-null, since its userId is read here; a match with the id saved by
        // the SDK only reports a fixed code and does not change the flow.
        if (TextUtils.equals(user.userId, CommonsSDK.getSavedUserId(MainApplication.context))) {
            AppUtils.reportError(2023, 0, user.userId);
        }
        // A clone is taken so that the comparisons below work on a snapshot that saveUser later
        // cannot alter.
        UserProfile currentUser = UserManager.instance.getCurrentUser().clone();
        CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  });
        CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  });
        // Only a current user flagged as special enters this branch; otherwise loginState is left
        // as passed in and sameAccount stays false.
        if (currentUser.isSpecialAccount()){
            CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  });
            CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  });

            // For the same id, loginState becomes 1 and the logout task runs on the UI thread;
            // sameAccount later suppresses the IM login.
            if (TextUtils.equals(currentUser.userId, user.userId)) {
                sameAccount = true;
                user.loginState = 1;
                TbAccountManager tbAccountManager = TbAccountManager.instance;
                Objects.requireNonNull(tbAccountManager);
                MainHandler.runOnUiThread(new TbLogoutTask(tbAccountManager));
            } else {
                // The token and session info are read before restartSession, and the token is
                // written back after it, so the API client ends up holding the token it had before
                // the restart.
                String userToken = ApiClient.instance.getToken();
                LoginManager2.SessionInfo sessionInfo = LoginManager2.instance.getSession();
                CommandHandler.restartSession(4, 0);
                user.loginState = 2;
                ApiClient.instance.setToken(userToken);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Empty fields are stored as empty strings, so the saved JSON holds all three
                    // keys unless a put throws.
                    jsonObject.put(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }), TextUtils.isEmpty(sessionInfo.primary) ? "" : sessionInfo.primary);
                    jsonObject.put(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }), TextUtils.isEmpty(sessionInfo.secondary) ? "" : sessionInfo.secondary);
                    jsonObject.put(CryptoTables.tableI.decode(new byte[] {  }, new byte[] {  }), TextUtils.isEmpty(sessionInfo.tertiary) ? "" : sessionInfo.tertiary);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Decode the obfuscated log prefix in place
                    byte[] data = {};
                    byte[] key = {81, -27};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 24) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    FileLogger.logEvent("", new String(data, charset) + e.getMessage());
                }
                // If a put failed, the saved JSON holds only the keys that were added before the
                // failure.
                LoginManager2.instance.saveSession(jsonObject.toString());
            }
        }

        // The token and user id are blanked and the login mode is set to 1 in preferences before
        // the new user is saved.
        Preferences.getInstance(MainApplication.context).putString(Preferences.KEY_TOKEN, "");
        Preferences.getInstance(MainApplication.context).putString(Preferences.KEY_USER_ID, "");
        Preferences.getInstance(MainApplication.context).putInt(Preferences.KEY_LOGIN_MODE, 1);
        AtomicBoolean analyticsEnabled = Analytics.enabled;
        String loginUserId = user.userId;
        int trackType = TrackEvent.flags;
        // Binds the analytics SDK to the new user id, then reports the profile.
        SensorsDataAPI.sharedInstance().login(loginUserId);
        AnalyticsReporter.reportUserInfo(user);


        CommandHandler.initListeners();

        // Saves the profile and stamps syncTime with wall-clock milliseconds; clearSession writes
        // the same field.
        UserManager.instance.saveUser(user);
        UserManager.syncTime = System.currentTimeMillis();

        CacheDatabaseHelper.getInstance(MainApplication.context).syncTables();


        // Copied into a final local so that the background IM runnable can read it.
        final boolean sameAccountFinal = sameAccount;

        // An avatar upload is queued only when the login type asks for one and a pending value is
        // stored; the main handler clears the pause flag before the task goes to the executor.
        if (user.loginType.uploadAvatar) {
            final String pendingValue = Preferences.getInstance(MainApplication.context).getString(Preferences.KEY_PENDING_VALUE, "");
            if (!TextUtils.isEmpty(pendingValue)) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AvatarLoadTask.uploadPaused = false;
                        AsyncExecutors.execute(new AvatarLoadTask(pendingValue));
                    }
                });
            }
        }


        SnsAccountSync snsAccountSync = SnsAccountSync.InstanceHolder.instance;
        AccountDbHelper snsAcDb = DbProvider.getAccountDbHelper();
        // Each stored social-account row is deleted under a lock on the helper, but only while the
        // helper reports ready; rows skipped while it is not ready remain.
        final ArrayList<DBSnsAcPo> snsAcPos = snsAcDb.queryAll();
        if (snsAcPos != null) {
            for (int i = 0; i < snsAcPos.size(); i++) {
                DBSnsAcPo snsAcPo = snsAcPos.get(i);
                synchronized (snsAcDb) {
                    if (snsAcDb.isReady()) {
                        snsAcDb.dao.delete(snsAcPo);
                    }
                }
            }

        }

        ArrayList<DBSnsAcPo> snsAcPos2 = snsAcDb.queryAll();
        // If the table is empty after the deletions, six placeholder rows are inserted, one for
        // each social type index from 0 to 5, each keyed to the user manager's current user with
        // empty fields.
        if (snsAcPos2 == null || snsAcPos2.size() == 0) {
            String currentUserId = UserManager.instance.getCurrentUser().userId;
            for (int i = 0; i < 6; i++) {
                String socialType = SocialConst.getSocialType(i);
                DBSnsAcPo snsAcPo = new DBSnsAcPo(socialType, currentUserId, "", "", "", "", "", "");
                snsAcDb.insertOrUpdate(snsAcPo);
            }
        }
        // A fresh clone, taken after saveUser, is passed to both the fetch and its callback so
        // that both work on the same copy.
        UserProfile userCopy = UserManager.instance.getCurrentUser().clone();
        snsAccountSync.fetchAccounts(userCopy, new PhoneBindCallback(snsAccountSync, userCopy));
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                // IM login is skipped when the special-account branch found the same id.
                if(!sameAccountFinal){
                    IMManager.getInstance().login();
                }
               
            }
        });
       
        // The push alarm is cancelled when the push setting is off.
        if (!PushConfig.getInstance().isSettingEnabled()) {
            PushConfig.getInstance().cancelAlarm();
        }

        Preferences.getInstance(MainApplication.context).putBoolean(Preferences.KEY_GUIDE_SHOWN, true);
        String syncTag = SyncConfig.TAG;
        HandlerThreads.postSecondary(new LoginSyncTask());
        new StartupConfig().scheduleSync(false);
        
        // The cloud params, with channel type 1, are set before the refresh is requested.
        BaseParamsConfig cloudParamsConfig=new CloudParamsConfig();
        cloudParamsConfig.channelType = 1;
        int configDefault = StringUtils2.DEFAULT_VALUE;
        ConfigCache.getInstance().setParams(cloudParamsConfig, null);

        ConfigCache.getInstance().refresh(null);
        EventDispatcher.getInstance().post(new PlaceholderHelper());

        ConfigLoader.getInstance().loadConfig(null);

        TaskNotifyManager.startSync(null);
        LoginTracker.reportCustomerUser();
    }


    public static void clearSession() {
        // Decode the obfuscated log prefix in place
        byte[] data = {};
        byte[] key = {-5, 107};
        int listenerIndex = 0;
        int index = 0;
        int keyIndex = 0;
        while (index < 27) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent("", new String(data, charset) + Thread.currentThread().getName());
        // User state is reset and syncTime stamped before any network cancellation takes place.
        UserManager.instance.reset();
        UserManager.syncTime = System.currentTimeMillis();
        Objects.requireNonNull(HttpManager.getInstance());
        byte[] cancelData = {};
        byte[] cancelKey = {55, 92};
        int cancelIndex = 0;
        int cancelKeyIndex = 0;
        while (cancelIndex < 9) {
            if (cancelKeyIndex >= 2) {
                cancelKeyIndex = 0;
            }
            cancelData[cancelIndex] ^= cancelKey[cancelKeyIndex];
            cancelIndex++;
            cancelKeyIndex++;
        }
        Charset cancelCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent("HttpManager", new String(cancelData, cancelCharset));
        HttpClient2 httpClient = HttpClient2.getInstance();
        // Under the task map's lock, each tracked task's message is only flagged as cancelled; the
        // requests themselves are not stopped here.
        synchronized (httpClient.tasks) {
            for (Map.Entry<Integer, HttpClient2.RequestTask> entry : httpClient.tasks.entrySet()) {
                HttpMsg msg = entry.getValue().getMsg();
                if (msg != null) {
                    msg.cancelled = true;
                }
            }
        }
        // Pending calls differ from the tasks above: each one is cancelled at the HTTP call level
        // and also flagged.
        for (Map.Entry<Call, HttpMsg> entry : RequestRegistry.getInstance().pendingCalls.entrySet()) {
            entry.getKey().cancel();
            entry.getValue().cancelled = true;
        }
        // The send thread may not exist; when it does, its queued messages are flagged under the
        // queue's lock and left in the queue.
        MessageSendThread sendThread = RequestRegistry.sendThread;
        if (sendThread != null) {
            HttpRequestQueue queue;
            queue = sendThread.queue;
            synchronized (queue) {
                Iterator<HttpMsg> iterator = sendThread.queue.pendingMessages.iterator();
                while (iterator.hasNext()) {
                    iterator.next().cancelled = true;
                }
            }
        }
        // The token is blanked, the stored session is set to an empty string, and only then is
        // clearSidInfo called on the same login manager.
        ApiClient.instance.setToken("");

        LoginManager2 loginManager = LoginManager2.instance;
        loginManager.saveSession("");

        loginManager.clearSidInfo();

        IMManager.getInstance().logout();
        String syncTag = SyncConfig.TAG;
        HandlerThreads.postSecondary(new LogoutSyncTask());
        // An empty GroupDetailBo replaces the current group detail.
        ChatMessageManager.getInstance().updateGroupDetail(new GroupDetailBo());
        String sessionTag = SessionListManager.TAG;
        SessionListManager sessionListManager = SessionListManager.InstanceHolder.instance;
        // Sessions are cleared and marked as not loaded before the listeners are notified, so
        // observers see the emptied state.
        sessionListManager.clearSessions();
        sessionListManager.loaded = false;
        sessionListManager.notifyChanged();
        ConfigLoader.getInstance().loadConfig(null);

        // Notifications are disabled in preferences and every shown one is cancelled; any
        // exception from cancelAll is swallowed.
        Preferences.getInstance(MainApplication.context).putBoolean(Preferences.KEY_NOTIFY_ENABLED, false);
        NotificationManager nm = (NotificationManager) MainApplication.context.getSystemService("notification");
        if (nm != null) {
            try {
                nm.cancelAll();
            } catch (Exception e) {
                
            }
        }

        ResourceManager resourceManager = ResourceManager.SingletonHolder.instance;
        // Under the manager's lock, every task in the store's list is paused by its key before the
        // list, two maps and the cache map are cleared; clearing first would leave no keys to
        // pause.
        synchronized (resourceManager) {
            for (Task2 task : (List<Task2>) resourceManager.store.first) {
                resourceManager.pause(task.key);
            }
            PageDiffer cache = resourceManager.store;
            ((List) cache.first).clear();
            ((Map) cache.second).clear();
            ((Map) cache.third).clear();
            ((Map) resourceManager.cache.delegate).clear();
        }
        
        TaskNotifyManager taskNotifyManager = TaskNotifyManager.InstanceHolder.INSTANCE;
        // Any existing timer is cancelled and running is set to false inside one block
        // synchronized on the manager.
        synchronized (taskNotifyManager) {
            HeartTimer timer = taskNotifyManager.heartbeatTimer;
            if (timer != null) {
                TimerManager.cancel(timer);
            }
            taskNotifyManager.running = false;
        }

        // The decoded string is built but not used
        byte[] discardedData = {};
        byte[] discardedKey = {-121, 75};
        int discardedIndex = 0;
        int discardedKeyIndex = 0;
        while (discardedIndex < 18) {
            if (discardedKeyIndex >= 2) {
                discardedKeyIndex = 0;
            }
            discardedData[discardedIndex] ^= discardedKey[discardedKeyIndex];
            discardedIndex++;
            discardedKeyIndex++;
        }
        Charset discardedCharset = StandardCharsets.UTF_8;
        new String(discardedData, discardedCharset);
        String logTag = LogConfig.TAG;
        PrintMode mode = PrintMode.ARRAY;
        // Cache clearing is posted to the main handler rather than run on the calling thread.
        MainHandler.post(CacheCleaner.CLEAR_TASK);

        // Every listener registered at this point receives onItemAdded(null); the size is read
        // once, so listeners added during the loop are not called.
        BaseTypedList listenerList = ItemRegistry.SingletonHolder.instance.listeners;
        int size = listenerList.items.size();
        for (; listenerIndex < size; listenerIndex++) {
            ((ItemListener) listenerList.items.get(listenerIndex)).onItemAdded(null);
        }

    }
}
