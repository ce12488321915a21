package remote.config;

/**
 * Plain holder for the fields that ConfigRequest parses from the configuration response.
 */
public class ConfigResult {

    public int status;
    public boolean enabled;

    public String title;
    public String description;

    public String url;
}
