/*
 * Opens the subscription pages in the host role as a full-screen activity and shows the host
 * details view. Unlike the user page, a missing mode extra defaults to 1, so the details show
 * unless some other value is passed. The activity also subscribes itself to EventBus while it is
 * alive. Each IdNamePair event it receives opens a web page whose URL is built from the app path
 * prefix, a fixed segment, the event code, a second segment and the display name. onDestroy undoes
 * both the navigator's registration and the EventBus subscription.
 */
package app.ui.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.plusme.live.R;

import anchor.subscription.IdNamePair;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import de.greenrobot.event.EventBus;

import app.ui8.WebViewActivity;

import anchor.subscription.nav.SubscriptionNavigator;

import ui.statusbar.StatusBarHelper;

public class HostSubscriptionActivity
        extends BaseActivity
        implements AnchorSubscriptionInterface.PageHost {
    /**
     * Created in onCreate and cast to SubscriptionNavigator wherever it is used.
     */
    public AnchorSubscriptionInterface subscription;
    public static final String EXTRA_MODE;

    static {
        // The extra key is stored XOR-ed with a repeating key
        byte[] data = {};
        // The key index k wraps to 0 when it reaches the key length, so byte i is XOR-ed with
        // key[i % 2]: bytes 0, 1 and 2 use key[0], key[1] and key[0].
        byte[] key = {-77, 74};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The decoded bytes are read as UTF-8.
        EXTRA_MODE = new String(data, StandardCharsets.UTF_8);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HostSubscriptionActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Mode 1 selects the host details.
        intent.putExtra(EXTRA_MODE, 1);
        context.startActivity(intent);
    }

    @Override
    public AnchorSubscriptionInterface.PageType getPageType() {
        return AnchorSubscriptionInterface.PageType.ACTIVITY;
    }

    @Override
    public AnchorSubscriptionInterface.Role getRole() {
        return AnchorSubscriptionInterface.Role.HOST;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgt);
        subscription = new SubscriptionNavigator(this);
        // A default of 1 means an intent without the extra still shows the details.
        int pageType = getIntent().getIntExtra(EXTRA_MODE, 1);
        // The check keeps the activity from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (pageType == 1) {
            StatusBarHelper.setStatusBarColor(this, -1);
            AnchorSubscriptionInterface.PageAnim[] anims = {AnchorSubscriptionInterface.PageAnim.NONE};
            ((SubscriptionNavigator) subscription).showHostDetails(anims);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SubscriptionNavigator) subscription).unregisterEvents();
        // Unregistering matches the registration in onCreate, so a destroyed activity stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread for each posted IdNamePair. It does nothing when canShowLoading() is
     * false or the event is null.
     */
    public void onEventMainThread(IdNamePair event) {
        if (!canShowLoading() || event == null) {
            return;
        }
        // URL layout: prefix, first segment, event code, second segment, display name.
        StringBuilder sb = new StringBuilder().append(AppConstants.getPathPrefix());
        byte[] data = {};
        byte[] key = {-79, -109};
        int i = 0;
        int k = 0;
        // The loop bound fixes the length of this segment rather than reading it from the array;
        // the key alternates as in the static block.
        while (i < 43) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        sb.append(new String(data, StandardCharsets.UTF_8)).append(event.code);
        byte[] data2 = {};
        byte[] key2 = {116, 115};
        int i2 = 0;
        int k2 = 0;
        // The second segment goes between the code and the display name.
        while (i2 < 9) {
            if (k2 >= 2) {
                k2 = 0;
            }
            data2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        sb.append(new String(data2, StandardCharsets.UTF_8)).append(event.displayName);
        WebViewActivity.startWithFlag(this, sb.toString(), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the navigator's stack and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((SubscriptionNavigator) subscription).popFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void closePage() {
        // Called by the navigator when the page should close.
        finish();
    }

    @Override
    public int getContainerId() {
        return R.id.ayl;
    }
}
