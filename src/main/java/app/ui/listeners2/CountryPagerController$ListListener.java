package app.ui.listeners2;

import com.beldetia.user.World.WorldCountryListFra;

/** The country lists' listener of a pager: a country picked in a list goes on through the pager. */
public class CountryPagerController$ListListener implements WorldCountryListFra.WorldCountryListener {
    public final CountryPagerController this$0;

    public CountryPagerController$ListListener(CountryPagerController controller) {
        this.this$0 = controller;
    }
}
