package app.model13;

import sns.SnsLogin;

/**
 * Told how a single-sign-on login ended. It is also a SnsLoginListener: onSucceeded and onFailed
 * reach onSuccess and onError.
 */
public interface SsoCallback extends SnsLogin.SnsLoginListener {
    void onSuccess(ResultData result);

    void onError(ResultData result, String message, int code);

    @Override
    default void onSucceeded(ResultData result) {
        onSuccess(result);
    }

    @Override
    default void onFailed(ResultData result, String message, int code) {
        onError(result, message, code);
    }
}
