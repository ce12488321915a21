/*
 * Lifecycle hooks for a ChatLauncher. onOpen builds a RequestTask for the launcher's configured
 * URL, wraps it in a RequestResultCallback and a JsonRequestTask, and hands it to the shared
 * HttpManager; the outcome reaches a ResultListener. onRefresh saves a count with value 3 and
 * reloads the page. Reset and close do nothing.
 */
package app.home2;

import com.beldetia.common.http.HttpManager;

import app.ads.query.ConfirmDialog;
import app.ads.query.LifecycleCallback;
import app.dialog20.HttpRequests;
import app.dialog20.RequestResultCallback;
import app.ui.listeners2.JsonRequestTask;

public class ChatLauncher$LoadCallback implements LifecycleCallback {
    public final ChatLauncher launcher;
    /**
     * Passed unchanged to ConfirmDialog.saveCounts, both on refresh here and on load failure in
     * FinishRunnable.
     */
    public final int mode;

    public ChatLauncher$LoadCallback(ChatLauncher launcher, int mode) {
        this.launcher = launcher;
        this.mode = mode;
    }

    @Override
    public void onOpen() {
        String url = launcher.settings.url;
        ChatLauncher$LoadCallback$ResultListener listener = new ChatLauncher$LoadCallback$ResultListener(this);
        HttpRequests.RequestTask request = new HttpRequests.RequestTask(url, listener);
        RequestResultCallback resultCallback = new RequestResultCallback(request);
        JsonRequestTask task = new JsonRequestTask(request, resultCallback);
        HttpManager.getInstance().execute(task);
    }

    @Override
    public void onRefresh() {
        ConfirmDialog.saveCounts(mode, launcher.enabled ? 1 : 0, 3);
        launcher.reloadPage();
    }

    @Override
    public void onReset() {}

    @Override
    public void onClose() {}

    @Override
    public String getLabel() {
        return "";
    }
}
