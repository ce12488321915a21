/*
 * WebView value callback that casts the received value to String and does nothing else with it.
 */
package app.listeners2;

import android.webkit.ValueCallback;

import app.ui8.BottomDialog;

public class StringValueCallback implements ValueCallback{

    public StringValueCallback(BottomDialog v) {
    }

    @Override
    public void onReceiveValue(Object o) {
        //值
        String value = (String) o;
    }
}
