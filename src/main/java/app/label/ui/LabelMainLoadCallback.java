/*
 * Finishes a load for the label main screen, either rolling back or refreshing the screen. On
 * error, or when the fragment is no longer attached, it calls toggleFeature on the fragment.
 * Otherwise it reports a stat and marks the shared HomePageDataMgr dirty. It then removes two
 * cache keys from that manager and rewrites the tip text with two display names whose order
 * depends on a preference lookup. It finishes by refreshing the fragment's views. The callback
 * holds no state except the fragment; all shared data lives in the manager's maps and in
 * preferences.
 */
package app.label.ui;

import android.widget.TextView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.bean.FeatureTipInfo;
import com.beldetia.user.lable.LabelMainFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.home.tab.LoadCallback;
import prefs.PreferenceManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.StatsReporter;
import app.util3.ToastUtils;

/**
 * Load callback for label main
 */
public class LabelMainLoadCallback implements LoadCallback {
    /**
     * Fragment whose tip view, tip info and refresh logic are used; it is fixed for the callback's
     * lifetime.
     */
    public final LabelMainFragment fragment;

    /**
     * Ctor
     */
    public LabelMainLoadCallback(LabelMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        this.fragment.toggleFeature();
        ToastUtils.showToast(this.fragment.attachedActivity, R.string.jpy, 0);
    }

    @Override
    public void onFinish() {
        LabelMainFragment labelMainFragment = this.fragment;
        // Every view update below needs a live activity and an added fragment; without them the
        // else branch only calls toggleFeature and leaves the views and the cache alone.
        if (labelMainFragment.isActivityAlive() && labelMainFragment.isAdded()) {
            StatsReporter.report(100003, "");
            HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
            // The dirty flag is set on the process-wide manager before its entries are removed
            // below.
            mgr.dirty = true;

            // XOR-decode the first cache key and drop its cached data
            byte[] firstKey = new byte[]{107};
            byte[] firstMask = new byte[]{90, -123};
            int len = firstKey.length;
            int klen = firstMask.length;
            int i1 = 0, k1 = 0;
            // Each key byte is XORed with the mask byte at the same index, and the mask index
            // wraps to 0 when it passes the end; with a one-byte key only the first mask byte is
            // used.
            while (i1 < len) {
                if (k1 >= klen) k1 = 0;
                firstKey[i1] ^= firstMask[k1];
                i1++;
                k1++;
            }
            String firstCacheKey = new String(firstKey, StandardCharsets.UTF_8);
            // The key is removed from both dataMap and stateMap and then passed to onKeyRemoved;
            // the second key below goes through the same three steps.
            mgr.dataMap.remove(firstCacheKey);
            mgr.stateMap.remove(firstCacheKey);
            mgr.removePageData(firstCacheKey);

            // XOR-decode the second cache key and drop its cached data
            byte[] secondKey = new byte[]{13};
            byte[] secondMask = new byte[]{52, -76};
            int len2 = secondKey.length;
            int klen2 = secondMask.length;
            int i2 = 0, k2 = 0;
            while (i2 < len2) {
                if (k2 >= klen2) k2 = 0;
                secondKey[i2] ^= secondMask[k2];
                i2++;
                k2++;
            }
            String secondCacheKey = new String(secondKey, StandardCharsets.UTF_8);
            mgr.dataMap.remove(secondCacheKey);
            mgr.stateMap.remove(secondCacheKey);
            mgr.removePageData(secondCacheKey);

            // True when preferences hold an entry keyed by the current user's token; this flag
            // decides the order of the two names.
            boolean included = PreferenceManager.getInstance(AppManager.getAppContext()).contains(UserManager.instance.getToken());
            TextView textView = labelMainFragment.tipView;
            ResourceProvider resourceProvider = ResourceProvider.getInstance();
            int i = R.string.coz;
            Object[] objArr = new Object[2];
            FeatureTipInfo featureTipInfo = labelMainFragment.mTipInfo;
            // The flag swaps the two format arguments: when included, argument 0 is toTab and
            // argument 1 is fromTab, otherwise fromTab comes first. Both pass through getDisplayName.
            String str = (included ? featureTipInfo.toTab : featureTipInfo.fromTab);
            objArr[0] = labelMainFragment.getDisplayName((String) str);
            objArr[1] =labelMainFragment.getDisplayName((included ? labelMainFragment.mTipInfo.fromTab: labelMainFragment.mTipInfo.toTab));
            textView.setText(resourceProvider.getFormattedString(i, objArr));
            // Runs only after the tip text has been set, so the refresh sees the new text.
            labelMainFragment.loadTags();

        } else {
            this.fragment.toggleFeature();
        }
    }
}
