/*
 * String callback whose only action is to call ResponseHooks.afterSuccess on success. Progress and
 * error are ignored, and the constructor's task is not stored.
 */
package app.sobot.api;

import app.http3.HttpHelper;

import chatutil.ResponseHooks;

public class SimpleCallback implements HttpHelper.StringCallback {
    public SimpleCallback(Invoker.RequestTask task) {
    }

    @Override
    public void onSuccess(String json) {
        ResponseHooks.afterSuccess();
    }

    @Override
    public void onProgress(int size) {
    }

    @Override
    public void onError(Exception exception, String message, int statusCode) {
    }
}
