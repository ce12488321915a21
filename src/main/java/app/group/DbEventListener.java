/*
 * Registers a GroupSettingActivity as a SessionListener.DbCallback; no callback method is
 * overridden here.
 */
package app.group;

import app.chat8.GroupSettingActivity;
import app.session.SessionListener;

public class DbEventListener implements SessionListener.DbCallback {
    public final GroupSettingActivity db;

    public DbEventListener(GroupSettingActivity activity) {
        this.db = activity;
    }
}
