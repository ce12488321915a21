package app.location;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core3.AppManager;
import app.chat.util.ChatUtils;
import app.dialog6.AppServiceImpl;
import app.event.AppEventHandler;
import app.guard.ServiceGuard;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.util3.HandlerThreads;
import app.util.ServerTimeSync;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public final class LocationScheduler {
    public final LocationService.LocationProvider locationSource;
    public int lastCode = -1;

    public Runnable periodicUpload = new Runnable() {
        @Override
        public void run() {
            if (!ServiceGuard.isReady()) {
                return;
            }

            Location loc = locationSource.getCurrentLocation();
            String addr = null;
            if (loc != null) {
                addr = locationSource.reverseGeocode(loc.getLatitude(), loc.getLongitude());
            }

            int code = lastCode;
            double lat = loc != null ? loc.getLatitude() : 404.0;
            double lng = loc != null ? loc.getLongitude() : 404.0;
            String address = addr != null ? addr : "";

            Preferences.getInstance(AppManager.application).refresh();
            long localTime = Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_LOCAL_TIME, 0L);

            if (TextUtils.isEmpty(Preferences.getInstance(AppManager.application).getUserId())) {
                byte[] eventBytes = {};
                byte[] eventKey = {-121, 55};
                int k = 0;
                int i = 0;
                while (i < 17) {
                    if (k >= 2) {
                        k = 0;
                    }
                    eventBytes[i] ^= eventKey[k];
                    i++;
                    k++;
                }
                String eventName = new String(eventBytes, StandardCharsets.UTF_8);
                byte[] detailBytes = {};
                byte[] detailKey = {123, -58};
                int m = 0;
                int j = 0;
                while (j < 8) {
                    if (m >= 2) {
                        m = 0;
                    }
                    detailBytes[j] ^= detailKey[m];
                    j++;
                    m++;
                }
                String eventDetail = new String(detailBytes, StandardCharsets.UTF_8);
                Objects.requireNonNull((AppServiceImpl) AppManager.service);
                MetricsReporter reporter = MetricsReporter.create(eventName);
                reporter.params.put(ChatUtils.keyDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(localTime));
                reporter.params.put(ChatUtils.keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(code));
                reporter.putString(ChatUtils.keyDecoder.decode(new byte[]{}, new byte[]{}), "");
                reporter.putString(ChatUtils.keyDecoder.decode(new byte[]{}, new byte[]{}), eventDetail);
                reporter.send();
            }

            LocationRequest request = new LocationRequest(lat, lng, address, AppEventHandler.stopHandler);
            HttpManager.getInstance().enqueue(request);
            long now = SystemClock.elapsedRealtime();
            HttpManager.getInstance().enqueue(new ServerTimeSync(now));

            HandlerThreads.getPrimaryHandler().postDelayed(periodicUpload, 10 * 60 * 1000L);
        }
    };

    public boolean running = false;

    public LocationScheduler(LocationService.LocationProvider locationSource, long interval) {
        this.locationSource = locationSource;
    }

    public static final int DEFAULT_INTERVAL = 0;

    static {
        byte[] tag = {};
        byte[] key = {104, 17};
        int tagLength = tag.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < tagLength) {
            if (k >= keyLength) {
                k = 0;
            }
            tag[i] ^= key[k];
            i++;
            k++;
        }
        new String(tag, StandardCharsets.UTF_8);
    }

}
