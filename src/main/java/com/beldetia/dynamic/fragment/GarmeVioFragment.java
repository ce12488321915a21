/*
 * Shows a vertical list of reward entries for one user. onCreate reads the user id from the
 * fragment arguments and obtains the view model. onViewCreated then binds the list and title
 * views, attaches a scroll listener and an adapter, observes the view model's reward list data,
 * and asks it to load the list for that user and the current cursor. The lifecycle order matters,
 * because onViewCreated relies on userId and viewModel already being set by onCreate.
 */
package com.beldetia.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.ResultObserver;
import app.res.ResourceProvider;
import app.widget.TitleTextView;

import com.beldetia.dynamic.GarmeVioListAdapter;
import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.dynamic.viewmodel.GarmeVioListViewModel;
import com.beldetia.user.fra.BaseFra;
import com.google.android.gms.measurement.internal.a_2;
import com.plusme.live.R;

import garmevio.GarmeVioScrollListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GarmeVioFragment extends BaseFra {

    /**
     * Assigned once in the static initializer when the class loads, so it is ready before onCreate
     * reads the arguments with it.
     */
    public static final String ARGUMENT_KEY;

    public RecyclerView recyclerView;
    public TitleTextView titleView;

    public GarmeVioListViewModel viewModel;

    public GarmeVioListAdapter adapter;

    public String userId;

    public final List<GarmeVioListBean> rewards = new ArrayList<>();


    public Consumer<List<GarmeVioListBean>> dataConsumer;

    public boolean isRefreshing = false;
    public boolean isLoading = false;
    public int page = 1;
    /**
     * Paging state; its initial value is what the first loadRewardList call in onViewCreated
     * sends.
     */
    public String cursor = "";
    public boolean hasMore = true;


    static {
        // XOR-decodes the bundle argument key
        byte[] data = {};
        byte[] key = {(byte) 26, (byte) 111};
        int dataLength = data.length;
        int keyLength = key.length;
        byte[] result = new byte[dataLength];
        int keyIndex = 0;
        // keyIndex wraps to 0 when it reaches the key length, so the key bytes repeat over data
        // longer than the key.
        for (int i = 0; i < dataLength; i++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            result[i] = (byte) (data[i] ^ key[keyIndex]);
            keyIndex++;
        }
        ARGUMENT_KEY = new String(result, StandardCharsets.UTF_8);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, userId stays null and that null is passed on to loadRewardList.
            userId = arguments.getString(ARGUMENT_KEY);
        }
        viewModel = (GarmeVioListViewModel) a_2.c(GarmeVioListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.ipm);
        titleView = view.findViewById(R.id.ijh);
        titleView.setText(ResourceProvider.getInstance().getString(R.string.ym));
        recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new GarmeVioScrollListener(this));

        adapter = new GarmeVioListAdapter(attachedActivity);
        adapter.callback = new androidx.core.view.inputmethod.a_2(this, 15);
        recyclerView.setAdapter(adapter);

        // If the view model could not be obtained, nothing is observed or loaded.
        if (this.viewModel != null) {
            this.viewModel.rewardListData.observe(getViewLifecycleOwner(), new ResultObserver(this, 3));
            // The observer is registered first, so a result delivered by this load reaches it.
            this.viewModel.loadRewardList(this.userId, this.cursor);
        }
    }
}
