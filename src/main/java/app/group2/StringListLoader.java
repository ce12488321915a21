/*
 * Paging data source that builds a BadgeCountRequest for the stored keyword and sends it through
 * the shared HttpManager. The answer comes back through StringListCallback, and the page token
 * argument of load is ignored.
 */
package app.group2;

import android.os.Handler;

import com.beldetia.common.http.HttpManager;

import java.util.List;

import badge.network.BadgeCountRequest;

import paging.DataLoader;
import paging.ResultCallback;

public class StringListLoader implements DataLoader<List<String>> {
    public String keyword;

    public StringListLoader(String str) {
        this.keyword = str;
    }

    @Override // paging.DataLoader
    public void load(boolean refresh, String str, Handler handler, ResultCallback<List<String>> resultCallback) {
        BadgeCountRequest badgeCountRequest = new BadgeCountRequest(this.keyword, new StringListCallback(this, handler, refresh, resultCallback));
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.send(badgeCountRequest);
    }
}
