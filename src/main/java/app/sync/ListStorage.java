package app.sync;

/**
 * The digests of the synced list: the one last saved and the one of the current items.
 */
public class ListStorage {
    public String savedDigest = "";
    public String currentDigest = "";

    public boolean isChanged() {
        return !currentDigest.equals(savedDigest);
    }
}
