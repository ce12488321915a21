package imagekey;

/** One image key of a gift animation and the value (the image's address) it is filled with. */
public class ImageKeyEntry {
    public String key;
    public String value;

    public ImageKeyEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
