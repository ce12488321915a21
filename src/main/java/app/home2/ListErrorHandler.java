/*
 * Final task step of the list load. It reads three values from the queue's attributes: the list
 * type, the list size before parsing and the parsed LoadResult. It clears hasMore when the
 * home-page list for that type did not grow, then sends the result to the callback's handler under
 * its message code.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.Objects;

import app.cache4.PageEntry;
import app.crypto.XorCodec;
import app.taskqueue.Task2;
import app.taskqueue.TaskQueue;
import app.util.CryptoTables;

public class ListErrorHandler extends Task2 {
    public final ListCallback callback;

    public ListErrorHandler(ListCallback cb, Handler handler) {
        super(handler);
        this.callback = cb;
    }

    @Override
    public int execute(int i, TaskQueue taskQueue) {
        XorCodec xorCodec = CryptoTables.tableL;
        String typeKey = xorCodec.decode(new byte[]{}, new byte[]{});
        // Each decoded key must name an entry that an earlier step stored. A missing size entry
        // would make the int unboxing below throw NullPointerException.
        String str = (String) taskQueue.attributes.get(typeKey);

        String sizeKey = xorCodec.decode(new byte[]{}, new byte[]{});
        int previousSize = (Integer) taskQueue.attributes.get(sizeKey);

        String resultKey = xorCodec.decode(new byte[]{}, new byte[]{});
        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) taskQueue.attributes.get(resultKey);

        String str2 = HomePageDataMgr.TAG;
        ArrayList<PageEntry> pageList = HomePageDataMgr.DataMgrHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, str);
        // A null page list counts as size 0, the same rule the stored size used.
        int size = pageList != null ? pageList.size() : 0;
        // Example: 20 entries before and still 20 after parsing means nothing was added, so
        // hasMore is forced false. Going from 20 to 30 leaves it as parsed.
        if (size == previousSize && result.hasMore) {
            result.hasMore = false;
        }
        Message obtainMessage = this.callback.handler.obtainMessage();
        obtainMessage.what = this.callback.messageWhat;
        obtainMessage.obj = result;
        int extra = this.callback.extra;
        Objects.requireNonNull(result);
        this.callback.handler.sendMessage(obtainMessage);
        return 0;
    }
}
