/*
 * Fragment with a RecyclerView of items that starts as a horizontal strip and toggles to a
 * three-column grid, plus a ViewPager2 and a progress bar. onCreate reads the selected index from
 * the arguments under ARG_KEY. onViewCreated fills labelMap, binds the views and adapter, and then
 * calls loadData. loadData shows the progress bar and sends a SettingsRequest through HttpManager.
 * onClick flips the list between collapsed and expanded layouts and keeps the adapter's
 * wrapContent flag in step.
 */
package app.bag;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.aitools.listeners.CallbackDispatcher;
import app.key.CacheKey;
import app.net.SettingsRequest;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFra implements View.OnClickListener {
    /**
     * Assigned once, in the static block, and used as the Bundle key for the selected index.
     */
    public static final String ARG_KEY;
    public static final String TAG = ArticleListFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public ShapeImageView toggleButton;
    public ViewPager2 viewPager;
    public ProgressBar progressBar;
    public BagFragmentStateAdapter headerHelper;
    public BagAdapter adapter;
    public int offset = 0;
    public final List<CacheKey> dataList = new ArrayList<>();
    public List<CacheKey> filteredList = new ArrayList<>();
    public List<CacheKey> tempList = new ArrayList<>();
    public boolean expanded = false;
    /**
     * Stays -1 when there are no arguments or when ARG_KEY is missing from them.
     */
    public int selectedIndex = -1;
    /** The page the pager shows. */
    public int currentIndex;

    public final ArrayMap<Integer, String> labelMap = new ArrayMap<>();

    // XOR-decodes the arguments key
    static {
        byte[] encoded = {119, -42, 125, -56, 71, -46, 121, -60, 71, -46, 97, -42, 125};
        byte[] key = {24, -90};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the key bytes in turn. keyIndex wraps back to 0, so with a
        // two-byte key even positions use key[0] and odd positions use key[1]; the result is read
        // as UTF-8.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_KEY = new String(encoded, charset);
    }

    public final void loadData() {
        // Each call shows the progress bar and sends a fresh request, and progressBar must already
        // be bound when it runs.
        progressBar.setVisibility(View.VISIBLE);
        SettingsRequest request = new SettingsRequest(new androidx.core.view.inputmethod.a_2(this, 24));
        HttpManager.getInstance().execute(request);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.ako, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            selectedIndex = args.getInt(ARG_KEY, -1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (labelMap != null) {
            // Each call passes a string resource, the map and an integer code. The codes run from
            // 1 to 26, skip 3, and are not in order (23 comes after 25).
            com.google.android.gms.measurement.internal.a_2.i(R.string.adx, labelMap, 1);
            com.google.android.gms.measurement.internal.a_2.i(R.string.aeb, labelMap, 2);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afi, labelMap, 4);
            com.google.android.gms.measurement.internal.a_2.i(R.string.aff, labelMap, 5);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afp, labelMap, 6);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afj, labelMap, 7);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afn, labelMap, 8);
            com.google.android.gms.measurement.internal.a_2.i(R.string.cox, labelMap, 9);
            com.google.android.gms.measurement.internal.a_2.i(R.string.adw, labelMap, 10);
            com.google.android.gms.measurement.internal.a_2.i(R.string.haf, labelMap, 11);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afg, labelMap, 12);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afe, labelMap, 13);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afo, labelMap, 14);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afk, labelMap, 15);
            com.google.android.gms.measurement.internal.a_2.i(R.string.coa, labelMap, 16);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afr, labelMap, 17);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afh, labelMap, 18);
            com.google.android.gms.measurement.internal.a_2.i(R.string.gnq, labelMap, 19);
            com.google.android.gms.measurement.internal.a_2.i(R.string.gnp, labelMap, 20);
            com.google.android.gms.measurement.internal.a_2.i(R.string.gnr, labelMap, 21);
            com.google.android.gms.measurement.internal.a_2.i(R.string.drg, labelMap, 22);
            com.google.android.gms.measurement.internal.a_2.i(R.string.aem, labelMap, 24);
            com.google.android.gms.measurement.internal.a_2.i(R.string.aen, labelMap, 25);
            com.google.android.gms.measurement.internal.a_2.i(R.string.afq, labelMap, 23);
            com.google.android.gms.measurement.internal.a_2.i(R.string.hhn, labelMap, 26);
        }

        recyclerView = view.findViewById(R.id.ipt);
        toggleButton = view.findViewById(R.id.enn);
        viewPager = view.findViewById(R.id.mid);
        progressBar = view.findViewById(R.id.hgm);

        // Starts collapsed, matching expanded being false, so the first toggle opens the grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity, RecyclerView.HORIZONTAL, false));
        // Swiping is off, so the ViewPager2 changes page only when code tells it to.
        viewPager.setUserInputEnabled(false);
        // With nested scrolling off, vertical scrolling of the expanded grid is left to the
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BagAdapter(attachedActivity);
        adapter.listener = new CallbackDispatcher(this, 15);
        recyclerView.setAdapter(adapter);

        toggleButton.setOnClickListener(this);

        // Must come after the findViewById calls, because loadData uses progressBar.
        loadData();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == toggleButton) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // Collapsing uses the dlp icon, a 36dp rounded height and a horizontal list. Expanding
            // uses the dlq icon, wrap_content height and a three-column grid.
            if (expanded) {
                toggleButton.setIcon(R.drawable.dlp);
                params.height = ScreenUtils.dpToPixelsRounded(36f);
                recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity, RecyclerView.HORIZONTAL, false));
            } else {
                toggleButton.setIcon(R.drawable.dlq);
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                recyclerView.setLayoutManager(layoutManager);
            }
            // Flipped after the branch, so the branch above tests the state before the click.
            expanded = !expanded;
            // wrapContent is true only in the collapsed strip and false in the grid.
            adapter.wrapContent = !expanded;
            // A full rebind is needed so the views already on screen pick up the new wrapContent
            // value.
            adapter.notifyDataSetChanged();
            // The params were changed in place; setting them again applies the new height.
            recyclerView.setLayoutParams(params);
        }
        // Runs for every click passed here, not only clicks on the toggle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
