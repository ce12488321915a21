/*
 * Opens the subscription pages in the user role as a full-screen activity. start() builds an
 * intent whose mode extra is 1, and onCreate reads that extra back with a default of -1. Only mode
 * 1 styles the status bar and asks the SubscriptionNavigator to show the user tabs; any other
 * value finishes the activity at once. The navigator is created in onCreate and then used by
 * onDestroy and the back key. Through the PageHost callbacks it also finds the fragment manager
 * and container, and it closes the page with closePage.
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

import app.live.room.BaseActivity;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import anchor.subscription.nav.SubscriptionNavigator;

import ui.statusbar.StatusBarHelper;

public class GuestSubscriptionActivity
        extends BaseActivity
        implements AnchorSubscriptionInterface.PageHost {
    /**
     * Set in onCreate; later code casts it to SubscriptionNavigator, so it must stay that concrete
     * type.
     */
    public AnchorSubscriptionInterface subscription;
    /**
     * Key for the mode extra, shared by start() and onCreate.
     */
    public static final String EXTRA_MODE;

    static {
        byte[] data = {};
        // The key text is decoded once at class load from the shared codec; the two later decode
        // results are discarded.
        XorCodec codec = CryptoTables.stringCodec;
        EXTRA_MODE = codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuestSubscriptionActivity.class);
        // A context that is not an AppCompatActivity gets FLAG_ACTIVITY_NEW_TASK, since Android
        // needs it to start an activity from outside an activity task.
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 1 is the only mode onCreate accepts.
        intent.putExtra(EXTRA_MODE, 1);
        context.startActivity(intent);
    }

    @Override
    public AnchorSubscriptionInterface.PageType getPageType() {
        return AnchorSubscriptionInterface.PageType.ACTIVITY;
    }

    @Override
    public AnchorSubscriptionInterface.Role getRole() {
        return AnchorSubscriptionInterface.Role.USER;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgw);
        subscription = new SubscriptionNavigator(this);
        // An intent without the extra yields -1, so a launch that skips start() ends in finish().
        int pageType = getIntent().getIntExtra(EXTRA_MODE, -1);
        if (pageType == 1) {
            // -1 as a colour int is 0xFFFFFFFF, opaque white.
            StatusBarHelper.setStatusBarColor(this, -1);
            AnchorSubscriptionInterface.PageAnim[] anims = {AnchorSubscriptionInterface.PageAnim.NONE};
            ((SubscriptionNavigator) subscription).showUserTabs(-1, anims);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The navigator's event registration is dropped after the base teardown.
        super.onDestroy();
        ((SubscriptionNavigator) subscription).unregisterEvents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the navigator's fragment stack instead of closing, and returning true stops
        // the default handling; the navigator ends the page through closePage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((SubscriptionNavigator) subscription).popFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public int getContainerId() {
        // Container the navigator places its fragments into.
        return R.id.ayl;
    }
}
