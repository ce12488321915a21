/*
 * Holds the values a setting request asked for. When the reply arrives, it posts a ResultRunnable
 * to the owner's mainHandler, so the reply is applied there. onDestroy clears that handler.
 */
package app.main;

import app.media2.ResultCallback;

public class SettingResultCallback implements ResultCallback {
    public final ChatCallSettingActivity owner;
    public final boolean enabled;
    public final int level;
    public final String secondaryValue;
    public final String primaryValue;

    public SettingResultCallback(ChatCallSettingActivity owner, boolean enabled, int level, String secondaryValue, String primaryValue) {
        this.owner = owner;
        this.enabled = enabled;
        this.level = level;
        this.secondaryValue = secondaryValue;
        this.primaryValue = primaryValue;
    }

    @Override
    public void onResult(int i, Object data) {
        owner.mainHandler.post(new ResultRunnable(this, i, data));
    }
}
