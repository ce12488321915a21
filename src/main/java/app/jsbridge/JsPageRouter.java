/*
 * Routes a page-open request from web content to the matching WebJsBridge method, or directly to
 * an Android screen, dialog or toast. The request arrives as a JsPageType, an action string and a
 * JSON parameter object. Each branch reads its own keys with optString or optInt, and their
 * defaults (an empty string, 0, or an explicit -1) mark a missing key. Many branches refuse the
 * request by returning false when a required value is empty. Key names and compared action strings
 * are built at call time through ChatUtils.decoderE or the local xorDecode helper. The boolean
 * result tells the caller whether the request was consumed.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.chatcall.ChatCallActivity2;
import app.dialog6.AppServiceImpl;
import app.dialog6.WebJsBridge;
import app.async.MainHandler;
import app.main.LiveRoomActivity;
import app.main.MainActivity;
import app.media.thumb.HostActivity;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.DeviceChecks;
import app.util3.ToastUtils;

import com.beldetia.util.js.JsPageType;
import com.plusme.live.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class JsPageRouter {
    /**
     * Decoded once, when the class is initialized, through the shared ChatUtils.decoderE decoder.
     */
    public static final String keyOne = ChatUtils.decoderE.decode(
                new byte[]{}, new byte[]{});
    public static final String keyTwo = ChatUtils.decoderE.decode(
                new byte[]{}, new byte[]{});
    public static final String keyThree = ChatUtils.decoderE.decode(
            new byte[]{}, new byte[]{});

    // XORs the first length bytes of data in place with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // i walks the data bytes and k walks the key. The result keeps the same length as data.
        int i = 0;
        int k = 0;
        while (i < length) {
            // k is reset at 2, so only key[0] and key[1] are ever used, whatever the key length.
            // For example, data {5,6,7} with key {1,2} and length 3 becomes {4,4,6}: 5^1, 6^2,
            // 7^1.
            if (k >= 2) {
                k = 0;
            }
            // Mutates the caller's array, so running the same array through twice restores its
            // original bytes.
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The whole array is converted, so any bytes past length appear in the string unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns true when the request was handled, including cases that only show a toast or a
     * dialog. Returns false when the type is not routed here or when a required parameter is
     * empty. activity is used only by the CHAT_CALL, ME_RIGHTS, ME_SINGLE_RIGHT, BLACK_LIST_PAGE
     * and REPORT_USER_PAGE branches. str is compared or forwarded only by the H5_PAGE, LIVE_PAGE
     * and PREPARE_LIVE_PAGE branches.
     */
    public static boolean handlePageOpen(Activity activity, JsPageType jsPageType, String str, JSONObject jSONObject, WebJsBridge webJsBridge) {
        // For H5 pages the URL value is checked first, so an empty URL is rejected before the
        // action string is even looked at.
        if (jsPageType == JsPageType.H5_PAGE) {
            String optString = jSONObject.optString(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            // This one action opens the URL in the ordinary way and returns at once.
            if (ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}).equals(str)) {
                webJsBridge.openurl(optString);
                return true;
            }
            // Two further action names both lead to the full-screen opener. Any other action is
            // rejected.
            if (!ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}).equals(str) &&
                    !ChatUtils.decoderE.decode(
                            new byte[]{}, new byte[]{}).equals(str)) {
                return false;
            }
            // The second argument falls back to false when the flag key is absent or not a
            // boolean.
            webJsBridge.openUrlFullScreen(
                    optString, jSONObject.optBoolean(ChatUtils.decoderE.decode(
                            new byte[]{}, new byte[]{}), false));
            return true;
        } else if (jsPageType == JsPageType.LIVE_PAGE) {
            // One live action needs a non-empty id and returns false without one. A second action
            // opens the live room with no parameters.
            if (ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}).equals(str)) {
                String optString = jSONObject.optString(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(optString)) {
                    webJsBridge.openLivePage(optString);
                    return true;
                }
                return false;
            } else if (ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}).equals(str)) {
                webJsBridge.openLiveRoom();
                return true;
            } else {
                return false;
            }
        } else if (jsPageType == JsPageType.ANCHOR_PAGE) {
            // The key name is produced by xorDecode over two data bytes with a two-byte key.
            String optString = jSONObject.optString(xorDecode(new byte[]{-21, 99},
                    new byte[]{-126, 7}, 2));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            webJsBridge.openBoZhuPage(optString);
            return true;
        } else if (jsPageType == JsPageType.HOME_PAGE) {
            // Takes no JSON input and always reports the request as handled.
            webJsBridge.openHomePage("");
            return true;
        } else if (jsPageType == JsPageType.HOME_ME_PAGE) {
            webJsBridge.openPersonalPage("");
            return true;
        } else if (jsPageType == JsPageType.PREPARE_LIVE_PAGE) {
            // Passes the incoming action string through unchanged as the second argument.
            webJsBridge.openPrepareLivePage("", str);
            return true;
        } else if (jsPageType == JsPageType.RECHARGE_PAGE) {
            // There is no emptiness check here, so a missing key reaches openRechargePage as an
            // empty string.
            webJsBridge.openRechargePage(jSONObject.optString(xorDecode(
                            new byte[]{}, new byte[]{-15, -76}, 3)));
            return true;
        } else if (jsPageType == JsPageType.REPLAY_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{25, -15},
                    new byte[]{112, -107}, 2));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            webJsBridge.openReplayPage(optString);
            return true;
        } else if (jsPageType == JsPageType.MYFAM_LIST_PAGE) {
            // The explicit default of -1 separates an absent key from a real value. Absent goes to
            // the no-argument overload; a value such as 3 goes to openmyfamlist(3). optInt also
            // yields -1 when the value cannot be read as a number.
            int optInt = jSONObject.optInt(xorDecode(
                    new byte[]{}, new byte[]{19, 95}, 10),-1);
            if (optInt == -1) {
                webJsBridge.openmyfamlist();
                return true;
            }
            webJsBridge.openmyfamlist(optInt);
            return true;
        } else if (jsPageType == JsPageType.SHORT_VIDEO_RECORD_PAGE) {
            webJsBridge.openShortVideoRecord(jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{-17, 30}, 3)));
            return true;
        } else if (jsPageType == JsPageType.SHORT_VIDEO_PAGE) {
            // These types are deliberately reported as not handled, which leaves the caller free
            // to take its own path.
            return false;
        } else if (jsPageType == JsPageType.QRCODE_PAGE) {
            webJsBridge.openqrcodepage();
            return true;
        } else if (jsPageType == JsPageType.BIND_ACCOUNT_PAGE) {
            return false;
        } else if (jsPageType == JsPageType.APPLY_V_ANCHOR_PAGE) {
            webJsBridge.openApplyVAnchorPage();
            return true;
        } else if (jsPageType == JsPageType.APPLY_S_ANCHOR_PAGE) {
            webJsBridge.openApplySAnchorPage();
            return true;
        } else if (jsPageType == JsPageType.ACTIVITY_CENTER_PAGE) {
            webJsBridge.openactivitycenter("");
            return true;
        } else if (jsPageType == JsPageType.TOPIC_LIST_PAGE) {
            return false;
        } else if (jsPageType == JsPageType.TOPIC_DEATIL_PAGE) {
            return false;
        } else if (jsPageType == JsPageType.LETTER_PAGE) {
            // The value is required. It is wrapped before use: TextBuilder.appendXorText writes
            // into sb using the value, then a decoded tail is appended, and the combined string is
            // what openLetterPage receives.
            String optString = jSONObject.optString(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendXorText(ChatUtils.decoderE, new byte[]{}, new byte[]{}, sb, optString);
            sb.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            webJsBridge.openLetterPage(sb.toString());
            return true;
        } else if (jsPageType == JsPageType.FAMILY_MANAGER_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{},
                    new byte[]{120, 49}, 3));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            // Only the string is required. The int argument defaults to 0 when its key is absent.
            webJsBridge.openFamilyManagerPage(optString,
                    jSONObject.optInt(xorDecode(
                            new byte[]{}, new byte[]{-87, 112}, 6)));
            return true;
        } else if (jsPageType == JsPageType.PRIVATE_CHATROOM_PAGE) {
            webJsBridge.openprivatechatroom(jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{21, -54}, 8)));
            return true;
        } else if (jsPageType == JsPageType.BAGPAGE_PAGE) {
            // Unlike the MYFAM_LIST_PAGE branch, a missing index here rejects the request instead
            // of falling back to an overload.
            int optInt = jSONObject.optInt(xorDecode(
                    new byte[]{},
                    new byte[]{1, -37}, 10),-1);
            if (optInt == -1) {
                return false;
            }
            webJsBridge.openBagPage(optInt);
            return true;
        } else if (jsPageType == JsPageType.DYNAMIC_DETAIL_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{-125, -74},
                    new byte[]{-22, -46}, 2));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            webJsBridge.opendynamicdetail(optString);
            return true;
        } else if (jsPageType == JsPageType.DYNAMIC_LIST_PAGE) {
            webJsBridge.opendynamiclist();
            return true;
        } else if (jsPageType == JsPageType.DYNAMIC_RELEASE_PAGE) {
            webJsBridge.opendynamicrelease();
            return true;
        } else if (jsPageType == JsPageType.DYNAMIC_TOPIC_DETAIL_PAGE) {
            // All four values are read before the check, but only the first string is required.
            // Both ints default to 0.
            String optString = jSONObject.optString(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            int optInt = jSONObject.optInt(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            int optInt2 = jSONObject.optInt(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            String optString2 = jSONObject.optString(ChatUtils.decoderE.decode(
                    new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            // The ints go in reverse order of reading: the second one read is passed before the
            // first.
            webJsBridge.opendynamictopicdetail(optString, optInt2, optInt, optString2);
            return true;
        } else if (jsPageType == JsPageType.LEGION_TASK_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{39, -102}, 8));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            webJsBridge.openLegionTask(optString);
            return true;
        } else if (jsPageType == JsPageType.LEGION_ROOM_PAGE) {
            webJsBridge.openLegionRoom();
            return true;
        } else if (jsPageType == JsPageType.LEGION_DYNAMIC_PAGE) {
            webJsBridge.openLegionDynamic();
            return true;
        } else if (jsPageType == JsPageType.SYSTEM_SETTING_PAGE) {
            webJsBridge.openSystemSetting();
            return true;
        } else if (jsPageType == JsPageType.LEGION_DETAIL_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{81, 93}, 8));
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
            webJsBridge.openLegionDetail(optString);
            return true;
        } else if (jsPageType == JsPageType.PRIVATE_CHAT_PAGE) {
            String optString = jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{79, -34}, 10));
            // Rejects an empty value and also one specific decoded two-character value.
            if (TextUtils.isEmpty(optString) || optString.equals(xorDecode(
                    new byte[]{103, 50}, new byte[]{28, 79}, 2))) {
                return false;
            }
            webJsBridge.openPrivateChatPage(optString);
            return true;
        } else if (jsPageType == JsPageType.LEGION_PAGE_PAGE) {
            webJsBridge.openLegionPage(jSONObject.optString(xorDecode(
                    new byte[]{}, new byte[]{75, 70}, 8)));
            return true;
        } else if (jsPageType == JsPageType.ACTIVITY_DYNAMIC_LIST_PAGE) {
            webJsBridge.openactivitydynamiclist();
            return true;
        } else if (jsPageType == JsPageType.ACTIVITY_DYNAMIC_POST_PAGE) {
            webJsBridge.openactivitydynamicpost();
            return true;
        } else if (jsPageType == JsPageType.ACTIVITY_DYNAMIC_PAID_POST_PAGE) {
            webJsBridge.openactivitydynamicpaidpost();
            return true;
        } else if (jsPageType == JsPageType.ANCHOR_VIP_CENTER_PAGE) {
            webJsBridge.openanchorvipcenter();
            return true;
        } else if (jsPageType == JsPageType.AUDIENCE_SUBSCRIBE_MANAGER_PAGE) {
            webJsBridge.openaudiencesubscribemanager();
            return true;
        } else if (jsPageType == JsPageType.BADGE_WALL_PAGE) {
            webJsBridge.openBadgeWall(jSONObject.optInt(xorDecode(
                    new byte[]{}, new byte[]{-29, -98}, 7)));
            return true;
        } else if (jsPageType == JsPageType.CHAT_CALL) {
            // Both device and user checks must pass to start the call screen. Otherwise a toast is
            // shown. Either way the request counts as handled.
            if (DeviceChecks.isChatCallEnabled() && UserManager.instance.isFree()) {
                ChatCallActivity2.start(activity);
            } else {
                ToastUtils.showToast(activity, R.string.jhr, 0);
            }
            return true;
        } else if (jsPageType == JsPageType.ME_RIGHTS) {
            // Without a level set, control is sent through MainActivity with an intent aimed at
            // LiveRoomActivity, built by the session tracker. The numeric arguments are passed
            // through as given.
            if (!UserManager.instance.isLevelSet()) {
                Intent intent = new Intent();
                SessionManager.getInstance().tracker.buildIntent(activity, intent, LiveRoomActivity.class);
                Objects.requireNonNull(SessionManager.getInstance().tracker);
                MainActivity.startWithCallback(activity, 11, 0, 10, intent, null);
            } else {
                // When the key is absent, the decoded default is used. The value then picks
                // between the agreement dialog and the privacy dialog, both called with
                // Boolean.FALSE.
                String jsonString = jSONObject.optString(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(
                                new byte[]{}, new byte[]{}));
                if (ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}).equals(jsonString)) {
                    ((AppServiceImpl) AppServiceImpl.getInstance()).showAgreementDialog(activity,
                            Boolean.FALSE);
                } else {
                    ((AppServiceImpl) AppServiceImpl.getInstance()).showPrivacyDialog(activity,
                            Boolean.FALSE);
                }
            }
            return true;
        } else if (jsPageType == JsPageType.ME_SINGLE_RIGHT) {
            // Uses the same gate and redirect as ME_RIGHTS. Only the dialog choice and its
            // arguments differ.
            if (!UserManager.instance.isLevelSet()) {
                Intent intent2 = new Intent();
                SessionManager.getInstance().tracker.buildIntent(activity, intent2, LiveRoomActivity.class);
                Objects.requireNonNull(SessionManager.getInstance().tracker);
                MainActivity.startWithCallback(activity, 11, 0, 10, intent2, null);
            } else {
                // Neither content nor backUrl is checked for emptiness; both are forwarded as
                // read. The middle value uses a decoded default and chooses alert versus message
                // dialog.
                String content = jSONObject.optString(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}));
                String jsonString2 = jSONObject.optString(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(
                                new byte[]{}, new byte[]{}));
                String backUrl = jSONObject.optString(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}));
                if (ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{}).equals(jsonString2)) {
                    ((AppServiceImpl) AppServiceImpl.getInstance()).showAlertDialog(activity,
                            content, Boolean.FALSE, backUrl);
                } else {
                    ((AppServiceImpl) AppServiceImpl.getInstance()).showMessageDialog(
                            activity, content, Boolean.FALSE, backUrl);
                }
            }
            return true;
        } else if (jsPageType == JsPageType.BLACK_LIST_PAGE) {
            // The work is posted through MainHandler rather than run inline. The runnable is built
            // from the activity and the constant 2.
            MainHandler.post2(new androidx.core.app.a_2(activity, 2));
            return true;
        } else if (jsPageType != JsPageType.REPORT_USER_PAGE) {
            return false;
        } else {
            int i = HostActivity.MODE_DEFAULT;
            // Starts HostActivity with a plain intent that carries no extras.
            activity.startActivity(new Intent(activity, HostActivity.class));
            return true;
        }
    }
}
