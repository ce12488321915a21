package app.model.country;

import app.main.GameItem;

import com.beldetia.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;

/** One country of the country list and the rooms shown under it. */
public class CountryData {
    public CountryBo country;
    public ArrayList<GameItem> items;
}
