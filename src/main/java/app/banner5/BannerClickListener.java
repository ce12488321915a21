/*
 * Routes a tap on a banner slide to an action chosen by the custom type of the item at that index
 * in the owning BannerView's data list. Types 2 and 1 start an activity through the owner's
 * context and send a stats report, and type 1 also reports an item event on the owner. Types 7 and
 * 8 call into the app service to show the privacy dialog or start a chat call, then report an
 * event on the owner with two strings built from byte arrays. Any other type, a null item, null
 * data or an index at or past the end does nothing.
 */
package app.banner5;

import android.content.Context;

import app.live.room.BaseActivity;
import live.widgets.FragmentHostActivity;
import app.core3.AppManager;
import app.discover.DiscoverActivity;
import app.dialog6.AppServiceImpl;
import app.util.StatsReporter;
import widget.live.BannerView;

import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.StandardCharsets;

public class BannerClickListener implements app.banner.BannerView.BannerClickListener {
    /**
     * Set once in the constructor; each click reads the owner's data list, its context and its
     * report helpers.
     */
    public final BannerView owner;

    public BannerClickListener(BannerView bannerView) {
        this.owner = bannerView;
    }

    @Override
    public void onBannerClicked(final int i) {

        // The size check keeps get(i) in range: with 3 items, i = 3 fails the check and the click
        // is ignored.
        if (owner.bannerData.data != null && owner.bannerData.data.size() > i) {
            final BannerItemData bannerItemData = owner.bannerData.data.get(i);
            if (bannerItemData == null) {
                return;
            }
            int customType = bannerItemData.getCustomType();
            if (customType == 2) {
                // A null context skips only the navigation; the stats report below still runs.
                if (owner.context != null) {
                    owner.context.startActivity(BaseActivity.createIntent(owner.context, FragmentHostActivity.class));
                }
                StatsReporter.report(1419, "");
            } else if (customType == 1) {
                if (owner.context != null) {
                    owner.context.startActivity(BaseActivity.createIntent(owner.context, DiscoverActivity.class));
                }
                StatsReporter.report(1430, "");
                // Code 2 marks a click; the swap listener reports code 1 for the same type when
                // the slide comes into view.
                BannerView.reportItem(owner, 2);
            } else if (customType == 7) {
                // The cast requires the registered app service to be an AppServiceImpl; any other
                // implementation throws ClassCastException here.
                AppManager.AppService appService = AppManager.service;
                ((AppServiceImpl) appService).showPrivacyDialog(owner.context, Boolean.FALSE);
                byte[] encoded = {};
                byte[] key = {-102, -2};
                // Each byte is XORed with the two-byte key in turn: index 0 uses key[0], index 1
                // uses key[1], and index 2 wraps back to key[0].
                for (int index = 0, keyIndex = 0; index < 5; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                }
                String unpack = new String(encoded, StandardCharsets.UTF_8);
                byte[] encoded2 = {};
                byte[] key2 = {22, -12};
                for (int index = 0, keyIndex = 0; index < 15; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded2[index] ^= key2[keyIndex];
                }
                String unpack2 = new String(encoded2, StandardCharsets.UTF_8);
                // Both built strings go to the owner's event report for this type.
                BannerView.reportEvent(owner, unpack, unpack2);
            } else if (customType == 8) {
                final Context ctx = owner.context;
                // Unlike types 2 and 1, no null check on the context comes before this call.
                AppServiceImpl.startChatCall(ctx);
                byte[] encoded = {};
                byte[] key = {85, -3};
                for (int index = 0, keyIndex = 0; index < 5; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                }
                String unpack = new String(encoded, StandardCharsets.UTF_8);
                byte[] encoded2 = {};
                byte[] key2 = {45, -94};
                for (int index = 0, keyIndex = 0; index < 15; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded2[index] ^= key2[keyIndex];
                }
                String unpack2 = new String(encoded2, StandardCharsets.UTF_8);
                BannerView.reportEvent(owner, unpack, unpack2);
            }
        }
    }

    /**
     * Clicks that carry an item object are ignored; all handling goes through the index-based
     * callback.
     */
    @Override
    public void onBannerItemClicked(Object obj) {

    }
}
