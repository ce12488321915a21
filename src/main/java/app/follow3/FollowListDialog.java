/*
 * Shows a dialog, 70% of the real screen height, with two FollowListFragment tabs in a ViewPager
 * (following first, followers second) and a confirm button that acts on the users gathered in
 * selectedUsers. The second constructor forces mode 4 and sets fromProfile to true, while the
 * first keeps the given mode together with a Page and a LoadCallback. onCreate wires the views,
 * gives both fragments this dialog as itemListener and connects the tabs, the pager and the
 * adapter. On confirm, mode 4 sends a TokenRequest for one selected user, while other modes send
 * all selected ids and followData through PurchaseHelper.
 */
package app.follow3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.browser.trusted.e_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Consumer;
import androidx.viewpager.widget.ViewPager;

import app.analytics.Logger2;
import app.dialog6.TextValidator;
import app.follow.FollowListFragment;
import app.model14.Page;
import app.net.request11.PurchaseHelper;
import app.net.request11.TokenRequest;
import app.popup3.DismissOnClickListener;
import app.popup3.PageSelectListener;
import app.popup3.PostMessageHandler;
import app.popup3.PopupVisibilityCallback;
import app.res.ResourceProvider;
import app.session.CardInfo;
import app.countdown.TabStripView;
import app.ui4.FollowHost;
import app.ui4.LoadCallback;
import app.ui4.StatsReporter;
import app.util.ArraySet;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FollowListDialog extends LMDialogFragmentProxy implements FollowHost, View.OnClickListener {
    /**
     * Tag for every Logger2 failure report in onClick; it is decoded once when the class loads.
     */
    public static final String logTag = decode(new byte[]{-90, -46, -90}, new byte[]{-27, -103});

    /**
     * Bound to the main looper; onDestroy removes everything queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FollowListFragment followingFragment;           //关注列表
    public FollowListFragment followersFragment;           //我的粉丝列表
    public FollowListFragment currentFragment;
    public TabStripView tabLayout;
    public ViewPager viewPager;
    public TextView coinNumView;
    public TextView confirmButton;
    /**
     * While true, onClick skips the purchase branch.
     */
    public boolean requesting;

    // XOR-decodes an obfuscated string literal with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Each data byte is XORed in place with key[j], and j wraps to 0 at the key's end, so a
        // 3-byte array with a 2-byte key uses key indexes 0, 1, 0. The caller's array is
        // overwritten, and the result is read as UTF-8.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {

        // The height is 70% of the real screen height, truncated, so 2400 px gives 1680 px; the
        // width fills the parent.
        int ressH = (int) (ScreenUtils.getRealHeight() * 0.7);
        //创建自定义布局对象
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);

        baseBuilder.setLayout(R.layout.cct, ViewGroup.LayoutParams.MATCH_PARENT, ressH);

        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);

        // A dim amount of zero leaves whatever is behind the dialog undimmed.
        builder.dimAmount = 0.0F;//背景
        builder.id = decode(new byte[]{-127, -40, -98, -16, -95, -16, -82, -31, -118, -4, -69, -16, -65}, new byte[]{-51, -107});

        // Dismiss and cancel both hide the soft keyboard for the focused view, so it does not stay
        // up after the dialog goes away.
        builder.dismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog) {
                hideKeyboard(FollowListDialog.this, FollowListDialog.this.getCurrentFocus());
            }
        };

        builder.cancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog) {
                hideKeyboard(FollowListDialog.this, FollowListDialog.this.getCurrentFocus());
            }
        };

        return builder.build();

    }

    public Page followData;

    public boolean fromProfile;
    public int mode;
    public ArraySet<CardInfo> selectedUsers = new ArraySet<>();
    public LoadCallback loadCallback;
    public Consumer<String> resultCallback;
    public String targetUserId;

    /**
     * Purchase entry: outside mode 4, onClick reports a statistic from followData and buys for the
     * selected users, and mode 1 differs from other modes only in the reported statistic.
     */
    public FollowListDialog(Page followData, int mode, LoadCallback loadCallback) {
        this.followData = followData;
        this.loadCallback = loadCallback;
        this.mode = mode;
        this.fromProfile = false;
    }

    /**
     * Profile entry: mode 4 hides the Group, widens the confirm button and makes onClick send a
     * TokenRequest instead of buying; followData stays null here.
     */
    public FollowListDialog(String targetUserId, Consumer<String> resultCallback) {
        this.targetUserId = targetUserId;
        this.mode = 4;
        this.fromProfile = true;
        this.resultCallback = resultCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the confirm button does work; any other view just reaches the tracking call at the
        // end.
        if (v.getId() == R.id.lad) {
            if (mode == 4) {
                // Mode 4 checks, in order, that something is selected, that targetUserId is set
                // and that the first stored element has a user. Each failure is logged with report
                // flag true, and nothing is sent.
                if (selectedUsers == null || selectedUsers.isEmpty()) {
                    Logger2.logWithReport(logTag, decode(new byte[]{99, 30, 114, 18, 67, 24, 104, 19, 71, 22, 118, 19, 62, 87, 105, 36, 97, 27, 97, 20, 112, 34, 119, 18, 118, 4, 36, 30, 119, 87, 106, 2, 104, 27}, new byte[]{4, 119}), true);
                } else if (targetUserId == null){
                    Logger2.logWithReport(logTag, decode(new byte[]{99, -7, 114, -11, 67, -1, 104, -12, 71, -15, 118, -12, 62, -80, 105, -45, 101, -30, 96, -39, 96, -80, 109, -29, 36, -2, 113, -4, 104}, new byte[]{4, -112}), true);
                } else {
                    // Only elements[0] is used, so with several selections the entry in the first
                    // slot of the set's backing array is the one sent.
                    CardInfo info = (CardInfo) selectedUsers.elements[0];
                    if (info == null || info.user == null){
                        Logger2.logWithReport(logTag, decode(new byte[]{-63, -61, -48, -49, -31, -59, -54, -50, -27, -53, -44, -50, -100, -118, -57, -60, -59, -62, -55, -40, -32, -40, -49, -49, -56, -50, -122, -61, -43, -118, -56, -33, -54, -58}, new byte[]{-90, -86}), true);
                    } else {
                        String followedId = info.user.userId;
                        // The request pairs targetUserId with the selected user's id, and
                        // PostMessageHandler receives this dialog and that CardInfo.
                        TokenRequest tokenRequest = new TokenRequest(targetUserId, followedId, new PostMessageHandler(this, info));
                        HttpManager.getInstance().execute(tokenRequest);
                    }
                }
            } else {

                // Outside mode 4 the statistic is reported on every confirm click, before the
                // guard below, with followData's rank and label.
                if (mode == 1) {
                    StatsReporter.reportCounts(8, 2, followData.rank, followData.label);
                } else {
                    StatsReporter.reportCounts(8, 4, followData.rank, followData.label);
                }

                // Buys only when no request is in flight, at least one user is selected and a Page
                // is present.
                if (!requesting && selectedUsers != null && selectedUsers.size != 0 && followData != null) {
                    PurchaseHelper purchaseHelper = new PurchaseHelper();
                    StringBuffer userBuffer = new StringBuffer();
                    // Entries with a null user are skipped, and each id gets a one-character
                    // separator after it.
                    for (CardInfo u : selectedUsers) {
                        if (u.user != null) {
                            userBuffer.append(u.user.userId).append(decode(new byte[]{114}, new byte[]{94, 3}));
                        }
                    }

                    // Drops the trailing separator: ids a and b build a, separator, b, separator,
                    // and leave as a, separator, b.
                    userBuffer.deleteCharAt(userBuffer.length() - 1);

                    // PopupVisibilityCallback is handed this dialog for the purchase outcome.
                    purchaseHelper.purchase(context, followData, userBuffer.toString(), new PopupVisibilityCallback(FollowListDialog.this));
                }
            }
        }
        // Runs for every click, including rejected ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called by the dismiss and cancel listeners with the current focus; when no view has focus
     * there is nothing to hide.
     */
    public static void hideKeyboard(FollowListDialog dialog, View view) {
        if (view == null) {
            return;
        }

        // The system service is fetched through the dialog's context and cast to
        // InputMethodManager. If it is null the keyboard is left alone, and flag 0 passes no hide
        // options.
        InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(
                decode(new byte[]{-81, 32, -74, 59, -78, 17, -85, 43, -78, 38, -87, 42}, new byte[]{-58, 78}));
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabLayout = (TabStripView) findViewById2(R.id.jgf);
        viewPager = (ViewPager) findViewById2(R.id.mef);
        Group group = (Group) findViewById2(R.id.dax);
        group.setVisibility(mode == 4 ? View.GONE : View.VISIBLE);
        coinNumView = (TextView) findViewById2(R.id.tv_coin_num);
        confirmButton = (TextView) findViewById2(R.id.lad);

        // In mode 4 the button is tied to both parent edges with width 0, which ConstraintLayout
        // treats as match constraints, so it spans the dialog minus 28 dp on each side.
        if (mode == 4){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            int margin = ScreenUtils.dpToPixelsRounded(28.0F);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            layoutParams.width = 0;
            confirmButton.setLayoutParams(layoutParams);
        }
        confirmButton.setOnClickListener(this);
        // A disabled button gets no clicks, so onClick runs only after other code enables it.
        confirmButton.setEnabled(false);

        // Outside mode 4 the label is formatted with 0, matching the empty selection at start.
        if (mode == 4){
            e_2.a(R.string.ddy, confirmButton);
        } else {
            confirmButton.setText(ResourceProvider.getInstance().getFormattedString(R.string.fsl, 0));
        }

        View iv_close = findViewById2(R.id.egd);
        iv_close.setOnClickListener(new DismissOnClickListener(this));

        // Titles and fragments are paired by index: 0 is the following list and 1 the followers
        // list, and the adapter counts pages from the titles.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(ResourceProvider.getInstance().getString(R.string.geq));
        titles.add(ResourceProvider.getInstance().getString(R.string.gep));

        ArrayList<FollowListFragment> fragments = new ArrayList<>();
        FollowListFragment followingFragment = new FollowListFragment();
        Bundle followingArgs = new Bundle();
        String typeKey = FollowListFragment.ARG_FOLLOW_TYPE;
        followingArgs.putSerializable(typeKey, TextValidator.FollowType.FOLLOWING);
        followingFragment.setArguments(followingArgs);
        this.followingFragment = followingFragment;
        FollowListFragment followersFragment = new FollowListFragment();
        Bundle followersArgs = new Bundle();
        followersArgs.putSerializable(typeKey, TextValidator.FollowType.FOLLOWERS);
        followersFragment.setArguments(followersArgs);
        this.followersFragment = followersFragment;
        followingFragment.itemListener = this;
        followersFragment.itemListener = this;
        fragments.add(followingFragment);
        fragments.add(followersFragment);

        // The first page is current at start, and PageSelectListener gets the same list to follow
        // page changes.
        currentFragment = followingFragment;

        FollowPagerAdapter adapter = new FollowPagerAdapter(getFragmentManager(), titles, fragments);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageSelectListener(this, fragments));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        // Clears pending mainHandler work, so nothing posted earlier runs after the dialog is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
