/*
 * Stores a CountryListRequest.CountryListResult under a byte-derived key as one entry per country
 * and replies with the callback's what code. Status-1 results carry the payload, hasItems, hasMore
 * and a page increment. Every status-1 response notifies listeners for the key, whatever the
 * outcome.
 */
package app.home2;

import android.os.Message;

import app.country.CountryListRequest;
import app.model.country.CountryData;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class RankLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final RankLoadCallback callback;

    public RankLoadRunnable(RankLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // XOR-decode the rank key
            byte[] keyBytes = {38, 22};
            byte[] mask = {21, 39};
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            String key = new String(keyBytes, StandardCharsets.UTF_8);
            boolean refresh = this.callback.refresh;
            Object data = this.data;
            int source = this.status;
            HomePageRequester.LoadResult result;
            // Other statuses reply with null data and cause no store change or notification.
            if (source != 1) {
                result = new HomePageRequester.LoadResult();
                result.refresh = refresh;
                result.data = null;
            } else {
                result = new HomePageRequester.LoadResult();
                result.data = data;
                result.status = source;
                result.refresh = refresh;
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                dataMgr.getPage(key);
                if (data != null) {
                    try {
                        // Refresh clears before the cast, so a refreshed payload of the wrong type
                        // still empties the key.
                        if (refresh) {
                            dataMgr.clearData(key);
                        }
                        CountryListRequest.CountryListResult listResult = (CountryListRequest.CountryListResult) data;
                        List items = listResult.countries;
                        if (items != null && !items.isEmpty()) {
                            // A non-empty list clears the key even on a paged load, so the stored
                            // entries always match the latest response instead of accumulating.
                            dataMgr.clearData(key);
                            for (int i = 0; i < items.size(); i++) {
                                CountryData country = (CountryData) items.get(i);
                                if (country != null) {
                                    HomePageDataMgr.Holder.INSTANCE.addEntry(key, 0, country);
                                }
                            }
                            result.hasItems = true;
                            // hasMore is true only when total equals exactly 1.
                            result.hasMore = listResult.total == 1;
                            HomePageDataMgr current = HomePageDataMgr.Holder.INSTANCE;
                            // Example: a stored page of 2 becomes 3 after any non-empty list.
                            current.setPage(key, current.getPage(key) + 1);
                        } else if (listResult.total == 0) {
                            // An empty list with total 0 empties the key. An empty list with any
                            // other total leaves the key as it was.
                            dataMgr.clearData(key);
                        }
                    } catch (Exception e) {
                        // On failure the status stays 1 but data is nulled, so receivers must
                        // check data as well as status.
                        e.printStackTrace();
                        result.data = null;
                    }
                } else {
                    // A null payload is the only case that yields status 2.
                    result.status = 2;
                }
                HomePageRequester.notifyListeners(key);
            }

            Message obtain = this.callback.handler.obtainMessage();
            obtain.what = this.callback.what;
            obtain.obj = result;

            this.callback.handler.sendMessage(obtain);
        }
    }
}
