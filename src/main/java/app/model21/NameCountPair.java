package app.model21;

public class NameCountPair {
    public String name;
    public int count;
    /** The same pair as the topic follow event reads it: the topic's id and its follow status. */
    public String id;
    public int followStatus;

    public NameCountPair(String name, int count) {
        this.name = name;
        this.count = count;
        this.id = name;
        this.followStatus = count;
    }
}
