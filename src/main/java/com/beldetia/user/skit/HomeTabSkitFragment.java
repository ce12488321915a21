package com.beldetia.user.skit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.adapter.HomeSkitAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

/**
 * The home tab of skits: the skit entries, banners and titles in a three-column grid, laid out by
 * HomeSkitAdapter.
 */
public class HomeTabSkitFragment extends BaseFra {
    public RecyclerView recyclerView;
    public HomeSkitAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_home_tab_skit, container, false);
        recyclerView = root.findViewById(R.id.skit_list);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new HomeSkitAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        return root;
    }
}
