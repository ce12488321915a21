/*
 * Named group of countries with a count; the country list starts empty, not null.
 */
package app.model4;

import com.beldetia.user.World.bean.CountryBean;

import java.util.ArrayList;

public class CountryGroup {
    public String name;
    public int count;
    public ArrayList<CountryBean> countries = new ArrayList<>();
}
