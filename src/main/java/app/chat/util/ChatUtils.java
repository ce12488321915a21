/*
 * Static helpers for a chat and live-streaming client, built around a few flows. The many report
 * methods each build a send-only MetricsReporter, fill it with string fields (null turned into "")
 * and numeric fields under keys produced by CryptoTables.tableL, Logger2.codec or decoderE, and
 * then send it. Text helpers format durations, hash crashes with CRC32, resolve encoded emoji
 * payloads through PayloadDecoder with TextCache as a shared cache, and put emoji image spans into
 * text. Static state is shared by every caller: lastClickTime for click throttling, enabled, and
 * appdumperLoaded for the one-time native library load. An instance also serves as an LMGLKit
 * asset loader, a stream Encoder, a banner segment and a draw layer, and several of those
 * callbacks are left empty.
 */
package app.chat.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.media3.common.f0_2;

import app.config9.AccountManager2;
import app.banner.BannerView;
import buffer.BufferPool;
import app.text.StringUtils2;
import app.core3.AppManager;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.data.Product;
import emoji.EmojiItem;
import event.EventParam;
import event.EventTracker;
import flags.AppFlags;
import app.gift.ActionHintHelper;
import app.live.room.BaseActivity;
import layer.DrawLayer;
import media.loader.Params;
import media.loader.ResourceManager;
import app.banner4.BannerLoader;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.ads.query.Logger2;
import app.request16.MessageRequest;
import app.res.AssetHelper;
import app.res.ResourceProvider;
import app.helper.ResourceHelper;
import banner.BannerSegment;
import app.listener.ItemCallback;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.textstyle.PayloadDecoder;
import app.textstyle.TextCache;
import app.transform.Encoder;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util.CryptoTables;
import app.vcall.ui.NineBeamHostControl;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmglkit.LMGLKitResourceLoader;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.plusme.live.R;
import com.sobot.chat.widget.emoji.DisplayRules;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members do most of the work; an instance is needed only where one of the implemented
 * interfaces is expected, and its banner, encoding and asset methods are the only callbacks that
 * do anything.
 */
public class ChatUtils implements LMGLKitResourceLoader, Encoder, BannerSegment, ResultCallback, DrawLayer {

    /**
     * Must stay declared before limitDef, because static initializers run in source order and
     * limitDef calls decoderA.decode while the class is initialized.
     */
    public static final XorCodec decoderA = new XorCodec();

    public static final XorCodec decoderB = new XorCodec();

    /**
     * Each decodeWithKeyX method forwards to its own XorCodec instance (decoderB, C, D or E), so
     * two letters never share codec state.
     */
    public static String decodeWithKeyB(byte[] data, byte[] key) {
        return decoderB.decode(data, key);
    }

    public static final XorCodec decoderC = new XorCodec();


    public static final XorCodec decoderD = new XorCodec();
    /**
     * Time in milliseconds of the last click that isRapidClick let through; it starts at 0, so the
     * first click always passes. It is a plain static with no locking.
     */
    public static long lastClickTime;
    public static String decodeWithKeyC(byte[] data, byte[] key) {
        return decoderC.decode(data, key);
    }

    public static String decodeWithKeyD(byte[] data, byte[] key) {
        return decoderD.decode(data, key);
    }


    public static final XorCodec decoderE = new XorCodec();

    public static String decodeWithKeyE(byte[] data, byte[] key) {
        return decoderE.decode(data, key);
    }

    // reads the hidden string's bytes as UTF-8, undecoded
    public static String decodeWithKeyA(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * decodeString and decode both forward to decodeWithKeyA, so the key argument has no effect on
     * their result either.
     */
    public static String decodeString(byte[] data, byte[] key) {
        return decodeWithKeyA(data, key);
    }

    public static String decode(byte[] data, byte[] key) {
        return decodeWithKeyA(data, key);
    }

    public static final String TAG = "ChatUtils";

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();
    public static final XorCodec xorDecoder = new XorCodec();
    public static final XorCodec keyDecoder = new XorCodec();
    public static final XorCodec stringDecoder = new XorCodec();
    public static final XorCodec stringCodec = new XorCodec();
    public static final XorCodec reportDecoder = new XorCodec();
    public static final XorCodec labelDecoder = new XorCodec();
    public static final XorCodec featureDecoder = new XorCodec();
    public static final XorCodec extraDecoder = new XorCodec();
    public static final XorCodec decoderU = new XorCodec();
    public static final XorCodec TBL_CATEGORY = new XorCodec();
    public static final Strings requestStrings = new Strings();
    public static final Strings modelStrings = new Strings();
    /** The label the limit dialog's title puts before the limit. */
    public static final String limitDef = decoderA.decode(new byte[]{}, new byte[]{});


    public static long lastTime;
    /**
     * Backing flag for isEnabled and setEnabled; no other method in this class reads it.
     */
    public static boolean enabled;
    /**
     * Volatile, so a successful load made on one thread is seen by loadNativeLibrary on other
     * threads without extra locking.
     */
    public static volatile boolean appdumperLoaded;
    public static ChatUtils instance;
    public ChatUtils() {}

    /**
     * The host control argument is not stored; this behaves like the no-argument constructor.
     */
    public ChatUtils(NineBeamHostControl nineBeamHostControl) {
    }

    // XORs the data in place with the repeating key and decodes it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // Changes the caller's data array in place. With a key of length 2 and data of length 3,
        // bytes 0, 1 and 2 use key bytes 0, 1 and 0, because keyIndex is reset whenever it reaches
        // key.length.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void reportImpression(String str, int i, int i2, int i3, int i4) {
        // String values go through putString and numbers go straight into the params map. The
        // event name is sent next to the current account's userId rather than the session token,
        // and the last field is the fixed value 3.
        MetricsReporter reporter = MetricsReporter.newSendOnly(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String accountId = UserManager.instance.getAccount().userId;
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), accountId != null ? accountId : "");
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), 3);
        reporter.send();
    }

    /**
     * Any failure, including a label that cannot be cast to String, is caught, so callers get ""
     * instead of an exception; a null context also gives "".
     */
    public static String getAppName(Context context) {
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String formatDuration(long j) {
        // Splits a count of seconds into days, hours, minutes and seconds. For 90061 this gives 1
        // day, a remainder of 3661, then 1 hour, a remainder of 61, then 1 minute and 1 second.
        long j2 = j / 86400;
        long j3 = j - (86400 * j2);
        long j4 = j3 / 3600;
        long j5 = j3 - (3600 * j4);
        long j6 = j5 / 60;
        long j7 = j5 - (60 * j6);
        StringBuffer stringBuffer = new StringBuffer();
        String string = ResourceProvider.getInstance().getString(R.string.dhn);
        // Days appear only when positive, followed by the localized unit from R.string.dhn with a
        // space on each side; a negative input leaves both the day and the hour part out.
        if (j2 > 0) {
            stringBuffer.append(j2);
            stringBuffer.append(" " + string + " ");
        }
        if (j4 > 0) {
            stringBuffer.append(String.format(Locale.US, new String(new byte[0], StandardCharsets.UTF_8), Long.valueOf(j4)));
        }
        // Minutes and seconds are appended every time, even when both are 0, so the result is
        // never empty.
        stringBuffer.append(String.format(Locale.US, new String(new byte[0], StandardCharsets.UTF_8), Long.valueOf(j6), Long.valueOf(j7)));
        return stringBuffer.toString();
    }

    // Removes marked segments from a stack frame string
    public static String cleanStackFrame(String str) {
        // The first step runs only when both markers are present. It cuts from the first marker
        // through one character past the second, with the end clamped to the string length so the
        // substring call cannot run past the end.
        int indexOf = str.indexOf(CryptoTables.tableN.decode(new byte[]{-69}, new byte[]{}));
        int indexOf2 = str.indexOf(CryptoTables.tableN.decode(new byte[]{}, new byte[]{}));
        if (!(indexOf == -1 || indexOf2 == -1)) {
            int i = indexOf2 + 1;
            if (i > str.length()) {
                i = str.length();
            }
            // String.replace removes every occurrence of the cut text, not just the range found,
            // and trim drops the whitespace left at the edges.
            str = str.replace(str.substring(indexOf, i), CryptoTables.tableN.decode(new byte[]{}, new byte[]{})).trim();
        }
        int indexOf3 = str.indexOf(CryptoTables.tableN.decode(new byte[]{}, new byte[]{}));
        if (indexOf3 != -1) {
            // Removes the marker together with the characters after it, nine in total, with the
            // end clamped to the length when the string ends sooner.
            int i2 = indexOf3 + 9;
            if (i2 > str.length()) {
                i2 = str.length();
            }
            str = str.replace(str.substring(indexOf3, i2), CryptoTables.tableN.decode(new byte[]{}, new byte[]{})).trim();
        }
        if (str.indexOf(CryptoTables.tableN.decode(new byte[]{}, new byte[]{})) != -1) {
            // Keeps only the text before the last occurrence of the final marker, so a frame with
            // several occurrences loses everything from the last one on.
            int lastIndexOf = str.lastIndexOf(CryptoTables.tableN.decode(new byte[]{}, new byte[]{}));
            if (lastIndexOf != -1) {
                str = str.substring(0, lastIndexOf).trim();
            }
        }
        return str;
    }

    public static String buildCrashHash(Throwable th) {
        StackTraceElement[] stackTraceElementArr = null;
        String str = null;
        Throwable th3 = th;
        // Walks the cause chain to its end, so stackTraceElementArr holds the trace of the deepest
        // cause; that root cause decides the hash rather than the wrapping exceptions.
        while (th3 != null) {
            StackTraceElement[] stackTrace = th3.getStackTrace();
            th3 = th3.getCause();
            stackTraceElementArr = stackTrace;
        }
        // A null throwable never enters the loop, so both values are null here and the result is
        // an empty string.
        if (th == null && stackTraceElementArr == null) {
            return new String(new byte[0], StandardCharsets.UTF_8);
        }
        String str2 = "";
        // If the deepest cause has no frames, the outer throwable's own trace is used instead.
        if (stackTraceElementArr == null || stackTraceElementArr.length == 0) {
            stackTraceElementArr = th.getStackTrace();
        }
        if (stackTraceElementArr != null && stackTraceElementArr.length != 0) {
            if (!TextUtils.isEmpty(th.toString())) {
                // Takes the part of toString() before the separator, then appends the localized
                // message when there is one; both end up in the hashed text.
                int indexOf = th.toString().indexOf(xor(new byte[]{114}, new byte[]{72, 84}));
                if (indexOf != -1) {
                    str = th.toString().substring(0, indexOf);
                }
            }
            String localizedMessage = th.getLocalizedMessage();
            if (!TextUtils.isEmpty(localizedMessage)) {
                str = TextBuilder.concatStrings(str, localizedMessage);
            }
            boolean z = false;
            // The loop visits every frame, but the flag z keeps only the first frame that is
            // non-empty and contains neither marker.
            for (StackTraceElement stackTraceElement : stackTraceElementArr) {
                if (!TextUtils.isEmpty(stackTraceElement.toString()) && !stackTraceElement.toString().contains(xor(new byte[]{}, new byte[]{58, -58})) && !stackTraceElement.toString().contains(xor(new byte[]{}, new byte[]{-75, -124})) && !z) {
                    str2 = stackTraceElement.toString();
                    z = true;
                }
            }
            // The condition tests a constant empty literal, so the chosen frame str2 is the text
            // that gets cleaned.
            String hashSource = !TextUtils.isEmpty("") ? cleanStackFrame("") : cleanStackFrame(str2);
            if (!TextUtils.isEmpty(str)) {
                // Joins the cleaned frame and the message part with a separator; when there is no
                // message part, only the frame is hashed.
                hashSource = TextBuilder.appendStrings(TextBuilder.newBuilderWith(hashSource), xor(new byte[]{6}, new byte[]{122, 57}), str);
            }
            CRC32 crc32 = new CRC32();
            // getBytes() uses the platform default charset, and CRC32 gives an unsigned 32-bit
            // value, so the string returned holds a number from 0 to 4294967295.
            crc32.update(hashSource.getBytes());
            return Long.toString(crc32.getValue());
        }
        return new String(new byte[0], StandardCharsets.UTF_8);
    }

    /**
     * Returns null for a null context, for resource id 0, and when the lookup throws, because the
     * exception is swallowed and str keeps its null.
     */
    public static CharSequence getStringOrNull(Context context, int i) {
        if (context == null || i == 0) {
            return null;
        }
        String str = null;
        Resources resources = context.getResources();
        try {
            str = resources.getString(i);
        } catch (Exception e) {
        }
        return str;
    }

    public static String appendSuffix(String str, int i) {
        // Null or empty input gives "" at once, so the suffix is only ever added to real text.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str);
        if (!TextUtils.isEmpty(str)) {
            // Adds a separator only when the text does not already end with the marker, then adds
            // a second marker followed by the number i.
            if (!str.endsWith(CryptoTables.tableL.decode(new byte[]{-107}, new byte[]{}))) {
                sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + i);
        }
        return sb.toString();
    }

    /**
     * Reads the width in pixels of the window manager's default display; the context must not be
     * null.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            // The message is built by a_2.l from the argument name placed between the two quoted
            // fragments.
            throw new NullPointerException(androidx.appcompat.view.menu.a_2.l("Argument '", str, "' cannot be null"));
        }
    }

    public static void reportPageView(String str, int i, int i2, int i3, int i4) {
        // Keys come from CryptoTables.tableL. The session token goes first, and i4 is stored
        // before i, i2 and i3, so the key order, not the parameter order, decides what each number
        // means.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.send();
    }

    public static void trackEvent(String eventId, String eventName, EventParam... params) {
        // Events are dropped silently while the shared tracker is disabled; a null is passed for
        // the tracker's third argument.
        EventTracker eventManager = EventTracker.Holder.INSTANCE;
        if (eventManager.enabled) {
            eventManager.track(eventId, eventName, null, params);
        }
    }

    public static void showErrorToast(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // optInt gives 0 for a missing or non-numeric field, so JSON without these fields
            // falls through without showing any toast.
            int optInt = jSONObject.optInt(new String(new byte[]{}, StandardCharsets.UTF_8));
            int optInt2 = jSONObject.optInt(xor(new byte[]{}, new byte[]{71, -16}));
            // Only a first code of 400 shows a toast. A second code of 688 picks R.string.fjt,
            // 50014 picks R.string.fjq, and any other value picks the generic R.string.ggl; other
            // first codes show nothing.
            if (optInt == 400) {
                if (optInt2 == 688) {
                    ToastUtils.showToastText(AppManager.getAppContext(), ResourceProvider.getInstance().getString(R.string.fjt), 0);
                } else if (optInt2 == 50014) {
                    ToastUtils.showToastText(AppManager.getAppContext(), ResourceProvider.getInstance().getString(R.string.fjq), 0);
                } else {
                    ToastUtils.showToastText(AppManager.getAppContext(), ResourceProvider.getInstance().getString(R.string.ggl), 0);
                }
            }
        } catch (JSONException e) {
            // Text that is not valid JSON goes through the a_2.x helper with the generic
            // R.string.ggl message.
            androidx.appcompat.view.menu.a_2.x(R.string.ggl, AppManager.getAppContext(), 0);
        }
    }

    public static void reportEventSimple(String str, int i, int i2, int i3) {
        // Sends the event name, the session token and three numbers under keys from Logger2.codec.
        MetricsReporter reporter = MetricsReporter.newSendOnly(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String token = UserManager.instance.getToken();
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), token != null ? token : "");
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.send();
    }

    public static void reportLiveEvent(String str, int i, String str2, int i2, int i3, int i4, int i5) {
        // Same shape as reportPageView, with a second string field str2 between i and the other
        // four numbers.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i5));
        reporter.send();
    }

    public static void reportRoomEvent(String str, int i, String str2, int i2, int i3, int i4, String str3, int i5, int i6, int i7, int i8, int i9) {
        // The widest of the report methods: token, two leading strings, three numbers, a third
        // string and five more numbers, each string with null replaced by "".
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str3 != null ? str3 : "");
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i5));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i6));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i7));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i8));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i9));
        reporter.send();
    }

    public static void reportPlayEvent(String str, int i, String str2, int i2) {
        // Sends the token, two strings and two numbers; null strings are sent as "".
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.send();
    }

    public static void uploadContent(BaseContent baseContent) {
        // All three conditions must hold: the global AppFlags switch, a non-null message, and the
        // upload preference, which defaults to false when it was never set.
        if (AppFlags.enabled && baseContent != null && Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_UPLOAD_CONTENT, false)) {
            HttpManager.getInstance().enqueue(new MessageRequest(baseContent));
        }
    }

    public static void reportAppUsage(byte b, byte b2, byte b3, String str, String str2, String str3, int i) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Byte.valueOf(b));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Byte.valueOf(b2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Byte.valueOf(b3));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str3 == null ? "" : str3);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
        // i == 5 is the only case in which the one-time elapsed-time field can be added.
        boolean z = i == 5;
        AccountManager2 accountManager = AccountManager2.getInstance();
        String reportedKey = AccountManager2.KEY_ELAPSED_REPORTED;
        // The elapsed field is added only if it was not reported before and a start time was
        // recorded. A start time of 1000 ms with the current time at 4500 ms sends 3500.
        if (!accountManager.getBoolean(reportedKey, false) && z && AccountManager2.getInstance().getStartTime() > 0) {
            long elapsed = System.currentTimeMillis() - AccountManager2.getInstance().getStartTime();
            reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Long.valueOf(elapsed));
            // Writes the reported key after the value is put, so a later call that reads the key
            // as true skips the field.
            ParamEncoder.putBoolean(reportedKey, true);
        }
        reporter.send();
    }

    public static void reportMessageSend(int i, int i2, int i3, String str, String str2, int i4, int i5, int i6, String str3) {
        // Sends three numbers, a string, the session token, a second string, three more numbers
        // and a last string.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i5));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i6));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str3 == null ? "" : str3);
        reporter.send();
    }

    public static void reportGiftEvent(int i, int i2, int i3, String str) {
        // Unlike the other report methods, the keys here come from this class's own decoderE.
        MetricsReporter reporter = MetricsReporter.newSendOnly(decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.putString(decoderE.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.send();
    }

    public static void reportVideoEvent(int i, String str, int i2, int i3) {
        // Sends the token and string before the number i, so the field order differs from the
        // parameter order.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.send();
    }

    public static void reportShareEvent(String str, int i, int i2, int i3, String str2, int i4) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Both strings pass through TextBuilder.concatStrings with "" before they are stored, with
        // a null check after it.
        String name = TextBuilder.concatStrings(str, "");
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), name == null ? "" : name);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        String extra = TextBuilder.concatStrings(str2, "");
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), extra != null ? extra : "");
        // The last number and the sending are handed to f0_2.l together with the reporter, so
        // there is no explicit send() call in this method.
        f0_2.l(i4, reporter.params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), reporter);
    }

    public static void writeStreamEvent(int i, int i2, int i3, String str, String str2, int i4, int i5) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Both time values are turned into strings by a_2.h before being stored as text fields.
        String start = androidx.appcompat.view.menu.a_2.h(i, "");
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), start == null ? "" : start);
        String end = androidx.appcompat.view.menu.a_2.h(i2, "");
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), end == null ? "" : end);
        // The span i2 - i is clamped at 0: i = 100 and i2 = 160 send 60, while i = 160 and i2 =
        // 100 send 0.
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2 - i < 0 ? 0 : i2 - i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        // As in reportShareEvent, f0_2.l gets the last number and the reporter and takes care of
        // sending it.
        f0_2.l(i5, reporter.params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), reporter);
    }

    public static void reportErrorEvent(int i, int i2, String str, int i3) {
        // Sends three numbers, then the session token and the string.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        String token = UserManager.instance.getToken();
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        reporter.send();
    }

    public static String formatRemainingTime(long j) {
        // Seconds are dropped. Minutes are shown only when days and hours are both 0, so 3700
        // shows just the hour part, and 59 shows a minute value of 0.
        long j2 = j / 86400;
        long j3 = j - (86400 * j2);
        long j4 = j3 / 3600;
        long j5 = (j3 - (3600 * j4)) / 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (j2 > 0) {
            stringBuffer.append(j2);
            // After the day count comes a fixed unit suffix rather than the localized string used
            // by formatDuration.
            stringBuffer.append(xor(new byte[]{81}, new byte[]{53, -89}));
        }
        if (j4 > 0) {
            stringBuffer.append(String.format(Locale.US, new String(new byte[0], StandardCharsets.UTF_8), Long.valueOf(j4)));
        }
        if (j2 <= 0 && j4 <= 0) {
            stringBuffer.append(String.format(Locale.US, new String(new byte[0], StandardCharsets.UTF_8), Long.valueOf(j5)));
        }
        return stringBuffer.toString();
    }

    public static boolean isEmptyString(String str) {
        return str == null ? true : str.isEmpty();
    }

    // hookedView is the view the analytics hook reports the load for; callers pass the same view
    public static void loadBaseUrl(StringBuilder url, WebView webView, WebView hookedView) {
        // The builder's current contents are loaded once into webView; later edits to the builder
        // do not change the page.
        String value = url.toString();
        webView.loadUrl(value);
    }

    public static void sendBackspace(EditText editText) {
        if (editText != null) {
            // Sends KEYCODE_DEL as an ACTION_DOWN and then an ACTION_UP event straight to the
            // view's key handlers, which deletes like a hardware backspace; a null EditText is
            // ignored.
            KeyEvent keyEvent = new KeyEvent(0, 67);
            KeyEvent keyEvent2 = new KeyEvent(1, 67);
            editText.onKeyDown(67, keyEvent);
            editText.onKeyUp(67, keyEvent2);
        }
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean z) {
        enabled = z;
    }
    /**
     * Same lookup rules as getStringOrNull, but the text then goes through resolveEmojiText, and z
     * decides whether TextCache is read and written.
     */
    public static CharSequence getEmojiString(Context context, int i, boolean z) {
        if (context == null || i == 0) {
            return null;
        }
        String str = null;
        Resources resources = context.getResources();
        try {
            str = resources.getString(i);
        } catch (Exception e) {
        }
        return resolveEmojiText(str, z);
    }


    public static CharSequence resolveEmojiText(CharSequence charSequence, boolean z) {
        // Null or empty text comes back unchanged, before any cache lookup.
        if (TextUtils.isEmpty(charSequence)) {
            return charSequence;
        }
        // Only when caching is requested is the map checked; it is read under its own lock because
        // other threads share TextCache.cache.
        if (z) {
            String charSequence2 = charSequence.toString();
            Map<String, CharSequence> map = TextCache.cache;
            CharSequence cached;
            synchronized (map) {
                cached = map.get(charSequence2);
            }
            if (cached != null) {
                return cached;
            }
        }
        boolean z2 = false;
        if (charSequence != null) {
            if (charSequence.length() > 0) {
                String charSequence4 = charSequence.toString();
                if (!TextUtils.isEmpty(charSequence4)) {
                    byte[] bytes = charSequence4.getBytes(StandardCharsets.UTF_8);
                    // Inputs shorter than 6 UTF-8 bytes can never be payloads and are returned as
                    // they are.
                    if (!(bytes == null || bytes.length < 6)) {
                        // The text must start with the payload prefix and have a ':' within 8 bytes after offset 4
                        int i = 0;
                        loop0:
                        while (true) {
                            byte[] prefix = PayloadDecoder.PREFIX;
                            if (i >= prefix.length) {
                                int i2 = 0;
                                // Counts non-colon bytes from index 4. With the colon at index 12
                                // the count is 8 and the text is accepted; with it at index 13 the
                                // count reaches 9 and the labeled break rejects it.
                                for (int i3 = 4; i3 < bytes.length && 58 != bytes[i3]; i3++) {
                                    i2++;
                                    if (i2 > 8) {
                                        break loop0;
                                    }
                                }
                                // Also rejects text that ends before any colon, since then byte i2
                                // + 4 lies past the end of the array.
                                if (bytes.length > i2 + 4 && 58 == bytes[i2 + 4]) {
                                    z2 = true;
                                }
                                break;
                            }
                            // Any byte that differs from the prefix leaves z2 false, so ordinary
                            // text goes back unchanged without building a PayloadDecoder.
                            if (prefix[i] != bytes[i]) {
                                break;
                            }
                            i++;
                        }
                    }
                }
            }
        }
        if (!z2) {
            return charSequence;
        }
        PayloadDecoder payloadDecoder = new PayloadDecoder(charSequence);
        // A payload that looks right but fails to decode falls back to the original text.
        if (payloadDecoder.isInvalid()) {
            return charSequence;
        }
        CharSequence charSequence5 = payloadDecoder.decoded;
        // A null decoded value is returned as it is, and nothing is cached unless caching was
        // requested, so TextCache never stores null.
        if (charSequence5 == null || !z) {
            return charSequence5;
        }
        String charSequence6 = charSequence.toString();
        Map<String, CharSequence> map2 = TextCache.cache;
        synchronized (map2) {
            map2.put(charSequence6, charSequence5);
        }
        return charSequence5;
    }

    public static Spannable replaceEmojiSpans(Context context, CharSequence charSequence) {
        String text = charSequence.toString();
        Spannable spannable;
        // Text that is already Spannable is changed in place, so the caller's object gets the
        // spans; other text is copied into a new SpannableString.
        if (charSequence instanceof Spannable) {
            spannable = (Spannable) charSequence;
        } else {
            spannable = new SpannableString(text);
        }
        ResourceProvider resourceProvider = ResourceProvider.getInstance();
        // Every emoji image is sized to the square dimension sobot_text_font_large, found by name
        // through ResourceHelper.
        int size = (int) resourceProvider.getDimension(ResourceHelper.getResId(context, "dimen", "sobot_text_font_large"));
        Matcher matcher = Pattern.compile("").matcher(spannable);
        while (matcher.find()) {
            matcher.group();
            try {
                String group = matcher.group();
                // The DisplayRules map is fetched for each match; a missing entry leaves resId at
                // -1 and no span is set.
                Map<String, Integer> mapAll = DisplayRules.getMapAll(context);
                int resId = -1;
                if (mapAll.size() > 0) {
                    Integer value = mapAll.get(group);
                    if (value != null) {
                        resId = value;
                    }
                }
                if (resId > 0) {
                    Drawable drawable = resourceProvider.getDrawable(resId);
                    drawable.setBounds(0, 0, size, size);
                    // ImageSpan flag 0 is ALIGN_BOTTOM, and span flag 17 is
                    // SPAN_INCLUSIVE_EXCLUSIVE, so text typed at the start of the match joins the
                    // span.
                    spannable.setSpan(new ImageSpan(drawable, 0), matcher.start(), matcher.end(), 17);
                }
            } catch (Exception e) {
            }
        }
        return spannable;
    }


    public static void reportNetworkEvent(String str, String str2, int i, int i2, int i3) {
        // Sends the first string with the account's userId, then a second string and three
        // numbers.
        MetricsReporter reporter = MetricsReporter.newSendOnly(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String accountId = UserManager.instance.getAccount().userId;
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), accountId == null ? "" : accountId);
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.send();
    }

    public static void reportUserAction(String str, String str2, int i, int i2, int i3, int i4, int i5) {
        // Sends a string, the session token, a second string and five numbers under keys from
        // Logger2.codec.
        MetricsReporter reporter = MetricsReporter.newSendOnly(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String token = UserManager.instance.getToken();
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str2 == null ? "" : str2);
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i4));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i5));
        reporter.send();
    }

    public static boolean hasSystemFeature() {
        // Only a stored value of exactly 1 counts as true; a missing value defaults to 0 and gives
        // false.
        return StringUtils2.getInt(xor(new byte[]{}, new byte[]{118, -85}), xor(new byte[]{}, new byte[]{-35, 101}), 0) == 1;
    }

    public static boolean updateSettingFlag(boolean z) {
        // The session token selects the preference entry, and z picks whether the on flag or the
        // off flag is checked.
        String token = UserManager.instance.getToken();
        if (z) {
            return Preferences.getInstance(AppManager.application).checkOnFlag(token);
        }
        return Preferences.getInstance(AppManager.application).checkOffFlag(token);
    }

    public static void reportLoginEvent(int i, String str, String str2, int i2, String str3, String str4, int i3) {
        // Besides the caller's values, two fields are always sent as 0 right before the last
        // number i3.
        MetricsReporter reporter = MetricsReporter.newSendOnly(Logger2.codec.decode(new byte[]{}, new byte[]{}));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str == null ? "" : str);
        String accountId = UserManager.instance.getAccount().userId;
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), accountId == null ? "" : accountId);
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str2);
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i2));
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str3 == null ? "" : str3);
        reporter.putString(Logger2.codec.decode(new byte[]{}, new byte[]{}), str4);
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
        reporter.params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(i3));
        reporter.send();
    }

    public static boolean loadNativeLibrary() {
        // Once loading succeeds, later calls skip System.loadLibrary. A failure is only logged and
        // returns false, so the next call tries again.
        if (!appdumperLoaded) {
            try {
                System.loadLibrary("appdumper");
                appdumperLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return appdumperLoaded;
    }

    // Reads bits 26 to 30 of the value
    public static int getTypeBits(int i) {
        // The mask leaves out bit 31, so the arithmetic shift cannot give a negative value and the
        // result lies between 0 and 31; 0x0C000000 gives 3.
        return (i & 0x7c000000) >> 26;
    }

    public static boolean isSpecialErrorCode(int i) {
        // True for exactly these four codes and false for every other value.
        return i == 6700 || i == 6600 || i == 5001 || i == 9200;
    }

    public static Boolean isPackageInstalled(String str) {
        // Uses the application's PackageManager, so no context is needed; a package that is not
        // found throws, and the catch turns that into false.
        PackageManager packageManager = AppManager.application.getPackageManager();
        try {
            packageManager.getApplicationInfo(str, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = currentTimeMillis - lastClickTime;
        // A click within 800 ms of the last accepted click is reported as rapid and does not move
        // the window. With an accepted click at 1000, a tap at 1500 returns true and one at 1900
        // returns false and becomes the new reference.
        if (j < 800) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    // hands the key and name to the resource manager's task pipeline, for every condition
    public static void sendRequest(String key, String name, Params... params) {
        // A null is passed for the third argument, and the params are forwarded without change.
        ResourceManager.getInstance().request(key, name, null, params);
    }

    public static Handler createHandler(BaseActivity activity) {
        // The handler is bound to the activity's main looper, so its messages run on the UI
        // thread.
        return new Handler(activity.getMainLooper());
    }

    public static void insertText(EditText editText, EmojiItem emojiItem) {
        if (editText != null && emojiItem != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A negative selection start means the field has no cursor, so the emoji is appended
            // at the end.
            if (selectionStart < 0) {
                editText.append(emojiItem.text);
                return;
            }
            String str = emojiItem.text;
            // The selection can run backwards, so min and max put its ends in order: a selection
            // from 5 to 2 replaces characters 2 to 5.
            editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), str, 0, str.length());
        }
    }


    @Override
    public void onVisibilityChanged(boolean z) {
    }



    @Override
    public void bindView(View view, Product product, Object bannerData, ItemCallback context) {
        BannerView bannerView = (BannerView) view.findViewById(R.id.css);
        // The height is one 7.5th of the real screen width, for example 144 px on a 1080 px
        // screen; getHeight must use the same formula.
        bannerView.setBannerHeight((int) (ScreenUtils.getRealWidth() / 7.5f));
        BannerLoader bannerLoader;
        // A non-null callback is cast to ActionHintHelper, so any other ItemCallback type throws
        // ClassCastException; the banner is bound only when the host has a loader.
        if (context != null && (bannerLoader = ((ActionHintHelper) context).host.bannerLoader) != null) {
            bannerLoader.bind(bannerView);
        }
    }


    @Override
    public View createView(Context context) {
       // Inflating with a null parent means the layout params of the layout's root are not
       // applied.
       return LayoutInflater.from(context).inflate(R.layout.bkj, null);
    }


    @Override
    public int getHeight() {
        // Must stay equal to the height bindView sets, or the space reserved for the segment and
        // the banner will differ.
        return  (int) (ScreenUtils.getRealWidth() / 7.5f);
    }

    @Override
    public void release() {
    }


    @Override
    public void destroy() {
    }

    @Override
    public boolean encode(Object obj, OutputStream outputStream) {
        // obj must be an InputStream; the copy runs until read() returns -1 and closes neither
        // stream.
        InputStream inputStream = (InputStream) obj;
        byte[] buffer = BufferPool.shared.obtain();
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    // End of input counts as success; an IOException while reading or writing
                    // gives false.
                    return true;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        } finally {
            // The pooled buffer goes back to the pool on every path, including the early return on
            // success.
            BufferPool.shared.release(buffer);
        }

    }

    @Override
    public boolean draw(Canvas canvas) {
        // Reports success without drawing anything.
        return  true;
    }



    @Override
    public void onResult(int i, Object obj) {

    }

    @Override
    public DrawLayer setLazy(boolean lazy) {
        // The lazy flag is ignored; returning this keeps chained calls working.
        return this;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public void bindLifecycle(Lifecycle lifecycle) {

    }

    @Override
    public boolean isLMGLKitResourceExistFromAssets(String paramString) {
        // An empty path, or no LMGLKit application, means the asset is treated as absent.
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }
        if (LMGLKitRuntime.getApplication() == null) {
            return false;
        }
        InputStream inputStream = null;
        try {
            // Existence is checked by opening the asset; any failure leaves the stream null and
            // gives false.
            inputStream = AssetHelper.openInputStream(paramString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (inputStream == null) {
            return false;
        }
        // Once the stream is open the asset counts as present, even if closing it fails.
        try {
            inputStream.close();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    @Override
    public Bitmap onLMGLKitResourceLoadBitmapFromAssets(String paramString) {
        // Unlike the other loaders, this one does not check for an empty path; a failure to load
        // is logged and gives null.
        Application application = LMGLKitRuntime.getApplication();
        if (application == null)
            return null;
        Bitmap bitmap = null;
        try {
            bitmap = AssetHelper.loadBitmap(paramString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Bitmap onLMGLKitResourceLoadBitmapFromSDCard(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return null;
        Bitmap bitmap = null;
        try {
            // decodeFile returns null for files it cannot read, and any exception also ends in
            // null.
            bitmap = BitmapFactory.decodeFile(paramString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public byte[] onLMGLKitResourceLoadFileDataFromAssets(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return null;
        Application application = LMGLKitRuntime.getApplication();
        if (application == null)
            return null;
        InputStream inputStream1 = null;
        int i;
        try {
            inputStream1 = AssetHelper.openInputStream(paramString);
            // The buffer size comes from available(); if opening or sizing throws, i is 0 and the
            // method returns null.
            i = inputStream1.available();
        } catch (IOException iOException) {
            iOException.printStackTrace();
            i = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            i = 0;
        }
        if (inputStream1 == null)
            return null;
        // A stream that is open but has no bytes is closed before returning null.
        if (i <= 0) {
            try {
                inputStream1.close();
            } catch (IOException iOException) {
                iOException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }
        byte[] arrayOfByte1 = new byte[i];
        int k = 0;
        while (true) {
            try {
                // Reads in chunks until k reaches i. Reading 6 and then 4 bytes of 10 fills the
                // array, while reading 6 and then hitting end of stream leaves k below i.
                int j = inputStream1.read(arrayOfByte1, k, i - k);
                if (j >= 0) {
                    k += j;
                    if (k < i)
                        continue;
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // A short read, whether from end of stream or an exception, returns null instead of a
            // partly filled array.
            if (k < i)
                return null;
            return arrayOfByte1;
        }
    }


}
