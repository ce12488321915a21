package com.beldetia.filter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui9.FilterItem;

// 滤镜页：滤镜网格，点击一个滤镜交给回调，由回调决定是否切换
public class FilterFragment extends Fragment {
    public static final int COLUMNS = 4;

    public interface ItemClickHandler {
        void onItemClick(View view, FilterItem filterItem);
    }

    public int selectedIndex;
    public ArrayList<FilterItem> filters;
    public ItemClickHandler itemClickListener;
    public GridView gridView;
    public final FilterAdapter filterAdapter = new FilterAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(filterAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null && filters != null && position < filters.size()) {
                itemClickListener.onItemClick(view, filters.get(position));
            }
        });
        if (filters != null && selectedIndex >= 0 && selectedIndex < filters.size()) {
            gridView.setSelection(selectedIndex);
        }
        return gridView;
    }

    public class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filters == null ? 0 : filters.size();
        }

        @Override
        public Object getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItemView view = convertView instanceof FilterItemView ? (FilterItemView) convertView
                    : new FilterItemView(parent.getContext());
            view.setData(filters.get(position));
            return view;
        }
    }
}
