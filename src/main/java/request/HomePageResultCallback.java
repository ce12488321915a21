package request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import app.home2.HomePageRequester;
import app.media2.ResultCallback;
import message.PageResultHandler;

// Hands one page of a keyed home list to the requester's parser on the main thread, then the
// result to the page's handler as message 101, as PagedListCallback does.
public class HomePageResultCallback implements ResultCallback {
    public final HomePageRequester owner;
    public final boolean refresh;
    public final PageResultHandler handler;
    public final String key;
    public final int page;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomePageResultCallback(HomePageRequester requester, boolean refresh, PageResultHandler handler, String key) {
        this.owner = requester;
        this.refresh = refresh;
        this.handler = handler;
        this.key = key;
        this.page = HomePageDataMgr.Holder.INSTANCE.getPage(key);
    }

    @Override
    public void onResult(final int status, final Object data) {
        if (this.handler == null) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    handler.onReset();
                }
                HomePageRequester.LoadResult result = owner.parseHomePageSync(key, refresh, data, status, page);
                Message msg = Message.obtain();
                msg.what = 101;
                msg.obj = result;
                handler.onLoaded(msg);
            }
        });
    }
}
