/*
 * Contract for a store that maps placement strings to page indexes, tracks a current page, holds
 * the page entries and hands out one AdHandler per converter class.
 */
package app.cache4;

import ads.api.Converter;
import handlers.AdHandler;

import java.util.List;

public interface PageStore {
    void clear();
    void remove(String placement);
    void setCurrent(int value);
    int getCurrent();
    int indexOf(String placement);
    void put(String placement, int indexPage);

    AdHandler getHandler(Class<? extends Converter<PageEntry>> converter);

    List<PageEntry> getData();

    /**
     * Removes the placement and moves every larger index down by one.
     */
    void removeAndShift(String placement);
}
