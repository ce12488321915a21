/*
 * The app's settings as ProviderFacade reads them: the app id, version name and install channel,
 * the language and country of the app's locale, the login state and the feature switches that
 * CommonsSDK keeps. ProviderFacade builds it reflectively, so it keeps a public no-arg constructor.
 * Every value is read when asked for. This build is none of the product types (1, 5 to 8) that
 * callers test getMode for.
 */
package app.bootstrap.modules;

import android.os.Build;
import android.view.View;

import com.beldetia.live.utils.CommonsSDK;

import app.core3.AppManager;
import app.share3.AppConstants;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;

public class AppConfig implements ProviderFacade.SettingsApi {

    public static final int TYPE_CODE = 0;
    /** This build has no product code of its own: -1 is no gift id or size that callers compare. */
    public static final int ERROR_CODE = -1;

    public AppConfig() {
    }

    @Override
    public String getDescription() {
        return AppManager.application.getPackageName();
    }

    @Override
    public String getPrimaryName() {
        return CommonsSDK.getVersion();
    }

    @Override
    public String getToken() {
        return CommonsSDK.getChannel(AppManager.application);
    }

    @Override
    public int getMode() {
        return TYPE_CODE;
    }

    @Override
    public String getTitle() {
        return ResourceProvider.getInstance().getLocale().getCountry();
    }

    @Override
    public String getTertiaryName() {
        return ResourceProvider.getInstance().getLocale().getLanguage();
    }

    @Override
    public boolean isReady() {
        return CommonsSDK.isReady();
    }

    @Override
    public boolean isEnabled() {
        return CommonsSDK.isEnabled();
    }

    @Override
    public boolean isOpen() {
        return UserManager.instance.isLoggedIn();
    }

    // The members below are part of SettingsApi: ApiClient signs its requests with getCode and
    // getSecondaryName.

    /** Drops the common request parameters, so that the next request fills them afresh. */
    @Override
    public void clear() {
        synchronized (CommonsSDK.class) {
            if (CommonsSDK.commonParams != null) {
                CommonsSDK.commonParams.clear();
            }
        }
    }

    /** The installed app's version code. */
    @Override
    public int getCount() {
        return (int) CommonsSDK.getVersionCode();
    }

    /** The server the app talks to: 1 for the sandbox, 0 for the live one. */
    @Override
    public int getIndex() {
        return AppConstants.useSandbox ? 1 : 0;
    }

    /** The device's Android API level. */
    @Override
    public int getLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** The device's model name. */
    @Override
    public String getLabel() {
        return Build.MODEL;
    }

    /** The app's name as the launcher shows it. */
    @Override
    public String getName() {
        return String.valueOf(AppManager.application.getApplicationInfo()
                .loadLabel(AppManager.application.getPackageManager()));
    }

    /** The app id that signed requests name: the application's package. */
    @Override
    public String getCode() {
        return AppManager.application.getPackageName();
    }

    /** The device id of this install. */
    @Override
    public String getSubtitle() {
        return CommonsSDK.getDeviceId();
    }

    /** The address of the app's web pages. */
    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    /** Whether the app's SDKs have been initialized. */
    @Override
    public boolean isActive() {
        return CommonsSDK.initialized;
    }

    /** Whether the view is shown on screen. */
    @Override
    public boolean isVisibleTo(View view) {
        return view != null && view.isShown();
    }

    /** Makes the next request read the locale into the common parameters again. */
    @Override
    public void refresh() {
        CommonsSDK.localeChanged = true;
    }

    /** Drops the common parameters and the pending change marks: the next request reads them all. */
    @Override
    public void reset() {
        CommonsSDK.configChanged = false;
        CommonsSDK.localeChanged = false;
        clear();
    }

    /** The product's own special code, that ErrorCodes.defaultCode holds. */
    @Override
    public int getErrorCode() {
        return ERROR_CODE;
    }

    // The signed-in user's id, which config requests send along.
    @Override
    public String getUserId() {
        return UserManager.instance.getCurrentUser().userId;
    }

    /** The key that signed requests are signed with, as the app's service keeps it. */
    @Override
    public String getSecondaryName() {
        return AppManager.service != null ? AppManager.service.getSignValue() : "";
    }
}
