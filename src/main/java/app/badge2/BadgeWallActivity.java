/*
 * Shows a user's badge wall: a header with the badge name and image, and a tabbed ViewPager2 with
 * one page per BadgeListType. onCreate reads the launch extras, builds the tab list, starts the
 * badge detail request and wires the pager, tabs and app bar to listeners. The request's
 * BadgeLoadCallback later runs a BadgeLoadRunnable through mainHandler, which writes into this
 * activity's public view fields and badgeImageUrl. Image and refresh events can later replace the
 * image or reload the detail.
 */
package app.badge2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.core3.AppManager;
import app.flash.FlashTextView;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.ui15.AppBarOffsetListener;
import app.ui15.BadgeTabSelectedListener;
import app.ui15.ClickHandler;
import app.ui15.PageChangeListener;
import app.ui15.TabLabelStrategy;
import app.widget.EmptyStateView;
import app.widget.ShapeImageView;

import badge.network.BadgeDetailRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.badge.adapter.BadgeWallAdapter;
import com.beldetia.user.badge.fragment.BadgeListType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import remote.config.ConfigLoader;

import ui.statusbar.StatusBarHeightProvider;
import ui.statusbar.StatusBarHelper;

public class BadgeWallActivity extends BaseActivity {
    /**
     * Intent extra keys, assigned once in the static block below by XOR-ing each byte with a
     * repeating two-byte key.
     */
    public static final String EXTRA_USER_ID;
    public static final String EXTRA_BADGE_TYPE;
    public View titleBarView;
    public View headerView;
    public EmptyStateView emptyStateView;
    public ShapeImageView titleIconView;
    public View contentLayout;
    public ShapeImageView badgeImageView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public FlashTextView titleNameText;
    public FlashTextView badgeNameText;
    public LMTextView countText;

    public AppBarLayout appBarLayout;
    /**
     * Tab order for the pager, adapter, tab labels, count text and initial selection; a page index
     * is an index into this list.
     */
    public final List<BadgeListType> badgeTypes = new ArrayList<>();
    public String badgeImageUrl;
    /**
     * Requested initial tab from the launch intent; readLaunchFlag sets it to -1 when the extra is
     * absent.
     */
    public int badgeType = 0;
    public String userId = "";
    /**
     * True when the viewed user id equals the signed-in user's token; only then is the badge
     * update preference flag cleared.
     */
    public boolean isSelf = true;
    /**
     * Per-tab badge counts read by updateCountText; a type with no entry is shown as 0.
     */
    public final Map<BadgeListType, Integer> badgeCounts = new HashMap<>();

    static {
        byte[] _temp = new byte[]{};
        byte[] _temp_key = new byte[]{98, -113};
        for (int index = 0, keyIndex = 0; index < _temp.length; index++, keyIndex++) {
            if (keyIndex >= _temp_key.length) keyIndex = 0;
            _temp[index] ^= _temp_key[keyIndex];
        }
        EXTRA_USER_ID = new String(_temp, StandardCharsets.UTF_8);
        _temp = new byte[]{};
        _temp_key = new byte[]{-52, -45};
        for (int index = 0, keyIndex = 0; index < _temp.length; index++, keyIndex++) {
            if (keyIndex >= _temp_key.length) keyIndex = 0;
            _temp[index] ^= _temp_key[keyIndex];
        }
        EXTRA_BADGE_TYPE = new String(_temp, StandardCharsets.UTF_8);
    }

    /**
     * The constructor argument is not stored; onCreate posts an instance after clearing the update
     * preference flag.
     */
    public static class UpdateFlagEvent {
        public UpdateFlagEvent(boolean empty) {
        }
    }

    /**
     * Only url is read here, by onEventMainThread; tag is carried but unused in this class.
     */
    public static class ImageEvent {
        public String tag;
        public String url;

        public ImageEvent(String tag2, String url2) {
            this.tag = tag2;
            this.url = url2;
        }
    }

    public static class RefreshEvent {
    }

    /**
     * Null events and empty URLs are ignored, so they never blank the current image; otherwise the
     * stored URL is replaced and the image reloaded with the same drawable the detail load uses.
     */
    public void onEventMainThread(ImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.url)) {
            this.badgeImageUrl = event.url;
            this.badgeImageView.loadImage(this.badgeImageUrl, R.drawable.tt);
        }
    }

    /**
     * Reloads without the overlay, so the response runnable also skips dismissLoading.
     */
    public void onEventMainThread(RefreshEvent event) {
        loadBadgeDetail(false);
    }


    /**
     * Only the user id is put, so readLaunchFlag sees no badge type and falls back to -1.
     */
    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, BadgeWallActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (!(context instanceof Activity)) {
            // Adds Intent.FLAG_ACTIVITY_NEW_TASK, which Android needs when startActivity is called
            // from a non-Activity context such as an application context.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            this.badgeType = intent.getIntExtra(EXTRA_BADGE_TYPE, -1);
            this.userId = intent.getStringExtra(EXTRA_USER_ID);
            this.isSelf = TextUtils.equals(this.userId, UserManager.instance.getToken());
        }
        return super.readLaunchFlag();
    }

    /**
     * The showLoading flag travels inside the callback, so the response closes only a spinner that
     * this call opened.
     */
    public void loadBadgeDetail(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        BadgeDetailRequest queryAchievementRequest = new BadgeDetailRequest(this.userId, new BadgeLoadCallback(this, showLoading));
        HttpManager.getInstance().sendRequest(queryAchievementRequest);
    }


    /**
     * Maps the pager's current page to its BadgeListType and shows that type's count. For example,
     * with Achievement disabled the list is [HONOR, ACTIVE], so page 1 shows the ACTIVE count. If
     * the index is out of range, the text is left unchanged.
     */
    public void updateCountText() {
        int index = this.viewPager.getCurrentItem();
        if (index >= 0 && index < this.badgeTypes.size()) {
            int count = 0;
            BadgeListType type = this.badgeTypes.get(index);
            if (this.badgeCounts.containsKey(type)) {
                count = this.badgeCounts.get(type);
            }
            this.countText.setVisibility(0);
            this.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kkv, Integer.valueOf(count)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db);
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);
        // Registration here is undone by the matching call in onDestroy.
        le0.c_2.c().o(this);
        // Must run before the isSelf check and before the adapter is built, because both read
        // userId/isSelf.
        readLaunchFlag();
        if (this.isSelf) {
            Preferences referencePrefs = Preferences.getInstance(AppManager.application);
            String str = Preferences.KEY_BADGE_UPDATE_FLAG;
            // The flag is read and then cleared, so UpdateFlagEvent is posted at most once per
            // flag set, and only on the user's own wall.
            if (referencePrefs.getBoolean(str, false)) {
                Preferences.getInstance(AppManager.application).putBoolean(str, false);
                le0.c_2.c().j(new UpdateFlagEvent(true));
            }
        }
        this.titleBarView = findViewById(R.id.jve);
        this.headerView = findViewById(R.id.jyx);
        // The status bar was made translucent above, so the title bar is padded down by its height
        // to keep content below it.
        this.titleBarView.setPadding(0, StatusBarHeightProvider.getStatusBarHeight(), 0, 0);
        this.titleIconView = (ShapeImageView) findViewById(R.id.jva);
        this.titleNameText = (FlashTextView) findViewById(R.id.jvr);
        this.titleNameText.setAlpha(0.0f);
        this.badgeNameText = (FlashTextView) findViewById(R.id.gto);
        this.countText = (LMTextView) findViewById(R.id.qv);
        this.badgeImageView = (ShapeImageView) findViewById(R.id.bmx);
        this.viewPager = (ViewPager2) findViewById(R.id.fqi);
        this.viewPager.setOffscreenPageLimit(1);
        // With saving disabled, the pager's page state is not restored by the view hierarchy; the
        // page comes from badgeType instead.
        this.viewPager.setSaveEnabled(false);
        this.tabLayout = (TabLayout) findViewById(R.id.jlp);
        this.emptyStateView = (EmptyStateView) findViewById(R.id.awx);
        this.contentLayout = findViewById(R.id.mir);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.ks);
        // Cleared first so the order is always HONOR, then Achievement only when ConfigLoader
        // enables it, then ACTIVE.
        this.badgeTypes.clear();
        this.badgeTypes.add(BadgeListType.HONOR);
        if (ConfigLoader.isEnabled()) {
            this.badgeTypes.add(BadgeListType.Achievement);
        }
        this.badgeTypes.add(BadgeListType.ACTIVE);
        loadBadgeDetail(true);
        this.titleIconView.setOnClickListener(new ClickHandler(this));
        this.viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
        this.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));
        this.viewPager.setAdapter(new BadgeWallAdapter(getSupportFragmentManager(), getLifecycle(), this.badgeTypes, this.userId));
        this.tabLayout.addOnTabSelectedListener(new BadgeTabSelectedListener(this));
        new TabLayoutMediator(this.tabLayout, this.viewPager, new TabLabelStrategy(this)).attach();
        // The int type is looked up by its string form. If it maps to no BadgeListType, or to one
        // not in badgeTypes (such as Achievement while the config is off), the pager stays on page
        // 0.
        BadgeListType label = BadgeListType.getBadgeListType("" + this.badgeType);
        if (label != null) {
            if (this.badgeTypes.contains(label)) {
                this.viewPager.setCurrentItem(this.badgeTypes.indexOf(label));
            }
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so a queued BadgeLoadRunnable
        // does not run once the activity is being destroyed.
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }
        super.onDestroy();
        le0.c_2.c().q(this);
    }

}
