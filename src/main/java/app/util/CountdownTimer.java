/*
 * Runs a countdown that passes each tick and the finish on to an optional listener, and offers
 * static helpers that turn a count of seconds or milliseconds into clock-style text. The instance
 * methods read the parent's stopTimeInFuture and millisInFuture fields to report the time left.
 * Most formatters split the count into hours, minutes and seconds with the same modulo arithmetic.
 * They then build the text from format patterns decoded at runtime, or from pieces returned by a
 * shared decoder. Where a helper checks the sign, a negative count leaves every part at zero.
 */
package app.util;

import android.os.SystemClock;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.res.ResourceProvider;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class CountdownTimer extends CountDownTimer2 implements Cancelable {
    /**
     * Receives the forwarded callbacks; while it is null, ticks and the finish are dropped without
     * error.
     */
    public TickListener listener;

    /**
     * Uses a default tick interval of 1000 ms, so onTick fires about once a second.
     */
    public CountdownTimer(long millis) {
        super(millis, 1000);
    }

    public CountdownTimer(long millis, long interval) {
        super(millis, interval);
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * 格式化时分秒
     *
     * @param secs 时间(秒)
     * @return 格式化后的字符串
     */
    public static String formatHms(long secs) {
        long seconds = 0;
        long minutes = 0;
        long hours = 0;
        if (secs >= 0) {
            // Worked example: secs = 3725 gives seconds 5, minutes (3725 % 3600) / 60 = 125 / 60 =
            // 2, and hours 1; hours are not capped, so 90000 s gives 25 hours.
            seconds = secs % 60;
            minutes = (secs % 3600) / 60;
            hours = secs / 3600;
        }
        // format pattern is XOR-encoded with a repeating key
        byte[] pattern = {};
        byte[] key = {70, 100};
        // Decodes the pattern in place by XOR with the key; k wraps back to 0 when it reaches the
        // key length, so the key bytes are applied in turn.
        for (int i = 0, k = 0; i < pattern.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            pattern[i] ^= key[k];
        }
        // Locale.US keeps the digits ASCII whatever the device locale is; the pattern receives
        // hours, minutes and seconds in that order.
        return String.format(Locale.US,
                new String(pattern, StandardCharsets.UTF_8),
                hours, minutes, seconds);
    }

    /**
     * 格式化时分秒
     *
     * @param millis 时间(毫秒)
     * @return 格式化后的字符串
     */
    public static String formatCountdown(long millis) {
        long seconds = 0;
        long minutes = 0;
        long hours = 0;
        // Integer division drops the sub-second part, so 3,725,999 ms becomes 3725 s, the same as
        // 3,725,000 ms.
        long timeS = millis / 1000;
        if (timeS >= 0) {
            seconds = timeS % 60;
            minutes = (timeS % 3600) / 60;
            hours = timeS / 3600;
        }
        byte[] pattern = {};
        byte[] key = {0, 115};
        for (int i = 0, k = 0; i < pattern.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            pattern[i] ^= key[k];
        }
        // Unlike formatHms, this uses the device's default locale, so the digits may follow local
        // numbering; only minutes and seconds go into this first pattern.
        String formatted = String.format(Locale.getDefault(),
                new String(pattern, StandardCharsets.UTF_8),
                minutes, seconds);
        // An hour part is formatted separately and put in front only when hours > 0, so times
        // under an hour show minutes and seconds alone.
        if (hours > 0) {
            byte[] hourPattern = {};
            byte[] hourKey = {122, 109};
            for (int i = 0, k = 0; i < hourPattern.length; i++, k++) {
                if (k >= hourKey.length) {
                    k = 0;
                }
                hourPattern[i] ^= hourKey[k];
            }
            formatted = String.format(Locale.getDefault(),
                    new String(hourPattern, StandardCharsets.UTF_8),
                    hours) + formatted;
        }
        return formatted;
    }

    /**
     * 格式化分秒
     *
     * @param millis 时间
     * @return 格式化后的字符串
     */
    public static String formatMinSec(long millis) {
        XorCodec decoder = ChatUtils.decoderB;
        decoder.decode(new byte[]{-78, 64}, new byte[]{-126, 112});
        decoder.decode(new byte[]{-114, 95}, new byte[]{-66, 111});
        String minStr;
        String secStr;
        // Minutes are not reduced modulo 60: 3,725,000 ms gives min = 62 and sec = 5.
        int min = (int) (millis / 60000);
        // Values below 10 get a prefix piece from the decoder in front of the digit; values of 10
        // or more are plain decimal.
        if (min < 10) {
            minStr = decoder.decode(new byte[]{-57}, new byte[]{-9, 0}) + min;
        } else {
            minStr = min + "";
        }
        // Seconds come from whole seconds modulo 60, for example 3,725,000 ms → 3725 → 5.
        int sec = (int) (millis / 1000 % 60);
        if (sec < 10) {
            secStr = decoder.decode(new byte[]{5}, new byte[]{}) + sec;
        } else {
            secStr = sec + "";
        }
        // Joins the minute and second text with a separator piece returned by the decoder.
        return minStr + decoder.decode(new byte[]{-11}, new byte[]{-49, 105}) + secStr;
    }

    /**
     * 格式化时分秒
     *
     * @param secs 时间(秒)
     * @return 格式化后的字符串
     */
    public static String formatClock(long secs) {
        long s = 0;
        long m = 0;
        long h = 0;
        if (secs >= 0) {
            s = secs % 60;
            m = (secs % 3600) / 60;
            h = secs / 3600;
        }
        // Picks the three-value pattern only when there is at least one hour; for example, 59 s
        // gives m = 0 and s = 59 through the shorter two-value pattern.
        if (h > 0) {
            byte[] pattern = {};
            byte[] key = {46, -28};
            for (int i = 0, k = 0; i < pattern.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                pattern[i] ^= key[k];
            }
            return String.format(Locale.US,
                    new String(pattern, StandardCharsets.UTF_8),
                    h, m, s);
        } else {
            byte[] pattern = {};
            byte[] key = {-28, -108};
            for (int i = 0, k = 0; i < pattern.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                pattern[i] ^= key[k];
            }
            return String.format(Locale.US,
                    new String(pattern, StandardCharsets.UTF_8),
                    m, s);
        }
    }

    /**
     * @param millis        倒计时时间(毫秒)
     * @param showZeroHours 小时为零时是否仍显示小时
     * @return 格式化后的倒计时时间
     */
    public static String formatDuration(Long millis, boolean showZeroHours) {
        // Every unit constant fits in an int; oneDay is 86,400,000.
        int oneSec = 1000;//一秒有多少毫秒
        int oneMin = 60 * oneSec;//一分钟有多少毫秒
        int oneHour = 60 * oneMin;//一小时有多少毫秒
        int oneDay = 24 * oneHour;//一天有多少毫秒

        // millis is a boxed Long, so passing null throws NullPointerException when it is unboxed.
        // Worked example: 90,061,000 ms gives 1 day, leaving 3,661,000 ms, which gives hours 1,
        // minutes 1 and seconds 1.
        Long days = millis / oneDay;//多少天
        Long hours = (millis - days * oneDay) / oneHour;//多少小时
        Long minutes = (millis - days * oneDay - hours * oneHour) / oneMin;//多少分钟
        Long seconds = (millis - days * oneDay - hours * oneHour - minutes * oneMin) / oneSec;//多少秒

        StringBuffer ms = new StringBuffer();
        // A day count is written with a localized label from the string resources, followed by a
        // space.
        if (days > 0) {
            ms.append(days).append(" ").append(ResourceProvider.getInstance().getString(R.string.dhn)).append(" ");
        }
        // Hours appear when positive, or when they are zero and showZeroHours is set; otherwise
        // the text starts at minutes.
        if (hours > 0 || (showZeroHours && hours == 0)) {
            // A one-digit value gets a one-byte pad, decoded by XOR, in front of it.
            if (hours < 10) {
                byte[] pad = {-111};
                byte[] padKey = {-95, -52};
                for (int i = 0, k = 0; i < pad.length; i++, k++) {
                    if (k >= padKey.length) {
                        k = 0;
                    }
                    pad[i] ^= padKey[k];
                }
                ms.append(new String(pad, StandardCharsets.UTF_8));
            }
            byte[] suffix = {};
            byte[] suffixKey = {92, 26};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            ms.append(hours + new String(suffix, StandardCharsets.UTF_8));
        }
        // For non-negative input the minute remainder is never negative, so minutes are always
        // appended in that case.
        if (minutes >= 0) {
            if (minutes < 10) {
                byte[] pad = {28};
                byte[] padKey = {44, -40};
                for (int i = 0, k = 0; i < pad.length; i++, k++) {
                    if (k >= padKey.length) {
                        k = 0;
                    }
                    pad[i] ^= padKey[k];
                }
                ms.append(new String(pad, StandardCharsets.UTF_8));
            }
            byte[] suffix = {};
            byte[] suffixKey = {86, 75};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            ms.append(minutes + new String(suffix, StandardCharsets.UTF_8));
        }
        if (seconds >= 0) {
            if (seconds < 10) {
                byte[] pad = {87};
                byte[] padKey = {103, -60};
                for (int i = 0, k = 0; i < pad.length; i++, k++) {
                    if (k >= padKey.length) {
                        k = 0;
                    }
                    pad[i] ^= padKey[k];
                }
                ms.append(new String(pad, StandardCharsets.UTF_8));
            }
            // Seconds close the text with no suffix.
            ms.append("" + seconds);
        }
        return ms.toString();
    }

    /**
     * 格式化秒
     *
     * @param millis 时间(毫秒)
     * @return 格式化后的字符串
     */
    public static String formatSecondsOnly(long millis) {
        byte[] unused = {-124, -44};
        byte[] unusedKey = {-76, -28};
        for (int i = 0, k = 0; i < unused.length; i++, k++) {
            if (k >= unusedKey.length) {
                k = 0;
            }
            unused[i] ^= unusedKey[k];
        }
        new String(unused, StandardCharsets.UTF_8);
        int minutes = 60;
        long timeS = millis / 1000;
        // An input of exactly 60 s is kept as 60 instead of wrapping to 0; any other value is
        // taken modulo 60. For example, 125,000 ms → 125 → 5, but 60,000 ms → 60.
        int ss = (int) (timeS != minutes ? timeS % 60 : timeS);
        String secStr;
        // A one-digit second count gets a one-byte pad, decoded by XOR, in front of it.
        if (ss < 10) {
            byte[] pad = {94};
            byte[] padKey = {110, -72};
            for (int i = 0, k = 0; i < pad.length; i++, k++) {
                if (k >= padKey.length) {
                    k = 0;
                }
                pad[i] ^= padKey[k];
            }
            secStr = new String(pad, StandardCharsets.UTF_8) + ss;
        } else {
            secStr = ss + "";
        }
        return secStr;
    }

    /**
     * Alias for the parent's cancel().
     */
    public void stop() {
        cancel();
    }

    // The time left: the full duration before start, none once the end has passed.
    public long getMillisUntilFinished() {
        if (stopTimeInFuture == 0L) {
            return millisInFuture;
        }
        // The remaining time is measured against SystemClock.elapsedRealtime(), so
        // stopTimeInFuture must have been set from that same clock.
        return Math.max(0L, stopTimeInFuture - SystemClock.elapsedRealtime());
    }

    @Override
    public void onFinish2() {
        if (null != listener) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (null != listener) {
            listener.onTick(millisUntilFinished);
        }
    }

    /**
     * 格式化时分秒
     *
     * @param secs 时间
     * @return 格式化后的字符串
     */
    public static String formatHmsInt(int secs) {
        // An int counterpart of formatCountdown that uses Locale.US; it builds minutes and seconds
        // first and adds an hour prefix only when hours > 0.
        int seconds = 0;
        int minutes = 0;
        int hours = 0;
        if (secs >= 0) {
            seconds = secs % 60;
            minutes = (secs % 3600) / 60;
            hours = secs / 3600;
        }
        byte[] pattern = {};
        byte[] key = {10, 108};
        for (int i = 0, k = 0; i < pattern.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            pattern[i] ^= key[k];
        }
        String formatted = String.format(Locale.US,
                new String(pattern, StandardCharsets.UTF_8),
                minutes, seconds);
        if (hours > 0) {
            byte[] hourPattern = {};
            byte[] hourKey = {97, 59};
            for (int i = 0, k = 0; i < hourPattern.length; i++, k++) {
                if (k >= hourKey.length) {
                    k = 0;
                }
                hourPattern[i] ^= hourKey[k];
            }
            formatted = String.format(Locale.US,
                    new String(hourPattern, StandardCharsets.UTF_8),
                    hours) + formatted;
        }
        return formatted;
    }

}
