package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import com.app.immsg.bean.LeaderBoardInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;
import com.lorbenix.lmpaymentcomponent.PaymentLogger;
import com.plusme.live.R;
import com.sobot.chat.api.model.CommonModel;

import app.config11.ConfigResponseHandler;
import app.config11.SettingsRequest;
import app.homeconfig.ImageSize2;
import app.util3.ToastUtils;
import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.task2.ResultCallback;
import app.listeners.FinishCallback;
import app.transform.ResourceEncoder;
import app.util3.IdProvider;
import app.util3.LogSink;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.support2.Preferences;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.resource.Resource;
import storage.StorageUtils;
import app.text.StringUtils2;
import app.format.FormatUtil;
import app.screen.ScreenUtil;
import app.pay.StatusKeys;
import strings.Decoders;
import app.stats.StatKeys;
import app.main.BDA;
import codec2.HexCodec;
import io.ListRequest;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import app.keys.KeyTables;

/**
 * Holds no per-instance state; every helper is static and reads or writes the static fields below,
 * so callers never need an instance except to hand INSTANCE to an API that expects one of the
 * implemented callback interfaces.
 */
public class AppUtils implements IdProvider, ResourceEncoder, ResultCallback, app.media2.ResultCallback, FinishCallback, LogSink {

    public static AppUtils sInstance = null;
    /**
     * The codec used by decodeString; the four codecs after it are separate instances of the same
     * type.
     */
    public static final XorCodec xorDecoder = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec stringCodec = new XorCodec();
    /**
     * Read by getDisplayRotationDegrees without a null check, so it must be assigned before that
     * method is called.
     */
    public static Display display = null;

    /**
     * Used by getFilesDirPath and getCacheDirPath; while it is null those methods cannot fill
     * their caches and return whatever path is already stored.
     */
    public static Application application;
    /**
     * Read by isNetworkAvailable, which treats null as "connected", and by requireContext, which
     * throws when it is null.
     */
    public static Context appContext;
    /**
     * Lazily filled cache: once non-empty it is returned as is, even if the storage state changes
     * later.
     */
    public static String filesDirPath;
    public static String cacheDirPath;
    public static ParamEncoder sessionListener;
    /**
     * One shared player created on demand by getMediaPlayer and stopped by stopMediaPlayer.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Created eagerly when the class loads, so it is usable as a callback object before any
     * startup code runs.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    public AppUtils() {
    }

    public AppUtils(Object o) {
    }

    /**
     * Takes an absolute time in epoch seconds and subtracts it from the current time in seconds,
     * then picks a bucket: under 300 s, minutes under an hour, hours under a day, days under
     * 2,592,000 s (30 days), otherwise the absolute date from formatDate. A timestamp in the
     * future gives a negative difference and lands in the first bucket. Example: posted 7,200 s
     * ago gives j = 7200, past the hour test, so k = 2 and R.string.jao is formatted with the
     * count.
     */
    public static String formatTimeAgoShort(long paramInt) {
        long j = System.currentTimeMillis() / 1000L - paramInt;
        if (j < 300L)
            return ResourceProvider.getInstance().getString(R.string.jwc);
        else if (j < 3600L) {
            // Integer division truncates, so 3,599 s gives 59 minutes rather than rounding up to
            // an hour.
            int i = (int) (j / 60L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtk);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jap, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else if (j < 86400L) {
            int k = (int) (j / 3600L);
            if (k == 1)
                return ResourceProvider.getInstance().getString(R.string.gtj);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jao, androidx.appcompat.view.menu.a_2.h(k, ""));
        } else if (j < 2592000L) {
            int i = (int) (j / 86400L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gti);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jan, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else {
            // Past 30 days the original timestamp, not the difference, is handed on, because
            // formatDate renders an absolute date.
            return formatDate(paramInt);
        }
    }

    /**
     * The containsKey guard keeps an absent key from reaching getInteger; callers get 0, which is
     * indistinguishable from a real value of 0.
     */
    public static int getFormatInt(MediaFormat paramMediaFormat, String paramString) {
        if (paramMediaFormat.containsKey(paramString))
            return paramMediaFormat.getInteger(paramString);
        return 0;
    }

    /**
     * Same guard as getFormatInt but lets the caller choose the value reported for an absent key.
     */
    public static int getFormatIntOr(MediaFormat paramMediaFormat, String paramString, int defaultValue) {
        if (paramMediaFormat.containsKey(paramString))
            return paramMediaFormat.getInteger(paramString);
        return defaultValue;
    }

    /**
     * String counterpart of getFormatIntOr; the default is returned only when the key is absent,
     * not when the stored value is empty.
     */
    public static String getFormatString(MediaFormat paramMediaFormat, String paramString, String defaultValue) {
        if (paramMediaFormat.containsKey(paramString))
            return paramMediaFormat.getString(paramString);
        return defaultValue;
    }

    /**
     * Returns an empty string for a null entry or an entry whose isEnded is false; only an ended
     * entry contributes its avatarUrl.
     */
    public static String getRankLabel(LeaderBoardInfo paramObject) {
        StringBuilder builder = new StringBuilder();
        if (paramObject == null)
            return builder.toString();
        if (paramObject.isEnded())
            builder.append(paramObject.avatarUrl);
        return builder.toString();
    }

    /**
     * Delegates to StorageUtils.getPath with an empty name and the flags true and false, returning
     * whatever that call yields.
     */
    public static String getDefaultPath() {
        return StorageUtils.getPath("", true, false);
    }

    /**
     * Returns the last value reachable from start (paramInt1) by whole steps (paramInt3) without
     * passing end (paramInt2), by pulling end back by the gap between their residues. Example,
     * step 3: start 1, end 10 gives residues 1 and 1, gap 0, result 10 (1, 4, 7, 10); start 0, end
     * 10 gives gap 1, result 9. Step -3, start 10, end 0: residues modulo 3 are 1 and 0, gap 1,
     * result 1 (10, 7, 4, 1). An empty range (start past end in the step's direction) returns end
     * unchanged.
     */
    public static final int coerceStepped(int paramInt1, int paramInt2, int paramInt3) {
        if (paramInt3 > 0) {
            if (paramInt1 < paramInt2)
                paramInt2 -= floorMod(floorMod(paramInt2, paramInt3) - floorMod(paramInt1, paramInt3), paramInt3);
        } else {
            // Only zero reaches this test, since positive steps took the branch above and negative
            // ones skip the throw.
            if (paramInt3 >= 0)
                throw new IllegalArgumentException("Step is zero.");
            if (paramInt1 > paramInt2)
                paramInt2 += floorMod(floorMod(paramInt1, -paramInt3) - floorMod(paramInt2, -paramInt3), -paramInt3);
        }
        return paramInt2;
    }

    /**
     * Always throws, so the declared Void result is never produced; callers use it only where an
     * expression of some type is required.
     */
    public static final Void unsupportedPropertyRef() {
        throw new UnsupportedOperationException("Not supported for local property reference.");
    }

    /**
     * Unlike formatTimeAgoShort this takes an elapsed duration in seconds, not a timestamp, and
     * never falls back to a date. Buckets: minutes below 3,600, hours below 86,400, days below
     * 604,800 (7 days), weeks below 2,419,200 (28 days), 28-day months below 29,030,400 (12 of
     * them), then 336-day years. Example: 900,000 s is at least 604,800 and below 2,419,200, so i
     * = 900000 / 604800 = 1 and the singular R.string.gtp is returned.
     */
    public static String timeAgoLong(long paramInt) {
        if (paramInt < 300L)
            return ResourceProvider.getInstance().getString(R.string.jwc);
        else if (paramInt < 3600L) {
            int i = (int) (paramInt / 60L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtk);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jap, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else if (paramInt < 86400L) {
            int i = (int) (paramInt / 3600L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtj);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jao, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else if (paramInt < 604800L) {
            int i = (int) (paramInt / 86400L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gti);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jan, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else if (paramInt < 2419200L) {
            int i = (int) (paramInt / 604800L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtp);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jar, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else if (paramInt < 29030400L) {
            int i = (int) (paramInt / 2419200L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtm);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jaq, androidx.appcompat.view.menu.a_2.h(i, ""));
        } else {
            // No upper bound: any duration of at least 29,030,400 s is counted in units of that
            // size, truncated toward zero.
            int i = (int) (paramInt / 29030400L);
            if (i == 1)
                return ResourceProvider.getInstance().getString(R.string.gtq);
            else
                return ResourceProvider.getInstance().getFormattedString(R.string.jas, androidx.appcompat.view.menu.a_2.h(i, ""));
        }
    }

    /**
     * Expects epoch seconds; the value is multiplied by 1000 for Date, so passing milliseconds
     * would produce a date far in the future.
     */
    public static String formatDate(long paramLong) {
        // The pattern is stored obfuscated and unmasked in place
        byte[] encoded = {};
        byte[] mask = {3, 32};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each byte is XORed in place with the mask, whose index wraps back to 0 at the mask
        // length, so byte i uses mask[i % 2] here; the array initializer builds a fresh array on
        // every call, so the in-place change never accumulates across calls. The same loop shape
        // recurs throughout this class.
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        // A new SimpleDateFormat is built per call with the default locale and time zone, so no
        // formatter instance is shared between threads.
        return new SimpleDateFormat(new String(encoded, StandardCharsets.UTF_8)).format(new Date(paramLong * 1000L));
    }

    /**
     * Takes milliseconds, unlike formatDate, and uses Date.getMonth, which is zero-based (0 for
     * January) in the default time zone; each month index maps to its own string resource.
     */
    public static String monthName(long paramLong) {
        switch (new Date(paramLong).getMonth()) {
            case 11:
                return ResourceProvider.getInstance().getString(R.string.brx);
            case 10:
                return ResourceProvider.getInstance().getString(R.string.grt);
            case 9:
                return ResourceProvider.getInstance().getString(R.string.gsl);
            case 8:
                return ResourceProvider.getInstance().getString(R.string.iyh);
            case 7:
                return ResourceProvider.getInstance().getString(R.string.ack);
            case 6:
                return ResourceProvider.getInstance().getString(R.string.dxn);
            case 5:
                return ResourceProvider.getInstance().getString(R.string.dxo);
            case 4:
                return ResourceProvider.getInstance().getString(R.string.fwl);
            case 3:
                return ResourceProvider.getInstance().getString(R.string.aaq);
            case 2:
                return ResourceProvider.getInstance().getString(R.string.frt);
            case 1:
                return ResourceProvider.getInstance().getString(R.string.cpa);
            case 0:
                return ResourceProvider.getInstance().getString(R.string.dxf);
        }
        return "";
    }

    /**
     * Builds a list request bound to the callback, sets four parameters (type, key, start, count)
     * whose names come from KeyTables.reportCodec, then adds the SDK common parameters after them
     * before handing the request to HttpManager for execution. The numeric start and count go
     * through a_2.h with an empty string, while type uses String.valueOf.
     */
    public static void sendListRequest(String key, int start, int count, int type, app.media2.ResultCallback callback) {
        ListRequest request = new ListRequest(callback);
        XorCodec codec = KeyTables.reportCodec;
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        String typeValue = String.valueOf(type);
        request.params.put(typeKey, typeValue);
        String keyName = codec.decode(new byte[]{}, new byte[]{});
        request.params.put(keyName, key);
        String startKey = codec.decode(new byte[]{}, new byte[]{});
        String startValue = androidx.appcompat.view.menu.a_2.h(start, "");
        request.params.put(startKey, startValue);
        String countKey = codec.decode(new byte[]{}, new byte[]{});
        String countValue = androidx.appcompat.view.menu.a_2.h(count, "");
        request.params.put(countKey, countValue);
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        // Added after the four request-specific entries, so the common parameters are applied
        // last.
        request.params.putAll(commonParams);
        request.setUrl(request.url);
        HttpManager.getInstance().execute(request);
    }

    /**
     * Hides the soft keyboard for the activity's current window. The service name passed to
     * getSystemService is produced by the masking loop.
     */
    public static void hideKeyboard(Activity paramActivity) {
        byte[] encoded = {};
        byte[] mask = {-30, 51};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        InputMethodManager localInputMethodManager = (InputMethodManager) paramActivity.getSystemService(new String(encoded, StandardCharsets.UTF_8));
        View localView = paramActivity.getCurrentFocus();
        // With nothing focused a throwaway View is created so getWindowToken is still called on a
        // non-null object.
        if (localView == null)
            localView = new View(paramActivity);
        localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard for the given view and then moves focus to its parent; any exception from
     * the hide step is printed and swallowed so the focus change still runs.
     */
    public static void hideKeyboardAndFocus(Context paramContext, View paramView) {
        try {
            byte[] encoded = {};
            byte[] mask = {32, 58};
            int index = 0;
            int maskIndex = 0;
            while (index < 12) {
                if (maskIndex >= 2)
                    maskIndex = 0;
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            ((InputMethodManager) paramContext.getSystemService(new String(encoded, StandardCharsets.UTF_8))).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Runs even when hiding failed, so the view loses focus to its parent in every case where
        // the parent is a ViewGroup.
        requestFocusOnParent(paramView);
    }

    /**
     * Whitespace counts as content: " " returns false here, only null or a zero-length sequence
     * returns true.
     */
    public static boolean isEmptyText(CharSequence paramCharSequence) {
        return (paramCharSequence == null) || (paramCharSequence.length() == 0);
    }

    /**
     * A null path throws NullPointerException from the File constructor. A file counts when its
     * length is not zero; a directory counts when listing it yields at least one entry; a missing
     * path, or a listing that returns null, yields false.
     */
    public static boolean isFileNonEmpty(String paramString) {
        File localFile1 = new File(paramString);
        if (localFile1.exists()) {
            if (localFile1.isFile())
                return localFile1.length() != 0L;
            if (localFile1.isDirectory()) {
                File[] files = localFile1.listFiles();
                return files != null && files.length > 0;
            }
        }
        return false;
    }

    /**
     * Optimistic by default: with no application context or no ConnectivityManager it reports
     * true, and it reports false only when there is no active network or that network is not
     * connected.
     */
    public static boolean isNetworkAvailable() {
        Context context = appContext;
        if (context == null)
            return true;
        ConnectivityManager localConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (localConnectivityManager == null)
            return true;
        NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        return !(localNetworkInfo == null) && (localNetworkInfo.isConnected());
    }

    /**
     * Reads the notification setting through AppManager.application; any exception, such as that
     * application not being set yet, yields false.
     */
    public static boolean isNotificationEnabled() {
        try {
            boolean enabled = NotificationManagerCompat.from(AppManager.application).areNotificationsEnabled();
            return enabled;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }
    }

    // Checks whether the first non-digit character lies in the Arabic block; digits only fall back to the layout direction
    public static boolean isArabicText(String paramString) {
        // Null and empty input are rejected before the scan, so the digits-only fallback below
        // applies only to strings with at least one character.
        if (paramString == null || paramString.length() == 0)
            return false;
        Character localCharacter = null;
        for (int i = 0; i < paramString.length(); i++) {
            char c = paramString.charAt(i);
            // Only ASCII '0' to '9' are skipped. Example: "123abc" stops at 'a' and returns false;
            // Arabic-Indic digits such as U+0661 are not skipped and fall inside the checked
            // range, so a string of them returns true.
            if ((c < '0') || (c > '9')) {
                localCharacter = c;
                break;
            }
        }
        if (localCharacter == null)
            return LocaleUtils.isRtlLayout();
        // The inclusive range U+0600 to U+06E0 is tested against the first non-digit character
        // only; characters after it are ignored.
        return (localCharacter.charValue() >= '\u0600') && (localCharacter.charValue() <= '\u06e0');
    }

    /**
     * True when the state is "mounted", and also when primary external storage is not removable,
     * even if it is not currently mounted; a removable, unmounted volume is the only case that
     * returns false.
     */
    public static boolean isExternalStorageAvailable() {
        String str = Environment.getExternalStorageState();
        return ("mounted".equals(str)) || (!Environment.isExternalStorageRemovable());
    }

    /**
     * Null or empty text is returned unchanged. Otherwise the result is the text, the masked
     * separator and then 1 when both flags are false, or 2 when either flag is true; for example
     * ("abc", false, true) ends in 2.
     */
    public static String appendTypeSuffix(String text, boolean primary, boolean secondary) {
        if (TextUtils.isEmpty(text))
            return text;
        StringBuilder builder = new StringBuilder(text);
        byte[] encoded = {};
        byte[] mask = {-74, -49};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        builder.append(new String(encoded, StandardCharsets.UTF_8));
        if (!primary && !secondary)
            builder.append(1);
        else
            builder.append(2);
        return builder.toString();
    }

    /**
     * Returns true only when the stored user id appears as one whole entry in a delimited list
     * read through StringUtils2.getOrDefault, using a store name and entry key produced by the
     * masking loops. Any of the user id, the list or DeviceChecks.getNamedSettingB() being empty
     * short-circuits to false.
     */
    public static boolean isUserInWhitelist() {
        String token = Preferences.from(AppManager.application).getUserId();
        String firstText = DeviceChecks.firstText;
        byte[] nameEncoded = {};
        byte[] nameMask = {-33, -92};
        int nameIndex = 0;
        int nameMaskIndex = 0;
        while (nameIndex < 18) {
            if (nameMaskIndex >= 2)
                nameMaskIndex = 0;
            nameEncoded[nameIndex] ^= nameMask[nameMaskIndex];
            nameIndex++;
            nameMaskIndex++;
        }
        String prefsName = new String(nameEncoded, StandardCharsets.UTF_8);
        byte[] entryEncoded = {};
        byte[] entryMask = {-86, 84};
        int entryIndex = 0;
        int entryMaskIndex = 0;
        while (entryIndex < 8) {
            if (entryMaskIndex >= 2)
                entryMaskIndex = 0;
            entryEncoded[entryIndex] ^= entryMask[entryMaskIndex];
            entryIndex++;
            entryMaskIndex++;
        }
        // The default of "" means a missing entry is treated as an empty list, which the check
        // below turns into false.
        String param2 = StringUtils2.getOrDefault(prefsName, new String(entryEncoded, StandardCharsets.UTF_8), "");

        if (TextUtils.isEmpty(token) ||
                TextUtils.isEmpty(param2) ||
                TextUtils.isEmpty(DeviceChecks.getNamedSettingB()))
            return false;
        byte[] separatorEncoded = {-16};
        byte[] separatorMask = {-36, -23};
        int separatorLength = separatorEncoded.length;
        int separatorMaskLength = separatorMask.length;
        int separatorIndex = 0;
        int separatorMaskIndex = 0;
        while (separatorIndex < separatorLength) {
            if (separatorMaskIndex >= separatorMaskLength)
                separatorMaskIndex = 0;
            separatorEncoded[separatorIndex] ^= separatorMask[separatorMaskIndex];
            separatorIndex++;
            separatorMaskIndex++;
        }
        // String.split treats its argument as a regular expression and drops trailing empty
        // strings; empty pieces between adjacent separators survive the split and are removed by
        // the loop below.
        String arrayOfString[] = param2.split(new String(separatorEncoded, StandardCharsets.UTF_8));
        ArrayList localArrayList = new ArrayList();
        for (String str : arrayOfString) {
            if (!str.isEmpty())
                localArrayList.add(str);
        }
        // ArrayList.contains uses equals, so the match is exact and case-sensitive.
        return localArrayList.contains(token);
    }

    /**
     * Writes one FileLogger event whose tag is the masked prefix joined to the caller's text
     * through TextBuilder.concat and whose body is the full stack trace; Log.getStackTraceString
     * returns an empty string for a null throwable.
     */
    public static void logError(String paramString, Throwable paramThrowable) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] mask = {30, 97};
        int index = 0;
        int maskIndex = 0;
        while (index < 5) {
            if (maskIndex >= 2)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        FileLogger.logEvent(TextBuilder.concat(builder, new String(encoded, StandardCharsets.UTF_8), paramString), Log.getStackTraceString(paramThrowable));
    }

    /**
     * Logs the message under a fixed tag produced by the masking loop.
     */
    public static void logInfo(String paramString) {
        byte[] encoded = {};
        byte[] mask = {-8, -21};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        FileLogger.logEvent(new String(encoded, StandardCharsets.UTF_8), paramString);
    }

    /**
     * The first argument is appended to a masked prefix to form the tag; the second becomes the
     * event body unchanged.
     */
    public static void logWithTag(String paramString1, String paramString2) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] mask = {-35, -67};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        FileLogger.logEvent(builder.append(new String(encoded, StandardCharsets.UTF_8)).append(paramString1).toString(), paramString2);
    }

    /**
     * Returns 1 for null, empty or the masked sentinel text, and otherwise parses the text, so
     * "42" gives 42 while a non-numeric string throws NumberFormatException to the caller.
     */
    public static int parseIntOrDefault(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            byte[] encoded = {104};
            byte[] mask = {88, -127};
            int length = encoded.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength)
                    maskIndex = 0;
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            if (!paramString.equals(new String(encoded, StandardCharsets.UTF_8)))
                return Integer.parseInt(paramString);
        }
        return 1;
    }

    /**
     * Shifts a negative remainder up by the modulus so the result lies in 0 to m-1 for positive m.
     * Example: floorMod(-7, 3) has remainder -1 and returns 2. The callers in this class always
     * pass a positive modulus; zero throws ArithmeticException.
     */
    public static final int floorMod(int paramInt1, int paramInt2) {
        int i = paramInt1 % paramInt2;
        return i < 0 ? i + paramInt2 : i;
    }

    /**
     * Width in pixels of the display metrics held by ResourceProvider, which may differ from the
     * live window size after a rotation or in split screen.
     */
    public static int getScreenWidth() {
        DisplayMetrics localDisplayMetrics = ResourceProvider.getInstance().getDisplayMetrics();
        return localDisplayMetrics.widthPixels;
    }

    public static void warmUpString(String paramString) {
        byte[] encoded = {};
        byte[] mask = {-70, -4};
        int index = 0;
        int maskIndex = 0;
        while (index < 3) {
            if (maskIndex >= 2)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Maps the display's rotation constants 1, 2 and 3 to 90, 180 and 270 degrees; 0 and any
     * unexpected value give 0.
     */
    public static int getDisplayRotationDegrees() {
        switch (AppUtils.display.getRotation()) {
            default:
                return 0;
            case 3:
                return 270;
            case 2:
                return 180;
            case 1:
                return 90;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds a non-negative size to the nearest pixel, for example
     * 119.6 becomes 120. The result depends on ScreenUtils.displayMetrics having been set; the
     * getAppContext call's result is not used.
     */
    public static int getHeaderIconSize() {
        AppManager.getAppContext();
        return (int) (FormatUtil.computeItemSize(36.0F, ScreenUtils.displayMetrics.widthPixels, 3) + 0.5F);
    }

    /**
     * Same computation and inputs as getHeaderIconSize, so the two sizes always match.
     */
    public static int getAvatarSize() {
        AppManager.getAppContext();
        return (int) (FormatUtil.computeItemSize(36.0F, ScreenUtils.displayMetrics.widthPixels, 3) + 0.5F);
    }

    /**
     * Takes the rounded cover width and divides it by 1.78, then truncates. Example: a computed
     * width of 500.0 gives 500.5 / 1.78 = 281.18, so 281 pixels.
     */
    public static int getVideoHeightPx() {
        AppManager.getAppContext();
        return (int) ((FormatUtil.computeItemSize(27.0F, ScreenUtils.displayMetrics.widthPixels, 2) + 0.5F) / 1.78F);
    }

    /**
     * Uses the same computation as the numerator of getVideoHeightPx, so cover width and video
     * height stay in that fixed ratio.
     */
    public static int getCoverWidth() {
        AppManager.getAppContext();
        return (int) (FormatUtil.computeItemSize(27.0F, ScreenUtils.displayMetrics.widthPixels, 2) + 0.5F);
    }

    /**
     * Converts a dp value to pixels through ScreenUtil.dpToPx.
     */
    public static int convertSize(int size) {
        AppManager.getAppContext();
        return ScreenUtil.dpToPx(size);
    }

    public static Context getAppContext() {
        return AppManager.getAppContext();
    }

    public static void appendStringResource(int resId, StringBuilder builder) {
        builder.append(ResourceProvider.getInstance().getString(resId));
    }

    /**
     * Always shows the toast on the application context, so it can be called without an activity.
     */
    public static void showTip(String text) {
        ToastUtils.showToastText(AppManager.getAppContext(), text, 0);
    }

    // token of the signed-in user, handed to the gift animators
    public static String buildToken() {
        return UserManager.instance.getToken();
    }

    // fetches the app's stored settings again
    public static void refreshConfig() {
        HttpManager.getInstance().enqueue(new SettingsRequest(new ConfigResponseHandler()));
    }

    /**
     * The message becomes the FileLogger tag and the url the body.
     */
    public static void sendUmUploadMessage(StringBuilder message, String url) {
        FileLogger.logEvent(message.toString(), url);
    }

    /**
     * Builds a send-only metrics record for the event with no extra fields and sends it
     * immediately.
     */
    public static void trackEvent(String event) {
        MetricsReporter.newSendOnly(event).send();
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the context argument is ignored in favour of
     * ResourceProvider's metrics, and the cast truncates. Example: 10 dp at density 3.0 gives 30
     * px, while 0.5 dp at density 1.5 gives 0.75 and so 0.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) TypedValue.applyDimension(1, dip, ResourceProvider.getInstance().getDisplayMetrics());
    }

    /**
     * Returns the byte size for content and file URIs and -1 for any other scheme, a null scheme
     * or a null cursor. For content URIs the "_size" column of the first row is read; if the
     * cursor has no rows getLong throws and the exception leaves the method after the finally
     * block closes the cursor.
     */
    public static long getContentSize(Uri paramUri, ContentResolver paramContentResolver) {
        String str = paramUri.getScheme();
        if ("content".equals(str)) {
            Cursor localCursor = paramContentResolver.query(paramUri, null, null, null, null);
            if (localCursor != null)
                try {
                    int columnIndex = localCursor.getColumnIndex("_size");
                    localCursor.moveToFirst();
                    return localCursor.getLong(columnIndex);
                } finally {
                    localCursor.close();
                }
        } else if ("file".equals(str)) {
            // File.length reports 0 for a missing file, so a missing file URI gives 0 rather than
            // -1.
            return new File(paramUri.getPath()).length();
        }
        return -1L;
    }

    /**
     * True only for 1 and 2.
     */
    public static boolean isSingleOrDouble(int paramInt) {
        return (paramInt >= 1) && (paramInt <= 2);
    }

    /**
     * Tests bits 2 and 3 (mask 0xC): 4, 8 and 12 give true, 3 gives false.
     */
    public static boolean hasTextFlags(int paramInt) {
        return (paramInt & 0xC) != 0;
    }

    /**
     * In debug mode the exception is rethrown so the failure stops the caller; otherwise only its
     * message, which may be null, is logged at ERROR level.
     */
    public static void handlePaymentError(RuntimeException exception) {
        if (PaymentConfig.INSTANCE.debugMode)
            throw exception;
        logToPayment(PaymentLogLevel.ERROR, exception.getMessage());
    }

    /**
     * Messages are dropped when no payment logger is configured.
     */
    public static void logToPayment(PaymentLogLevel paramPaymentLogLevel, String paramString) {
        PaymentLogger l = PaymentConfig.INSTANCE.paymentLogger.logger;
        if (l != null)
            l.log(paramPaymentLogLevel, paramString);
    }

    /**
     * Tests bits 0 and 1 (mask 0x3): 2 gives true, 4 gives false.
     */
    public static boolean hasLowBits(int paramInt) {
        return (paramInt & 0x3) != 0;
    }

    /**
     * Encodes the key text with the charset name produced by the masking loop and wraps the bytes
     * as a key for the given algorithm. An unsupported charset name is printed and yields null; an
     * empty key text makes SecretKeySpec throw IllegalArgumentException, which is not caught here.
     */
    public static SecretKey createSecretKey(String key, String algorithm) {
        try {
            byte[] encoded = {};
            byte[] mask = {123, -107};
            int length = encoded.length;
            int maskLength = mask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength)
                    maskIndex = 0;
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            return new SecretKeySpec(key.getBytes(new String(encoded, StandardCharsets.UTF_8)), algorithm);
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the Base64 input, builds the key through createSecretKey and decrypts with the given
     * transformation and an IV taken from ivText's bytes. Any failure, including createSecretKey
     * returning null, which makes cipher.init throw, is printed and yields null.
     */
    public static byte[] decryptBase64(String data, String algorithm, String transformation, String keyText, String ivText) {
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] encrypted = Base64.decode(data, 0);
            SecretKey secretKey = createSecretKey(keyText, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] encoded = {};
            byte[] mask = {-105, 126};
            int index = 0;
            int maskIndex = 0;
            while (index < 5) {
                if (maskIndex >= 2)
                    maskIndex = 0;
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            byte[] iv = ivText.getBytes(new String(encoded, StandardCharsets.UTF_8));
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey, new IvParameterSpec(iv));
            return cipher.doFinal(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Key and IV are derived from the digest of the secret: first 32 bytes key, next 16 bytes IV
    public static JSONObject decryptJson(String secret, String hexData) {
        try {
            // The hex text is decoded first; a failure here skips straight to the outer catch and
            // returns null.
            byte[] encrypted = HexCodec.decodeHex(hexData);
            byte[] algorithmEncoded = {};
            byte[] algorithmMask = {71, -62};
            int algorithmLength = algorithmEncoded.length;
            int algorithmMaskLength = algorithmMask.length;
            int algorithmIndex = 0;
            int algorithmMaskIndex = 0;
            while (algorithmIndex < algorithmLength) {
                if (algorithmMaskIndex >= algorithmMaskLength)
                    algorithmMaskIndex = 0;
                algorithmEncoded[algorithmIndex] ^= algorithmMask[algorithmMaskIndex];
                algorithmIndex++;
                algorithmMaskIndex++;
            }
            String algorithm = new String(algorithmEncoded, StandardCharsets.UTF_8);
            byte[] transformationEncoded = {};
            byte[] transformationMask = {112, 53};
            int transformationLength = transformationEncoded.length;
            int transformationMaskLength = transformationMask.length;
            int transformationIndex = 0;
            int transformationMaskIndex = 0;
            while (transformationIndex < transformationLength) {
                if (transformationMaskIndex >= transformationMaskLength)
                    transformationMaskIndex = 0;
                transformationEncoded[transformationIndex] ^= transformationMask[transformationMaskIndex];
                transformationIndex++;
                transformationMaskIndex++;
            }
            String transformation = new String(transformationEncoded, StandardCharsets.UTF_8);
            byte[] decrypted;
            try {
                // digestBytes returns null when its algorithm is unavailable; copyOfRange then
                // throws and the inner catch sets decrypted to null.
                byte[] digest = digestBytes(secret);
                byte[] keyBytes = Arrays.copyOfRange(digest, 0, 32);
                byte[] ivBytes = Arrays.copyOfRange(digest, 32, 48);
                SecretKeySpec spec = new SecretKeySpec(keyBytes, algorithm);
                Cipher cipher = Cipher.getInstance(transformation);
                // Mode 2 is Cipher.DECRYPT_MODE; the algorithm and transformation strings come
                // from the masking loops above.
                cipher.init(2, spec, new IvParameterSpec(ivBytes));
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception ex) {
                ex.printStackTrace();
                decrypted = null;
            }
            byte[] charsetEncoded = {};
            byte[] charsetMask = {107, 85};
            int charsetLength = charsetEncoded.length;
            int charsetMaskLength = charsetMask.length;
            int charsetIndex = 0;
            int charsetMaskIndex = 0;
            while (charsetIndex < charsetLength) {
                if (charsetMaskIndex >= charsetMaskLength)
                    charsetMaskIndex = 0;
                charsetEncoded[charsetIndex] ^= charsetMask[charsetMaskIndex];
                charsetIndex++;
                charsetMaskIndex++;
            }
            String charsetName = new String(charsetEncoded, StandardCharsets.UTF_8);
            // When decryption failed, decrypted is null and this constructor throws, so the outer
            // catch turns every decryption or JSON parse failure into a null return.
            String json = new String(decrypted, charsetName);
            return new JSONObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset with the algorithm name produced
     * by the masking loop; an unknown algorithm is printed and yields null.
     */
    public static byte[] digestBytes(String paramString) {
        byte[] encoded = {};
        byte[] mask = {7, -30};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        String algorithm = new String(encoded, StandardCharsets.UTF_8);
        try {
            byte[] rawData = paramString.getBytes();
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(rawData);
            return digest.digest();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns quietly for values of 1 or more; 0 or any negative value throws
     * IllegalArgumentException whose message is produced by f0_2.g from the builder, the masked
     * text and the value.
     */
    public static final void checkPositive(int paramInt) {
        boolean res;
        if (paramInt < 1)
            res = false;
        else
            res = true;
        if ((res))
            return;
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] mask = {-37, 73};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        String str = androidx.media3.common.f0_2.g(builder, new String(encoded, StandardCharsets.UTF_8), paramInt).toString();
        throw new IllegalArgumentException(str);
    }

    /**
     * Maps a tab type code to an ImageSize2 with its name, optional label and three drawable
     * resources; unknown codes return null and 301 returns an entry with null texts and zero
     * resources. Case 102 always carries a label, 104 and 108 only when
     * CommonsSDK.isExtraLabelEnabled() is true, and the rest never do.
     */
    public static ImageSize2 getPlaceholderInfo(int type) {
        // label is the only local given an initial value, so it stays null in cases 104 and 108
        // when the extra-label switch is off; every other local is assigned in each case that
        // reaches the constructor.
        String label = null;
        String name;
        int itemType;
        int iconRes;
        int selectedIconRes;
        int badgeRes;
        switch (type) {
            case 101: {
                byte[] encoded = {};
                byte[] mask = {102, -115};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                label = null;
                itemType = 101;
                iconRes = R.drawable.fhv;
                selectedIconRes = R.drawable.fhn;
                badgeRes = R.drawable.asc;
                break;
            }
            case 102: {
                byte[] encoded = {};
                byte[] mask = {7, -10};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                byte[] labelEncoded = {};
                byte[] labelMask = {43, -5};
                int labelLength = labelEncoded.length;
                int labelMaskLength = labelMask.length;
                int labelIndex = 0;
                int labelMaskIndex = 0;
                while (labelIndex < labelLength) {
                    if (labelMaskIndex >= labelMaskLength)
                        labelMaskIndex = 0;
                    labelEncoded[labelIndex] ^= labelMask[labelMaskIndex];
                    labelIndex++;
                    labelMaskIndex++;
                }
                label = new String(labelEncoded, StandardCharsets.UTF_8);
                itemType = 102;
                iconRes = R.drawable.deq;
                selectedIconRes = R.drawable.fho;
                badgeRes = R.drawable.asd;
                break;
            }
            case 103: {
                byte[] encoded = {};
                byte[] mask = {-6, 121};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                label = null;
                itemType = 103;
                iconRes = R.drawable.fhz;
                selectedIconRes = R.drawable.fht;
                badgeRes = R.drawable.aso;
                break;
            }
            case 104: {
                byte[] encoded = {};
                byte[] mask = {-80, -74};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                if (CommonsSDK.isExtraLabelEnabled()) {
                    byte[] labelEncoded = {};
                    byte[] labelMask = {-94, 8};
                    int labelLength = labelEncoded.length;
                    int labelMaskLength = labelMask.length;
                    int labelIndex = 0;
                    int labelMaskIndex = 0;
                    while (labelIndex < labelLength) {
                        if (labelMaskIndex >= labelMaskLength)
                            labelMaskIndex = 0;
                        labelEncoded[labelIndex] ^= labelMask[labelMaskIndex];
                        labelIndex++;
                        labelMaskIndex++;
                    }
                    label = new String(labelEncoded, StandardCharsets.UTF_8);
                }
                itemType = 104;
                iconRes = R.drawable.fhy;
                selectedIconRes = R.drawable.fhs;
                badgeRes = R.drawable.asi;
                break;
            }
            case 105: {
                byte[] encoded = {};
                byte[] mask = {7, 87};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                label = null;
                itemType = 105;
                iconRes = R.drawable.fhw;
                selectedIconRes = R.drawable.fhp;
                badgeRes = R.drawable.asf;
                break;
            }
            case 108: {
                byte[] encoded = {};
                byte[] mask = {126, 24};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                if (CommonsSDK.isExtraLabelEnabled()) {
                    byte[] labelEncoded = {};
                    byte[] labelMask = {93, -79};
                    int labelLength = labelEncoded.length;
                    int labelMaskLength = labelMask.length;
                    int labelIndex = 0;
                    int labelMaskIndex = 0;
                    while (labelIndex < labelLength) {
                        if (labelMaskIndex >= labelMaskLength)
                            labelMaskIndex = 0;
                        labelEncoded[labelIndex] ^= labelMask[labelMaskIndex];
                        labelIndex++;
                        labelMaskIndex++;
                    }
                    label = new String(labelEncoded, StandardCharsets.UTF_8);
                }
                itemType = 108;
                iconRes = R.drawable.fhu;
                selectedIconRes = R.drawable.fhm;
                badgeRes = R.drawable.asb;
                break;
            }
            case 110: {
                byte[] encoded = {};
                byte[] mask = {-81, -36};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                label = null;
                itemType = 110;
                iconRes = R.drawable.fhx;
                selectedIconRes = R.drawable.fhq;
                badgeRes = R.drawable.ash;
                break;
            }
            case 112: {
                byte[] encoded = {};
                byte[] mask = {-89, 45};
                int length = encoded.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength)
                        maskIndex = 0;
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                name = new String(encoded, StandardCharsets.UTF_8);
                label = null;
                itemType = 112;
                iconRes = R.drawable.dfb;
                // Case 112 uses the same drawable for the normal and selected icon.
                selectedIconRes = R.drawable.dfb;
                badgeRes = R.drawable.ase;
                break;
            }
            case 301:
                name = null;
                label = null;
                itemType = 301;
                iconRes = 0;
                selectedIconRes = 0;
                badgeRes = 0;
                break;
            default:
                return null;
        }
        // The constructor takes type, icon, selected icon, name, label and badge in that order,
        // which differs from the order the locals are assigned above.
        return new ImageSize2(itemType, iconRes, selectedIconRes, name, label, badgeRes);
    }

    /**
     * Appends two codec-produced fragments to the base text, then the order's toString, or a third
     * fragment when the order is null.
     */
    public static String buildQueryString(String paramString, PaymentOrder paramObject) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(paramString);
        XorCodec codec = KeyTables.orderCodec;
        localStringBuffer.append(codec.decode(new byte[]{}, new byte[]{}));
        localStringBuffer.append(codec.decode(new byte[]{}, new byte[]{}));
        if (paramObject != null)
            localStringBuffer.append(paramObject.toString());
        else
            localStringBuffer.append(codec.decode(new byte[]{}, new byte[]{}));
        return localStringBuffer.toString();
    }

    /**
     * Two references to the same object, or two nulls, compare equal; a null first argument never
     * equals a non-null second; otherwise the first argument's equals decides, so an asymmetric
     * equals makes the argument order matter.
     */
    public static boolean equalsSafe(Object paramObject1, Object paramObject2) {
        return (paramObject1 == paramObject2) || ((paramObject1 != null) && (paramObject1.equals(paramObject2)));
    }

    /**
     * Null JSON gives 0. The status string is compared against four codec-produced values in turn:
     * the first match gives 0, the next three give 1, 2 and 3, and anything else gives 4.
     * optString yields an empty string for an absent key, which then goes through the same
     * comparisons.
     */
    public static int parseStatusCode(JSONObject paramJSONObject) {
        if (paramJSONObject != null) {
            XorCodec codec = StatusKeys.codec;
            String status = paramJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            if (!codec.decode(new byte[]{}, new byte[]{}).equals(status)) {
                if (codec.decode(new byte[]{}, new byte[]{}).equals(status))
                    return 1;
                if (codec.decode(new byte[]{}, new byte[]{}).equals(status))
                    return 2;
                if (codec.decode(new byte[]{}, new byte[]{}).equals(status))
                    return 3;
                return 4;
            }
        }
        return 0;
    }

    public static void markTime(long paramLong) {
        System.currentTimeMillis();
    }

    /**
     * Posts the event through AppManager first, then writes one log line whose body interleaves
     * codec-produced labels with code, subCode and message; string concatenation turns a null
     * message into "null".
     */
    public static void reportError(int code, int subCode, String message) {
        AppManager.postEvent(code, subCode, message);
        XorCodec codec = Decoders.codec;
        FileLogger.log(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + code
                + codec.decode(new byte[]{}, new byte[]{}) + subCode
                + codec.decode(new byte[]{}, new byte[]{}) + message);
    }

    // Sends the app to the background as the home key would, leaving the activity as it is
    public static void moveToBack(Activity activity) {
        if (activity != null) {
            // Passing true moves the whole task back even when the activity is not the task root.
            activity.moveTaskToBack(true);
        }
    }

    // A share page of a call: which entry was picked and the outcome
    public static void reportChat(String reportParam, int action, int result) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("share_chat");
        // A null parameter is sent as an empty string so the field is always present in the
        // record.
        reporter.put("param", reportParam == null ? "" : reportParam);
        reporter.put("action", action);
        reporter.put("result", result);
        reporter.send();
    }

    // A beauty filter picked in a room: the session, where the panel was opened, the slot and the filter
    public static void reportProgress(String session, int source, int position, int filterId) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("beauty_filter");
        // A null session is sent as an empty string; the three numbers are sent as given.
        reporter.put("session", session == null ? "" : session);
        reporter.put("source", source);
        reporter.put("position", position);
        reporter.put("filter_id", filterId);
        reporter.send();
    }

    // An error with no code: only written to the log file
    public static void reportError(String message) {
        // Shares its tag with the coded reportError overload through Decoders.codec, but skips
        // AppManager.postEvent.
        XorCodec codec = Decoders.codec;
        FileLogger.log(codec.decode(new byte[]{}, new byte[]{}), message);
    }

    /**
     * Same record as reportSourceEventType with the type fixed at 2: the current user id (empty
     * when none), the source, action and position.
     */
    public static void reportSourceEvent(String source, int action, int position) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(2));
        reporter.report();
    }

    /**
     * String fields go through put with null replaced by an empty string, numbers through
     * params.put as boxed Integers, all keys coming from KeyTables.reportCodec before report() is
     * called once.
     */
    public static void reportSourceEventType(String source, int action, int position, int type) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(type));
        reporter.report();
    }

    /**
     * Same key table and pattern as the other source reporters, adding a count field after the
     * type.
     */
    public static void reportPositionEvent(int action, int position, String source, int type, int count) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId == null ? "" : userId);
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(type));
        String countKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(countKey, Integer.valueOf(count));
        reporter.report();
    }

    // A message sent in a room: the room, its game key, and where and how it was sent
    public static void reportEvent(String roomId, String gameKey) {
        // Fills the remaining fields with an empty extra, position -1 and type 0.
        reportEventWithParams(roomId, gameKey, "", -1, 0);
    }

    /**
     * Sends the user id, room, game key and extra as strings, each null replaced by an empty
     * string, plus position and type as numbers.
     */
    public static void reportEventWithParams(String roomId, String gameKey, String extra, int position, int type) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), gameKey == null ? "" : gameKey);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), extra == null ? "" : extra);
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(type));
        reporter.report();
    }

    public static void reportPageShow(String source, int action) {
        // Uses the same defaults as reportEvent: empty extra, position -1, type 0.
        reportPageShowDetail(source, action, "", -1, 0);
    }

    /**
     * Only this reporter builds its record with createImmediate instead of create; extra is put as
     * given, without the null-to-empty replacement the other fields get.
     */
    public static void reportPageShowDetail(String source, int action, String extra, int position, int type) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.createImmediate(codec.decode(new byte[]{}, new byte[]{}));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId != null ? userId : "");
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(type));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), extra);
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        reporter.report();
    }

    /**
     * Sends item type, action, item id, user id, source, position, count, the item type again as
     * text produced by a_2.h, and the user's tag, with an empty string replacing a missing tag.
     */
    public static void reportItemEvent(int itemType, int action, long itemId, String source, int position, int count) {
        boolean empty = TextUtils.isEmpty(UserManager.instance.getUserInfo().tag);
        String fallback = "";
        String tag;
        if (!empty) {
            tag = UserManager.instance.getUserInfo().tag;
        } else {
            tag = "";
        }
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String itemTypeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(itemTypeKey, Integer.valueOf(itemType));
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String itemIdKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(itemIdKey, Long.valueOf(itemId));
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.put(userKey, userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String countKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(countKey, Integer.valueOf(count));
        String itemTypeTextKey = codec.decode(new byte[]{}, new byte[]{});
        String itemTypeText = androidx.appcompat.view.menu.a_2.h(itemType, "");
        reporter.put(itemTypeTextKey, itemTypeText == null ? "" : itemTypeText);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), tag != null ? tag : fallback);
        reporter.report();
    }

    /**
     * Uses the StatKeys.codec key table instead of KeyTables.reportCodec and sends no user id.
     */
    public static void reportStatEvent(int action, int position, int type, String source, String extra) {
        XorCodec codec = StatKeys.codec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(type));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), source == null ? "" : source);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), extra == null ? "" : extra);
        reporter.report();
    }

    /**
     * Ignores a null room. Role is 1 when the current user hosts the room and 2 otherwise; level
     * is the anchor level for a host and the user level, cast to int, for anyone else. Action,
     * target and result are sent as 0.
     */
    public static void reportRoomEnter(BDA room, int source, int position) {
        if (room == null)
            return;
        int role;
        if (room.hostId.equals(UserManager.instance.getUserId()))
            role = 1;
        else
            role = 2;
        int level = role == 1 ? UserManager.instance.getUserInfo().anchorLevel : (int) UserManager.instance.getUserInfo().userLevel;
        reportRoomEvent(UserManager.instance.getUserId(), room.roomId, "", role, level, 0, 0, source, position, 0);
    }

    /**
     * Same role and level rules as reportRoomEnter, with source fixed at 6 and result 1 when text
     * equals R.string.juz, otherwise 2.
     */
    public static void reportRoomAction(BDA room, int action, int target, int position, String text) {
        if (room == null)
            return;
        int role;
        if (room.hostId.equals(UserManager.instance.getUserId()))
            role = 1;
        else
            role = 2;
        int level = role == 1 ? UserManager.instance.getUserInfo().anchorLevel : (int) UserManager.instance.getUserInfo().userLevel;
        int result = text.equals(ResourceProvider.getInstance().getString(R.string.juz)) ? 1 : 2;
        reportRoomEvent(UserManager.instance.getUserId(), room.roomId, "", role, level, action, target, 6, position, result);
    }

    /**
     * Writes all ten fields in a fixed order; the three string fields have null replaced by an
     * empty string, the seven numbers are boxed as given.
     */
    public static void reportRoomEvent(String userId, String roomId, String extra, int role, int level, int action, int target, int source, int position, int result) {
        XorCodec codec = KeyTables.reportCodec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), userId == null ? "" : userId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), extra == null ? "" : extra);
        String roleKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(roleKey, Integer.valueOf(role));
        String levelKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(levelKey, Integer.valueOf(level));
        String actionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(action));
        String targetKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(targetKey, Integer.valueOf(target));
        String sourceKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(sourceKey, Integer.valueOf(source));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String resultKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(resultKey, Integer.valueOf(result));
        reporter.report();
    }

    /**
     * A null text throws NullPointerException.
     */
    public static byte[] toUtf8Bytes(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns appContext, or throws NullPointerException with a masked message when it is unset,
     * so startup must assign appContext before any caller relies on this.
     */
    public static Context requireContext() {
        Context context = appContext;
        if (context != null)
            return context;
        byte[] encoded = {};
        byte[] mask = {2, -56};
        int length = encoded.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        throw new NullPointerException(new String(encoded, StandardCharsets.UTF_8));
    }

    /**
     * Returns Android Gravity values: 1 gives 48 (TOP), 2 gives 80 (BOTTOM), 4 gives 3 (LEFT), 8
     * gives 5 (RIGHT). For 20, a second argument of 1 gives RIGHT and anything else LEFT; for 24
     * the choice is reversed. Any other first argument gives 17 (CENTER).
     */
    public static int getGravityForAlign(int paramInt1, int paramInt2) {
        if (paramInt1 == 1)
            return 48;
        if (paramInt1 == 2)
            return 80;
        if (paramInt1 == 4)
            return 3;
        if (paramInt1 == 8)
            return 5;
        if (paramInt1 == 20) {
            if (paramInt2 == 1)
                return 5;
            return 3;
        }
        if (paramInt1 == 24) {
            if (paramInt2 == 1)
                return 3;
            return 5;
        }
        return 17;
    }

    /**
     * Euclidean distance between two points, for example (0,0) and (3,4) give 5.0. The differences
     * are taken in int before widening, so a difference outside the int range wraps first.
     */
    public static float distance(int x1, int y1, int x2, int y2) {
        double d1 = (x1 - x2);
        double d2 = (y1 - y2);
        return (float) Math.sqrt(d2 * d2 + d1 * d1);
    }

    /**
     * Makes the view focusable and focused before asking for the keyboard, because showSoftInput
     * acts on the focused view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
     */
    public static void showKeyboard(Context paramContext, View paramView) {
        requestFocusView(paramView);
        byte[] encoded = {};
        byte[] mask = {-120, -35};
        int index = 0;
        int maskIndex = 0;
        while (index < 12) {
            if (maskIndex >= 2)
                maskIndex = 0;
            encoded[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        ((InputMethodManager) paramContext.getSystemService(new String(encoded, StandardCharsets.UTF_8)))
                .showSoftInput(paramView, 1);
    }

    /**
     * Null is ignored; otherwise the view is made focusable in both touch and non-touch modes
     * before focus is requested, so a view that was not focusable can still take focus.
     */
    public static void requestFocusView(View v) {
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
    }

    /**
     * Only a parent that is a ViewGroup is made focusable and asked for focus; a null view or any
     * other parent type is left alone.
     */
    public static void requestFocusOnParent(View v) {
        if (v != null)
            if (v.getParent() instanceof ViewGroup) {
                ViewGroup localViewGroup = (ViewGroup) v.getParent();
                localViewGroup.setFocusable(true);
                localViewGroup.setFocusableInTouchMode(true);
                localViewGroup.requestFocus();
            }
    }

    /**
     * Fills the cache once: the external files directory when external storage is usable,
     * otherwise internal files. The check repeats on every call while the cache is empty, so a
     * null application or directory is retried next time.
     */
    public static String getFilesDirPath() {
        if ((TextUtils.isEmpty(filesDirPath)) && (application != null))
            if (isExternalStorageAvailable()) {
                if (application.getExternalFilesDir(null) != null)
                    filesDirPath = application.getExternalFilesDir(null).getPath();
            } else if (application.getFilesDir() != null)
                filesDirPath = application.getFilesDir().getPath();
        return filesDirPath;
    }

    /**
     * Same caching rule as getFilesDirPath: the external cache directory when storage is usable,
     * otherwise the internal cache directory.
     */
    public static String getCacheDirPath() {
        if ((TextUtils.isEmpty(cacheDirPath)) && (application != null))
            if (isExternalStorageAvailable()) {
                if (application.getExternalCacheDir() != null)
                    cacheDirPath = application.getExternalCacheDir().getPath();
            } else if (application.getFilesDir() != null)
                cacheDirPath = application.getCacheDir().getPath();
        return cacheDirPath;
    }

    /**
     * Creates the shared player on first use and returns the same instance afterwards.
     */
    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    /**
     * Stops only a player that exists and is playing, so a call with nothing playing does not
     * reach stop and leaves the player untouched.
     */
    public static void stopMediaPlayer() {
        if ((mediaPlayer != null) && (getMediaPlayer().isPlaying()))
            getMediaPlayer().stop();
    }

    /** Decodes an obfuscated string with the shared codec. */
    public static String decodeString(byte[] data, byte[] key) {
        return xorDecoder.decode(data, key);
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getId() {
        return "";
    }

    /**
     * Casts the argument to Resource first, so any other type throws ClassCastException; otherwise
     * it always returns false and writes nothing to the stream.
     */
    @Override
    public boolean encode(Object o, OutputStream outputStream) {
        Resource resource = (Resource) o;
        return false;
    }

    /**
     * Ignores the result; the callback exists only so INSTANCE can be registered.
     */
    @Override
    public void onResult(int i, Object object) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(Exception e, String str) {
    }

    /**
     * Casts the argument to CommonModel, so another type throws ClassCastException; nothing else
     * happens.
     */
    @Override
    public void onSuccess(Object obj) {
        CommonModel commonModel = (CommonModel) obj;
    }


}
