/*
 * The app's settings as ProviderFacade reads them: the app id, version name and install channel,
 * the language and country of the app's locale, the login state and the feature switches that
 * CommonsSDK keeps. ProviderFacade builds it reflectively, so it keeps a public no-arg constructor.
 * Every value is read when asked for. This build is none of the product types (1, 5 to 8) that
 * callers test getMode for.
 */
package app.bootstrap.modules;

import android.view.View;

import com.beldetia.live.utils.CommonsSDK;

import app.core3.AppManager;
import app.share3.AppConstants;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;

public class AppConfig implements ProviderFacade.SettingsApi {

    public static final int TYPE_CODE = 0;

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
    // getSecondaryName; nothing in the app calls the others yet.

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLevel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLabel() {
        throw new UnsupportedOperationException();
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

    @Override
    public String getSubtitle() {
        throw new UnsupportedOperationException();
    }

    /** The address of the app's web pages. */
    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    @Override
    public boolean isActive() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVisibleTo(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void refresh() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    /** The key that signed requests are signed with, as the app's service keeps it. */
    @Override
    public String getSecondaryName() {
        return AppManager.service != null ? AppManager.service.getSignValue() : "";
    }
}
