/*
 * Shows a vertical gift list. On the first view creation it inflates the layout, wires the
 * RecyclerView to a PrivatePayLiveTopGiftAdapter and adds a PageLoadTask scroll listener. It then
 * posts a DispatchTask to the main handler and sends a GuideInviteRequest for page 1. Later view
 * creations reuse the same hierarchy and send nothing.
 */
package app.share;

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

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.adapter.PrivatePayLiveTopGiftAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.listeners.PageLoadTask;
import app.camera2.DispatchTask;
import app.net.request9.GuideInviteRequest;

/**
 * 礼物面板
 */
public class PrivateGiftFragment extends BaseFra {
    public RecyclerView giftList;
    public View rootView;
    public FrameLayout headerContainer;
    public LinearLayout footerContainer;

    public PrivatePayLiveTopGiftAdapter giftAdapter;

    public static final int defaultMode = 0;

    /**
     * Page number sent with the request. It starts at 1 for the request made in onCreateView.
     */
    public int pageNo = 1;

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All setup, including the first request, runs only while rootView is null. Recreating the
        // view therefore returns the existing hierarchy without resending the request.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.ano, container, false);
            headerContainer = (FrameLayout) rootView.findViewById(R.id.fdj);
            footerContainer = (LinearLayout) rootView.findViewById(R.id.fbg);
            giftList = (RecyclerView) rootView.findViewById(R.id.jxv);
            giftList.setLayoutManager(new LinearLayoutManager(getActivity()));
            giftAdapter = new PrivatePayLiveTopGiftAdapter(attachedActivity);
            giftList.setAdapter(giftAdapter);
            // With no item animator, adapter updates are drawn without change animations.
            giftList.setItemAnimator(null);
            giftList.addOnScrollListener(new PageLoadTask(this));
            // Posted to mainHandler, so it runs after onCreateView has returned rather than during
            // it.
            mainHandler.post(new DispatchTask(this, true, 2));
            GuideInviteRequest req = new GuideInviteRequest(pageNo, new androidx.core.view.inputmethod.a_2(this, 28));
            HttpManager.getInstance().send(req);
        }

        return rootView;
    }


}
