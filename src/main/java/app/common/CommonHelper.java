/*
 * Collects static helpers that a screen, chat or reporting caller uses directly: copying
 * social-account fields between the stored and in-memory forms, pushing visibility down a view
 * tree, converting dimensions with screen-relative scales, comparing timestamps by local day,
 * parsing ANR JSON, mapping file extensions to type codes, queueing HTTP requests and sending
 * metric reports. Several values are cached in static fields on first use (architecture bits, two
 * screen scales, the singleton), so later display changes are not seen by them. Strings that name
 * metrics and keys are rebuilt at run time by XORing bytes with a repeating key, either inline or
 * through XorCodec instances.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.f0_2;

import app.session.UserManager;

import app.checklist.ConnectionChecker;

import app.core3.AppManager;

import app.stream.MetricsReporter;

import app.res.ResourceProvider;

import app.share3.AppConstants;

import app.text.TextBuilder;

import app.params.PrefsHelper;

import app.listeners.FinishCallback;

import app.media2.ResultCallback;

import app.anim3.PlayerListener;

import app.support2.Preferences;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.request13.SessionRequest;

import app.http.response.ReportRequest;

import app.http.response.DeviceRequest;

import app.ads.query.ChatListener;

import app.ads.query.RefreshLayoutHelper;

import com.app.monitor.anr.AnrInfo;
import com.app.monitor.anr.ActivityState2;
import com.app.monitor.crash.SYSProperties;
import com.beldetia.common.http.HttpManager;
import com.telriren.mobrisk.debug.DebugLog;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import memory.MemoryInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonHelper implements ResultCallback, FinishCallback {

    /**
     * Set once by getInstance on the first call and then reused.
     */
    public static CommonHelper instance;
    /**
     * Zero means not read yet; getArchBits fills it.
     */
    public static int runtimeArchBits;
    public static int cachedValue;
    /**
     * Null until convertDimension first handles unit 10; after that the cached width ratio is
     * reused.
     */
    public static Float scale720;
    /**
     * Null until getHeightScale first runs, then fixed for the rest of the process.
     */
    public static Float heightScale;
    public static final XorCodec primaryCodec = new XorCodec();
    public static final int[] EMPTY_INTS = {};
    public static final XorCodec secondaryCodec = new XorCodec();
    public static final XorCodec textCodec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec cipher = new XorCodec();
    public static final XorCodec cipherB = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec stringCodec = new XorCodec();
    public static final DebugLog debugLog = new DebugLog();
    // cached CPU family id, read once from the system properties
    public static int cpuFamilyId;
    // the renderer's texture format for each of the app's format numbers (1 to 10), which the
    // renderer stand-in takes unchanged
    public static final int[] glkTextureFormats = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public CommonHelper() {
    }

    /**
     * Takes an argument but stores nothing, so it builds the same empty helper as the no-argument
     * constructor.
     */
    public CommonHelper(Object source) {
    }

    /**
     * All arguments are ignored; the object is identical to one from the no-argument constructor.
     */
    public CommonHelper(String text, int value, String extra, String detail, int flags) {
    }

    /**
     * Copies the same eight fields one by one into a new SnsAccountBO; a null row gives null
     * rather than an empty object.
     */
    public static SnsAccountBO toSnsAccountBo(DBSnsAcPo dbSnsAcPo) {
        if (dbSnsAcPo == null) return null;
        SnsAccountBO ac = new SnsAccountBO();
        ac.snsName = dbSnsAcPo.getSnsName();
        ac.uid = dbSnsAcPo.getUid();
        ac.snsUid = dbSnsAcPo.getSnsUid();
        ac.userName = dbSnsAcPo.getUserName();
        ac.snsLink = dbSnsAcPo.getSnsLink();
        ac.snsAccessToken = dbSnsAcPo.getSnsAccessToken();
        ac.bindStatus = dbSnsAcPo.getBindStatus();
        ac.isPublic = dbSnsAcPo.getIsPublic();
        return ac;
    }

    /**
     * Inverse of toSnsAccountBo over the same eight fields, so a round trip keeps exactly those
     * fields; null input gives null.
     */
    public static DBSnsAcPo toDbSnsAccount(SnsAccountBO snsAccountBO) {
        if (snsAccountBO == null) {
            return null;
        }
        DBSnsAcPo dbSnsAcPo = new DBSnsAcPo();
        dbSnsAcPo.setSnsName(snsAccountBO.snsName);
        dbSnsAcPo.setUid(snsAccountBO.uid);
        dbSnsAcPo.setSnsUid(snsAccountBO.snsUid);
        dbSnsAcPo.setUserName(snsAccountBO.userName);
        dbSnsAcPo.setSnsLink(snsAccountBO.snsLink);
        dbSnsAcPo.setSnsAccessToken(snsAccountBO.snsAccessToken);
        dbSnsAcPo.setBindStatus(snsAccountBO.bindStatus);
        dbSnsAcPo.setIsPublic(snsAccountBO.isPublic);
        return dbSnsAcPo;
    }

    /**
     * 递归地把可见性传给所有 PlayerListener 子 View。
     */
    public static void applyVisibility(ViewGroup viewGroup, int visibility) {
        if (viewGroup == null) {
            return;
        }
        int childrenCount = viewGroup.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = viewGroup.getChildAt(i);
            // Descendants are updated before the child itself, so a child that is both a ViewGroup
            // and a PlayerListener sees its own update last.
            if (child instanceof ViewGroup) {
                applyVisibility((ViewGroup) child, visibility);
            }

            if (child instanceof PlayerListener) {
                PlayerListener iGradientView = (PlayerListener) child;
                // Only VISIBLE, INVISIBLE and GONE are passed on; any other int is silently
                // dropped. The root group itself is never checked, only its children.
                if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
                    iGradientView.updateVisibility(visibility);
                }
            }
        }
    }

    public static int getArchBits() {

        // Only a positive value counts as cached, so if the system reports 0 or less the property
        // is read again on every call.
        if (CommonHelper.runtimeArchBits > 0) {
            return CommonHelper.runtimeArchBits;
        }
        int runtimeArchBit = SYSProperties.getRuntimeArchBit();
        CommonHelper.runtimeArchBits = runtimeArchBit;
        return runtimeArchBit;
    }

    public static String decodeText(byte[] data, byte[] key) {
        // All text decoding in this helper goes through the single shared textCodec.
        return textCodec.decode(data, key);
    }

    public static String decode(byte[] data, byte[] key) {
        return decodeText(data, key);
    }

    // writes the decoded message to the debug log
    public static void log(byte[] data, byte[] key) {
        // Uses the fixed tag "CommonHelper" at debug level.
        Log.d("CommonHelper", decodeText(data, key));
    }

    public static void trace(byte[] data, byte[] key) {
        // Same as log; kept as a second entry point.
        log(data, key);
    }

    /**
     * Converts f by unit code. Codes 1 and 2 are the platform's dp and sp; 6 and 7 go back from
     * pixels to dp or sp; 8 to 10 apply screen-relative scales. Any other code, including the
     * platform's pixel, point, inch and millimetre units, gives 0.
     */
    public static float convertDimension(Context context, int dimension_type, float f,
                                         DisplayMetrics displayMetrics) {
        switch (dimension_type) {
            case TypedValue.COMPLEX_UNIT_DIP:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, displayMetrics);
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, f, displayMetrics);
            // Pixels to dp: with density 3, f = 30 gives 10.
            case 6: {
                return f / displayMetrics.density;
            }
            case 7: {
                // Pixels to sp, using scaledDensity so the user's font scale is taken into
                // account.
                return f / displayMetrics.scaledDensity;
            }
            case 8: {
                // dp scaled by the screen height relative to a 640 dp design height, then turned
                // into pixels.
                float ratio = CommonHelper.getHeightScale(context);
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ratio * f,
                        displayMetrics);
            }
            case 9: {
                float ratio = CommonHelper.getHeightScale(context);
                // Only the height ratio is applied, with no dp conversion, so the result stays in
                // the caller's units.
                return ratio * f;
            }
            case 10: {
                if (CommonHelper.scale720 == null) {
                    // width*2 over density*720 is the screen width in dp divided by 360. For
                    // example, 1440 px at density 3.5 gives 2880 / 2520 ≈ 1.143, so 10 dp becomes
                    // about 11.43 dp before conversion.
                    float w = CommonHelper.getScreenWidth() * 2.0f;
                    // The ratio is taken from the provider's metrics, not from the displayMetrics
                    // argument, and is cached once.
                    float h = ResourceProvider.getInstance().getDisplayMetrics2().density * 720.0f;
                    CommonHelper.scale720 = w / h;
                }
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        f * CommonHelper.scale720, displayMetrics);
            }
            default: {
                return 0.0f;
            }
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Always uses the provider's display metrics, so the context only passes through.
        return CommonHelper.convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp,
                ResourceProvider.getInstance().getDisplayMetrics2());
    }

    public static int dpToPxInt(Context context, float dp) {
        // The cast truncates toward zero, so 10.7 px becomes 10.
        return (int) dpToPx(context, dp);
    }

    public static int spToPxInt(Context context, float sp) {
        // Truncates like dpToPxInt, so 15.9 px becomes 15.
        return (int) CommonHelper.convertDimension(context, TypedValue.COMPLEX_UNIT_SP, sp,
                ResourceProvider.getInstance().getDisplayMetrics2());
    }

    // start of a preference key kept per user
    public static StringBuilder keyBuilder(Preferences preferences) {
        // Callers append the rest of the key to this builder, so each user's entries stay
        // separate.
        return new StringBuilder().append(preferences.getUserId());
    }

    /**
     * Result is the app tag, then a piece decoded in place, then input, joined by
     * TextBuilder.concat.
     */
    public static String appendTag(String input) {
        StringBuilder builder = new StringBuilder().append(CommonHelper.getAppTag());
        byte[] data = {};
        byte[] key = {-120, -79};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XORs data[i] with key[k], wrapping k to 0 at the key length, so byte n uses key[n % 2];
        // byte 3, for example, uses key[1].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return TextBuilder.concat(builder, new String(data, StandardCharsets.UTF_8), input);
    }

    public static String getAppTag() {
        // The prefix comes first, and the decoded bytes are appended after it.
        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] data = {};
        byte[] key = {81, -46};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // 按密钥循环异或解码
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The decoded bytes are read as UTF-8, so the key must restore valid UTF-8 text.
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    /**
     * Hex-encodes the digest of in, with two lowercase characters per byte. Any exception is
     * printed and whatever was built so far is returned, which can be the empty string.
     */
    public static String digestHex(String in) {
        StringBuilder out = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // getBytes without a charset uses the platform default, so the same text could hash
            // differently under another default.
            byte[] byData = md.digest(in.getBytes());
            for (int i = 0; i < byData.length; i++) {
                // Masking with 0xFF removes sign extension: byte -1 becomes 255, giving "ff", and
                // 10 becomes "a", which the check below pads to "0a".
                String s = Integer.toHexString(byData[i] & 0xFF);
                if (s.length() < 2) {
                    out.append("0");
                }
                out.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public static float getHeightScale(Context context) {
        if (CommonHelper.heightScale == null) {
            // heightPixels*2 over density*1280 is the screen height in dp divided by 640. For 1920
            // px at density 3 this is 3840 / 3840 = 1.0.
            float h1 = ResourceProvider.getInstance().getDisplayMetrics2().heightPixels * 2.0f;
            float h2 = ResourceProvider.getInstance().getDisplayMetrics2().density * 1280.0f;
            // The first result is cached, and the context argument is never read.
            CommonHelper.heightScale = h1 / h2;
        }
        return CommonHelper.heightScale;
    }

    public static int getScreenWidth() {
        return ResourceProvider.getInstance().getDisplayMetrics2().widthPixels;
    }

    /**
     * True only when the two times are strictly less than 24 hours apart in either direction;
     * exactly 86400000 ms apart gives false.
     */
    public static boolean isWithinDay(long date1, long date2) {
        long diff = date1 - date2;
        if (diff < 86400000L && diff > -86400000L) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(long date1, long date2) {

        // Times 24 hours or more apart can't share a day, so they are rejected before any
        // time-zone work.
        if (isWithinDay(date1, date2)) {
            // Each time is shifted by the default zone's offset at that instant, so a
            // daylight-saving change between the two is handled.
            long time1 = date1 + TimeZone.getDefault().getOffset(date1);
            long time2 = date2 + TimeZone.getDefault().getOffset(date2);
            // Integer division gives the local day number. In UTC+8, 23:30 and 00:30 the next
            // morning are one hour apart but have different day numbers, so the result is false.
            if ((time1 / 86400000) == (time2 / 86400000)) {
                return true;
            }
        }
        return false;
    }

    public static AnrInfo parseAnrInfo(JSONObject object) {
        // Returns null when the nested ANR object is absent.
        JSONObject anr = object.optJSONObject("");
        if (anr == null) {
            return null;
        }
        AnrInfo info = new AnrInfo();
        try {
            // Each get call throws if its key is missing or not a number, and the outer catch then
            // turns the whole result into null.
            info.timestamp = anr.getLong("timestamp");
            info.timeoutInterval = anr.getInt("timeoutInterval");
            info.catchVersion = anr.getInt("catchVersion");
            info.catchType = anr.getInt("catchType");
            info.launchBeginTime = anr.getLong("launchBeginTime");
            info.launchEndTime = anr.getLong("launchEndTime");
            info.launchDuration = anr.getLong("launchDuration");
            info.checkBeginTime = anr.getLong("checkBeginTime");
            info.checkEndTime = anr.getLong("checkEndTime");
            info.checkDuration = anr.getLong("checkDuration");
            info.actionBeginTime = anr.getLong("actionBeginTime");
            info.actionEndTime = anr.getLong("actionEndTime");
            info.actionDuration = anr.getLong("actionDuration");
            JSONObject activity = anr.optJSONObject("foregroundActivityInfo");
            if (activity != null) {
                ActivityState2 activityInfo = new ActivityState2();
                info.foregroundActivity = activityInfo;
                // This inner catch keeps a bad activity block from discarding the record; fields
                // read before the failure stay set, and the object stays attached.
                try {
                    activityInfo.paused = activity.getInt("paused");
                    activityInfo.stopped = activity.getInt("stopped");
                    activityInfo.name = activity.optString("name");
                    activityInfo.parent = activity.optString("parent");
                } catch (Exception e) {
                }
            }
            // optString returns "" for a missing key, so these three fields are never null.
            info.processErrorState = anr.optString("processErrorStateLog");
            info.mainThreadStack = anr.optString("mainThreadStackTrace");
            info.mainThreadStackMd5 = anr.optString("mainThreadStackMD5");
        } catch (Exception e) {
            return null;
        }
        // Read after the try, so a missing value here defaults to 0 or null instead of failing the
        // parse.
        info.cpuArchBits = anr.optInt("cpuArchBits", 0);
        JSONObject memory = anr.optJSONObject("memoryInfo");
        if (memory != null) {
            info.memoryInfo = new MemoryInfo(memory);
        } else {
            info.memoryInfo = null;
        }
        return info;
    }

    public static final String getDateKey() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date(System.currentTimeMillis()));
        // Calendar.MONTH is zero-based, so the third month appears as 2. The key uses the default
        // time zone and single spaces as separators.
        return cal.get(Calendar.YEAR) + " " + cal.get(Calendar.MONTH) + " " + cal.get(Calendar.DAY_OF_MONTH);
    }

    public void postRequest(String url, String postData, int requestMethod, int ev,
                            ResultCallback cb) {
        // A null or empty URL is dropped silently, so cb is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportRequest request = new ReportRequest(url, postData, requestMethod, ev, cb);
        HttpManager.getInstance().enqueue(request);
    }

    public static CommonHelper getInstance() {
        if (CommonHelper.instance == null) {
            // The class lock and the second null check stop two threads that both saw null from
            // creating two instances.
            synchronized (CommonHelper.class) {
                if (CommonHelper.instance == null) {
                    CommonHelper.instance = new CommonHelper();
                }
            }
        }
        return CommonHelper.instance;
    }

    /**
     * Results delivered to this helper are ignored.
     */
    @Override
    public void onResult(int code, Object data) {
    }

    @Override
    public void onFinish() {
    }

    public void loadUrl(String url, boolean force) {
        // A malformed URL is printed and dropped, and notifyResult is then not called.
        try {
            ConnectionChecker.shared.notifyResult(new URL(url), force);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void sendDeviceRequest(String url, String data, ResultCallback cb) {
        // Both the URL and the body must be non-empty, or nothing is queued and cb is never
        // called.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
            DeviceRequest request = new DeviceRequest(url, data, cb);
            HttpManager.getInstance().enqueue(request);
        }
    }

    public static void reportState(int state, boolean isStartServiceDone) {
        byte[] nameBytes = {};
        XorCodec codec = CryptoTables.tableL;
        // The metric name and both value keys are decoded through the shared CryptoTables.tableL
        // codec.
        MetricsReporter reporter = MetricsReporter.create(codec.decode(nameBytes, new byte[]{}));
        String stateKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.values.put(stateKey, Integer.valueOf(state));
        String doneKey = codec.decode(new byte[]{}, new byte[]{});
        // Encodes the flag as 2 when the service start is done and 1 when it is not.
        int doneValue = !isStartServiceDone ? 1 : 2;
        reporter.values.put(doneKey, Integer.valueOf(doneValue));
        reporter.report();
    }

    /**
     * Builds and reports a single-value metric; its name and key are each decoded with their own
     * 2-byte cycling key, in the same way as appendTag.
     */
    public static void reportValue(int value) {
        byte[] nameBytes = {};
        byte[] nameKey = {63, -83};
        int nameLength = nameBytes.length;
        int nameKeyLength = nameKey.length;
        int i = 0;
        int k = 0;
        while (i < nameLength) {
            if (k >= nameKeyLength) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
            i++;
            k++;
        }
        MetricsReporter reporter = MetricsReporter.create(new String(nameBytes, StandardCharsets.UTF_8));
        byte[] keyBytes = {};
        byte[] keyKey = {-11, -17};
        int keyLength = keyBytes.length;
        int keyKeyLength = keyKey.length;
        int j = 0;
        int m = 0;
        while (j < keyLength) {
            if (m >= keyKeyLength) {
                m = 0;
            }
            keyBytes[j] ^= keyKey[m];
            j++;
            m++;
        }
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        reporter.values.put(key, Integer.valueOf(value));
        reporter.report();
    }

    /**
     * Despite the parameter name, customUrl is parsed as JSON text. Top-level reason, status code
     * and body fields are read once and shared by every array item.
     */
    public static void parseAndReport(String customUrl) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(customUrl);
            byte[] reasonBytes = {};
            byte[] reasonKey = {-85, 26};
            XorCodec codec = CryptoTables.tableL;
            String reason = jo.optString(codec.decode(reasonBytes, reasonKey));
            int statusCode = jo.optInt(codec.decode(new byte[]{}, new byte[]{}));
            String bodyText = jo.optString(codec.decode(new byte[]{}, new byte[]{}));
            JSONArray da = jo.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            // Each item gives a uid, a name and an int; the int reaches sendMessage as gender.
            if (da != null && da.length() > 0) {
                for (int i = 0; i < da.length(); i++) {
                    // optJSONObject returns null for an element that is not an object. Any
                    // exception from the loop or from sendMessage is swallowed, which stops the
                    // remaining items, while items already sent stay sent.
                    JSONObject dai = da.optJSONObject(i);
                    byte[] uidBytes = {};
                    byte[] uidKey = {-77, -23};
                    XorCodec itemCodec = CryptoTables.tableL;
                    sendMessage(dai.optString(itemCodec.decode(uidBytes, uidKey)),
                            dai.optString(itemCodec.decode(new byte[]{}, new byte[]{})),
                            dai.optInt(itemCodec.decode(new byte[]{}, new byte[]{})), reason, statusCode, bodyText);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void sendMessage(String uid, String name, int gender, String reason, int type, String info) {
        // The current user's token is taken at call time, and the last two arguments are fixed at
        // 1.
        SessionRequest sessionRequest = new SessionRequest(UserManager.instance.getToken(), uid, reason, type, info, 1, 1);
        sessionRequest.createTime = System.currentTimeMillis();
        // createTime and sendTime come from separate clock reads, so they can differ by a
        // millisecond.
        sessionRequest.sendTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.name = name;
        userInfo.gender = gender;
        // The nickname is set to the reason text, not to the name.
        userInfo.nick = reason;
        userInfo.uid = uid;
        PureMsg pm = new PureMsg(sessionRequest, userInfo, 262, sessionRequest.sendTime);
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(pm);
    }

    /**
     * Matching is exact and case-sensitive, so "PDF" or ".pdf" falls to the default 10, as do null
     * and empty input.
     */
    public static int getFileType(String str) {
        if (TextUtils.isEmpty(str)) {
            return 10;
        }
        switch (str) {
            case "doc":
            case "docx":
                return 13;
            case "gif":
            case "jpg":
            case "png":
                // All three image extensions share code 1.
                return 1;
            case "mp3":
                return 17;
            case "mp4":
                return 18;
            case "pdf":
                return 16;
            case "ppt":
            case "pptx":
                return 14;
            case "rar":
            case "zip":
                return 19;
            case "txt":
                return 20;
            case "xls":
            case "xlsx":
                return 15;
            default:
                return 10;
        }
    }

    public static final void reportDaily() {
        // The current user's token is taken as the key, so the record is kept per user.
        String key = UserManager.instance.getToken();
        Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
        String dateKey = CommonHelper.getDateKey();
        StringBuilder out = f0_2.i(prefs, key);
        byte[] suffixBytes = {};
        byte[] suffixKey = {-5, 44};
        int i = 0;
        int k = 0;
        // Runs for a fixed 21 bytes, with the 2-byte key cycling through indices 0 and 1.
        while (i < 21) {
            if (k >= 2) {
                k = 0;
            }
            suffixBytes[i] ^= suffixKey[k];
            i++;
            k++;
        }
        // Hands the built key, the decoded suffix, the preferences and today's date key from
        // getDateKey to PrefsHelper.save.
        PrefsHelper.save(out, new String(suffixBytes, StandardCharsets.UTF_8), prefs, dateKey);
    }
}
