/*
 * Builds a bottom dialog that pages between up to two fragments: a web page for the card when
 * hasCard is set, and a NorviLorTestBFragment when hasTestB is set. The constructor only stores
 * flags and callbacks. onCreate finds the views, sizes the two tab labels, sets up the blurred
 * background, builds the fragment list in a fixed order and gives it to the pager. How many
 * fragments were added decides whether the tab strip shows and which page opens first.
 * currentTabIndex decides which tab gets the selected background.
 */
package app.livechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.ui.corner.BlurView;
import app.widget.ScrollControlViewPager;
import app.share.LiveWebFragment;
import app.common.CommonHelper;
import app.share3.AppConstants;
import app.ui8.BottomDialog;
import app.util3.ScreenUtils;
import app.live.callback2.PageSelectionListener;
import app.live.callback2.OutlineProviderImpl;
import app.live.callback2.GoldCardListener;
import app.live.callback2.GoldCardResultListener;
import app.live.callback2.TabZeroClickListener;
import app.live.callback2.TabOneClickListener;

import app.ui.blur.BlurConfig;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NorviLorTestPagerDialog extends LMDialogFragmentProxy {
    public LMTextView leftTab;
    public LMTextView rightTab;
    /**
     * Stays -1 until onCreate picks a tab, and in the code shown it is only ever set to 0 or 1
     * after that.
     */
    public int currentTabIndex = -1;
    /**
     * The requested start page. Any value other than 1 is treated as 0.
     */
    public int initialTab;
    public ScrollControlViewPager pager;
    public FrameLayout frame;
    public boolean hasTestB;
    public boolean hasCard;
    public NorviLorInfoBean cardInfo;
    public NorviLorTestBDialog.Listener testBCallback;
    public BottomDialog.DialogDismissListener dismissListener;
    public NorviLorTestBFragment testBFragment;
    public BlurView blurView;

    public LiveWebFragment cardFragment;

    public NorviLorTestPagerDialog(int tabIndex, boolean hasTestB, boolean hasCard, NorviLorInfoBean cardInfo, NorviLorTestBDialog.Listener listener, BottomDialog.DialogDismissListener dismissListener) {
        initialTab = tabIndex;
        this.cardInfo = cardInfo;
        testBCallback = listener;
        this.dismissListener = dismissListener;
        this.hasTestB = hasTestB;
        this.hasCard = hasCard;
    }

    /**
     * Any index other than 0, including the initial -1, highlights the right tab.
     */
    public final void updateTabBackgrounds() {
        if (currentTabIndex == 0) {
            leftTab.setBackgroundResource(R.drawable.hhf);
            rightTab.setBackground(null);
        } else {
            leftTab.setBackground(null);
            rightTab.setBackgroundResource(R.drawable.hhg);
        }
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.id = decode(new byte[]{-8, 79, -39, 82, -24, 67, -38, 77, -4, 71, -51, 66}, new byte[]{-65, 38});
        builder.setLayoutRes(R.layout.acg);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        builder.onShowListener = com.facebook.appevents.b_2.j;
        builder.windowAnimations = R.style.ali;
        return builder.build();
    }

    /**
     * Runs once the dialog content exists. It sizes the window with width -1 and height -2, which
     * are the platform's MATCH_PARENT and WRAP_CONTENT values, then wires the views, the blur and
     * the pages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setSize(-1, -2);
        blurView = (BlurView) findViewById2(R.id.inr);
        pager = (ScrollControlViewPager) findViewById2(R.id.mcn);
        frame = (FrameLayout) findViewById2(R.id.jyk);
        leftTab = (LMTextView) findViewById2(R.id.jyt);
        rightTab = (LMTextView) findViewById2(R.id.jzd);
        FrameLayout.LayoutParams tabParams = (FrameLayout.LayoutParams) leftTab.getLayoutParams();
        // Each tab is half the real screen width plus 20 dp converted to pixels. For example, on a
        // screen 1080 px wide, each tab is 540 px plus that amount.
        tabParams.width = ScreenUtils.dpToPixelsRounded(20.0F) + ScreenUtils.getRealWidth() / 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightTab.getLayoutParams();
        layoutParams.width = ScreenUtils.dpToPixelsRounded(20.0F) + ScreenUtils.getRealWidth() / 2;
        pager.addOnPageChangeListener(new PageSelectionListener(this));

        Drawable background = null;
        // The decor background is read only when the context is an Activity. It then becomes the
        // blur's frameClearDrawable; otherwise that stays null.
        if (context instanceof Activity) {
            background = ((Activity)context).getWindow().getDecorView().getBackground();
        }
        BlurConfig config = (BlurConfig) blurView.setupBlur((ViewGroup) ((Activity)context).getWindow().getDecorView());

        config.frameClearDrawable = background;
        config.blurRadius = 10f;
        blurView.setOutlineProvider(new OutlineProviderImpl(this));
        // Clipping to the shape from the outline provider keeps the blurred layer inside the
        // dialog's outline.
        blurView.setClipToOutline(true);

        List<BaseFra> fragments = new ArrayList<>();
        // Order matters here. When present, the card page is always index 0 and the TestB page
        // comes after it. Those are the pages that tab indices 0 and 1 refer to when both exist.
        if (this.hasCard) {
                LiveWebFragment webFragment = LiveWebFragment.createWithOptions(
                        true,
                        AppConstants.reportUrl,
                        true, "",
                        true, 0, false,
                        new CommonHelper(this));
                cardFragment = webFragment;
                webFragment.presenterHost = new GoldCardListener(this);
                webFragment.jsListener = new GoldCardResultListener(this);
                fragments.add(webFragment);

        }

        if (this.hasTestB) {
            NorviLorTestBFragment fragment = new NorviLorTestBFragment();
            Bundle arg = new Bundle();
            // The card info goes in as a Parcelable argument under NorviLorTestBDialog.ARG_KEY.
            arg.putParcelable(NorviLorTestBDialog.ARG_KEY, cardInfo);
            fragment.setArguments(arg);
            testBFragment = fragment;
            fragment.listener = testBCallback;
            fragments.add(fragment);
        }

        DialogPagerAdapter adapter = new DialogPagerAdapter(getFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // The tab strip shows only when there are two pages. With one page or none, the strip is
        // hidden and the pager's margins are set to zero.
        if (fragments.size() > 1) {
            pager.setCurrentItem(initialTab == 1 ? 1 : 0);
            frame.setVisibility(View.VISIBLE);
            currentTabIndex = initialTab == 1 ? 1 : 0;
            updateTabBackgrounds();
        } else {
            frame.setVisibility(View.GONE);
            FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) pager.getLayoutParams();
            pagerParams.setMargins(0, 0, 0, 0);
        }

        leftTab.setOnClickListener(new TabZeroClickListener(this));
        rightTab.setOnClickListener(new TabOneClickListener(this));
    }

    /**
     * Serves the prepared fragment list as pages. Returning POSITION_NONE makes every data change
     * rebuild all pages instead of reusing them.
     */
    public class DialogPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public List<BaseFra> fragments;

        public DialogPagerAdapter(FragmentManager fm, List<BaseFra> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // A position past the end of the list returns null rather than throwing.
            if (position >= fragments.size())
                return null;
            return fragments.get(position);
        }
    }
}
