/*
 * What the web page's script bridge acts on: the activity that shows the page and the chat SDK
 * that the page is loaded in.
 */
package web;

import android.app.Activity;

import com.beldetia.livesdk.ChatFraSdk;

public class CommonWebViewDelegate {
    public Activity activity;
    public ChatFraSdk chatSdk;

    public CommonWebViewDelegate(Activity activity, ChatFraSdk chatSdk) {
        this.activity = activity;
        this.chatSdk = chatSdk;
    }

    public ChatFraSdk getChatSdk() {
        return chatSdk;
    }
}
