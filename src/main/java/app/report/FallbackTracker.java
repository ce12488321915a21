package app.report;

import java.util.HashMap;
import java.util.Map;

import app.component.RouteHandler;
import app.dialog.manager.DialogManager;
import app.dialog.manager.DialogManagerProvider;

/**
 * The dialog provider used when no partner configuration is set: each group gets a plain
 * RouteHandler for the dialog it is shown with.
 */
public class FallbackTracker implements DialogManagerProvider {
    public final int mode;
    public final Map<Integer, DialogManager> managers = new HashMap<>();

    public FallbackTracker(int mode) {
        this.mode = mode;
    }

    @Override
    public DialogManager getManager(int providerId) {
        return managers.get(providerId);
    }

    @Override
    public void dismissGroup(int providerId, String group) {
        DialogManager manager = managers.remove(providerId);
        if (manager != null) {
            manager.onDestroy();
        }
    }

    @Override
    public void showGroup(int providerId, String group) {
        DialogManager manager = new RouteHandler(providerId, group);
        managers.put(providerId, manager);
        manager.onCreate();
    }
}
