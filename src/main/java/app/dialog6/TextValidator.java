package app.dialog6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldetia.live.utils.CommonsSDK;

import app.checklist.UrlConfig;
import app.core3.AppManager;
import app.factory.PhoneUtils;
import com.plusme.live.R;

import java.util.Calendar;
import java.util.Date;
import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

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

    /** What a nickname may hold: letters, marks, digits, spaces and a few joiners. */
    public static final Pattern pattern = Pattern.compile("[\\p{L}\\p{M}\\p{N}_ .\\-]+");

    /** The web pages' host on the test servers and on the live ones. */
    public static String debugUrl = UrlConfig.sandboxPrefix;
    public static String releaseUrl = UrlConfig.resolveUrl(UrlConfig.keyTypeB);

    // Levels, ranks and badge kinds are shown in four tiers, each with its own background and icon.
    private static final int[] TIER_BACKGROUNDS = {R.drawable.level_badge_bg_1, R.drawable.level_badge_bg_2,
            R.drawable.level_badge_bg_3, R.drawable.level_badge_bg_4};
    private static final int[] TIER_ICONS = {R.drawable.level_badge_icon_1, R.drawable.level_badge_icon_2,
            R.drawable.level_badge_icon_3, R.drawable.level_badge_icon_4};

    /** 1 to 10 is the first tier, 11 to 20 the second, 21 to 30 the third and the rest the fourth. */
    public static int tierOf(long value) {
        if (value <= 0) {
            return 0;
        }
        return (int) Math.min(TIER_BACKGROUNDS.length - 1, (value - 1) / 10);
    }

    public static int getLevelBackground(long level) {
        return TIER_BACKGROUNDS[tierOf(level)];
    }

    public static int getLevelIcon(long level) {
        return TIER_ICONS[tierOf(level)];
    }

    public static String getLevelText(long level) {
        return String.valueOf(level);
    }

    public static int getLevelBackgroundRes(long level) {
        return getLevelBackground(level);
    }

    public static int getLevelIconRes(long level) {
        return getLevelIcon(level);
    }

    public static int getBackgroundRes(long value) {
        return getLevelBackground(value);
    }

    public static int getIconRes(long value) {
        return getLevelIcon(value);
    }

    public static int getImageRes(long value) {
        return getLevelIcon(value);
    }

    public static String getLabelText(long value) {
        return getLevelText(value);
    }

    public static String getDescription(long value) {
        return getLevelText(value);
    }

    public static int getRankBackground(long rank) {
        return getLevelBackground(rank);
    }

    public static int getRankIcon(long rank) {
        return getLevelIcon(rank);
    }

    public static String getRankName(long rank) {
        return getLevelText(rank);
    }

    public static int getTagBackground(long type) {
        return getLevelBackground(type);
    }

    public static int getTagIcon(long type) {
        return getLevelIcon(type);
    }

    public static String getTagText(long type) {
        return getLevelText(type);
    }

    public static int tagBackgroundRes(long type) {
        return getTagBackground(type);
    }

    public static int tagIconRes(long type) {
        return getTagIcon(type);
    }

    public static String tagText(long type) {
        return getTagText(type);
    }

    public static int charmBadgeRes(long level) {
        return getLevelBackground(level);
    }

    public static int fansBadgeBackground(long count) {
        return getLevelBackground(count);
    }

    public static int fansBadgeIcon(long count) {
        return getLevelIcon(count);
    }

    public static String fansBadgeText(long count) {
        return getLevelText(count);
    }

    public static String snLevelText(long level) {
        return getLevelText(level);
    }

    public static int snLevelBackground(long level) {
        return getLevelBackground(level);
    }

    public static int snLevelIcon(long level) {
        return getLevelIcon(level);
    }

    /** Live now (status above 0) shows the second tier's icon, else the first's. */
    public static int getLiveStatusIcon(long status) {
        return status > 0 ? TIER_ICONS[1] : TIER_ICONS[0];
    }

    public static String getLiveStatusText(long count) {
        return formatCount(count);
    }

    /** 1 is male, 2 female. */
    public static String getSexText(long sex) {
        if (sex == 1) {
            return AppManager.application.getString(R.string.sex_male);
        }
        return sex == 2 ? AppManager.application.getString(R.string.sex_female) : "";
    }

    public static int getSexBackgroundRes(long sex) {
        return sex == 2 ? R.drawable.sex_female_bg : R.drawable.sex_male_bg;
    }

    public static int getSexIconRes(long sex) {
        return sex == 2 ? R.drawable.sex_female_icon : R.drawable.sex_male_icon;
    }

    /** 1 when the room shows a video feed, else 0. */
    public static int resolveFlag(boolean hasVideoFeed) {
        return hasVideoFeed ? 1 : 0;
    }

    public static String format(long value) {
        return formatCount(value);
    }

    public static String format(String value) {
        return formatCount(value);
    }

    /**
     * A level-like value on a view: nothing shows for 0 or less; an image shows the tier's icon, a
     * text the value on the tier's background, any other view the tier's background.
     */
    public static void applyLevel(View view, long value) {
        if (view == null) {
            return;
        }
        if (value <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(getLevelIcon(value));
        } else {
            if (view instanceof TextView) {
                ((TextView) view).setText(getLevelText(value));
            }
            view.setBackgroundResource(getLevelBackground(value));
        }
    }

    public static void bind(View view, int level) {
        applyLevel(view, level);
    }

    public static void setBadgeLevel(View view, int level) {
        applyLevel(view, level);
    }

    public static void setLevel(View view, long level) {
        applyLevel(view, level);
    }

    public static void setLevelImage(View view, long level) {
        applyLevel(view, level);
    }

    public static void setLevelBadge(View view, long level) {
        applyLevel(view, level);
    }

    public static void setLevelIcon(View view, long level) {
        applyLevel(view, level);
    }

    public static void setLevelStyle(View view, long level) {
        applyLevel(view, level);
    }

    public static void showLevel(View view, long level) {
        applyLevel(view, level);
    }

    public static void bindLevel(View view, long level) {
        applyLevel(view, level);
    }

    public static void setBadge(View view, long badge) {
        applyLevel(view, badge);
    }

    public static void setBadgeRes(View view, long badge) {
        applyLevel(view, badge);
    }

    public static void setBadgeIcon(View view, long badge) {
        applyLevel(view, badge);
    }

    public static void showBadge(View view, long badge) {
        applyLevel(view, badge);
    }

    public static void bindBadge(View view, long badge) {
        applyLevel(view, badge);
    }

    public static void bindHonorIcon(View view, long level) {
        applyLevel(view, level);
    }

    public static void setRank(View view, long rank) {
        applyLevel(view, rank);
    }

    public static void setRankIcon(View view, long rank) {
        applyLevel(view, rank);
    }

    public static void setCount(View view, long count) {
        applyLevel(view, count);
    }

    /** An age on a text view; an unknown age (0 or less) hides it. */
    public static void setAgeText(View view, long age) {
        if (view == null) {
            return;
        }
        view.setVisibility(age > 0 ? View.VISIBLE : View.GONE);
        if (view instanceof TextView) {
            ((TextView) view).setText(age > 0 ? String.valueOf(age) : "");
        }
    }

    public static void bindAge(View view, long age) {
        setAgeText(view, age);
    }

    public static void showAge(View view, long age) {
        setAgeText(view, age);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    /** The drawable resId drawn into a bitmap of its own size (16 by 16 when it has none). */
    public static Bitmap loadIcon(int resId) {
        Drawable drawable = ContextCompat.getDrawable(AppManager.application, resId);
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 16;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 16;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap levelBitmap(long level) {
        return loadIcon(getLevelIcon(level));
    }

    public static Bitmap loadBitmap(long level) {
        return levelBitmap(level);
    }

    /** An image given as a file path, or else as Base64 data; null when it is neither. */
    public static Bitmap decodeBitmap(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        if (new File(image).isFile()) {
            return BitmapFactory.decodeFile(image);
        }
        try {
            byte[] data = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public enum FollowType {
        FOLLOWING, FOLLOWERS, FRIEND
    }

    public enum PageKind {
        FOLLOWING, FOLLOWERS, FRIEND, RECOMMEND, FAMILY, KINGDOM
    }

    public enum PageType {
        ME, ME_TAG, RECOMMEND, OTHER
    }
}
