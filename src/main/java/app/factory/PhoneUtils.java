package app.factory;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import app.core3.AppManager;
import app.net4.PhoneFormatter;
import app.session.UserManager;
import app.session.UserProfile;

/**
 * Phone login helpers: whether the phone services (SMS retriever, phone hint) can be used, the
 * number built from country code and account and its check, and the key prefix of a phone
 * account.
 */
public class PhoneUtils {

    public static boolean isAvailable() {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppManager.getAppContext())
                    == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the current account is blocked from logging in again. */
    public static boolean isBlocked() {
        UserProfile user = UserManager.instance.getCurrentUser();
        return user != null && user.isBlocked == 1;
    }

    /** A number is checked only once a country is chosen. */
    public static boolean isCountryValid(String countryName) {
        return !TextUtils.isEmpty(countryName);
    }

    public static boolean requiresPhoneCheck(String countryName) {
        return isCountryValid(countryName);
    }

    public static String buildPhone(String countryCode, String account) {
        return PhoneFormatter.formatNumber(countryCode, account);
    }

    public static String formatPhone(String countryCode, String account) {
        return buildPhone(countryCode, account);
    }

    public static boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        try {
            Phonenumber.PhoneNumber number = PhoneFormatter.phoneUtil.parse(phone, null);
            return PhoneFormatter.phoneUtil.isValidNumber(number);
        } catch (NumberParseException e) {
            return false;
        }
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneValid(phone);
    }

    /**
     * A phone account's key is its country code followed by the number (kept in coverUrl).
     */
    public static void prepare(UserProfile request) {
        String prefix = request.countryCode == null ? "" : request.countryCode.trim();
        request.keyPrefix = prefix;
        request.keyTypeA = prefix;
    }

    public static void applyUserInfo(UserProfile account) {
        prepare(account);
    }
}
