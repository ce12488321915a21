/*
 * Hosts one fragment made by SdkFacade from string, flag and mode extras read out of the launching
 * Intent. Both start methods send nothing when the id is empty, and neither sets EXTRA_MODE, so
 * mode reads 0 when launched through them. onCreate reads the extras, asks SdkFacade for the
 * fragment and adds it into the layout's container view.
 */
package app.ui11;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import app.host.SdkFacade;
import app.live.room.BaseActivity;
import app.util.CryptoTables;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

public class FragmentContainerActivity extends BaseActivity {

    public static final String EXTRA_ID   = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_NAME = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_TYPE = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_FLAG = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_MODE = CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{});

    public FrameLayout container;
    public BaseFra     fragment;

    public String  extraId;
    public String  extraName;
    public String  extraType;
    public boolean flagEnabled = false;
    public int     mode;

    /**
     * Sends only the id extra, so name and type read back as null and the flag as false.
     */
    public static void start(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ID, id);
            intent.setClass(context, FragmentContainerActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startWithOptions(Context context, String id, String name, String type, boolean flag) {
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ID, id);
            intent.putExtra(EXTRA_NAME, name);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_FLAG, flag);
            intent.setClass(context, FragmentContainerActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on Android.
            if (!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);

        android.content.Intent intent = getIntent();
        // With no Intent, the fields keep their defaults: null strings, false and 0.
        if (intent != null) {
            extraId   = intent.getStringExtra(EXTRA_ID);
            extraName = intent.getStringExtra(EXTRA_NAME);
            extraType = intent.getStringExtra(EXTRA_TYPE);
            flagEnabled = intent.getBooleanExtra(EXTRA_FLAG, false);
            mode = intent.getIntExtra(EXTRA_MODE, 0);
        }
        container = findViewById(R.id.fhy);
        // The fragment is built only after the extras are read, because they are its inputs.
        fragment = SdkFacade.createFragment(extraId, extraName, extraType, mode, flagEnabled);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fhy, fragment);
        // Commits even when state has already been saved, at the risk of losing the add if the
        // activity is restored.
        ft.commitAllowingStateLoss();
        container.setVisibility(View.VISIBLE);
    }
}
