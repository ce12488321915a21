/*
 * Lazily created singleton that requests the home configuration over HTTP and keeps the latest
 * response in result. The response is handled on the main thread through mainHandler, so result is
 * written only there. If the user's level is set, a successful response replaces result outright;
 * otherwise five of its fields are copied into result. Then the given callback is told the request
 * finished, or, when no callback was passed, result is posted on the default EventCenter. Failures
 * reach only a non-null callback.
 */
package app.homeconfig;

import android.os.Handler;
import android.os.Looper;

import event.EventCenter;
import app.home.tab.LoadCallback;
import app.media2.ResultCallback;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

public class ConfigLoader {

    public static ConfigLoader instance;
    public HomeConfigRequest.ConfigData result;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * instance is checked a second time inside the lock, so two threads that both pass the first
     * check still create a single loader.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null)
                    instance = new ConfigLoader();
            }
        }
        return instance;
    }

    public void loadConfig(LoadCallback callback) {
        HomeConfigRequest request = new HomeConfigRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Only code 1 with a ConfigData payload counts as success; any other code
                        // or payload takes the error path.
                        if (code == 1 && data != null && data instanceof HomeConfigRequest.ConfigData) {
                            HomeConfigRequest.ConfigData resp = (HomeConfigRequest.ConfigData) data;
                            if (UserManager.instance.isLevelSet()) {
                                result = resp;
                            } else {
                                // The partial update keeps the remaining fields of an earlier
                                // result. When there is no earlier result, a new ConfigData is
                                // created and only these five fields come from the response.
                                if (result == null) result = new HomeConfigRequest.ConfigData();
                                result.f = resp.f;
                                result.status = resp.status;
                                result.g = resp.g;
                                result.h = resp.h;
                                result.i = resp.i;
                            }

                            if (callback != null) {
                                callback.onFinish();
                            } else {
                                // Without a callback, subscribers learn of the new config through
                                // the event bus instead.
                                EventCenter.getDefault().post(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().execute(request);
    }

}
