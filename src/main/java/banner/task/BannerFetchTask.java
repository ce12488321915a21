/*
 * Background job that fills a BannerManager in three independent steps. The banner file is parsed
 * into BannerData, the list file's text goes to parseItems, and the config file is parsed as JSON
 * into GameItem objects that replace the manager's items. A missing file, or an empty list or
 * config file, just skips its step. Only the config step wraps its parsing in a catch-all and
 * takes the manager's monitor.
 */
package banner.task;

import android.text.TextUtils;

import com.galvatix.tasksystem.banner.BannerData;

import app.fileutil.FileUtils;
import app.main.GameItem;
import app.util.CryptoTables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Loads the cached banner, list and config files from storage into the manager
public class BannerFetchTask implements Runnable {
    public final BannerManager bannerManager;

    public BannerFetchTask(BannerManager bannerManager) {
        this.bannerManager = bannerManager;
    }

    @Override
    public void run() {
        if (FileUtils.isExistingFile(this.bannerManager.getBannerFilePath())) {
            this.bannerManager.banner = BannerData.parse(FileUtils.readFileToString(this.bannerManager.getBannerFilePath()));
        }
        if (FileUtils.isExistingFile(this.bannerManager.getListFilePath())) {
            String content = FileUtils.readFileToString(this.bannerManager.getListFilePath());
            if (!TextUtils.isEmpty(content)) {
                this.bannerManager.parseItems(content);
            }
        }
        // The config path is resolved twice, once for the existence check and once for the read.
        // Each call rebuilds it from the storage directory.
        if (FileUtils.isExistingFile(BannerManager.resolveConfigPath(this.bannerManager))) {
            String content = FileUtils.readFileToString(BannerManager.resolveConfigPath(this.bannerManager));
            if (!TextUtils.isEmpty(content)) {
                BannerManager m = this.bannerManager;
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // Only a status value of 200 is used. Any other value, or a missing key
                        // that optInt reads as 0, leaves items untouched.
                        if (json.optInt(CryptoTables.tableL.decode(new byte[]{-122, -107, -108, -107, -128, -110}, new byte[]{-11, -31})) == 200) {
                            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                            if (data != null) {
                                JSONArray items = data.optJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                                if (items != null) {
                                    int count = items.length();
                                    // An empty array also leaves the current items in place
                                    // instead of clearing them.
                                    if (count > 0) {
                                        ArrayList<GameItem> parsed = new ArrayList<>();
                                        for (int i = 0; i < count; i++) {
                                            JSONObject item = items.optJSONObject(i);
                                            // Elements that are not objects come back null from
                                            // optJSONObject and are skipped, so parsed can be
                                            // shorter than count.
                                            if (item != null) {
                                                GameItem game = GameItem.fromJson(item);
                                                parsed.add(game);
                                            }
                                        }
                                        // The list is built outside the lock and swapped in under
                                        // the manager's monitor. Code that synchronizes on the
                                        // manager therefore sees either the old list or the whole
                                        // new one. A null list is recreated before it is cleared.
                                        synchronized (m) {
                                            if (m.items == null) {
                                                m.items = new ArrayList<>();
                                            }
                                            m.items.clear();
                                            m.items.addAll(parsed);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including one thrown by GameItem.fromJson, is logged here.
                        // Items is only changed after every element has parsed, so a failure
                        // leaves it as it was.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
