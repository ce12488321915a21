// Stands in for the Sobot customer-service SDK's manager of its API and its socket client, which no
// registry serves. The SDK's server can't be reached from here, so each API request tells its
// callback that it failed; the client keeps whether its link is started, and release ends it.
package app.sobot.core;

import android.content.Context;

import java.io.IOException;

import app.task2.RequestCallback;
import app.task2.ResultCallback;

public class ExecutorSupplier {

    private static final String UNAVAILABLE = "customer service server unavailable";

    private static ExecutorSupplier instance;

    public final Context context;
    public final Api api = new Api();
    public final Client client = new Client();

    private ExecutorSupplier(Context context) {
        this.context = context;
    }

    public static synchronized ExecutorSupplier getInstance(Context context) {
        if (instance == null) {
            instance = new ExecutorSupplier(context.getApplicationContext());
        }
        return instance;
    }

    public static ExecutorSupplier from(Context context) {
        return getInstance(context);
    }

    public Api getApi() {
        return api;
    }

    public Client getClient() {
        return client;
    }

    /** The client that carries the chat's messages; the login check starts it when no service runs. */
    public Client mainExecutor() {
        return client;
    }

    public static class Api {
        /** The config value last asked to be synced. */
        public String configValue;

        /** Asks the server for the robots that the given flag offers, under the request's tag. */
        public void getRobotList(Object tag, String robotFlag, ResultCallback callback) {
            if (callback != null) {
                callback.onError(new IOException(UNAVAILABLE), UNAVAILABLE);
            }
        }

        public void syncConfig(Object tag, String value) {
            configValue = value;
        }

        /** Submits the account that the given page collected for the target. */
        public void M(Class<?> page, String targetId, String account, RequestCallback callback) {
            if (callback != null) {
                callback.onFailure(new IOException(UNAVAILABLE), UNAVAILABLE);
            }
        }
    }

    public static class Client {
        private volatile boolean started;

        public void start() {
            started = true;
        }

        public void release() {
            started = false;
        }
    }
}
