/*
 * Activity that hosts one of two fragments, chosen by j0(): a ToolbarFragment when it is true,
 * otherwise a SettingsFragment. g0 stores the extras bundle, taken from the launching intent on
 * first start or from saved state afterwards. i0 reuses a fragment already in the container and
 * only creates one, passing extras inside its arguments, when none is found. onSaveInstanceState
 * writes extras back so a recreated activity recovers them. Back presses go to the hosted fragment
 * when it is present.
 */
package chat.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.sobot.chat.activity.base.SobotBaseActivity;

import java.nio.charset.StandardCharsets;

import app.helper.ResourceHelper;

public class ChatHostActivity extends SobotBaseActivity {
    public Bundle extras;
    public SettingsFragment chatFragment;
    public ToolbarFragment ticketFragment;

    @Override
    public int b0() {
        // Layout resource id is resolved by name at runtime rather than through a generated
        // constant.
        return ResourceHelper.getResourceId(this, "layout", decode(new byte[]{}, new byte[]{-15, -89}));
    }

    @Override
    public void g0(Bundle bundle) {
        // A null bundle means a first start, so extras come from the intent; otherwise they come
        // from the saved state.
        if(null == bundle) {
            extras = getIntent().getBundleExtra(decode(new byte[]{}, new byte[]{-124, 68}));
        } else {
            extras = bundle.getBundle(decode(new byte[]{}, new byte[]{-81, 59}));
        }
    }

    @Override
    public void h0() {
        
    }

    @Override
    public void i0() {
        if(j0()) {
            // Looks the fragment up first so that after recreation the instance restored by the
            // fragment manager is reused, not duplicated.
            ticketFragment = (ToolbarFragment) getSupportFragmentManager().findFragmentById(ResourceHelper.getResourceId(this, "", decode(new byte[]{}, new byte[]{107, 121}, 18)));
            if(null == ticketFragment) {
                Bundle bundle = extras;
                String fbName = ToolbarFragment.TAG;
                Bundle args = new Bundle();
                // extras are nested inside a new arguments bundle rather than passed as the
                // arguments themselves.
                args.putBundle(decode(new byte[]{}, new byte[]{86, 27}, 24), bundle);
                ticketFragment = new ToolbarFragment();
                ticketFragment.setArguments(args);
                int containerId = ResourceHelper.getResourceId(this, "", decode(new byte[]{}, new byte[]{-49, -23}, 18));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment already occupies the container.
                transaction.replace(containerId, ticketFragment);
                transaction.commit();
            }
        } else {
            chatFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(ResourceHelper.getResourceId(this, "", decode(new byte[]{}, new byte[]{13, 26}, 18)));
            if(null == chatFragment) {
                Bundle bundle = extras;
                String fbName = SettingsFragment.TAG;
                Bundle args = new Bundle();
                args.putBundle(decode(new byte[]{}, new byte[]{-54, 84}, 24), bundle);
                chatFragment = new SettingsFragment();
                chatFragment.setArguments(args);
                int containerId = ResourceHelper.getResourceId(this, "", decode(new byte[]{}, new byte[]{-105, -21}, 18));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(containerId, chatFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(j0()) {
            // When no fragment reference is held, the default back handling runs.
            if (null != ticketFragment) {
                ticketFragment.handleBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            if (null != chatFragment) {
                chatFragment.handleBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // extras are written before calling super so they are included in the saved state.
        bundle.putBundle(decode(new byte[]{}, new byte[]{-60, -1}), extras);
        super.onSaveInstanceState(bundle);
    }

    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String decode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
