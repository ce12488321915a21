/*
 * Lets WorldCountryListFra hand itself to the country adapter as its click listener.
 */
package com.beldetia.user.World;

import com.beldetia.user.World.adapter.CountryAdapter;

public class CountrySelectionListener implements CountryAdapter.OnCountryClickListener {
    public final WorldCountryListFra fragment;


    public CountrySelectionListener(WorldCountryListFra fragment) {
        this.fragment = fragment;
    }


}
