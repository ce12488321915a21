/*
 * Stand-in for the Shumei captcha view (com.ishumei, a risk-control SDK). Its captcha service
 * can't be reached: b() takes the options and listener and shows nothing, so the captcha is never
 * passed.
 */
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class SmCaptchaWebView extends WebView {

    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_ERROR_PARAMETER = 1001;

    public c_2 options;
    public b_2 listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Initialises the captcha with its options; 0 when they are usable, else an error code. */
    public int b(c_2 options, b_2 listener) {
        if (options == null || listener == null) {
            return SMCAPTCHA_ERROR_PARAMETER;
        }
        this.options = options;
        this.listener = listener;
        return SMCAPTCHA_SUCCESS;
    }

    /** The captcha's events; the calling code overrides none. */
    public abstract static class b_2 {
    }

    /** The captcha options, each set by its one-letter setter and kept by name. */
    public static class c_2 {

        public final Map<String, Object> values = new HashMap<>();

        public void c(String value) {
            values.put("c", value);
        }

        public void d(String value) {
            values.put("d", value);
        }

        public void e(String value) {
            values.put("e", value);
        }

        public void f(String value) {
            values.put("f", value);
        }

        public void g(Map<String, Object> extraOptions) {
            values.put("g", extraOptions);
        }

        public void h(String value) {
            values.put("h", value);
        }

        public void i(String value) {
            values.put("i", value);
        }

        public void j(String value) {
            values.put("j", value);
        }
    }
}
