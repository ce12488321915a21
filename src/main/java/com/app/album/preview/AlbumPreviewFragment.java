/*
 * Full-screen pager over the images already selected in the album. The fragment shares
 * AlbumSelectManagerViewModel with its activity, so onAttach must run before onCreate copies the
 * selection into items, and the pager adapter holds that same list. The top bar shows position and
 * total plus a button that hands control back through PreviewCallback. The bottom bar toggles
 * selection of the current page, and tapping an image fades both bars in or out.
 */
package com.app.album.preview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.f0_2;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.ShapeImageView;

import com.app.album.AlbumSelectManagerViewModel;
import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import album.file.ui.AlbumFileItem;

import app.album.listener.PreviewObserver;
import app.album.listener.PreviewPageListener;
import app.album.listener.ResultObserver;

import app.res.ResourceProvider;

import app.media2.MediaUtils;

import app.async.AsyncExecutors;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Image Preview Page
 */

public class AlbumPreviewFragment extends BaseFra implements View.OnClickListener {
    /**
     * Bundle key for the starting page index, built in the static block below.
     */
    public static final String ARG_CURRENT_INDEX;
    public static final String TAG;

    public PreviewCallback callback;
    public AlbumSelectManagerViewModel viewModel;
    public ViewPager viewPager;
    public View topBar;
    public LMTextView positionText;
    public LMTextView countText;
    public LMTextView confirmButton;
    public View bottomBar;

    /**
     * Filled once in onCreate from the view model's selected list. The pager adapter holds this
     * same list object.
     */
    public List<AlbumFileItem> items = new ArrayList<>();

    /**
     * Whether the top and bottom bars are shown; image taps in the adapter flip it.
     */
    public boolean barVisible = true;
    public int currentIndex = 0;

    static {
        byte[] encoded = {39, 26, 37, 26, 58, 8, 8, 11, 56, 8, 62, 15, 62, 20, 57};
        byte[] key = {87, 123};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] ^= key[j];
        }
        ARG_CURRENT_INDEX = new String(encoded, StandardCharsets.UTF_8);
        TAG = "AlbumPreviewFragment";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the activity so this page edits the same selection as the album grid.
        viewModel = new ViewModelProvider(requireActivity()).get(AlbumSelectManagerViewModel.class);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // The count button confirms only while at least one item is selected, and does nothing
        // without a callback.
        if (viewId == R.id.lan) {
            if (viewModel.selectedItems.size() > 0) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        } else if (viewId == R.id.laa) {
            if (items != null && !items.isEmpty() && items.size() >= viewPager.getCurrentItem()) {
                AlbumFileItem item = items.get(viewPager.getCurrentItem());
                // A positive position means the page's item is in the selection. The tap flips
                // that state, enabling the confirm button when it adds and disabling it when it
                // removes.
                boolean selected = item.position > 0;
                if (!selected) {
                    confirmButton.setEnabled(true);
                    viewModel.addItem(item);
                } else {
                    confirmButton.setEnabled(false);
                    viewModel.removeItem(item);
                }
            }
        } else if (viewId == R.id.ege) {
            if (callback != null) {
                callback.onCancel();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no stored index, the pager starts at page 0.
            currentIndex = bundle.getInt(ARG_CURRENT_INDEX, 0);
        }
        items.addAll(viewModel.selectedItems);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.amz, container, false);
        // total is read once when the view is created. For page index 0 with 4 selected, the
        // position text is 1, then the separator, then 4.
        int total = viewModel.selectedItems.size();

        topBar = view.findViewById(R.id.dhb);

        StringBuilder positionBuilder = new StringBuilder().append(currentIndex + 1);
        byte[] midBytes = {-39};
        byte[] midKey = {-10, 45};
        for (int i = 0, j = 0; i < midBytes.length; i++, j++) {
            if (j >= midKey.length) {
                j = 0;
            }
            midBytes[i] ^= midKey[j];
        }
        String positionStr = f0_2.g(positionBuilder, new String(midBytes, StandardCharsets.UTF_8), total);

        view.findViewById(R.id.ege).setOnClickListener(this);
        countText = view.findViewById(R.id.lan);
        countText.setOnClickListener(this);
        countText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.eji), total));

        positionText = view.findViewById(R.id.leb);
        positionText.setAppText(positionStr);

        bottomBar = view.findViewById(R.id.ilr);
        confirmButton = view.findViewById(R.id.bce);

        // The confirm button starts enabled only when currentIndex falls inside items and that
        // entry is non-null.
        boolean enable = items != null && currentIndex < items.size() && items.get(currentIndex) != null;
        confirmButton.setEnabled(enable);

        view.findViewById(R.id.laa).setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        viewPager = view.findViewById(R.id.mij);
        viewPager = view.findViewById(R.id.mij);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(items);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(5);
        // The jump to the requested page comes after setAdapter, because before that the pager has
        // no pages.
        viewPager.setCurrentItem(currentIndex);

        // Page changes go to PreviewPageListener. View-model updates go to ResultObserver and
        // PreviewObserver.listObserver, bound to the view lifecycle so they stop when the view is
        // destroyed.
        viewPager.addOnPageChangeListener(new PreviewPageListener(this));

        viewModel.selectedLiveData.observe(getViewLifecycleOwner(), new ResultObserver(this, 0));
        viewModel.selectedChanges.observe(getViewLifecycleOwner(), PreviewObserver.listObserver);
        return view;
    }

    /**
     * Implemented by whoever shows this fragment. onCancel follows the close button and onConfirm
     * follows the count button.
     */
    public interface PreviewCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Inner, non-static adapter so it can inflate with the fragment's context and reach barVisible
     * and both bars.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        public List<AlbumFileItem> items;

        public PreviewPagerAdapter(List<AlbumFileItem> items) {
            this.items = items;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is the inflated view itself, used as its own key object, which is why
            // isViewFromObject compares identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.clk, container, false);
            ShapeImageView imageView = view.findViewById(R.id.eml);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 切换顶部和底部栏的显示状态
                    if (barVisible) {
                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                        // setFillAfter keeps the final alpha. Visibility changes at once as well,
                        // so a hidden bar stops taking touches while it fades.
                        animation.setFillAfter(true);
                        animation.setDuration(500);

                        barVisible = false;
                        topBar.startAnimation(animation);
                        topBar.setVisibility(View.GONE);
                        bottomBar.startAnimation(animation);
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setFillAfter(true);
                        animation.setDuration(500);

                        barVisible = true;
                        topBar.startAnimation(animation);
                        topBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(animation);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Only ImageUriInfo payloads get an image; any other payload leaves the page blank.
            Object payload = items.get(position).payload;
            Uri uri = null;
            if (payload instanceof ImageUriInfo) {
                uri = ((ImageUriInfo) payload).uri;
            }

            if (uri != null) {
                // Same split as the grid. From Android Q, PreviewImageLoader decodes a
                // screen-sized bitmap off the main thread; otherwise the view loads the uri string
                // with R.drawable.bsq as placeholder.
                if (MediaUtils.isAndroidQ()) {
                    AsyncExecutors.execute2(new PreviewImageLoader(this, uri, imageView));
                } else {
                    imageView.loadImage(uri.toString(), R.drawable.bsq);
                }
            }
            // The page is added to the container before it is returned, as PagerAdapter expects.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
