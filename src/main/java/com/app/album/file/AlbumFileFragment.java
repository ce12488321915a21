/*
 * Shows one page type of album files in a four-column grid with pull-to-refresh, loading 30 items
 * at a time. loadPage picks a background task by page type and gives it the folder filter, the
 * offset, the image and video items already shown, and a consumer bound to this fragment. The
 * consumer is meant to feed submitList. submitList prepends the take-photo and take-video entries,
 * diffs the new list against the adapter's list and applies the changes. The loading flag is set
 * by loadPage and cleared by submitList, which keeps only one load running at a time.
 */
package com.app.album.file;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.album.AlbumPageInfo;
import com.app.album.AlbumPageType;
import com.app.album.AlbumSelectManagerViewModel;
import com.app.album.AlbumViewModel;
import com.app.album.fold.AlbumFoldInfo;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.album.task.FoldLoadTask;
import app.album.task.AlbumFoldLoadTask;
import app.album.task.AlbumFoldReloadTask;

import album.file.ui.AlbumFileDiffCallback;
import album.file.ui.AlbumFileItem;
import album.file.ui.AlbumFilesLoadConsumer;
import album.file.ui.AlbumFilesRefreshConsumer;
import album.file.ui.AlbumFilesAppendConsumer;
import album.file.ui.AlbumFileRefreshListener;
import album.file.ui.AlbumFileRefreshTask;
import album.file.ui.AlbumFileSpanSizeLookup;
import album.file.ui.AlbumFileGridSpacing;
import album.file.ui.AlbumFileListObserver;
import album.file.ui.AlbumFileLoadingObserver;
import album.file.ui.AlbumFileEmptyObserver;

import app.dispatch2.AlbumFragmentListener;

import app.async.AsyncExecutors;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlbumFileFragment extends BaseFra {

    /**
     * Bundle key under which onCreate reads the serialized AlbumPageInfo.
     */
    public static final String ARG_PAGE_INFO_KEY = decode(new byte[]{119, -84, 116, -75, 123, -97, 102, -95, 113, -91, 73, -87, 120, -90, 121}, new byte[]{22, -64});

    public static final String TAG;

    static {
        TAG = decode(new byte[]{-119, 24, -86, 1, -91, 51, -70, 29, -84, 50, -70, 21, -81, 25, -83, 26, -68}, new byte[]{-56, 116});
    }

    public AlbumSelectManagerViewModel selectViewModel;
    /**
     * Read by onCreateView and loadPage, so the arguments must hold an AlbumPageInfo under
     * ARG_PAGE_INFO_KEY. If the arguments are null, onCreate throws.
     */
    public AlbumPageInfo pageInfo;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Copied into the adapter in onCreateView; assigning it after the view exists does not reach
     * the adapter.
     */
    public AlbumFragmentListener holderListener;
    public RecyclerView recyclerView;
    public AlbumFileAdapter adapter;
    public AlbumViewModel albumViewModel;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on a restart and advanced
     * each time a task is started.
     */
    public int pageIndex = 0;
    /**
     * Folder filter handed to every load task; FoldSelectHandler sets it to null for the
     * all-folders entry.
     */
    public AlbumFoldInfo foldInfo;
    /**
     * Stays true from loadPage until submitList runs. While it is true, every loadPage call
     * returns at once, restarts included.
     */
    public boolean loading = false;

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
        this.pageInfo = (AlbumPageInfo) getArguments().getSerializable(ARG_PAGE_INFO_KEY);
        // Both view models are scoped to the activity, so the folder fragment and the other file
        // pages share the same instances.
        this.albumViewModel = new ViewModelProvider(requireActivity()).get(AlbumViewModel.class);
        this.selectViewModel = new ViewModelProvider(requireActivity()).get(AlbumSelectManagerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ake, container, false);

        swipeRefresh = view.findViewById(R.id.jjq);
        swipeRefresh.setOnRefreshListener(new AlbumFileRefreshListener(this));

        recyclerView = view.findViewById(R.id.ifo);
        recyclerView.addOnScrollListener(new AlbumFileRefreshTask(this));
        adapter = new AlbumFileAdapter(requireContext(), selectViewModel, pageInfo.isShowTakePhoto(), pageInfo.isShowTakeVideo());
        adapter.holderListener = holderListener;
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        // The span lookup is given the same span count of 4 as the layout manager.
        layoutManager.setSpanSizeLookup(new AlbumFileSpanSizeLookup(this, 4));
        int space = ScreenUtils.dpToPixelsRounded(2.0F);
        requireContext();
        int width = ScreenUtils.displayMetrics.widthPixels;
        // Splits the total column gaps into per-side offsets using integer division. Example:
        // width 1080 and space 6 give spacig = 270 − 1062/4 = 270 − 265 = 5, top = 6 − 5 = 1,
        // right = 5 − 1 = 4 and bottom = 6 − 4 = 2.
        int spacig = width / 4 - (width - space * 3) / 4;
        int top = space - spacig;
        int right = spacig - top;
        int bottom = space - right;
        AlbumFileGridSpacing decorator = new AlbumFileGridSpacing(this, spacig, top, right, bottom, top, spacig, space);
        recyclerView.addItemDecoration(decorator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed and added again on the next onCreateView.
        selectViewModel.selectedChanges.observe(getViewLifecycleOwner(), new AlbumFileListObserver(this));
        selectViewModel.finishLiveData.observe(getViewLifecycleOwner(), new AlbumFileLoadingObserver(this));
        selectViewModel.uriLiveData.observe(getViewLifecycleOwner(), new AlbumFileEmptyObserver(this));
        // The first load is a restart: page 0 with an empty base list.
        loadPage(true);

        return view;
    }


    /**
     * Inserts the capture entries into the list it is given, so callers must pass a mutable list.
     */
    public final void submitList(@NonNull List<AlbumFileItem> items, boolean scrollToTop) {
        // Cleared first so that the next scroll or refresh can start a new load.
        loading = false;

        if (scrollToTop) {
            recyclerView.scrollToPosition(0);
        }
        swipeRefresh.setRefreshing(false);
        AlbumFileAdapter adapterRef = adapter;
        // Video is inserted at 0 before photo, so with both flags set the list starts with photo,
        // then video, then the media items.
        if (adapterRef.showTakeVideo) {
            AlbumFileItem info = new AlbumFileItem();
            info.type = AlbumFileType.ITEM_TYPE_TAKE_VIDEO;
            items.add(0, info);
        }
        if (adapterRef.showTakePhoto) {
            AlbumFileItem info = new AlbumFileItem();
            info.type = AlbumFileType.ITEM_TYPE_TAKE_PHOTO;
            items.add(0, info);
        }
        // items2 is the same object as adapter.items, so the diff must be calculated before the
        // clear below. Otherwise the callback would compare against an empty old list.
        List<AlbumFileItem> items2 = adapterRef.items;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AlbumFileDiffCallback(adapterRef, items2, items));
        adapterRef.items.clear();
        adapterRef.items.addAll(items);
        // Dispatching after the replacement makes the adapter's change notifications match the
        // list it now holds.
        result.dispatchUpdatesTo(adapterRef);
    }

    /**
     * A restart fetches page 0 starting from nothing; otherwise the next page is fetched and added
     * after the media items already shown.
     */
    public final void loadPage(boolean restart) {
        if (loading) {
            return;
        }
        loading = true;
        ArrayList<AlbumFileItem> emptyList;
        if (restart) {
            pageIndex = 0;
            emptyList = new ArrayList<>();
        } else {
            AlbumFileAdapter adapter = this.adapter;
            Objects.requireNonNull(adapter);
            // Only image and video items are kept, which drops the capture entries so that
            // submitList can add them again without duplicates.
            ArrayList<AlbumFileItem> filterImageVideoList = new ArrayList<>();
            for (AlbumFileItem info : adapter.items) {
                AlbumFileType type = info.type;
                if (type == AlbumFileType.ITEM_TYPE_IMAGE || type == AlbumFileType.ITEM_TYPE_VIDEO) {
                    filterImageVideoList.add(info);
                }
            }
            emptyList = filterImageVideoList;
        }

        final AlbumPageType pageType = pageInfo.getPageType();
        if (pageType == AlbumPageType.ALl) {
            AlbumViewModel albumViewModel = this.albumViewModel;
            final AlbumSelectManagerViewModel selectViewModel = this.selectViewModel;
            final AlbumFoldInfo foldInfoRef = this.foldInfo;
            // The post-increment requests the current page and then advances. Example: pageIndex 2
            // gives offset 60 and pageSize 30, and pageIndex becomes 3.
            int foldIndex = pageIndex++;
            final int offset = foldIndex * 30;
            final int pageSize = 30;
            // The three branches differ only in the task class and the consumer. Each consumer
            // receives restart so it can tell a fresh list from an appended page.
            FoldLoadTask task = new FoldLoadTask(albumViewModel, foldInfoRef, offset, pageSize, emptyList, selectViewModel, new AlbumFilesLoadConsumer(this, restart));
            AsyncExecutors.execute(task);
        } else if (pageType == AlbumPageType.IMAGE) {
            AlbumViewModel albumViewModel = this.albumViewModel;
            final AlbumSelectManagerViewModel selectViewModel = this.selectViewModel;
            final AlbumFoldInfo foldInfoRef = this.foldInfo;
            int foldIndex = pageIndex++;
            final int offset = foldIndex * 30;
            final int pageSize = 30;
            AlbumFoldLoadTask task = new AlbumFoldLoadTask(albumViewModel, foldInfoRef, offset, pageSize, emptyList, selectViewModel, new AlbumFilesRefreshConsumer(this, restart));
            AsyncExecutors.execute(task);
        } else if (pageType == AlbumPageType.VIDEO) {
            AlbumViewModel albumViewModel = this.albumViewModel;
            final AlbumSelectManagerViewModel selectViewModel = this.selectViewModel;
            final AlbumFoldInfo foldInfoRef = this.foldInfo;
            int foldIndex = pageIndex++;
            final int offset = foldIndex * 30;
            final int pageSize = 30;
            AlbumFoldReloadTask task = new AlbumFoldReloadTask(albumViewModel, foldInfoRef, offset, pageSize, emptyList, selectViewModel, new AlbumFilesAppendConsumer(this, restart));
            AsyncExecutors.execute(task);
        }
    }
}
