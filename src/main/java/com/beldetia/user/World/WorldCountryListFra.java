/*
 * Shows the countries passed in through its arguments as a four-column grid, with one country
 * marked as selected. If the list is empty, an empty-state image and text are shown instead. The
 * argument keys are static strings produced by a codec when the class is loaded. The root view is
 * inflated once and cached, so later onCreateView calls return it without repeating the setup. A
 * configuration change rebinds every grid cell.
 */
package com.beldetia.user.World;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.widget.ShapeImageView;
import app.world.ui.GridSpacingDecoration;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.World.adapter.CountryAdapter;
import com.beldetia.user.World.bean.CountryBean;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class WorldCountryListFra extends BaseFra {
    public View rootView;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ShapeImageView emptyLayout;
    public LMTextView emptyText;

    public WorldCountryListener countryListener;
    static {
        byte[] encoded = {};
        XorCodec codec = CryptoTables.TABLE_L;
        ARG_TITLE = codec.decode(encoded, new byte[]{});
        ARG_COUNTRIES = codec.decode(new byte[]{}, new byte[]{});
        ARG_SELECTED_COUNTRY = codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is only created in onViewCreated, so a configuration change that arrives
        // before then is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public CountryAdapter adapter;
    public List<CountryBean> countries = new ArrayList<>();
    public CountryBean country;
    public static final String ARG_TITLE;
    public static final String ARG_COUNTRIES;
    public static final String ARG_SELECTED_COUNTRY;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached view makes inflation, the layout manager and the spacing decoration happen
        // once per fragment instance, so the decoration is not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ajt, container, false);
            recyclerView = rootView.findViewById(R.id.bbk);
            progressBar = rootView.findViewById(R.id.progress_bar);
            emptyLayout = rootView.findViewById(R.id.baz);
            emptyText = rootView.findViewById(R.id.bba);
            // The progress bar is hidden from the start; the country list arrives complete in the
            // arguments.
            progressBar.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            args.getString(ARG_TITLE);
            // The list from the arguments replaces the empty default, and the selected country
            // comes from the same bundle.
            countries = args.getParcelableArrayList(ARG_COUNTRIES);
            country = args.getParcelable(ARG_SELECTED_COUNTRY);
        }

        // The adapter is built after the arguments are read; without arguments it gets the empty
        // list and a null selected country.
        adapter = new CountryAdapter(countries,getContext(),country);
        recyclerView.setAdapter(adapter);
        adapter.listener = new CountrySelectionListener(this);

        // With no countries, both empty views are shown; with one or more, both are hidden.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    public interface WorldCountryListener{

    }
}
