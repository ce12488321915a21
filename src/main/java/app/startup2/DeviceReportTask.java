package app.startup2;

import android.app.Application;

import androidx.annotation.NonNull;

import app.network.ReportHelper;

/**
 * Logs the device's network description (carrier, address, roaming) through ReportHelper once the
 * second startup stage has settled.
 */
public class DeviceReportTask implements Runnable {
    @NonNull
    public final Application app;

    public DeviceReportTask(@NonNull Application application) {
        this.app = application;
    }

    @Override
    public void run() {
        if (ReportHelper.application == null) {
            ReportHelper.application = app;
        }
        ReportHelper.logMessage(ReportHelper.buildDeviceInfo());
    }
}
