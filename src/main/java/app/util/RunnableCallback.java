/*
 * Adapts a Runnable to a UserListCache.LoadCallback: the loaded map is ignored, and the runnable,
 * when not null, runs on every onResult call.
 */
package app.util;

import app.ui13.UserListCache;
import app.data.Product;
import app.dialog6.AppServiceImpl;

import java.util.List;
import java.util.Map;

public class RunnableCallback implements UserListCache.LoadCallback {

	public final Runnable callback;

	public RunnableCallback(AppServiceImpl service, Runnable callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(Map<String, List<Product>> result) {
		if (callback != null) {
			callback.run();
		}
	}

}
