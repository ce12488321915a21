package com.beldetia.live.activity.dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the popup offered when a viewer leaves a live room to once a day: the mark of the day it
 * was last shown is kept under PREF_KEY and compared with today's mark.
 */
public class BackPopHelper {

    public static final String PREF_KEY = "live_back_pop_mark";

    /**
     * Today's mark, the local date as yyyyMMdd.
     */
    public static String getCurrentMark() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
