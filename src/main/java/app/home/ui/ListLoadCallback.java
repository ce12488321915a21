/*
 * Delivers a country-list result to a CountryMapFragment. When the page is alive and status is 1
 * with a non-null result, the handler stores the list on the page and, if the map exists, draws it
 * as markers and moves the camera to it.
 */
package app.home.ui;

import app.media2.ResultCallback;

import java.util.List;

public class ListLoadCallback implements ResultCallback {

    public final CountryMapFragment page;

    public ListLoadCallback(CountryMapFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(int status, final Object result) {
        if (!page.isActivityAlive()) {
            return;
        }
        if (status == 1 && result != null) {
            page.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stored even when the map is null, as a raw List; a non-List result fails
                    // this cast.
                    page.countries = (List) result;
                    if (page.map != null) {
                        page.addMarkers(page.countries);
                        page.moveCameraToCountry(page.countries);
                    }
                }
            });
        }

    }
}
