// Stands in for the VK sign-in SDK's shared settings, which no registry serves: the handler its
// callbacks run on, the scopes the next sign-in asks for, and the key of the error carried back.
package app.vksdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SdkConfig {
    public static final String EXTRA_ERROR_CODE = "app.vksdk.extra.ERROR_CODE";

    public static Handler handler = new Handler(Looper.getMainLooper());

    public static List<String> scopes = new ArrayList<>();
}
