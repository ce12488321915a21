/*
 * Shows the album folders in a vertical list using AlbumFoldAdapter, reusing the file page layout
 * with pull-to-refresh turned off. When the view is created, it starts AlbumFoldListTask on the
 * background executor with the activity-scoped AlbumViewModel and a ResultConsumer bound to this
 * fragment. A tap on a folder goes to FoldSelectHandler, which acts only when listener is set.
 */
package com.app.album.fold;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.album.AlbumPageInfo;
import com.app.album.AlbumViewModel;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.album.task.AlbumFoldListTask;

import app.dispatch2.ResultConsumer;

import app.async.AsyncExecutors;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AlbumFolderFragment extends BaseFra {

    static {
        decode(new byte[]{127, 33, 92, 56, 83, 11, 81, 33, 90, 40, 76, 11, 76, 44, 89, 32, 91, 35, 74}, new byte[]{62, 77});
    }

    /**
     * Bundle key under which onCreate reads the AlbumPageInfo argument; null arguments make
     * onCreate throw.
     */
    public static final String ARG_FOLD_PAGE_KEY = decode(new byte[]{111, -63, 108, -40, 99, -14, 126, -52, 105, -56, 81, -60, 96, -53, 97}, new byte[]{14, -83});
    /**
     * FoldSelectHandler casts this to AlbumFragment, so any other implementation fails with
     * ClassCastException on a folder tap.
     */
    public FolderSelectListener listener;
    public RecyclerView recyclerView;
    public AlbumFoldAdapter adapter;
    public AlbumViewModel viewModel;

    // Decodes bytes XORed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AlbumPageInfo pageInfo = (AlbumPageInfo) getArguments().getSerializable(ARG_FOLD_PAGE_KEY);
        // Scoped to the activity, so this is the same AlbumViewModel instance that the file pages
        // use.
        this.viewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ake, container, false);

        SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.jjq);
        // Refresh is disabled because this list has no refresh handler.
        swipeRefresh.setEnabled(false);

        recyclerView = view.findViewById(R.id.ifo);
        adapter = new AlbumFoldAdapter(requireContext());
        // Set before the list binds any row, so every click reaches the handler.
        adapter.clickListener = new FoldSelectHandler(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        AlbumViewModel albumViewModel = this.viewModel;
        ResultConsumer consumer = new ResultConsumer(this, 0);
        // Throws NullPointerException before the task is built if onCreate has not assigned
        // viewModel.
        Objects.requireNonNull(albumViewModel);
        AlbumFoldListTask task = new AlbumFoldListTask(albumViewModel, consumer);
        AsyncExecutors.execute(task);

        return view;
    }

    /**
     * Declares no methods; it only marks the object that FoldSelectHandler casts to AlbumFragment.
     */
    public interface FolderSelectListener {
    }
}
