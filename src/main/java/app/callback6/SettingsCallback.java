package app.callback6;

/**
 * The page that shows a settings request: its loading, failure and loaded result.
 */
public interface SettingsCallback<T> extends PagingConverter<T> {

    void hideLoading();

    void onSettingFailed();

    void onSettingsLoaded(int code, Object result);
}
