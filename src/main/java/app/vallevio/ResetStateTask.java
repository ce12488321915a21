/*
 * Timer task that, when it runs, sets AppManager.ready to false, tag to an empty string and count
 * to 0.
 */
package app.vallevio;

import app.core3.AppManager;

import java.util.TimerTask;

/**
 * 重置状态
 */
public class ResetStateTask extends TimerTask {
    @Override
    public void run() {
        AppManager.ready = false;
        AppManager.tag = "";
        AppManager.count = 0;
    }
}
