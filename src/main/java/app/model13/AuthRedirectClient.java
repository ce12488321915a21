/*
 * Intercepts WebView navigations whose URL starts with the activity's secondExtra prefix and ends
 * that activity with a result, letting all other navigations load normally. It reads three query
 * parameters from the redirect, using names supplied by Logger2.keyTypeD. Success requires the
 * state parameter to match the activity's randomToken (ignoring case), no error parameter, and a
 * non-empty code. In that case the result intent carries the code, paramName and token with
 * RESULT_OK. Any other intercepted redirect finishes with RESULT_FIRST_USER and no data.
 */
package app.model13;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.query.Logger2;
import web.WebViewActivity;

/**
 * WebViewClient for handling authorization redirects
 */
public class AuthRedirectClient extends WebViewClient {

    /**
     * Provides the redirect prefix, expected token and name, and receives the result and finish
     * call.
     */
    public final WebViewActivity config;

    public AuthRedirectClient(WebViewActivity activity) {
        this.config = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A request without a URL falls back to the default handling.
        if (request == null || request.getUrl() == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        String requestUrl = request.getUrl().toString();
        // A plain prefix match: any URL that begins with secondExtra, whatever follows, is handled
        // here.
        if (!requestUrl.startsWith(config.secondExtra)) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Parse URL parameters
        Uri redirectUri = Uri.parse(requestUrl);
        String codeParamKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
        String authCode = redirectUri.getQueryParameter(codeParamKey);

        String stateParamKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
        String stateToken = redirectUri.getQueryParameter(stateParamKey);

        String errorParamKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
        String errorCode = redirectUri.getQueryParameter(errorParamKey);

        // Handle response based on state and authorization parameters
        if (stateToken != null && stateToken.equalsIgnoreCase(config.randomToken)) {
            // An error value, or a missing or empty code, counts as failure even when the state
            // matches.
            if (!TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(authCode)) {
                config.setResult(Activity.RESULT_FIRST_USER, null);
                config.finish();
            } else {
                Intent result = new Intent();
                String codeKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
                result.putExtra(codeKey, authCode);
                String nameKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
                result.putExtra(nameKey, config.paramName);
                String stateKey = Logger2.keyTypeD.decode(new byte[]{}, new byte[]{});
                result.putExtra(stateKey, config.randomToken);
                config.setResult(Activity.RESULT_OK, result);
                config.finish();
            }
        } else {
            config.setResult(Activity.RESULT_FIRST_USER, null);
            config.finish();
        }

        // Returning true stops the WebView from loading the redirect URL itself.
        return true;
    }
}
