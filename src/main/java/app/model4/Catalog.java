/*
 * Data holder for a titled list of regions with a timestamp.
 */
package app.model4;

import java.util.List;

public class Catalog {
    public String title;
    public List<Region2> items;
    public long timestamp;
}
