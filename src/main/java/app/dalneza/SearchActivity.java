/*
 * Opens a search screen that hosts a SearchFragment. launch builds the Intent with a boolean extra
 * whose name is produced at run time by XORing a byte array with a repeating two-byte mask, using
 * one array under RTL layout and another otherwise. onCreate places the fragment in container
 * R.id.ayt under a tag built the same way. The activity forwards activity results to that fragment
 * and resets HomeTabFragment.pageSettled when destroyed.
 */
package app.dalneza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.beldetia.search.fragment.SearchFragment;
import com.plusme.live.R;

import app.home2.HomeTabFragment;
import app.live.room.BaseActivity;
import app.util.LocaleUtils;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;

/**
 * 搜索页
 */

public class SearchActivity extends BaseActivity {

    public SearchFragment searchFragment;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        if (LocaleUtils.isRtlLayout()) {
            byte[] extraName = {53, -92, 36, -82, 49, -125, 63, -86, 53, -82, 34, -75, 52, -71, 15, -84, 53, -78, 52,
                    -75, 62, -69, 15, -88, 34, -67, 62, -81, 57, -88, 57, -77, 62, -125, 63, -78, 51, -82, 53, -67, 36,
                    -71, 15, -82, 57, -69, 56, -88};
            byte[] mask = {80, -36};
            // 逐字节异或还原 extra 名称
            for (int index = 0, maskIndex = 0; index < extraName.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                extraName[index] ^= mask[maskIndex];
            }
            intent.putExtra(new String(extraName, StandardCharsets.UTF_8), true);
        } else {
            byte[] extraName = {31, 54, 14, 60, 27, 17, 21, 56, 31, 60, 8, 39, 30, 43, 37, 62, 31, 32, 30, 39, 20, 41,
                    37, 58, 8, 47, 20, 61, 19, 58, 19, 33, 20, 17, 21, 32, 25, 60, 31, 47, 14, 43, 37, 34, 31, 40, 14};
            byte[] mask = {122, 78};
            // 逐字节异或还原 extra 名称
            for (int index = 0, maskIndex = 0; index < extraName.length; index++, maskIndex++) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                extraName[index] ^= mask[maskIndex];
            }
            intent.putExtra(new String(extraName, StandardCharsets.UTF_8), true);
        }
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public SearchActivity() {
        System.currentTimeMillis();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gn);

        // Kept in a field so onActivityResult can reach the fragment later.
        searchFragment = new SearchFragment();
        findViewById(R.id.ayt);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        int i = R.id.ayt;
        byte[] tag = {112, 47, 96, 33, 100};
        byte[] mask = {22, 78};
        // 逐字节异或还原 Fragment 标签
        for (int index = 0, maskIndex = 0; index < tag.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            tag[index] ^= mask[maskIndex];
        }
        transaction.add(i, searchFragment, new String(tag, StandardCharsets.UTF_8));
        // commitAllowingStateLoss lets the add proceed even after state has been saved, at the
        // cost of the add being absent from that saved state.
        transaction.commitAllowingStateLoss();
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static HomeTabFragment.pageSettled flag every time this screen is destroyed.
        HomeTabFragment.pageSettled = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the fragment sees them; the null check skips forwarding
        // if onCreate never created the fragment.
        if (searchFragment != null) {
            searchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
