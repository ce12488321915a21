package app.login4;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The Instagram sign-in of LoginHandler: showDialog opens the authorization page in a
 * WebLoginDialog, which hands back the access token from the redirect URL; the token, or the
 * reason it could not be had, goes to callback. Instagram's servers are out of reach here, so the
 * token is all the page gives: the account and name stay empty.
 */
public class UpdateChecker {

    /** The sign-in this helper stands for, as LoginHandler records it. */
    public static final String className = UpdateChecker.class.getName();

    public static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize";

    /** The redirect address; WebLoginDialog takes the token from a page that starts with it. */
    public static String key = "";

    public final Activity activity;
    public final String clientId;
    public final String scope;
    public ResultListener callback;
    public StateListener stateListener;
    public WebLoginDialog dialog;

    public UpdateChecker(Activity activity, String clientId, String scope, String redirectUri) {
        this.activity = activity;
        this.clientId = clientId;
        this.scope = scope;
        if (!TextUtils.isEmpty(redirectUri)) {
            key = redirectUri;
        }
    }

    public String buildAuthorizeUrl() {
        Uri.Builder builder = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", key)
                .appendQueryParameter("response_type", "token");
        if (!TextUtils.isEmpty(scope)) {
            builder.appendQueryParameter("scope", scope);
        }
        return builder.build().toString();
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError("activity unavailable");
            }
            return;
        }
        dialog = new WebLoginDialog(activity, buildAuthorizeUrl(), new TokenCallback() {
            @Override
            public void onToken(String accessToken) {
                if (callback != null) {
                    callback.onUpdate(accessToken, Locale.getDefault().getCountry(), "", "");
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
        dialog.show();
    }

    /** Told about the sign-in's progress by the page that started it. */
    public interface StateListener {
    }

    public interface ResultListener {
        void onError(String errorMsg);

        void onUpdate(String accessToken, String region, String account, String name);
    }

    /** What the web dialog reports: the token from the redirect, or why there is none. */
    public interface TokenCallback extends WebLoginDialog.ResultListener {
        void onToken(String accessToken);

        void onFailure(String message);
    }
}
