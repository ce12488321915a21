// Stands in for the VK sign-in SDK's launcher, which no registry serves. It builds the intent of a
// sign-in request; with no VK app or server here, nothing answers it, and the caller's result
// check sees no success.
package app.vksdk;

import android.content.Context;
import android.content.Intent;

public class SdkLauncher {
    public static final String DEFAULT_ACTION = "app.vksdk.action.SERVICE";
    public static final String EXTRA_SCOPES = "app.vksdk.extra.SCOPES";
    public static final String EXTRA_TYPE = "app.vksdk.extra.TYPE";

    public enum VKServiceType {
        Authorization(0x5603);

        private final int outerCode;

        VKServiceType(int outerCode) {
            this.outerCode = outerCode;
        }

        public int getOuterCode() {
            return outerCode;
        }
    }

    public static Intent createIntent(Context context, VKServiceType type) {
        Intent intent = new Intent(DEFAULT_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type.name());
        return intent;
    }
}
