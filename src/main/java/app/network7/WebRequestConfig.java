package app.network7;

import android.content.Context;

import app.util.ClientHelper;

/** The settings that the web views' request interceptor is set up with at start-up. */
public class WebRequestConfig {

    public final Context context;
    public final ClientHelper.Handler handler;

    public WebRequestConfig(Builder builder) {
        this.context = builder.context;
        this.handler = builder.handler;
    }

    public static class Builder {
        public final Context context;
        public ClientHelper.Handler handler;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
