/*
 * Paging data source for group details. Each load asks the shared group detail store to fetch by
 * the stored keyword, ignores the page token argument, and routes the answer through a
 * GroupDetailCallback built from the caller's handler, refresh flag and result callback.
 */
package app.group2;

import android.os.Handler;

import app.chat3.ChatCache;

import com.beldetia.letter.view.BO.GroupDetailBo;

import java.util.List;

import paging.DataLoader;
import paging.ResultCallback;

public class GroupDetailLoader implements DataLoader<List<GroupDetailBo>> {
    public String keyword;

    public GroupDetailLoader(String str) {
        this.keyword = str;
    }

    @Override // paging.DataLoader
    public void load(boolean refresh, String str, Handler handler, ResultCallback<List<GroupDetailBo>> resultCallback) {
        ChatCache.GroupDetailStore.INSTANCE.fetch(this.keyword, new GroupDetailCallback(this, handler, refresh, resultCallback));
    }
}
