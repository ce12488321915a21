package app.listeners2;

import app.util.IntHolder;

/** The user's settings as ProfileRequest reads them out of the server's answer. */
public class ConfigEvent {
    public int mode;
    public int flag;
    public int firstFlag;
    public int secondFlag;
    public int onlineStatus;
    public int mainFlag;
    public int level;
    public String levelIds;
    public IntHolder holder;
}
