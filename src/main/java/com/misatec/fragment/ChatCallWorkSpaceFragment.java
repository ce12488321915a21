/*
 * Workspace screen: a pull-to-refresh list filled page by page, a side drawer that slides in and
 * out, and a report sent when the view is first built. onCreateView builds the view once, wires
 * the listeners, sends a config request, subscribes with the current user's info and fires the
 * first page request. requestPage sends ItemListRequest2 with page, pageSize and the view model's
 * callId, and the response goes to muteResult, which WorkSpaceDataObserver observes. The static
 * accessors let the listener and observer classes read and change the fragment's fields.
 * onDestroyView detaches the adapter, drops the view model and clears the handler's queue.
 */
package com.misatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.ShapeImageView;

import app.session.ApiClient;
import app.session.UserManager;

import app.call.callbacks.ChatCallWorkSpaceTouchListener;
import app.call.callbacks.WorkSpaceAdapterListener;
import app.call.callbacks.WorkSpaceDataObserver;
import app.call.callbacks.WorkSpaceEventListener;

import app.share3.ConfigRequest;

import app.core3.AppManager;

import app.util.LocaleUtils;

import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.ClickDispatcher;

import app.net.request7.ItemListRequest2;

import app.dialog6.InfoLoader;

import app.live.widget.DispatchConsumer;

import app.banner6.ReportHelper;

import app.selvitec.ClickRouter;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lanvitor.rtc.d_2;
import com.misatec.adapter.ChatCallWorkSpaceListAdapter;
import com.misatec.viewmodel.ChatCallListViewModel;
import com.plusme.live.R;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ChatCallWorkSpaceFragment extends BaseChatCallFragment {
    public static final int DEFAULT_PARAM = 0;
    public static final int MODE_CLOSE = DEFAULT_PARAM;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public ChatCallWorkSpaceListAdapter workSpaceAdapter;
    public ConfigRequest.ConfigData callbackHolder;
    public ChatCallListViewModel viewModel;
    public boolean isLoading = false;
    public int page = 1;
    public int pageSize = 20;
    public boolean hasMore = true;
    public FrameLayout containerLayout;
    public View drawerView;
    public View toggleButton;

    public LinearLayout headerLayout;
    public View hintView;

    public float translationOffset = 0f;
    public boolean drawerOpen = false;

    public ShapeImageView loadingView;
    public LMTextView titleText;

    /**
     * These static helpers give the callback classes access to page, views, adapter, view model
     * and the loading flag, without touching the fields directly.
     */
    public static int getPage(ChatCallWorkSpaceFragment fragment) {
        return fragment.page;
    }

    public static RecyclerView getRecyclerView(ChatCallWorkSpaceFragment fragment) {
        return fragment.recyclerView;
    }

    public static LinearLayout getHeaderLayout(ChatCallWorkSpaceFragment fragment) {
        return fragment.headerLayout;
    }

    /**
     * Returns the value just stored, so a caller can set the flag and use it in one expression.
     */
    public static boolean setLoading(ChatCallWorkSpaceFragment fragment, boolean loading) {
        fragment.isLoading = loading;
        return loading;
    }

    public static ChatCallWorkSpaceListAdapter getWorkSpaceAdapter(ChatCallWorkSpaceFragment fragment) {
        return fragment.workSpaceAdapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(ChatCallWorkSpaceFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    public static ChatCallListViewModel getViewModel(ChatCallWorkSpaceFragment fragment) {
        return fragment.viewModel;
    }

    // Returns the flag unchanged after a null check on the fragment.
    public static boolean passFlag(ChatCallWorkSpaceFragment fragment, boolean flag) {
        Objects.requireNonNull(fragment);
        return flag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once; later calls return the cached contentView without running
        // any of this setup again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.akx, null);
            swipeRefreshLayout = contentView.findViewById(R.id.mlf);
            recyclerView = contentView.findViewById(R.id.mle);
            headerLayout = contentView.findViewById(R.id.feq);

            // Dismiss the guide if the fragment is visible
            if (AppManager.service.isGuideShown(getActivity()) && getUserVisibleHint()) {
                AppManager.service.setGuideShown(getActivity(), false);
            }

            containerLayout = contentView.findViewById(R.id.cjl);
            drawerView = containerLayout.findViewById(R.id.hwu);
            hintView = containerLayout.findViewById(R.id.hwv);
            loadingView = containerLayout.findViewById(R.id.hws);
            titleText = containerLayout.findViewById(R.id.hwt);
            toggleButton = contentView.findViewById(R.id.ily);
            toggleButton.setOnClickListener(new ClickDispatcher(this, 1));

            // In right-to-left layouts the toggle is turned 180 degrees and the view with id hww
            // is mirrored horizontally, so both point the other way.
            if (LocaleUtils.isRtlLayout()) {
                toggleButton.setRotation(180);
                containerLayout.findViewById(R.id.hww).setScaleX(-1);
            }
            loadingView.setOnClickListener(new EmojiSendTarget(this, 2));
            hintView.setOnClickListener(new app.aimode.ui.ClickDispatcher(this, 1));

            // Sent at once; the response is handled by WorkSpaceEventListener, which holds this
            // fragment.
            ConfigRequest request = new ConfigRequest(new WorkSpaceEventListener(this));
            HttpManager.getInstance().send(request);

            InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(UserManager.instance.getCurrentUser().info, new DispatchConsumer(this, 2));

            Context context = AppManager.getAppContext();
            // The application context is given to the adapter, so the adapter holds no reference
            // to the activity.
            workSpaceAdapter = new ChatCallWorkSpaceListAdapter(context);
            recyclerView.setAdapter(workSpaceAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(new MultiCallbackListener(this, 14));
            recyclerView.setOnTouchListener(new ChatCallWorkSpaceTouchListener(this));
            workSpaceAdapter.listener = new WorkSpaceAdapterListener(this);

            // Initialize viewModel
            viewModel = (ChatCallListViewModel) com.google.android.gms.measurement.internal.a_2.c(ChatCallListViewModel.class);
            viewModel.muteResult.observe(getViewLifecycleOwner(), new WorkSpaceDataObserver(this));
            requestPage();

            byte[] encodedFirst = new byte[]{46, -95, 60, -83, 55, -105, 59, -87, 52, -92, 7, -89, 54, -92, 49, -90, 61, -105, 45, -69, 61, -70, 43};
            byte[] firstMask = new byte[]{88, -56};
            // Repeating XOR: byte i is combined with mask byte i mod 2, and the result is read as
            // UTF-8; the second array below is decoded the same way with its own mask.
            for (int i = 0, j = 0; i < encodedFirst.length; i++) {
                if (j >= firstMask.length) j = 0;
                encodedFirst[i] ^= firstMask[j];
                j++;
            }
            String firstText = new String(encodedFirst, StandardCharsets.UTF_8);

            byte[] encodedSecond = new byte[]{19, -85, 8, -74, 20, -80, 2, -99, 23, -85, 8, -74};
            byte[] secondMask = new byte[]{123, -62};
            for (int i = 0, j = 0; i < encodedSecond.length; i++) {
                if (j >= secondMask.length) j = 0;
                encodedSecond[i] ^= secondMask[j];
                j++;
            }
            String secondText = new String(encodedSecond, StandardCharsets.UTF_8);

            // Both decoded strings go to the report helper along with the number 1 and an empty
            // string.
            ReportHelper.reportCoded(firstText, secondText, 1, "");
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleanup RecyclerView and Adapter
        recyclerView.setAdapter(null);

        // Cleanup ViewModel
        viewModel = null;

        if (mainHandler != null) {
            // A null token removes every pending callback and message on mainHandler.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void requestPage() {
        // The flag is set first and taken back only when there is no view; on the send path it
        // stays true until something else resets it.
        isLoading = true;
        if (recyclerView == null) {
            isLoading = false;
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        ChatCallListViewModel model = viewModel;
        // Asks for page page with pageSize items, 20 by default, together with the view model's
        // callId; refresh sends an empty callId for page 1.
        ApiClient.BaseRequest request = new ItemListRequest2(page, pageSize, model.callId);
        request.liveData = model.muteResult;
        HttpManager.getInstance().send(request);
    }

    public void refresh() {
        // Ignored while a request is in flight, or after onDestroyView has cleared the view model.
        if (isLoading || viewModel == null) return;
        page = 1;
        // Clearing callId along with resetting page makes the next request start from the first
        // page with no id.
        viewModel.callId = "";
        requestPage();
    }

    public final void animateDrawer(boolean open) {
        // Opening makes the drawer visible and hides the toggle, then slides the drawer back to
        // translationX 0 over 500 ms.
        if (open) {
            this.drawerView.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.GONE);
            drawerView.animate()
                    .translationX(0.0F)
                    .setDuration(500)
                    .start();
            // The flag is set as soon as the animation starts, not when it ends.
            drawerOpen = false;

        } else {
            // Closing slides the drawer out by the container's width; in right-to-left layouts it
            // moves the other way. Example: a width of 1080 gives 1080, or -1080 when
            // right-to-left.
            int exitDistance = containerLayout.getWidth();
            if (LocaleUtils.isRtlLayout()) {
                exitDistance = -exitDistance;
            }
            drawerView.animate()
                    .translationX(exitDistance)
                    .setDuration(500)
                    .withEndAction(new d_2(this, 4))
                    .start();

            // Set at the start of the slide, before the end action runs.
            drawerOpen = true;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // When the fragment becomes visible, the guide flag is cleared if it was set, just as
            // in onCreateView.
            if (AppManager.service.isGuideShown(getActivity())) {
                AppManager.service.setGuideShown(getActivity(), false);
            }
        } else {
            if (AppManager.service.isGuideShown(getActivity())) {
                AppManager.service.setGuideShown(getActivity(), true);
            }
        }
    }
}
