/*
 * Manages notification subscriptions behind a FollowListFragment. onCreate opens a KvStore named
 * after the current user's token, adds the fragment into R.id.azc and gives it
 * SubscriptionToggleListener. When the fragment reports a selection change, the listener loads the
 * stored entries from the KvStore, compares their count with the selected count and then acts. It
 * tells the server the new state through updatePushSubscription and rewrites the store through
 * saveSubscription. loadSubscriptions and saveSubscription both read the preferences field, so
 * onCreate must have run before either is called.
 */
package app.ui8;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.plusme.live.R;

import app.async.MainHandler;
import app.listeners2.BackPressListener;
import app.listeners2.RequestHelper;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.ui.TitleBar2;
import app.ui.listeners2.EventReporter;
import app.res.ResourceProvider;
import kvstore.KvStore;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Subscription Management Activity
 *
 * Hosts a FollowListFragment, keeps the selected entries in per-user
 * storage and sends the subscription state to the server.
 */
public class SubscriptionActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TitleBar2 titleBar;
    public KvStore preferences;
    public FollowListFragment followListFragment;
    /**
     * Created when the activity is built and handed to the fragment in onCreate, before the
     * fragment is added.
     */
    public FollowListFragment.SelectListener selectListener = new SubscriptionToggleListener(this);

    /**
     * Reads the current list from storage and adds or removes one fixed entry. It then writes the
     * whole set back as one separator-joined string.
     */
    public static void saveSubscription(final SubscriptionActivity activity, final boolean enabled) {
        // Load saved subscription list from storage
        List<String> entries = activity.loadSubscriptions();

        // Create a Set to automatically deduplicate entries
        HashSet<String> entrySet = new HashSet<>(entries);

        // Update the set based on enable/disable action
        if (enabled) {
            byte[] data = {-108,82};
            byte[] key = {-71,99};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++; keyIndex++;
            }
            entrySet.add(new String(data, StandardCharsets.UTF_8));
        } else {
            byte[] data = {22,81};
            byte[] key = {59,96};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++; keyIndex++;
            }
            entrySet.remove(new String(data, StandardCharsets.UTF_8));
        }

        // Serialize the subscription set back to a separated string
        StringBuilder builder = new StringBuilder();
        // Every entry is followed by the separator, so the stored string ends with one. For
        // example, entries a and b are stored as a, separator, b, separator. String.split drops
        // trailing empty strings, so loadSubscriptions reads back just a and b.
        if(entrySet.size() > 0){
            synchronized (entrySet){
                for (String id : entrySet) {
                    byte[] separatorData = {-44};
                    byte[] separatorKey = {-8,50};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        separatorData[index] ^= separatorKey[keyIndex];
                        index++; keyIndex++;
                    }
                    String entry = id + new String(separatorData, StandardCharsets.UTF_8);
                    builder.append(entry);
                }
            }
        }

        // Persist updated list
        KvStore store = activity.preferences;
        SharedPreferences.Editor editor = store.edit();
        byte[] keyData = {};
        byte[] keyMask = {76,80};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            keyData[index] ^= keyMask[keyIndex];
            index++; keyIndex++;
        }
        editor.putString(new String(keyData, StandardCharsets.UTF_8), builder.toString());
        editor.apply();
    }

    /**
     * Returns the stored entries as a new mutable list, in stored order.
     */
    public final List<String> loadSubscriptions() {
        // Retrieve stored subscription string
        KvStore store = preferences;
        byte[] keyData = {};
        byte[] keyMask = {69,93};
        int index = 0;
        int keyIndex = 0;
        while (index < keyData.length) {
            if (keyIndex >= keyMask.length) {
                keyIndex = 0;
            }
            keyData[index] ^= keyMask[keyIndex];
            index++; keyIndex++;
        }
        // A missing key yields the empty default.
        String stored = store.mmkv.getString(new String(keyData, StandardCharsets.UTF_8), "");

        // Split and parse
        byte[] separatorData = {79};
        byte[] separatorKey = {99,23};
        index = 0;
        keyIndex = 0;
        while (index < separatorData.length) {
            if (keyIndex >= separatorKey.length) {
                keyIndex = 0;
            }
            separatorData[index] ^= separatorKey[keyIndex];
            index++; keyIndex++;
        }
        // split treats the separator as a regular expression.
        String[] parts = stored.split(new String(separatorData, StandardCharsets.UTF_8));
        List<String> result = new ArrayList<>();
        result.clear();

        if (parts != null && parts.length > 0) {
            // Splitting an empty string gives one empty part, which this check turns into an empty
            // list. Only the first part is tested, so two adjacent separators later in the string
            // still produce an empty entry in the list.
            if (!TextUtils.isEmpty(parts[0])) {
                for (int i = 0; i < parts.length; i++) {
                    result.add(parts[i]);
                }
            }
        }
        return result;
    }

    /**
     * Sends the subscription state of the current user, marked with type 6, to the server. It uses
     * a schedule request when subscribing and a simple typed request otherwise. Both callbacks
     * ignore the result, so a failed request leaves the stored state unchanged. The argument is
     * unboxed, so it must not be null.
     */
    public void updatePushSubscription(final Boolean isSubscribing) {
        // Sends the subscription state of the current user to the server.
        String token = UserManager.instance.getToken();
        if (isSubscribing) {
            RequestHelper.sendScheduleRequest(token, 6, "", 0,0, new ResultCallback() {
                @Override
                public void onResult(int errorCode, Object payload) {

                }
            });
        } else {
            RequestHelper.sendSimpleTypedRequest(token, 6, "", new ResultCallback() {
                @Override
                public void onResult(int errorCode, Object payload) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.gro));
        titleBar.setOnComponentClicked(new BackPressListener(this));

        // Initialize per-user preference storage
        byte[] nameData = {};
        byte[] nameKey = {-59,15};
        int index = 0;
        int keyIndex = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            nameData[index] ^= nameKey[keyIndex];
            index++; keyIndex++;
        }
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(new String(nameData, StandardCharsets.UTF_8));
        String storeName = nameBuilder.append(UserManager.instance.getToken()).toString();
        // The store name is a fixed prefix followed by the user token, so each signed-in user
        // keeps separate subscription data.
        preferences = KvStore.openNamed(this, storeName);

        // Create the list fragment and attach the selection listener
        followListFragment = new FollowListFragment();
        followListFragment.selectListener = selectListener;

        // Add the list fragment
        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        FollowListFragment fragment = this.followListFragment;
        byte[] tagData = {-68,-10};
        byte[] tagKey = {-7,-72};
        index = 0;
        keyIndex = 0;
        while (index < tagData.length) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++; keyIndex++;
        }
        String fragmentTag = new String(tagData, StandardCharsets.UTF_8);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved. If the activity is later restored from that state, the add can be lost.
        fragmenttransaction.add(R.id.azc, fragment, fragmentTag).commitAllowingStateLoss();

        EventReporter.reportNine(3, 1, 999, 999, 999, 999, 999, 999, 999);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Links fragment selection changes to the stored and server-side subscription state.
     */
    private class SubscriptionToggleListener implements FollowListFragment.SelectListener {

        public SubscriptionActivity owner;

        public SubscriptionToggleListener(final SubscriptionActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onSelectChanged(final boolean selected, final int count) {
            // Handle subscription toggle on UI thread
            MainHandler.post2(new Runnable() {
                public void run() {
                    // Load current subscriptions
                    List<String> entries = loadSubscriptions();
                    byte[] data = {-20,-19};
                    byte[] key = {-63,-36};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++; keyIndex++;
                    }
                    String removedEntry = new String(data, StandardCharsets.UTF_8);
                    // One fixed entry is removed from the loaded copy before the counts are
                    // compared. The store itself is not changed by this removal.
                    entries.remove(removedEntry);

                    // Fewer entries than the selected count: store as disabled
                    if(entries.size() < count){
                        if (count == entries.size() + 1) {
                            updatePushSubscription(false); // Disable notifications
                        }
                        saveSubscription(owner, false);
                    }

                    // At least the selected count: store as enabled
                    if (entries.size() >= count) {
                        updatePushSubscription(true); // Enable notifications
                        saveSubscription(owner, true);
                    }
                }
            });
        }
    }
}
