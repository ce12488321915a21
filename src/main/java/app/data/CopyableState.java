/*
 * Flat bag of UI and request state with a field-by-field clone. Primitive and string fields are
 * copied by value. config, callback and payload are shared references, so a change made inside one
 * of those objects shows up in both copies.
 */
package app.data;

import androidx.annotation.NonNull;

import app.util.IntHolder;
import app.main.GameItem;

public class CopyableState {
    public ResponseStatus config;
    public String title;
    public boolean enabled;
    public int width;
    public boolean hidden;
    public int height;
    public String label;
    public boolean checked;
    public boolean selected;
    public String url;
    public int progress;
    public String text;
    public boolean loaded;
    public int index;
    public String code;
    public int level;
    public IntHolder callback;
    public PayloadHolder payload;
    public GameItem session;
    public String channel;
    public boolean comboFlag;
    public int count;
    public boolean singleTarget;
    public int sceneType;
    public String roomId;
    public boolean fromLive;
    public boolean multiGuest;
    public String requestTag;
    public String targetName;
    public int amount;
    public int balance;
    public boolean restart;

    /**
     * Shallow copy. session is not copied and stays null in the new object, so a caller that needs
     * it must set it afterwards.
     */
    @NonNull
    @Override
    public CopyableState clone() {
        CopyableState m = new CopyableState();
        m.config = this.config;
        m.title = this.title;
        m.enabled = this.enabled;
        m.width = this.width;
        m.hidden = this.hidden;
        m.height = this.height;
        m.label = this.label;
        m.checked = this.checked;
        m.selected = this.selected;
        m.url = this.url;
        m.progress = this.progress;
        m.text = this.text;
        m.loaded = this.loaded;
        m.index = this.index;
        m.code = this.code;
        m.level = this.level;
        // The copy holds the same IntHolder instance as the source, not a new one.
        m.callback = this.callback;
        m.payload = this.payload;
        m.channel = this.channel;
        m.comboFlag = this.comboFlag;
        m.count = this.count;
        m.singleTarget = this.singleTarget;
        m.sceneType = this.sceneType;
        m.roomId = this.roomId;
        m.fromLive = this.fromLive;
        m.multiGuest = this.multiGuest;
        m.requestTag = this.requestTag;
        m.targetName = this.targetName;
        m.amount = this.amount;
        m.balance = this.balance;
        m.restart = this.restart;
        return m;
    }
}
