/*
 * Static facade over one SettingsApi built reflectively from AppConfig during class
 * initialization. Each getter forwards to a single interface method, often under another name:
 * getVersionName reads getPrimaryName, and isLoggedIn reads isOpen. A failed instantiation leaves
 * provider null, and every getter then throws NullPointerException.
 */
package app.service.provider;

import android.view.View;

import app.bootstrap.modules.AppConfig;
import app.session.UserManager;

public class ProviderFacade {
    /**
     * Read by every static method below. It is public and non-final, so other code can reassign
     * it.
     */
    public static SettingsApi provider;

    public interface SettingsApi {
        void clear();

        int getCount();

        String getDescription();

        int getIndex();

        int getLevel();

        String getLabel();

        int getMode();

        String getName();

        String getCode();

        String getPrimaryName();

        String getSubtitle();

        String getToken();

        String getTertiaryName();

        String getTitle();

        String getUrl();

        boolean isActive();

        boolean isEnabled();

        boolean isOpen();

        boolean isReady();

        boolean isVisibleTo(View view);

        void refresh();

        void reset();

        String getSecondaryName();

        int getErrorCode();

        String getUserId();
    }

    public static String getServiceName() {
        return provider.getDescription();
    }

    public static String getVersionName() {
        return provider.getPrimaryName();
    }

    public static String getProviderInfo() {
        return provider.getName();
    }

    public static String getChannelName() {
        return provider.getToken();
    }

    public static int getTypeCode() {
        return provider.getMode();
    }

    public static String getRegion() {
        return provider.getTitle();
    }

    public static String getLanguageCode() {
        return provider.getTertiaryName();
    }

    public static boolean isEnabledFlag() {
        return provider.isReady();
    }

    public static boolean isSomeMode() {
        return provider.isEnabled();
    }

    /**
     * The three type checks compare getMode through getTypeCode; for example, a mode of 6 makes
     * only isTypeSix true.
     */
    public static boolean isTypeFive() {
        return getTypeCode() == 5;
    }

    public static boolean isTypeSix() {
        return getTypeCode() == 6;
    }

    public static boolean isTypeSeven() {
        return getTypeCode() == 7;
    }

    public static boolean isLoggedIn() {
        return provider.isOpen();
    }

    /** The signed-in account's id, or an empty text when nobody is signed in. */
    public static String getAccountId() {
        return isLoggedIn() ? UserManager.instance.getUserId() : "";
    }

    static {
        try {
            // Requires AppConfig to implement SettingsApi and to have an accessible no-arg
            // constructor.
            provider = (SettingsApi) AppConfig.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
