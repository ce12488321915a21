/*
 * A ResultCallback that ignores every result, used where a request gets no callback.
 */
package app.session;

import app.media2.ResultCallback;

public class NoOpCallback implements ResultCallback {
    
    public NoOpCallback(ApiClient.BaseRequest request) {
    }
    
    @Override
    public void onResult(int code, Object result) {
    }
}
