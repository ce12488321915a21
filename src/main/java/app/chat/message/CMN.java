package app.chat.message;

/** A resource that a card names: its name, the path it is fetched from and the hash of its file. */
public class CMN {
    public String name;
    public String path;
    public String hash;

    public CMN(String name, String path, String hash) {
        this.name = name;
        this.path = path;
        this.hash = hash;
    }
}
