/*
 * Saves a GameItem under itemKey as HOME_PAGE data in the shared HomePageDataMgr. For free-type
 * items that are not a refresh, existing data for the key is cleared first. A refresh keeps the
 * existing data and saves over it. The loader argument is not kept.
 */
package app.ui.listeners2;

import android.net.Uri;
import android.text.TextUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.dns.DnsManager;
import app.home2.HomeDataLoader;
import app.main.GameItem;

import java.util.Objects;

public class HomePageUpdateTask implements Runnable {

    public final GameItem item;

    public final boolean refresh;

    public final String itemKey;

    public HomePageUpdateTask(HomeDataLoader loader, GameItem item, boolean refresh, String itemKey) {
        this.item = item;
        this.refresh = refresh;
        this.itemKey = itemKey;
    }

    @Override
    public void run() {
        if (item.isFreeType()) {
            if (!refresh) {
                HomePageDataMgr.Holder.INSTANCE.clear(itemKey);
            }
            HomePageDataMgr.Holder.INSTANCE.addItem(HomePageDataMgr.DataType.HOME_PAGE, itemKey, item);
            // Runs only for a non-empty iconName. The parsed Uri is not stored, and requireNonNull
            // throws NullPointerException if DnsManager.getInstance() returned null.
            if (!TextUtils.isEmpty(item.iconName)) {
                DnsManager dnsManager = DnsManager.getInstance();
                Uri.parse(item.iconName);
                Objects.requireNonNull(dnsManager);
            }
        } else {
            HomePageDataMgr.Holder.INSTANCE.addItem(HomePageDataMgr.DataType.HOME_PAGE, itemKey, item);
        }
    }
}
