package com.beldetia.user.World;

import app.ui.listeners2.CountryPagerController;

/**
 * Told of the country picked in the country dialog; CountryItemClickListener reaches the
 * VideoWorldFra through this$0 to store the country and load its videos.
 */
public class VideoWorldFra$CountryCallback implements CountryPagerController.OnCountryPickedListener {
    public final VideoWorldFra this$0;

    public VideoWorldFra$CountryCallback(VideoWorldFra fragment) {
        this.this$0 = fragment;
    }
}
