/*
 * Reacts to page selection in the label pager and dispatches on the type of the selected
 * sub-fragment. A common label page may show a one-time tip dialog, controlled by a bit flag in
 * KvStore under a per-label key. It may also show a full-screen channel BottomDialog when the
 * manager's last channel matches the label. The all-labels and new-labels pages only report stats.
 * After any selection, every tab's indicator alpha and text style are brought in line with the
 * selected position. Only onPageSelected does anything; the scroll callbacks are empty.
 */
package app.label.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.d0_2;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;
import androidx.viewpager.widget.ViewPager;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.lable.LabelMainFragment;
import com.beldetia.user.lable.LabelSubAllFragment;
import com.beldetia.user.lable.LabelSubCommonFragment;
import com.beldetia.user.lable.LabelSubNewFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.im.bridge.ViewUtils;

import app.dialog9.SafeDialog;

import app.dialog20.DialogFactory;

import kvstore.KvStore;

import app.ui8.BottomDialog;

import prefs.PreferenceManager;

import app.session.UserManager;

import app.util.StatsReporter;

import app.countdown.TabStripView;

/**
 * run as on page selected
 */
public class LabelMainPageListener implements ViewPager.OnPageChangeListener {

    /**
     * Main fragment that supplies the pager adapter, the tab strip and the enabled flag.
     */
    public final LabelMainFragment fragment;

    /**
     * ctor
     */
    public LabelMainPageListener(LabelMainFragment fragment) {
        LabelMainFragment labelMainFragment = fragment;
        this.fragment = labelMainFragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The branch below depends on the runtime type of the page at this position. Other types
        // skip straight to the tab styling.
        HomeTabBaseFragment homeTabBaseFragment = fragment.pagerAdapter.getCachedFragment(position);
        if (homeTabBaseFragment instanceof LabelSubCommonFragment) {
            LabelSubCommonFragment labelSubCommonFragment = (LabelSubCommonFragment) homeTabBaseFragment;
            Objects.requireNonNull(labelSubCommonFragment);
            KvStore dataCache = KvStore.openDefault();
            // XOR-decode the prefix of the cache key
            byte[] prefixBytes = new byte[]{-82, 122, -96, 126, -82, 68, -79, 110, -96, 68, -82, 124, -96, 111, -99, 127, -85, 122, -82, 124, -83, 55};
            byte[] prefixMask = new byte[]{-62, 27};
            int plen = prefixBytes.length;
            int pklen = prefixMask.length;
            int pi = 0, pk = 0;
            // Each prefix byte is XORed with the mask byte at the same index, cycling through the
            // two-byte mask; the one-byte separator below is decoded the same way.
            while (pi < plen) {
                if (pk >= pklen) pk = 0;
                prefixBytes[pi] ^= prefixMask[pk];
                pi++;
                pk++;
            }
            // The key is the decoded prefix, then labelType, then a decoded separator, then
            // labelId, so each label type and id pair has its own flag word.
            StringBuilder cacheKeyBuilder = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(labelSubCommonFragment.labelType);
            byte[] value = new byte[]{-120};
            byte[] key = new byte[]{-92, 95};
            int len = value.length;
            int klen = key.length;
            int i = 0, ki = 0;
            while (i < len) {
                if (ki >= klen) ki = 0;
                value[i] ^= key[ki];
                i++;
                ki++;
            }
            String dim = new String(value, StandardCharsets.UTF_8);
            cacheKeyBuilder.append(dim).append(labelSubCommonFragment.labelId);
            String cacheKey = cacheKeyBuilder.toString();
            // The stored value is a set of bit flags; a missing key reads as 0, meaning no bit is
            // set.
            int hasShown = dataCache.getInt(cacheKey, 0);
            // Only bit 16 is tested. For example, a stored 17 gives 17 & 16 = 16, so the tip is
            // skipped; a stored 1 gives 0, so the tip may show.
            boolean isAlreadyShown = (hasShown & 16) == 16;

            SafeDialog dialog;
            if (!isAlreadyShown && labelSubCommonFragment.tagInfo != null) {
                UpDrareLiaDataTag.ExtraInfo tag = labelSubCommonFragment.tagInfo.extraInfo;
                if (tag != null) {
                    String title = tag.subtitle;
                    String url= tag.url;
                    String extra = tag.icon;
                    // Subtitle and icon must both be non-empty; the url is passed through even if
                    // it is empty.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(extra)) {
                        // The store, key and current flag value are handed to d0_2 along with the
                        // dialog.
                        dialog = DialogFactory.createTipDialog(labelSubCommonFragment.getContext(), title, url, extra, new d0_2(dataCache, cacheKey, hasShown));
                        // The factory may return null, and an already visible dialog is not shown
                        // again.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            }

            // The stat is reported for every common-page selection, whether or not a tip was
            // shown.
            StatsReporter.report(labelSubCommonFragment.pageSize, "");
            HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
            String channelName = mgr.lastChannelName;
            int channelId = mgr.lastChannelId;
            // The channel dialog applies only when the manager's last channel has a name, its id
            // is not the -1 sentinel, and the id equals this page's labelId.
            if (!TextUtils.isEmpty(channelName) && channelId != -1 && channelId == labelSubCommonFragment.labelId) {
                PreferenceManager prefs = PreferenceManager.getInstance(labelSubCommonFragment.activity);
                // The builder comes from f0_2.i using the preferences and the user token; decoded
                // parts are then appended to it.
                StringBuilder key12Builder = f0_2.i(prefs, UserManager.instance.getToken());
                byte[] key1 = new byte[]{-114};
                byte[] key2 = new byte[]{-47, -123};
                int len1 = key1.length;
                int len2 = key2.length;
                int ix = 0, jx = 0;
                while (ix < len1) {
                    if (jx >= len2) jx = 0;
                    key1[ix] ^= key2[jx];
                    ix++;
                    jx++;
                }
                String part1 = new String(key1, StandardCharsets.UTF_8);
                key12Builder.append(part1);
                byte[] str2 = new byte[]{90, -70, 71, -79, 65, -75, 80, -96, 90, -94, 86, -117, 84, -75, 94, -79, 108, -77, 70, -67, 87, -79, 108, -67, 64, -117, 82, -72, 95, -69, 68, -117, 64, -68, 92, -93};
                byte[] str3 = new byte[]{51, -44};
                int slen = str2.length;
                int klen2 = str3.length;
                int ix2 = 0, jx2 = 0;
                while (ix2 < slen) {
                    if (jx2 >= klen2) jx2 = 0;
                    str2[ix2] ^= str3[jx2];
                    ix2++;
                    jx2++;
                }
                String part2 = new String(str2, StandardCharsets.UTF_8);
                // The dialog opens only when appendAndCheck returns true for the built key.
                if (ViewUtils.appendAndCheck(key12Builder, part2, prefs, true)) {
                    // The dialog is stored in cacheHolder so that LabelSubDialogCallback.onConfirm
                    // can dismiss it later.
                    labelSubCommonFragment.cacheHolder = new BottomDialog(new LabelSubDialogCallback(labelSubCommonFragment));
                    labelSubCommonFragment.cacheHolder.setTitle(channelName);
                    labelSubCommonFragment.cacheHolder.cancelable = true;
                    labelSubCommonFragment.cacheHolder.fullScreen = true;
                    labelSubCommonFragment.cacheHolder.showDialog(labelSubCommonFragment.getChildFragmentManager(), "");

                    PreferenceManager pref2 = PreferenceManager.getInstance(labelSubCommonFragment.activity);
                    // A second key is built in the same way from the token and two decoded parts,
                    // then passed to t_2.a with false after the dialog has been shown.
                    StringBuilder key2Builder = f0_2.i(pref2, UserManager.instance.getToken());
                    byte[] v2k1 = new byte[]{-48};
                    byte[] v2k2 = new byte[]{-113, 15};
                    int sl2 = v2k1.length;
                    int kl2 = v2k2.length;
                    int idx = 0, keyIdx = 0;
                    while (idx < sl2) {
                        if (keyIdx >= kl2) keyIdx = 0;
                        v2k1[idx] ^= v2k2[keyIdx];
                        idx++;
                        keyIdx++;
                    }
                    String p2 = new String(v2k1, StandardCharsets.UTF_8);
                    key2Builder.append(p2);
                    byte[] v2s2 = new byte[]{-114, -70, -109, -79, -107, -75, -124, -96, -114, -94, -126, -117, -128, -75, -118, -79, -72, -77, -110, -67, -125, -79, -72, -67, -108, -117, -122, -72, -117, -69, -112, -117, -108, -68, -120, -93};
                    byte[] v2s3 = new byte[]{-25, -44};
                    sl2 = v2s2.length;
                    kl2 = v2s3.length;
                    idx = 0;
                    keyIdx = 0;
                    while (idx < sl2) {
                        if (keyIdx >= kl2) keyIdx = 0;
                        v2s2[idx] ^= v2s3[keyIdx];
                        idx++;
                        keyIdx++;
                    }
                    String p3 = new String(v2s2, StandardCharsets.UTF_8);
                    t_2.a(key2Builder, p3, pref2, false);
                }
            }
        } else if (homeTabBaseFragment instanceof LabelSubAllFragment) {
            LabelMainFragment labelMainFragment = this.fragment;
            // Only a false flag produces stat 101; a true flag is cleared without reporting. So
            // the first selection after the flag is set goes unreported and later ones are
            // reported.
            if (!labelMainFragment.enabled) {
                StatsReporter.report(101, "");
            } else {
                labelMainFragment.enabled = false;
            }
        } else if (homeTabBaseFragment instanceof LabelSubNewFragment) {
            StatsReporter.report(102, "");
        }

        // The tab styling runs after every selection, whatever the page type.
        LabelMainFragment mainFragment = this.fragment;
        TabStripView tabLayout = mainFragment.tabLayout;
        if (tabLayout != null) {
            int count = tabLayout.getTabCount();

            for(int j = 0; j < count; ++j) {
                View tabView = mainFragment.tabLayout.getTabView(j);
                if (tabView != null) {
                    // Target alpha is 1.0 for the selected tab and 0.4 for the others.
                    boolean isSelected = j == position;
                    View indicator = (View)tabView.findViewById(R.id.qq);
                    LMTextView textView = (LMTextView)tabView.findViewById(R.id.gus);
                    // A tab is restyled only when its indicator alpha differs from the target.
                    // Moving from tab 0 to tab 2 touches only tabs 0 and 2.
                    if (indicator.getAlpha() != (isSelected ? 1.0F : 0.4F)) {
                        indicator.setAlpha(isSelected ? 1.0F : 0.4F);
                        LabelTabStyles.setTagTextStyle(textView, isSelected);
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty; only the selection event is used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
