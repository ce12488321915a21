package app.dialog6;

import android.text.TextUtils;
import android.util.Patterns;

import com.beldetia.live.utils.CommonsSDK;

import app.factory.PhoneUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The text checks of the user pages, and the kinds of those pages. */
public class TextValidator {

    public static boolean enabled;

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 20;

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    /** An account is an email address or a phone number. */
    public static boolean isValidAccount(String account) {
        return isEmail(account) || PhoneUtils.isPhoneValid(account);
    }

    /** A country must be chosen, and the number built from its code and the account must be valid. */
    public static boolean validateAccount(String countryName, String countryCode, String account) {
        return PhoneUtils.isCountryValid(countryName)
                && PhoneUtils.isPhoneValid(PhoneUtils.buildPhone(countryCode, account));
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password)
                && password.length() >= MIN_PASSWORD_LENGTH && password.length() <= MAX_PASSWORD_LENGTH;
    }

    public static boolean validatePassword(String password) {
        return isValidPassword(password);
    }

    /** A real calendar date that is not in the future. */
    public static boolean isValidDate(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.setLenient(false);
        date.clear();
        date.set(year, month - 1, day);
        try {
            return !date.getTime().after(new Date());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isValidBirthday(int year, int month, int day) {
        return isValidDate(year, month, day);
    }

    public static String formatCount(long count) {
        return CountFormatter.format(count);
    }

    public static String formatCount(String count) {
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String formatNumber(int number) {
        return CommonsSDK.formatNumber(number);
    }

    /** The query the app's web pages are opened with: the language the app shows. */
    public static String getSuffix() {
        return "lang=" + Locale.getDefault().getLanguage();
    }

    public static String getUrlSuffix() {
        return "?" + getSuffix();
    }

    public enum FollowType {
        FOLLOWING, FOLLOWERS, FRIEND
    }

    public enum PageKind {
        FOLLOWING, FOLLOWERS, RECOMMEND, FAMILY, KINGDOM
    }

    public enum PageType {
        ME, ME_TAG, RECOMMEND
    }
}
