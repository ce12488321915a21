/*
 * Shows a screen that loads a category list for a user and returns the picked entry to the caller.
 * onCreate reads the user id extra, shows the content frame and enqueues a CategoryRequest whose
 * FragmentCallback gets this activity. When gridItemListener is attached to a grid, it sends back
 * the chosen item's id and title with RESULT_OK and closes the screen. The back button closes the
 * screen without setting a result.
 */
package api.request;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.live.room.BaseActivity;
import app.data.CommonItem;
import app.livechat.GiftGridFragment;
import app.remote2.CategoryRequest;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PickerActivity extends BaseActivity implements View.OnClickListener {
    public BitmapGuardImageView backView;
    public String userId;
    public ArrayList<CommonItem> items = new ArrayList<>();
    public GiftGridFragment gridFragment;
    public FrameLayout contentFrame;
    /**
     * Intent extra keys, assigned once in the static block below.
     */
    public static final String EXTRA_USER_ID;
    public static final String EXTRA_USER_NAME;
    public GiftGridFragment.ItemActionListener gridItemListener = new GiftGridFragment.ItemActionListener() {
        @Override
        public void onItemSelected(int i, GiftGridFragment.ItemClickEvent gridItem, Rect rect) {
            // The result intent carries two extras whose key strings are rebuilt with the
            // repeating two-byte XOR scheme; the caller reads the chosen id and title from them.
            Intent intent = new Intent();
            byte[] idBytes = {};
            byte[] idKey = {-113, -100};
            for (int j = 0, k = 0; j < 7; j++, k++) {
                if (k >= idKey.length) k = 0;
                idBytes[j] ^= idKey[k];
            }
            intent.putExtra(new String(idBytes, StandardCharsets.UTF_8), gridItem.item.getId());
            byte[] titleBytes = {};
            byte[] titleKey = {-99, -94};
            for (int j = 0, k = 0; j < 8; j++, k++) {
                if (k >= titleKey.length) k = 0;
                titleBytes[j] ^= titleKey[k];
            }
            intent.putExtra(new String(titleBytes, StandardCharsets.UTF_8), gridItem.item.getTitle3());
            // The result must be set before finish, because the caller receives it only when this
            // activity ends.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public boolean canUseCoupon() {
            return false;
        }

        @Override
        public boolean canUseTicket() {
            return false;
        }
    };


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back view is handled, but every click is still passed to the analytics tracker.
        if (v == backView) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(EXTRA_USER_ID);
            intent.getStringExtra(EXTRA_USER_NAME);
        }
        backView = (BitmapGuardImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        contentFrame = (FrameLayout) findViewById(R.id.ezh);
        contentFrame.setVisibility(View.VISIBLE);
        FragmentCallback fragmentCallback = new FragmentCallback(this);
        // The request is built after userId is read, so a missing intent sends a null id.
        CategoryRequest categoryRequest = new CategoryRequest(userId, fragmentCallback);
        HttpManager.getInstance().enqueue(categoryRequest);
    }

    static {
        // Each key string is built by XORing every byte with a two-byte key whose index wraps to
        // 0. The bytes go into a new array, leaving the source untouched, and are then decoded as
        // UTF-8.
        byte[] decodeTmp = {};
        byte[] keyTemp = {-81, 62};
        byte[] encoded = decodeTmp;
        byte[] key = keyTemp;
        byte[] result = new byte[encoded.length];
        for (int i = 0, keyIndex = 0; i < encoded.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            result[i] = (byte) (encoded[i] ^ key[keyIndex]);
        }
        EXTRA_USER_ID = new String(result, StandardCharsets.UTF_8);
        byte[] decodeTmp2 = {};
        byte[] keyTemp2 = {77, 12};
        byte[] encoded2 = decodeTmp2;
        byte[] key2 = keyTemp2;
        byte[] result2 = new byte[encoded2.length];
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) k = 0;
            result2[i] = (byte) (encoded2[i] ^ key2[k]);
        }
        EXTRA_USER_NAME = new String(result2, StandardCharsets.UTF_8);
    }
}
