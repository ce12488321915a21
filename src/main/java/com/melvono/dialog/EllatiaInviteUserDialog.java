/*
 * Shows a bottom sheet of three share pages in a view pager under a tab strip. onCreate copies the
 * invite parameters from the argument bundle, takes the show data from the Host, and builds two
 * share-list pages and a third share page. All three pages get the same values and one shared
 * listener. It then wires the pages to the adapter, the tab strip and a page-change listener. The
 * host must be set before onCreate, because the show data is read from it only there.
 */
package com.melvono.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import codec.StringDecoder;
import strings.Decoders;
import app.util3.ScreenUtils;
import app.ellatia.listeners.EllatiaPageListener;
import app.settings3.SettingsWriter;
import app.countdown.TabStripView;

import com.beldetia.letter.view.adapter.InviteFraListAdapter;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.melvono.data.EllatiaData;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.melvono.fragment.PlayleyThirdShareFragment;
import com.melvono.fragment.PlayleyUserShareListFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.vcall.ui.InviteClickListener;
public class EllatiaInviteUserDialog extends LMDialogFragmentProxy {

    public static final String TAG;
    public static final String KEY_SERIES_ID;
    public static final String KEY_EPISODE_ID;
    public static final String KEY_POSITION;
    public static final String KEY_RANK;
    public static final String KEY_INDEX;
    public static final String KEY_COUNT;
    public static final String KEY_INVITE_CODE;
    public static final String KEY_TYPE;

    static {
        // Every key string is built once, when the class loads, through the shared decoder, before
        // any instance reads its arguments. Callers filling the argument bundle must use these
        // same constants, because onCreate looks values up by them.
        byte[] data = {};
        StringDecoder decoder = Decoders.decoder;
        KEY_SERIES_ID = decoder.decode(data, new byte[]{});
        KEY_EPISODE_ID = decoder.decode(new byte[]{},
                new byte[]{});
        KEY_POSITION = decoder.decode(new byte[]{}, new byte[]{});
        KEY_RANK = decoder.decode(new byte[]{}, new byte[]{});
        KEY_INDEX = decoder.decode(new byte[]{},
                new byte[]{});
        KEY_COUNT = decoder.decode(new byte[]{},
                new byte[]{});
        KEY_INVITE_CODE = decoder.decode(new byte[]{}, new byte[]{});
        KEY_TYPE = "type";
        TAG = "EllatiaInviteUserDialog";
    }

    /**
     * Invite parameters copied from the arguments in onCreate and passed unchanged to the pages.
     * When a bundle is present, a missing entry defaults to -1 for series, position, rank and
     * index, and to 0 for episode and count.
     */
    public int seriesId;
    public int episodeId;
    public int position;
    public int rank;
    public int index;
    public int count;
    /**
     * Null when absent from the arguments; forwarded as is to all three pages.
     */
    public String inviteCode;

    public TabStripView tabLayout;
    public ViewPager viewPager;
    /**
     * Backing list of the adapter, so its order is the tab order: the list page with flag false,
     * then the list page with flag true, then the third share page.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public InviteFraListAdapter pagerAdapter;
    /**
     * Must be assigned before onCreate runs, because ellatia is read from it only there.
     */
    public Host host;
    /**
     * Show data handed to every page; it stays null when no host is attached.
     */
    public EllatiaData ellatia;

    /**
     * One listener instance is shared by all three pages, so a share from any tab reports to this
     * dialog.
     */
    public final PlayleyUserShareListFragment.ShareListener shareListener = new InviteShareListener(this);

    /** Hears a share started from the invite pages; a finished share closes the dialog. */
    public static class InviteShareListener implements PlayleyUserShareListFragment.ShareListener {
        /**
         * Dialog this listener reports to, fixed at construction.
         */
        public final EllatiaInviteUserDialog dialog;

        public InviteShareListener(EllatiaInviteUserDialog dialog) {
            this.dialog = dialog;
        }
    }


    /**
     * Builds the window: layout yn anchored at the bottom and stretched across the width. A
     * dimAmount of 0 leaves the content behind the sheet undimmed.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // the id is XOR-decoded at runtime
        byte[] data = {};
        byte[] key = {40, 28};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Each byte is XORed with the key byte at j. j wraps to 0 when it reaches the key length,
        // so the two-byte key repeats over data of any length.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.yn);
        builder.gravity = Gravity.START | Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.0f;
        return builder.build();
    }

    /**
     * Sets the window to width -1 and a height of 384 dp converted to rounded pixels, then reads
     * the arguments and builds the pages.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ((WindowHelper) getWindow2()).setSize(-1, ScreenUtils.dpToPixelsRounded(384.0F));
        Bundle arguments = getArguments();
        // Without a bundle, every field keeps its Java default of 0 or null, so seriesId is then
        // 0, not -1.
        if (arguments != null) {
            seriesId = arguments.getInt(KEY_SERIES_ID, -1);
            episodeId = arguments.getInt(KEY_EPISODE_ID, 0);
            position = arguments.getInt(KEY_POSITION, -1);
            rank = arguments.getInt(KEY_RANK, -1);
            index = arguments.getInt(KEY_INDEX, -1);
            count = arguments.getInt(KEY_COUNT, 0);
            inviteCode = arguments.getString(KEY_INVITE_CODE);
        }

        // Clearing first keeps the list at exactly three pages if onCreate runs again on the same
        // instance.
        fragments.clear();
        if (host != null) {
            ellatia = host.getEllatia();
        }
        // The two list pages get identical values; only the eighth argument differs, false here
        // and true on the next page.
        fragments.add(PlayleyUserShareListFragment.newInstance(
                inviteCode, seriesId, episodeId, count, position, rank, index, false, ellatia, shareListener
        ));
        fragments.add(PlayleyUserShareListFragment.newInstance(
                inviteCode, seriesId, episodeId, count, position, rank, index, true, ellatia, shareListener
        ));
        // The third page receives its values through an argument bundle rather than a factory
        // method, and it gets no count.
        PlayleyThirdShareFragment thirdShareFragment = new PlayleyThirdShareFragment();
        Bundle thirdShareArguments = new Bundle();
        thirdShareArguments.putInt(PlayleyThirdShareFragment.KEY_SERIES_ID, seriesId);
        thirdShareArguments.putInt(PlayleyThirdShareFragment.KEY_EPISODE_ID, episodeId);
        thirdShareArguments.putBoolean(PlayleyThirdShareFragment.KEY_IS_INVITE, true);
        thirdShareArguments.putInt(PlayleyThirdShareFragment.KEY_POSITION, position);
        thirdShareArguments.putParcelable(PlayleyThirdShareFragment.KEY_ELLATIA, ellatia);
        thirdShareArguments.putInt(PlayleyThirdShareFragment.KEY_RANK, rank);
        thirdShareArguments.putInt(PlayleyThirdShareFragment.KEY_INDEX, index);
        thirdShareArguments.putString(PlayleyThirdShareFragment.KEY_INVITE_CODE, inviteCode);
        thirdShareFragment.setArguments(thirdShareArguments);
        // Assigned directly to the field, so this page shares the same listener as the list pages.
        thirdShareFragment.listener = shareListener;
        fragments.add(thirdShareFragment);
        pagerAdapter = new InviteFraListAdapter(getFragmentManager(), fragments);

        tabLayout = (TabStripView) findViewById2(R.id.jgg);
        viewPager = (ViewPager) findViewById2(R.id.mik);
        // A limit of 3 covers all three pages, so no page is destroyed while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Bound after the adapter is set, so the tab strip can read the pages from it.
        tabLayout.setViewPager(viewPager);
        // The page-change listener is given this dialog.
        viewPager.addOnPageChangeListener(new EllatiaPageListener(this));
        // Writes an empty value under setting 51703 each time the dialog builds its pages.
        SettingsWriter.saveSetting(51703, "");
    }

    /** The room that opened the dialog: the series shown in it. */
    public interface Host {
        /**
         * Called once, in onCreate; a null result leaves every page without show data.
         */
        EllatiaData getEllatia();
    }
}
