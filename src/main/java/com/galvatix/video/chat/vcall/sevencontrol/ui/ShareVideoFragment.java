package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.main.GameItem;
import app.res.ResourceProvider;
import app.share.ThemedDialogFragment;
import app.vcall.ShareVideoPageListener;
import app.vcall.invite.InviteRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.adapter.InviteFraListAdapter;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live room's share sheet: a share page and the fans and recent pages, from which the viewer
 * picks users and invites them to the room. The invited ids stay in joinedIds so that they show as
 * joined on the next opening.
 */
public class ShareVideoFragment extends ThemedDialogFragment {

    /** The sheet's pages, in pager order, and their titles. */
    public enum PageTab {
        SHARE(R.string.share_video_tab_share),
        FANS(R.string.share_video_tab_fans),
        RECENT(R.string.share_video_tab_recent);

        public final int strResId;

        PageTab(int strResId) {
            this.strResId = strResId;
        }
    }

    /** Hears a row of an invite list being picked or dropped. */
    public interface InviteListener {
        void onSelect(VcallInviteAdapter.InviteItem item);

        void onDeselect(VcallInviteAdapter.InviteItem item);
    }

    /** An invite list's listener, which also hears the list's total. */
    public interface SelectionCallback extends InviteListener {
        void onCountChanged(int count);
    }

    public static final Set<String> joinedIds = new HashSet<>();
    public static final Set<String> fansSelectedIds = new HashSet<>();
    public static final Set<String> recentSelectedIds = new HashSet<>();

    public final List<VcallInviteAdapter.InviteItem> selectedItems = new ArrayList<>();
    public String roomId;
    public GameItem roomInfo;
    public PageTab initialTab = PageTab.SHARE;
    public boolean showShare;
    public boolean showInvite;
    public int currentPage;
    public String reportParam;
    public boolean finished;
    public String liveId;
    public int mode;
    public int shareType;
    public int fromType;
    public int action;
    public boolean withCapture;

    public TextView titleView;
    public View sendButton;
    public ViewPager viewPager;
    public Dialog loadingDialog;
    public LiveRoomShareFragment shareFragment;
    public VcallInviteFansFra fansFragment;
    public VcallInviteRecentFra recentFragment;

    public static ShareVideoFragment newInstance(String roomId, GameItem roomInfo, int page, boolean showShare,
                                                 PageTab tab, boolean showInvite) {
        ShareVideoFragment fragment = new ShareVideoFragment();
        fragment.roomId = roomId;
        fragment.roomInfo = roomInfo;
        fragment.currentPage = page;
        fragment.showShare = showShare;
        fragment.initialTab = tab;
        fragment.showInvite = showInvite;
        fragment.reportParam = roomId;
        return fragment;
    }

    /** An invited user is joined from now on and leaves both pending selections. */
    public static void cancelShare(String userId) {
        fansSelectedIds.remove(userId);
        recentSelectedIds.remove(userId);
        joinedIds.add(userId);
    }

    /** Shows the number of picked users in the title and lets the send button work only with some. */
    public static void updateTitle(ShareVideoFragment fragment) {
        int count = fragment.selectedItems.size();
        if (fragment.titleView != null) {
            fragment.titleView.setText(ResourceProvider.getInstance()
                    .getFormattedString(R.string.share_video_title_count, count));
        }
        if (fragment.sendButton != null) {
            fragment.sendButton.setEnabled(count > 0);
        }
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int shareType) {
        this.shareType = shareType;
    }

    public void setTab(int fromType) {
        this.fromType = fromType;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** Binds the room to share; a capture share (source 1) carries the captured video. */
    public void loadItem(boolean specialMode, GameItem room, int source) {
        this.roomInfo = room;
        this.withCapture = source == 1;
        if (shareFragment != null) {
            shareFragment.roomInfo = room;
            shareFragment.specialMode = specialMode;
            shareFragment.sourceType = fromType;
            shareFragment.presetShareType = shareType;
            shareFragment.mode = mode;
        }
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (isAdded() || manager == null || manager.isStateSaved()) {
            return;
        }
        finished = false;
        show(manager, tag);
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return isAdded() && dialog != null && dialog.isShowing();
    }

    /** The share page's sign-in flows answer through the host's activity result. */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareFragment != null && shareFragment.isAdded()) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.share_video_fragment, container, false);
        titleView = contentView.findViewById(R.id.share_video_title);
        sendButton = contentView.findViewById(R.id.share_video_send);
        viewPager = contentView.findViewById(R.id.share_video_pager);

        List<Fragment> pages = new ArrayList<>();
        if (showShare) {
            shareFragment = new LiveRoomShareFragment();
            pages.add(shareFragment);
            loadItem(shareFragment.specialMode, roomInfo, withCapture ? 1 : 0);
        }
        if (showInvite) {
            fansFragment = new VcallInviteFansFra();
            fansFragment.roomId = roomId;
            fansFragment.selectionListener = new ShareVideoFansSelectionListener(this);
            pages.add(fansFragment);
            recentFragment = new VcallInviteRecentFra();
            recentFragment.roomId = roomId;
            recentFragment.selectionListener = new ShareVideoRecentSelectionListener(this);
            pages.add(recentFragment);
        }
        viewPager.setAdapter(new InviteFraListAdapter(getChildFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ShareVideoPageListener(this));
        int page = currentPage > 0 ? currentPage : initialTab.ordinal();
        if (page < pages.size()) {
            viewPager.setCurrentItem(page, false);
            currentPage = page;
        }
        sendButton.setOnClickListener(v -> sendInvite());
        refreshPage();
        return contentView;
    }

    /** The send button belongs to the invite pages; the share page has its own targets. */
    public void refreshPage() {
        boolean invitePage = viewPager != null && viewPager.getAdapter() != null
                && ((InviteFraListAdapter) viewPager.getAdapter()).getItem(currentPage) != shareFragment;
        if (sendButton != null) {
            sendButton.setVisibility(invitePage ? View.VISIBLE : View.GONE);
        }
        updateTitle(this);
    }

    /** Invites every picked user to the room; ShareVideoInviteCallback handles the reply. */
    public void sendInvite() {
        if (selectedItems.isEmpty() || roomId == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(requireActivity());
            loadingDialog.setContentView(new ProgressBar(requireActivity()));
        }
        loadingDialog.show();
        String inviteCode = ResourceProvider.getInstance().getString(R.string.juz);
        HttpManager.b().c(new InviteRequest(roomId, inviteCode, new ArrayList<>(selectedItems), 0, 0,
                new ShareVideoInviteCallback(this)));
    }

    @Override
    public void onDestroyView() {
        finished = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
