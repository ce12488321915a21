package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The attribution values of this install (the install's conversion data), kept once they are
 * known so that later reports can carry them.
 */
public class UserProfile2 {
    private static final String PREFS_NAME = "user_profile2";
    private static final String KEY_PREFIX = "conversion_value_";
    private static volatile UserProfile2 instance;

    /**
     * The nine conversion values, in order.
     */
    public static class ProfileData {
        public final String[] conversionValues = new String[9];
    }

    public final ProfileData data = new ProfileData();
    private final SharedPreferences prefs;

    private UserProfile2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < data.conversionValues.length; i++) {
            data.conversionValues[i] = prefs.getString(KEY_PREFIX + (i + 1), "");
        }
    }

    public static UserProfile2 getInstance(Context context) {
        if (instance == null) {
            synchronized (UserProfile2.class) {
                if (instance == null) {
                    instance = new UserProfile2(context);
                }
            }
        }
        return instance;
    }

    private void setConversionValue(int index, String value) {
        data.conversionValues[index - 1] = value;
        prefs.edit().putString(KEY_PREFIX + index, value).apply();
    }

    public void setConversionValue1(String value) {
        setConversionValue(1, value);
    }

    public void setConversionValue2(String value) {
        setConversionValue(2, value);
    }

    public void setConversionValue3(String value) {
        setConversionValue(3, value);
    }

    public void setConversionValue4(String value) {
        setConversionValue(4, value);
    }

    public void setConversionValue5(String value) {
        setConversionValue(5, value);
    }

    public void setConversionValue6(String value) {
        setConversionValue(6, value);
    }

    public void setConversionValue7(String value) {
        setConversionValue(7, value);
    }

    public void setConversionValue8(String value) {
        setConversionValue(8, value);
    }

    public void setConversionValue9(String value) {
        setConversionValue(9, value);
    }
}
