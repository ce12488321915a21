/*
 * Routes the current user to the next screen after sign-in. route snapshots the user, reports the
 * action, logs an analytics event and uploads profile details, printing and swallowing any
 * failure, then picks a destination from login state and the snapshot, records loggedOut and tells
 * each GameBridge item listener an item was removed. goToLogin either shows an alert built from
 * config text when the phone is blocked, or opens MainActivity for accounts not of type 1 and
 * finishes every live activity tracked by the shared RefreshLayoutHelper.
 */
package app.download4;

import android.app.Activity;
import android.text.TextUtils;

import app.core.MainApplication;
import app.core2.StringTable;
import app.core3.AppManager;
import app.chat.listener2.ViewUtils;
import app.dialog2.RecommendFollowActivity;
import app.dialog20.DialogHelper;
import app.factory.PhoneUtils;
import app.letter.service.GameBridge;
import app.listener6.ItemListener;
import app.login.ui.ProfileSetupActivity;
import app.main.MainActivity;
import app.media2.ResultCallback;
import app.ads.query.RefreshLayoutHelper;
import app.session.UploadHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.ErrorReporter;
import app.support2.Preferences;
import app.util.SessionTracker;
import report.client.ReportSender;
import report.client.ReportDetails;
import util.list.BaseTypedList;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Written near the end of each route call that passes the null check: true when preferences
     * reported the user as not logged in.
     */
    public static boolean loggedOut = false;

    /**
     * flag goes unchanged to UserProfile.reportUserAction and, on the profile-setup path, to
     * ProfileSetupActivity.launch.
     */
    public static void route(Activity activity, int flag) {
        Activity activity2 = activity;
        int i = flag;
        // A null activity returns before any reporting or navigation.
        if (activity2 == null) {
            return;
        }
        // Works on a clone so later edits to the stored user don't change this snapshot; the same
        // snapshot drives reporting and the branch choice below.
        UserProfile copy = UserManager.instance.getCurrentUser().clone();
        UserProfile.reportUserAction(copy, i);
        // Any exception thrown while reporting is printed and swallowed, so navigation below still
        // runs.
        try {
            Objects.requireNonNull(StringTable.getInstance());
            SessionTracker obtain = SessionTracker.getInstance(MainApplication.instance.getApplicationContext());
            // The event name is built by XOR-ing each byte against a two-byte key, the key index
            // wrapping back to 0 after index 1.
            byte[] eventBytes = {};
            byte[] eventKey = {-126, -1};
            int pos = 0;
            int keyPos = 0;
            while (pos < 13) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                eventBytes[pos] ^= eventKey[keyPos];
                pos++;
                keyPos++;
            }
            obtain.logEvent(new String(eventBytes, StandardCharsets.UTF_8), null, null);
            ReportSender.sendDefault();
            // Copies display fields from the snapshot into the report; the gender field fills
            // safeName.
            ReportDetails.Builder info = new ReportDetails.Builder();
            info.userLevel = copy.userLevel;
            info.accountName = copy.accountName;
            info.coverUrl = copy.coverUrl;
            info.nickname = copy.nickname;
            info.roomDesc = copy.roomDesc;
            info.userId = copy.userId;
            info.safeName = copy.gender;
            ReportSender.reportDetails(info.build());
            // The retention check runs only after the details report, inside the same try.
            SessionTracker.getInstance(MainApplication.instance.getApplicationContext()).checkRetentionWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Login state comes from preferences, not from the user object.
        boolean loggedIn = Preferences.getInstance(MainApplication.instance.getApplicationContext()).isLoggedIn();
        // Order matters: not logged in is tested first, and a special account is sent to login
        // even when logged in.
        if (!loggedIn) {
            goToLogin(activity2, false);
        } else if (copy.isSpecialAccount()) {
            goToLogin(activity2, false);
        } else if (copy.loginType.completed) {
            int type = UserManager.instance.getCurrentUser().accountType;
            // Defaults to an empty string, so a missing key counts as no saved invite code.
            String savedInviteCode = Preferences.getInstance(AppManager.getAppContext()).getString(Preferences.KEY_INVITE_CODE, "");
            byte[] firstBytes = {};
            byte[] firstKey = {40, -104};
            int firstKeyPos = 0;
            int firstPos = 0;
            while (firstPos < 4) {
                if (firstKeyPos >= 2) {
                    firstKeyPos = 0;
                }
                firstBytes[firstPos] ^= firstKey[firstKeyPos];
                firstPos++;
                firstKeyPos++;
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {87, -22};
            int secondPos = 0;
            int secondKeyPos = 0;
            while (secondPos < 8) {
                if (secondKeyPos >= 2) {
                    secondKeyPos = 0;
                }
                secondBytes[secondPos] ^= secondKey[secondKeyPos];
                secondPos++;
                secondKeyPos++;
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            // Uploads when the user has a wechatId, or when the account type is 1 and a saved
            // invite code exists; e.g. empty wechatId, type 1, saved code present sends the saved
            // code.
            if (!TextUtils.isEmpty(copy.wechatId) || (type == 1 && !TextUtils.isEmpty(savedInviteCode))) {
                // A second clone carries the invite code so the snapshot itself stays unchanged.
                UserProfile nopswd = copy.clone();
                // wechatId wins over the saved code when both are present.
                if (!TextUtils.isEmpty(copy.wechatId)) {
                    nopswd.inviteCode = copy.wechatId;
                } else {
                    nopswd.inviteCode = savedInviteCode;
                }
                UploadHelper.postRequest(nopswd, "", new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        // Only code 1 with a non-empty string body is parsed; any other result is
                        // ignored.
                        if (code == 1) {
                            String result = (String) data;
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // The JSON key is built with the same cycling XOR, this time
                                    // bounded by the array lengths.
                                    byte[] nameBytes = {};
                                    byte[] nameKey = {16, -57};
                                    int length = nameBytes.length;
                                    int keyLength = nameKey.length;
                                    int index = 0;
                                    int keyIndex = 0;
                                    while (index < length) {
                                        if (keyIndex >= keyLength) {
                                            keyIndex = 0;
                                        }
                                        nameBytes[index] ^= nameKey[keyIndex];
                                        index++;
                                        keyIndex++;
                                    }
                                    String inviterId = json.optString(new String(nameBytes, StandardCharsets.UTF_8));
                                    // An empty or missing value leaves the stored user alone.
                                    if (!TextUtils.isEmpty(inviterId)) {
                                        // Clones the stored user at reply time rather than the
                                        // earlier snapshot, so changes made meanwhile are kept,
                                        // then saves it with the returned id.
                                        UserProfile updatedProfile = UserManager.instance.getCurrentUser().clone();
                                        updatedProfile.inviteCode = inviterId;
                                        UserManager.instance.saveUser(updatedProfile);
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is printed and dropped; the user is not
                                    // updated.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            // Runs whether or not an invite upload was started above.
            RecommendFollowActivity.start(activity2, 1, 1);
        } else {
            // Logged in, not special, login type not completed: profile setup receives the
            // original flag.
            ProfileSetupActivity.launch(activity2, i);
        }
        // Set after navigation has been started, from the login state read above.
        loggedOut = !loggedIn;
        GameBridge gameBridge = GameBridge.InstanceHolder.instance;
        BaseTypedList observers = gameBridge.adapter;
        // Size is read once before the loop; each registered item listener gets onItemRemoved with
        // null.
        int size = observers.items.size();
        for (int i2 = 0; i2 < size; i2++) {
            ((ItemListener) observers.items.get(i2)).onItemRemoved((Object) null);
        }
    }

    /**
     * isInvite only reaches MainActivity.startWithFlag; it has no effect on the blocked-phone
     * path.
     */
    public static void goToLogin(Activity activity, boolean isInvite) {
        // Blocked phones get an alert and return early, so no activity is started or finished.
        if (PhoneUtils.isBlocked()) {
            StringBuilder sb = new StringBuilder();
            // The message is config text, then a one-byte XOR-decoded string, then CommonsSDK.m(),
            // then another one-byte decoded string.
            ViewUtils.appendConfigText(R.string.bsl, sb);
            byte[] prefixBytes = {20};
            byte[] prefixKey = {60, 63};
            int prefixLength = prefixBytes.length;
            int prefixKeyLength = prefixKey.length;
            int prefixPos = 0;
            int prefixKeyPos = 0;
            while (prefixPos < prefixLength) {
                if (prefixKeyPos >= prefixKeyLength) {
                    prefixKeyPos = 0;
                }
                prefixBytes[prefixPos] ^= prefixKey[prefixKeyPos];
                prefixPos++;
                prefixKeyPos++;
            }
            sb.append(new String(prefixBytes, StandardCharsets.UTF_8));
            String appTag = ErrorReporter.appTag;
            sb.append(CommonsSDK.m());
            byte[] suffixBytes = {12};
            byte[] suffixKey = {37, -117};
            int suffixLength = suffixBytes.length;
            int suffixKeyLength = suffixKey.length;
            int suffixPos = 0;
            int suffixKeyPos = 0;
            while (suffixPos < suffixLength) {
                if (suffixKeyPos >= suffixKeyLength) {
                    suffixKeyPos = 0;
                }
                suffixBytes[suffixPos] ^= suffixKey[suffixKeyPos];
                suffixPos++;
                suffixKeyPos++;
            }
            sb.append(new String(suffixBytes, StandardCharsets.UTF_8));
            DialogHelper.showAlertDialog(activity, sb.toString()).show();
            return;
        }
        // Type is read from the stored user, not from any snapshot taken by route.
        int type = UserManager.instance.getCurrentUser().accountType;
        byte[] firstBytes = {};
        byte[] firstKey = {-59, -76};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < firstLength) {
            if (firstKeyPos >= firstKeyLength) {
                firstKeyPos = 0;
            }
            firstBytes[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-22, 102};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < secondLength) {
            if (secondKeyPos >= secondKeyLength) {
                secondKeyPos = 0;
            }
            secondBytes[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);
        // Account type 1 skips starting MainActivity but still finishes the tracked activities
        // below.
        if (type != 1) {
            MainActivity.startWithFlag(activity, 1, isInvite);
        }
        // Each tracked activity still referenced and not destroyed is finished, then the list is
        // cleared, which also drops references to collected or destroyed activities.
        RefreshLayoutHelper helper = RefreshLayoutHelper.getSharedInstance();
        for (WeakReference activityRef : (LinkedList<WeakReference>) helper.container) {
            if (activityRef.get() != null && !((Activity) activityRef.get()).isDestroyed()) {
                ((Activity) activityRef.get()).finish();
            }
        }
        ((LinkedList) helper.container).clear();
    }
}
