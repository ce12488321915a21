/*
 * Asks for runtime permissions before launching a target intent carried in its own extras.
 * onCreate reads the request code, the permission list and optional per-permission flags. If any
 * permission is missing it requests them, otherwise it launches the target straight away. The
 * permission result either launches the target or shows a permission dialog. With a request code,
 * the target is started for a result that this activity passes on before finishing; without one,
 * this activity finishes and starts the target directly.
 */
package app.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.plusme.live.R;

import app.dialog6.PermissionHelper;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import androidx.media3.common.f0_2;

public class PermissionRequestActivity extends BaseActivity {
    /**
     * Extra keys decoded once at class load. Callers must put their extras under these same
     * constants.
     */
    public static final String TAG;
    public static final String EXTRA_PERMISSIONS;
    public static final String EXTRA_INTENT;
    public static final String EXTRA_REQUEST_CODE;
    public static final String EXTRA_GRANTED;
    public int requestCode;
    public boolean[] grantResults;

    static {
        XorCodec codec = CryptoTables.codec;
        TAG = codec.decode(new byte[]{-93, 32}, new byte[]{});
        EXTRA_PERMISSIONS = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_INTENT = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_REQUEST_CODE = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_GRANTED = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ga);
        // -1 means the caller expects no result, and startTarget then launches without waiting for
        // one.
        this.requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1);
        this.grantResults = getIntent().getBooleanArrayExtra(EXTRA_GRANTED);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // The permissions extra must be present, because its length is read here. When the flags
        // are absent or their count differs, they default to true, one per permission, before
        // being passed to the permission check.
        if (this.grantResults == null || this.grantResults.length != permissions.length) {
            this.grantResults = new boolean[permissions.length];
            for (int i = 0; i < this.grantResults.length; i++) {
                this.grantResults[i] = true;
            }
        }
        if (PermissionHelper.anyPermissionDenied(permissions)) {
            // Permissions are requested only on a fresh start, which avoids a second request when
            // the activity is recreated while the first one is still pending.
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, permissions, 0);
                return;
            }
            return;
        }
        startTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0, the one used in onCreate, can lead to the launch. The permissions
        // are checked against the per-permission flags read in onCreate.
        if (requestCode == 0 && !PermissionHelper.anyRequiredPermissionDenied(permissions, this.grantResults)) {
            startTarget();
        } else {
            PermissionHelper.showPermissionDialog(this, permissions, true, 291, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and only then is the target's result passed on. The activity
        // finishes whatever the outcome.
        if (requestCode == this.requestCode && resultCode == -1) {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void startTarget() {
        // The target intent extra must be present, because the no-result path reads its component.
        Intent intent = (Intent) getIntent().getParcelableExtra(EXTRA_INTENT);
        if (this.requestCode != -1) {
            // If the launch throws, the error is logged and this activity stays open.
            try {
                startActivityForResult(intent, this.requestCode);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] key = {-1, -97};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                f0_2.u(builder, new String(message, StandardCharsets.UTF_8), e, TAG);
                return;
            }
        }
        finish();
        // The component is rebuilt against this app's package with the same class name, so the
        // target resolves inside this app.
        String clsName = intent.getComponent().getClassName();
        intent.setComponent(new ComponentName(this, clsName));
        startActivity(intent);
    }
}
