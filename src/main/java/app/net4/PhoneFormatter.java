/*
 * Normalises a phone number to libphonenumber's international format. formatNumber can first
 * combine a split code with the number. It then parses the result with the SIM's country as the
 * default region and formats the parsed number as INTERNATIONAL. A number that cannot be parsed
 * yields an empty string instead of an exception.
 */
package app.net4;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.Strings;
import app.error2.CountryUtils;
import app.ads.query.DecoderHolder;

public class PhoneFormatter {
    /**
     * One shared PhoneNumberUtil instance, assigned once in the static initializer and used by
     * every formatNumber call.
     */
    public static PhoneNumberUtil phoneUtil;

    static {
        byte[] data = {-63};
        Strings decoder = DecoderHolder.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        phoneUtil = PhoneNumberUtil.getInstance();
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static String formatNumber(String splitCode, String mobileNo) {
        // The split code is combined only when it is non-empty; with a one-byte data array, the
        // XOR loop below uses only key[0].
        if(!TextUtils.isEmpty(splitCode)) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {-88};
            byte[] key = {-125, -13};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // XOR the bytes with the repeating key
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // mobileNo is replaced by the value returned from this call, which receives the
            // builder, the decoded text, splitCode and the original mobileNo.
            mobileNo = androidx.appcompat.view.menu.a_2.q(builder, new String(data, charset), splitCode, mobileNo);
        }

        Phonenumber.PhoneNumber phoneNumber;
        try {
            // parseAndKeepRawInput uses the SIM country from CountryUtils as the region for
            // numbers written without a leading plus and country code.
            phoneNumber = phoneUtil.parseAndKeepRawInput(mobileNo, CountryUtils.getSimCountry());
        } catch (NumberParseException e) {
            e.printStackTrace();
            // A NumberParseException leaves phoneNumber null, which the return below maps to an
            // empty string.
            phoneNumber = null;
        }

        // A parsed number is formatted in INTERNATIONAL style, with the country calling code
        // first.
        return phoneNumber == null ? "" : phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }
}
