/*
 * Startup task that looks up cached home page entries. For a user whose level is set but who has
 * no entries, it switches the data manager to local paths, loads data, resolves a tag id and asks
 * the HomePageRequester for a recommend page. The Application argument is not kept.
 */
package app.startup2;

import android.app.Application;

import androidx.annotation.Nullable;

import app.cache4.PageEntry;
import app.home2.HomePageRequester;
import app.home2.MainVideoFragment;
import app.session.UserManager;
import app.tasks.TimedTask;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class HomePageLoadTask extends TimedTask {
    @Nullable
    public final HomePageRequester callback;

    public HomePageLoadTask(Application application, @Nullable HomePageRequester callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        String handler = HomePageDataMgr.handler;
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.INSTANCE;

        // localPaths is reset to false on every run and ends up true only if the branch below
        // runs.
        dataMgr.localPaths = false;
        ArrayList<PageEntry> list = dataMgr.getEntries(HomePageDataMgr.DataType.HOME_PAGE,
                decrypt(new byte[]{71}, new byte[]{118, 33}));
        // Nothing is requested when the level is unset, entries already exist, or no callback was
        // given.
        if (UserManager.instance.isLevelSet() && (list == null || list.isEmpty())
                && callback != null) {
            dataMgr.localPaths = true;
            dataMgr.setPage(decrypt(new byte[]{112}, new byte[]{65, 33}), 1);
            // Each one-byte decrypt call here uses only key[0]; the second key byte is never
            // reached.
            int tagId = dataMgr.getPage(decrypt(new byte[]{34}, new byte[]{19, 87}));
            callback.requestRecommend(MainVideoFragment.mainHandler4, true, tagId, 20, 11,
                    0, 1, "", null);
        }
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
