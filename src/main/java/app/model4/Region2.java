/*
 * Named, coded region with a list of country tags.
 */
package app.model4;

import java.util.List;

public class Region2 {
    public String name;
    public String code;
    public List<CountryTag> items;
}
