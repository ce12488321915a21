/*
 * Runnable queued after parsing that bumps the data manager's count for one page key.
 */
package app.home2;

import com.beldetia.homepage.presenter.HomePageDataMgr;

public class PageLoadTask implements Runnable {

   public final HomeDataLoader loader;
   public final String pageKey;

   public PageLoadTask(HomeDataLoader loader, String pageKey) {
      this.loader = loader;
      this.pageKey = pageKey;
   }

   @Override
   public void run() {
      String tag = HomePageDataMgr.TAG;
      HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.manager;
      int count = mgr.getCount(this.pageKey);
      // The count is bumped only when items were found and the stored count equals the config's
      // count: stored 3 with config 3 becomes 4, while stored 4 stays as it is.
      if (this.loader.state.hasItems && count == this.loader.config.count) {
         mgr.setCount(this.pageKey, count + 1);
      }

   }

}
