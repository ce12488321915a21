package app.callback;

import java.util.ArrayList;

import app.cache4.PageEntry;

/** Receives one page of entries that a page loader loaded; isRefresh when it starts the list again. */
public interface DataLoadListener {
    void onDataLoaded(ArrayList<PageEntry> datas, boolean isRefresh);
}
