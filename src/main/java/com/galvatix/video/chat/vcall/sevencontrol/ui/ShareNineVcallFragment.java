package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.res.ResourceProvider;
import app.vcall.ShareNineVcallPageListener;
import app.vcall.invite.InviteRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.adapter.InviteFraListAdapter;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.vcall.host.HostVCallAndInviteDialog;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The invite page of the host's nine-seat video call: the fans and recent lists, from which the
 * host picks users and invites them to the call. NineVcallInviteCallback handles the reply and
 * closes the host dialog held in hostDialogRef.
 */
public class ShareNineVcallFragment extends BaseFra {

    public static final Set<String> fansSelectedIds = new HashSet<>();
    public static final Set<String> recentSelectedIds = new HashSet<>();

    public final List<VcallInviteAdapter.InviteItem> selectedItems = new ArrayList<>();
    public Context context;
    public String roomId;
    public String reportParam;
    public int currentPage;
    public HostVCallAndInviteDialog.InviteCallback hostDialogRef;

    public TextView titleView;
    public View sendButton;
    public ViewPager viewPager;
    public VcallInviteFansFra fansFragment;
    public VcallInviteRecentFra recentFragment;

    public static ShareNineVcallFragment newInstance(String roomId, HostVCallAndInviteDialog.InviteCallback hostDialogRef) {
        ShareNineVcallFragment fragment = new ShareNineVcallFragment();
        fragment.roomId = roomId;
        fragment.reportParam = roomId;
        fragment.hostDialogRef = hostDialogRef;
        return fragment;
    }

    /** Shows the number of picked users in the title and lets the send button work only with some. */
    public static void updateTitle(ShareNineVcallFragment fragment) {
        int count = fragment.selectedItems.size();
        if (fragment.titleView != null) {
            fragment.titleView.setText(ResourceProvider.getInstance()
                    .getFormattedString(R.string.share_video_title_count, count));
        }
        if (fragment.sendButton != null) {
            fragment.sendButton.setEnabled(count > 0);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_video_fragment, container, false);
        titleView = root.findViewById(R.id.share_video_title);
        sendButton = root.findViewById(R.id.share_video_send);
        viewPager = root.findViewById(R.id.share_video_pager);

        fansFragment = new VcallInviteFansFra();
        fansFragment.roomId = roomId;
        fansFragment.selectionListener = new NineVcallFansSelectionListener(this);
        recentFragment = new VcallInviteRecentFra();
        recentFragment.roomId = roomId;
        recentFragment.selectionListener = new NineVcallRecentSelectionListener(this);
        List<Fragment> pages = new ArrayList<>();
        pages.add(fansFragment);
        pages.add(recentFragment);
        viewPager.setAdapter(new InviteFraListAdapter(getChildFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ShareNineVcallPageListener(this));
        sendButton.setOnClickListener(v -> sendInvite());
        refreshPage();
        return root;
    }

    public void refreshPage() {
        if (viewPager != null && viewPager.getCurrentItem() != currentPage) {
            viewPager.setCurrentItem(currentPage, false);
        }
        updateTitle(this);
    }

    /** Invites every picked user to the call. */
    public void sendInvite() {
        if (selectedItems.isEmpty() || roomId == null) {
            return;
        }
        String inviteCode = ResourceProvider.getInstance().getString(R.string.juz);
        HttpManager.b().c(new InviteRequest(roomId, inviteCode, new ArrayList<>(selectedItems), 0, 0,
                new NineVcallInviteCallback(this)));
    }
}
