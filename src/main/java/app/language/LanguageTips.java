package app.language;

import android.content.Context;

import com.app.languagetips.LanguageHobbyStrategy;

import app.core3.AppManager;
import app.support2.Preferences;

// The language hobby tips' strategy, kept in the app's preferences by its ordinal; none shown until set.
public final class LanguageTips {
    public static final String KEY_STRATEGY = "language_tips_strategy";

    private LanguageTips() {
    }

    public static LanguageHobbyStrategy getStrategy() {
        Context context = AppManager.application;
        if (context == null) {
            return LanguageHobbyStrategy.NONE_SHOW;
        }
        int ordinal = Preferences.getInstance(context).getInt(KEY_STRATEGY, LanguageHobbyStrategy.NONE_SHOW.ordinal());
        LanguageHobbyStrategy[] values = LanguageHobbyStrategy.values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : LanguageHobbyStrategy.NONE_SHOW;
    }
}
