/*
 * Holds launch settings in mutable public fields. The constructor sets the Application and the
 * mode, and it leaves the enabled flag false and the optional token null.
 */
package app.config5;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppLaunchConfig {
    public boolean enabled;

    @NonNull
    public Application application;
    public int mode;
    @Nullable
    public String token;


    public AppLaunchConfig(@NonNull Application application, int mode) {
        this.application = application;
        this.mode = mode;
    }
}
