package app.battle;

import android.content.res.Resources;

import app.checklist.UrlConfig;

/**
 * The H5 pages of the battle and their dialog's shape: the signing page and its address prefix,
 * and the corner radii (top corners rounded by 16dp) of the bottom sheet that shows it.
 */
public class H5Links {
    public static final String SIGNED_PREFIX = UrlConfig.DEFAULT_BASE_URL + "h5/signed/";
    public static final String SIGNED_BASE = SIGNED_PREFIX + "index.html";

    private static final float RADIUS = 16.0F * Resources.getSystem().getDisplayMetrics().density;
    public static final float[] CORNER_RADII = {RADIUS, RADIUS, RADIUS, RADIUS, 0.0F, 0.0F, 0.0F, 0.0F};
}
