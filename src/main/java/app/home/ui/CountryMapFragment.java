/*
 * Shows a Google map with one labelled marker per country and opens VideoListActivity for the
 * country whose marker is tapped. onViewCreated checks Google Play services. If they are
 * available, it attaches a SupportMapFragment and asks it for the map asynchronously; otherwise it
 * shows the hint view. When the second Play services check succeeds, it also starts a
 * CountryFetchRequest whose callback receives the country list. onMapReady stores the map and, if
 * countries is already filled, draws the markers and positions the camera. addMarkers and
 * moveCameraToCountry both dereference map, so they can only work after onMapReady, and
 * markerCountries links each marker id to its country for the click listener.
 */
package app.home.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.country.CountryFetchRequest;
import app.location.LocationService;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.ErrorReporter;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.global.presenter.bo.CountryBo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class CountryMapFragment extends BaseFra implements OnMapReadyCallback {

    public LMTextView hintView;
    public GoogleMap map;

    public View rootView;

    public List<CountryBo> countries;
    /**
     * Keyed by Marker.getId(); filled by addMarkers and read by the marker click listener.
     */
    public HashMap<String, CountryBo> markerCountries;
    /** Runs the loaded country list on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so a later onCreateView returns the
        // same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahd, container, false);
            // Setting a click listener makes the root clickable, so taps on its empty area stop
            // here; the handler only records the click for analytics.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = rootView.findViewById(R.id.ktl);
        // Stays -1 when no Application is available, which leads to the hint branch. A non-success
        // Play services result is shifted by 100, e.g. SERVICE_MISSING (1) becomes 101, so only
        // SUCCESS maps to 0.
        int serviceCode = -1;
        Application app = AppManager.application;
        if (app != null) {
            serviceCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(app);
            if (serviceCode == ConnectionResult.SUCCESS) {
                serviceCode = 0;
            } else {
                serviceCode += 100;
            }
        }
        if (serviceCode == 0) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // onMapReady is called once the map is ready, so map stays null until then.
            mapFragment.getMapAsync(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.gjy, mapFragment);
            // Allowing state loss lets the commit go through after state is saved, but the map
            // fragment may then be missing if that saved state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            byte[] bs = {};
            byte[] key = {-17, 88};
            for (int i = 0, j = 0; i < 17; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            bundle.getLong(new String(bs, StandardCharsets.UTF_8), System.currentTimeMillis());
        }
        // Countries are requested only when this check returns SUCCESS.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppManager.application) == ConnectionResult.SUCCESS) {
            ListLoadCallback listCallback = new ListLoadCallback(this);
            CountryFetchRequest request = new CountryFetchRequest(listCallback);
            HttpManager.getInstance().execute(request);
        }

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        long startTime = System.currentTimeMillis();
        this.map = googleMap;
        // Handles a list that arrived before the map. A null or empty list leaves the map without
        // markers and the camera at its starting position.
        if (countries != null && countries.size() > 0) {
            addMarkers(countries);
            moveCameraToCountry(countries);
        }
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerCountries != null && markerCountries.size() > 0) {
                    CountryBo clickCountry = markerCountries.get(marker.getId());
                    if (clickCountry != null) {
                        CountryBo country = markerCountries.get(marker.getId());
                        VideoListActivity.launch(getContext(), country);
                    }
                }

                // Returning false keeps the map's default marker behaviour of centring the camera
                // and showing any info window.
                return false;
            }
        });
    }

    /**
     * Draws each country's label as a bitmap: a pill holding the text, with an arrow image centred
     * below it. Example with text bounds of 100x30 px and 1dp = 2px: the width is 20dp + 100 =
     * 140, the pill height is 10dp + 30 = 50, and 20dp = 40 px is added below for the arrow. The
     * bitmap is therefore 140x90, and a 20 px wide arrow is drawn at x = 70 - 10 = 60, y = 50.
     */
    public final void addMarkers(List<CountryBo> countryList) {
        // Created on first use. Entries from earlier calls remain, so repeated calls add further
        // markers and ids.
        if (markerCountries == null) {
            markerCountries = new HashMap<>();
        }
        for (final CountryBo country : countryList) {
            MarkerOptions options = new MarkerOptions().position(new LatLng(country.latitude, country.longitude));
            String text;
            // Ids up to 10 use one label resource and larger ids use another, both formatted with
            // the same argument.
            if(country.id <= 10){
                text = ResourceProvider.getInstance().getString(R.string.dcv, androidx.appcompat.view.menu.a_2.h(country.id, " "));
            } else {
                text = ResourceProvider.getInstance().getString(R.string.dcw, androidx.appcompat.view.menu.a_2.h(country.id, " "));
            }
            int textSize = ScreenUtils.toSpPixels(14.0f);
            String appTag = ErrorReporter.appTag;
            AppManager.application.getResources();
            // A single space stands in for an empty label so getTextBounds has something to
            // measure.
            String defaultPlaceHolder = TextUtils.isEmpty(text) ? " " : text;
            Rect mBounds = new Rect();
            Paint paint = PaintFactory.createPaint(true);

            paint.setTextSize(textSize);
            paint.getTextBounds(defaultPlaceHolder, 0, defaultPlaceHolder.length(), mBounds);

            int strWith = ScreenUtils.dpToPixelsRounded(20.0f) + mBounds.width();
            int strHeight = ScreenUtils.dpToPixelsRounded(10.0f) + mBounds.height();
            int spaceHeight = ScreenUtils.dpToPixelsRounded(20.0f);
            int height = spaceHeight + strHeight;
            Bitmap bitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, strWith, strHeight + spaceHeight);
            Canvas canvas = new Canvas(bitmap);

            paint.setColor(0xFFFF42FF);
            paint.setStyle(Paint.Style.FILL);

            // Because spaceHeight is itself 20dp, the rect's bottom equals strHeight. A corner
            // radius as large as the width makes the ends fully rounded.
            canvas.drawRoundRect(new RectF(0, 0, strWith, strHeight + spaceHeight - ScreenUtils.dpToPixelsRounded(20.0f)), strWith, strWith, paint);

            Bitmap arrowBitmap = null;
            int markerWidth = 0;
            paint.setColor(0xFFFF42FF);
            arrowBitmap = LMBitmapHelper.decodeResource(R.drawable.fke);
            // If the arrow resource cannot be decoded, the pill is drawn without it.
            if(arrowBitmap != null){
                markerWidth = arrowBitmap.getWidth();
                canvas.drawBitmap(arrowBitmap, strWith/2 - markerWidth/2, strHeight + spaceHeight - ScreenUtils.dpToPixelsRounded(20.0f), paint);
            }

            paint.setColor(0xFFFFFFFF);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // height minus 20dp is the pill height. Subtracting ascent + descent (ascent is
            // negative) and halving places the text's vertical centre at the pill's centre.
            float baseline = (height - ScreenUtils.dpToPixelsRounded(20.0f) - (fontMetrics.ascent + fontMetrics.descent)) / 2.0f;
            canvas.drawText(defaultPlaceHolder, ScreenUtils.dpToPixelsRounded(10.0f), baseline, paint);
            Marker marker = map.addMarker(options.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            // The marker id returned here is the key the click listener uses to find this country.
            markerCountries.put(marker.getId(), country);
        }
    }


    /**
     * Picks the camera target in this order: the last known device location, then the first
     * country whose phoneCode matches the current user's, then a fixed coordinate.
     */
    public final void moveCameraToCountry(List<CountryBo> countryList) {
        Location location = LocationService.instance.lastLocation();
        if (location != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        } else {
            CountryBo defaultCountry = null;
            for (CountryBo country : countryList) {
                if (TextUtils.equals(country.phoneCode, UserManager.instance.getCurrentUser().phoneCode)) {
                    defaultCountry = country;
                    break;
                }
            }
            if (defaultCountry != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(defaultCountry.latitude, defaultCountry.longitude)));
            } else {
                double latitude = 38.91;
                double longitude = -77.01;
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        }
    }
}
