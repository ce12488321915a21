/*
 * Builds a tracking event from a parsed response. The value of xmlResponse.c() becomes the URL,
 * and lookups on xmlResponse.b() supply the type, a named progress mark and an optional offset.
 * create rejects null inputs and returns null when the URL is invalid or parsing throws. Otherwise
 * it leaves either a percent threshold or a seconds threshold. shouldTrigger later compares a
 * playback position against whichever threshold is set. Equality and hashing cover all five
 * fields.
 */
package com.applovin.impl.vast;

import com.applovin.impl.b.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.v_2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrackingEvent {

    /**
     * The named progress mark read from the response; parsePercent maps it to a percent.
     */
    private String progressName;
    /**
     * -1 means no time offset; it is set only when the offset value splits into time fields.
     */
    private long offsetSeconds = -1;
    /**
     * -1 means no percent threshold, and shouldTrigger ignores a negative threshold.
     */
    private int percent = -1;

    private String type;
    private String url;

    public static TrackingEvent create(s_2 xmlResponse, e_2 appConfig, n_2 sdk)
    {

        // A null response or sdk is rejected with IllegalArgumentException before any parsing,
        // while appConfig may be null.
        if (xmlResponse == null) {
            byte[] message = {};
            byte[] key = {7, -116};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        if (sdk == null) {
            byte[] message = {};
            byte[] key = {93, -74};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) k = 0;
                message[i] ^= key[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        // Anything thrown below, such as Integer.parseInt failing on a number too large for an
        // int, is caught, logged when v_2.a() returns true, and turned into a null result.
        try {
            String trUrl = xmlResponse.c();
            // Without a valid URL no event is built; the log call runs only when v_2.a() returns
            // true.
            if (!StringUtils.isValidString(trUrl)) {
                sdk.D();
                if (v_2.a()) {
                    byte[] tag = {};
                    byte[] tagKey = {-104, -95};
                    for (int i = 0, k = 0; i < tag.length; i++, k++) {
                        if (k >= tagKey.length) k = 0;
                        tag[i] ^= tagKey[k];
                    }
                    byte[] message = {};
                    byte[] messageKey = {-29, 3};
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= messageKey.length) k = 0;
                        message[i] ^= messageKey[k];
                    }
                    sdk.D().e(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
                }
                return null;
            }

            TrackingEvent e = new TrackingEvent();
            e.url = trUrl;
            XorCodec codec = CryptoTables.codec;
            e.type = xmlResponse.b().get(
                    codec.decode(new byte[]{-92, 37}, new byte[]{-51, 65}));
            e.progressName = xmlResponse.b().get(
                    codec.decode(new byte[]{}, new byte[]{}));
            // The percent comes first from the progress name, and a valid offset below may
            // overwrite it.
            e.percent = parsePercent(e.getProgressName(), appConfig);


            String trokOffsetValue = xmlResponse.b().get(
                    codec.decode(new byte[]{}, new byte[]{}));
            // An absent or invalid offset leaves the name-derived percent in place and
            // offsetSeconds at -1.
            if (StringUtils.isValidString(trokOffsetValue)) {
                trokOffsetValue = trokOffsetValue.trim();

                // If the trimmed offset contains the first marker, everything except its last
                // character is parsed as the percent. This overrides the name-derived value, and
                // offsetSeconds stays -1.
                if (trokOffsetValue.contains(
                        codec.decode(new byte[]{}, new byte[]{})))
                {
                    // the value without its last character is the percent
                    e.percent = StringUtils.parseInt(trokOffsetValue.substring( 0, trokOffsetValue.length() - 1 ));
                }
                else
                {

                    if(trokOffsetValue.contains(
                            codec.decode(new byte[]{}, new byte[]{})))
                    {

                        // Splits the offset into fields on the separator; only the last three
                        // fields count, read as hours, minutes and seconds.
                        List<String> numbers = CollectionUtils.explode(trokOffsetValue,
                                codec.decode(new byte[]{}, new byte[]{}));
                        int count = numbers.size();
                        if (count > 0)
                        {
                            long seconds = 0;

                            // Example: the fields "1", "2", "3" give 3 + 2 * 60 + 1 * 3600 = 3723
                            // seconds. Non-numeric fields, and any field before the last three,
                            // add nothing.
                            for (int i = count - 1; i >= 0; i--) {
                                // read from the end: seconds, then minutes, then hours
                                String numString = numbers.get(i);
                                if(!StringUtils.isNumeric(numString)) continue;
                                int num = Integer.parseInt(numString);
                                if (i == count - 1) {
                                    seconds += num;
                                } else if (i == count - 2) {
                                    seconds += TimeUnit.MINUTES.toSeconds(num);
                                } else if (i == count - 3) {
                                    seconds += TimeUnit.HOURS.toSeconds(num);
                                }
                            }
                            // A time offset clears the percent, so only the seconds threshold
                            // applies. If no field was numeric, the offset is 0 and the event
                            // fires from the start.
                            e.offsetSeconds = seconds;
                            e.percent = -1;
                        }
                    }
                }
            }
            return e;
        } catch (Throwable th) {
            sdk.D();
            if (v_2.a()) {
                byte[] tag = {};
                byte[] tagKey = {39, 41};
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) k = 0;
                    tag[i] ^= tagKey[k];
                }
                byte[] message = {};
                byte[] messageKey = {-125, -84};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) k = 0;
                    message[i] ^= messageKey[k];
                }
                sdk.D().b(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8), th);
            }
        }

        return null;
    }
    /**
     * Compares the name case-insensitively against five decoded strings, giving 0, 25, 50, 75, or
     * appConfig.h() (95 when appConfig is null). Any other name, including null, gives -1, because
     * equalsIgnoreCase returns false for null.
     */
    private static int parsePercent(String value, e_2 appConfig)
    {
        XorCodec codec = CryptoTables.codec;
        if( codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) return 0;
        if( codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) return 25;
        if( codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) return 50;
        if( codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) return 75;
        if( codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(value)) return appConfig!=null? appConfig.h() : 95;
        else {
            return -1;
        }
    }

    /**
     * Private, so instances come only from create.
     */
    private TrackingEvent() {
    }

    public String getProgressName() {
        return progressName;
    }

    /**
     * Since && binds tighter than ||, each threshold is checked on its own. For example,
     * offsetSeconds 10 fires at positionSeconds 10 whatever the percent, and percent 50 fires at
     * positionPercent 50. With both at -1 the event never fires.
     */
    public boolean shouldTrigger(long positionSeconds,
                                 int positionPercent) {
        boolean result = offsetSeconds >= 0 && positionSeconds >= offsetSeconds
                || percent >= 0 && positionPercent >= percent;
        return result;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Appends each label, then type, progressName and url each closed by a quote, then
        // offsetSeconds and percent, and ends with a brace.
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append( type);
        builder.append('\'');
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append( progressName);
        builder.append('\'');
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append( url);
        builder.append('\'');
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append( offsetSeconds);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append( percent);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public boolean equals( Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackingEvent)) return false;

        TrackingEvent that = (TrackingEvent) o;

        // Primitive fields are compared first. type and progressName are compared null-safely,
        // while url is compared directly because create sets it only after isValidString accepts
        // it.
        if (offsetSeconds != that.offsetSeconds) return false;
        if (percent != that.percent) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (progressName != null ? !progressName.equals(that.progressName) : that.progressName != null)
            return false;
        return url.equals(that.url);

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (progressName != null ? progressName.hashCode() : 0);
        result = 31 * result + url.hashCode();
        // Folds the 64-bit offset into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (offsetSeconds ^ (offsetSeconds >>> 32));
        result = 31 * result + percent;
        return result;
    }
}
