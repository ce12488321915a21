/*
 * Receives the result of a banner request for TalentVideoActivity and mirrors it into the shared
 * HomePageDataMgr store. The activity's requested flag is cleared at once on the calling thread;
 * everything else is posted to the activity's mainHandler. There, a non-empty BannerData is stored
 * and an empty one is removed, each under a key XOR-decoded from a byte pair, and then the adapter
 * is redrawn.
 */
package app.lanvalin;

import app.media2.ResultCallback;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;

public class BannerLoadCallback implements ResultCallback {
    public final TalentVideoActivity listActivity;

    public BannerLoadCallback(TalentVideoActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onResult(int status, Object result) {
        // Cleared before posting, so the flag resets even when the activity is finishing and the
        // posted work is skipped, letting a later request start.
        this.listActivity.requested = false;
        this.listActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a live activity with status 1 and a BannerData result changes the store;
                // any other outcome leaves stored banners and the adapter untouched.
                if (!BannerLoadCallback.this.listActivity.isFinishing() && !BannerLoadCallback.this.listActivity.isDestroyed() &&
                        status == 1 && result != null && result instanceof BannerData) {
                    BannerData banner = (BannerData) result;
                    if (banner.data != null && !banner.data.isEmpty()) {
                        String tag = HomePageDataMgr.TAG;
                        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                        byte[] data = {-75, -68};
                        byte[] key = {-121, -117};
                        int dataLength = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        // Repeating-key XOR: k wraps to 0 at the key length, so byte i is combined
                        // with key[i % keyLength].
                        while (i < dataLength) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        dataMgr.putData(new String(data, StandardCharsets.UTF_8), banner);
                    } else {
                        String tag = HomePageDataMgr.TAG;
                        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                        byte[] data = {18, -114};
                        byte[] key = {32, -71};
                        int dataLength = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        while (i < dataLength) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        // A null or empty banner list removes the stored entry instead of keeping
                        // stale banners.
                        dataMgr.removeData(new String(data, StandardCharsets.UTF_8));
                    }
                    // Runs after either store outcome so the list reflects the added or removed
                    // banner.
                    BannerLoadCallback.this.listActivity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
