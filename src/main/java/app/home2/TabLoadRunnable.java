/*
 * Converts a ContactListRequest result through HomePageLoader.applyLoadResult, which stores infos
 * and game items under tabKey. It then replies with the callback's what code.
 */
package app.home2;

import android.os.Message;

public class TabLoadRunnable implements Runnable {
    public final Object data;
    public final int status;

	public final TabLoadCallback callback;

    public TabLoadRunnable(TabLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            // ChannelLoadRunnable uses the same conversion, so changes to applyLoadResult affect
            // both tabs.
            HomePageRequester.LoadResult result = HomePageLoader.applyLoadResult(this.callback.owner,
                    this.callback.refresh,
                    this.callback.tabKey,
                    this.data,
                    this.status);

            Message obtain = this.callback.handler.obtainMessage();
            obtain.what = this.callback.what;
            obtain.obj = result;
            this.callback.handler.sendMessage(obtain);
        }
    }
}
