package app.key;

import java.io.Serializable;

// One tab of the bag: its type, label and state
public class CacheKey implements Serializable {

    public int userId;

    public int typeId;

    public boolean active;

    public boolean visible;

    public boolean locked;

    public int level;

    public String label;
}
