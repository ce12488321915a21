package app.startup2;

import app.config5.AppLaunchConfig;
import app.share3.FrescoInitializer;
import app.tasks.TimedTask;

/**
 * Startup task of the second stage for a launch through the splash page (config.enabled): it
 * initialises Fresco among the other startup tasks. Other launches initialise it at once after
 * dispatch.
 */
public class ConditionalTask extends TimedTask {
    public final AppLaunchConfig config;

    public ConditionalTask(AppLaunchConfig config) {
        this.config = config;
        this.name = "ConditionalTask";
    }

    @Override
    public void execute() {
        if (config.enabled) {
            FrescoInitializer.init();
        }
    }
}
