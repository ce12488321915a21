/*
 * Responds to an integer value by refreshing the current chat's bubble info. Only 40804 triggers a
 * request, whose result goes to a CallbackDispatcher in mode 3.
 */
package app.chat.listener;

import android.webkit.ValueCallback;

import com.beldetia.common.http.HttpManager;

import app.aitools.listeners.CallbackDispatcher;
import app.bubble2.BubbleInfoRequest;
import app.ui13.ChatNavigator;

public class ReceiveValueCallback implements ValueCallback {

    public final ChatNavigator navigator;

    public ReceiveValueCallback(ChatNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value must be a non-null Integer, because the cast and unboxing happen before the
        // comparison.
        if (((Integer) value).intValue() == 40804) {
            BubbleInfoRequest request = new BubbleInfoRequest(this.navigator.chatInfo.id, new CallbackDispatcher(this.navigator, 3));
            HttpManager.getInstance().execute(request);
        }
    }

}
