/*
 * Routes a paged-feed response to one of two paths. Normally a BannerLoadRunnable is posted on the
 * handler; when HomeDataLoader's feature switch is on, the response goes into a HomeDataLoader
 * task chain instead. Both paths use the same store key, built from the category id through
 * Category.buildPrefixKey.
 */
package app.home2;

import android.os.Handler;

import app.homefeed.callbacks.Category;
import app.media2.ResultCallback;

public class BannerLoadCallback implements ResultCallback {
    public final int categoryId;
    public final boolean refresh;
    public final int tabId;
    public final Handler handler;
    public final int code;
    public final HomePageLoader owner;

	public BannerLoadCallback(HomePageLoader owner, int categoryId, boolean refresh, int tabId, Handler handler, int code)
	{
		this.owner = owner;
		this.categoryId = categoryId;
		this.refresh = refresh;
		this.tabId = tabId;
		this.handler = handler;
		this.code = code;
	}

    @Override
    public void onResult(int source, Object data) {
        if (!HomeDataLoader.isFeatureEnabled()) {
            this.handler.post(new BannerLoadRunnable(this, data, source));
        } else {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = source;
            config.allowAdd = this.refresh;
            config.count = this.tabId;
            config.data = data;
            // sceneCode 105 equals the what code BannerLoadRunnable sends, so the handler gets the
            // same reply code from either path. tabId travels as config.count.
            config.type = "" + Category.buildPrefixKey(this.categoryId);
            config.sceneCode = 105;
            HomeDataLoader.buildTaskChain(config, this.owner, null, null, null).dispatchNext();
        }
    }
}
