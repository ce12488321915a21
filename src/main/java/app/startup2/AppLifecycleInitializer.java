package app.startup2;

import android.app.Application;

import app.core3.AppManager;
import app.location.LocationService;
import app.session4.ActivityLifecycleTracker2;
import app.session4.SessionMonitor;
import app.tasks.TimedTask;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AppLifecycleInitializer extends TimedTask {

    public final Application application;

    static {
        // XOR with a repeating key; the result is discarded
        byte[] data = {};
        byte[] key = {-91, -87};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public AppLifecycleInitializer(Application context) {
        this.application = context;
        byte[] data = {};
        byte[] key = {-18, 69};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        name = new String(data, charset);
    }

    @Override
    public void execute() {
        SessionMonitor.reportSession();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2());
        LocationService service = LocationService.instance;
        Objects.requireNonNull(service);
        AppManager.registry.register(service);
    }
}
