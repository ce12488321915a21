package core;

/**
 * The download settings of one resource: its name, the folder it goes to, whether an archive
 * overwrites what is there and is unpacked flat, whether the file's check is skipped, how often
 * a failed download is tried again, and extra data kept with its record.
 */
public class ResourceConfig {
    public String name;
    public String targetPath;
    public String extra;
    public boolean overwrite;
    public boolean flatten;
    public boolean skipVerify;
    public int maxRetries;
}
