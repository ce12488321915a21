/*
 * Defers one of two library calls until this Runnable is run, choosing between them by which
 * constructor built it. The constructor taking the Context first sets mode 0, so run sends the
 * install event of the application id through OnDeviceProcessingManager.sendInstallEventAsync,
 * which reads the application's Context itself. The one taking the application id first sets
 * mode 1, so run has FetchedAppGateKeepersManager load the gate keepers of the SDK's application.
 */
package app.dispatch;

import android.content.Context;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.internal.FetchedAppGateKeepersManager;

public final class DeviceProcessingTask implements Runnable {


    public final Context context;
    public final String applicationId;
    public final String applicationGraphRequestFields;

    /**
     * Fixed by the constructor; any value other than 0 takes the default branch in run.
     */
    public final int mode;

    public DeviceProcessingTask(Context context, String applicationId, String applicationGraphRequestFields) {
        mode = 0;


        this.context = context;
        this.applicationId = applicationId;
        this.applicationGraphRequestFields = applicationGraphRequestFields;
    }

    public DeviceProcessingTask(String applicationId, Context context, String applicationGraphRequestFields) {
        mode = 1;

        this.applicationId = applicationId;
        this.context = context;
        this.applicationGraphRequestFields = applicationGraphRequestFields;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                OnDeviceProcessingManager.sendInstallEventAsync(applicationId, applicationGraphRequestFields);
                break;
            default:
                FetchedAppGateKeepersManager.INSTANCE.loadAppGateKeepersAsync();
                break;
        }


    }
}
