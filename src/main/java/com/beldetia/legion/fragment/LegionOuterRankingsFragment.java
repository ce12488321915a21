package com.beldetia.legion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.live.uicommon.databinding.FragmentLegionRankingsListLayoutBinding;
import com.beldetia.network.NetworkLiveData;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.album.listener.ResultObserver;
import app.guard.ResultInfo;
import dispatch.ObserverDispatcher;
import legion.request.LegionListRequest;

/**
 * One rankings list of the legion pages, of the type its arguments give under KEY_TYPE. An answer in
 * refreshLiveData replaces the rows, one in moreLiveData adds to them.
 */
public class LegionOuterRankingsFragment extends Fragment {
    public static final String KEY_TYPE = "type";

    public FragmentLegionRankingsListLayoutBinding binding;
    public int type = 1;
    public final ArrayList<LegionBasicInfo> rankings = new ArrayList<>();
    public final LegionRowAdapter adapter = new LegionRowAdapter(rankings);
    public RecyclerView listView;
    public View emptyView;
    public final NetworkLiveData<ResultInfo> refreshLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> moreLiveData = new NetworkLiveData<>();
    public int page = 1;
    public boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.amc, container, false);
        View root = binding.getRoot();
        listView = root.findViewById(R.id.legion_list);
        emptyView = root.findViewById(R.id.legion_list_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 6));
        moreLiveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 1));
        refresh();
    }

    /** Adds the legions of a successful answer to the rows and shows the empty view when none are left. */
    public void showResult(ResultInfo resultInfo) {
        loading = false;
        if (resultInfo != null && resultInfo.code == 1 && resultInfo.data instanceof List) {
            for (Object item : (List<?>) resultInfo.data) {
                if (item instanceof LegionBasicInfo) {
                    rankings.add((LegionBasicInfo) item);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(rankings.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** A further page of the list: its legions follow those shown. */
    public void handleResult(ResultInfo resultInfo) {
        showResult(resultInfo);
    }

    /** Asks for the first page of the list; its answer replaces the rows. */
    public void refresh() {
        page = 1;
        request(refreshLiveData);
    }

    /** Asks for the next page once the shown one was full; its answer follows the rows. */
    public void loadMore() {
        if (loading || adapter.getItemCount() < page * LegionListRequest.PAGE_SIZE) {
            return;
        }
        page++;
        request(moreLiveData);
    }

    public void request(NetworkLiveData<ResultInfo> target) {
        loading = true;
        LegionListRequest request = new LegionListRequest(false, type, page);
        request.liveData = target;
        HttpManager.getInstance().execute(request);
    }
}
