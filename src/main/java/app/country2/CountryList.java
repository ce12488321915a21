/*
 * Mutable holder whose public list of country objects starts empty.
 */
package app.country2;

import com.beldetia.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

public class CountryList {
    public ArrayList<CountryBo> countries = new ArrayList<>();
}
